/*
 * Fits noisy synthetic curves with the BOBYQA-based fitters and checks that the known parameters
 * come back: a circle arc and a line, one and two error-function steps, two Gaussian peaks on a
 * sloped baseline, and rises with two rates. The noise comes from a seeded Random, so every run
 * sees the same data, and each fitter gets explicit start values and bounds.
 */
package mylib.fitting;

import static org.junit.Assert.*;

import java.util.Random;
import org.apache.commons.math3.special.Erf;
import org.junit.Test;

public class BobyqaFitTest {
	Random rnd = new Random(8);
	double[] x = new double[100];
	{
		for (int i = 0; i < 100; i++) x[i] = i;
	}

	double n() {
		// Gaussian noise with SD 0.005, small beside every signal used here.
		return rnd.nextGaussian() * 0.005;
	}

	double erf(double t, double m, double v) {
		// Rises from 0 to 2, centred at m, with variance v.
		return 1 + Erf.erf((t - m) / Math.sqrt(2 * v));
	}

	@Test
	public void circleAndLine() {
		double[] cx = new double[60], cy = new double[60], ly = new double[100];
		for (int i = 0; i < 60; i++) {
			// Sixty points 0.1 rad apart span 5.9 rad, most of the circle with centre (100, 80)
			// and radius 40.
			cx[i] = 100 + 40 * Math.cos(i * 0.1) + n();
			cy[i] = 80 + 40 * Math.sin(i * 0.1) + n();
		}
		assertArrayEquals(new double[] {100, 80, 40},
				new CfitByBOBYQA().cfitBBQ(cx, cy, 3, new double[] {55, 150}, new double[] {35, 130}, 2), 0.01);
		for (int i = 0; i < 100; i++) ly[i] = 0.5 * x[i] + 5 + n();
		assertArrayEquals(new double[] {0.5, 5}, new LfitByBOBYQA().lfitBBQ(x, ly, 2, null, null, 1), 0.01);
		// The assertions read r[0] as the slope and r[2] as the intercept, and require r[1] and
		// r[3] to be small for this near-exact line.
		double[] r = LfitByBOBYQA.simpleRegession(x, ly, 3);
		assertEquals(0.5, r[0], 1e-3);
		assertEquals(5, r[2], 0.01);
		assertTrue(r[1] < 1e-3 && r[3] < 0.01);
	}

	@Test
	public void erfSteps() {
		double[] y1 = new double[100], y2 = new double[100];
		for (int i = 0; i < 100; i++) {
			y1[i] = 0.5 * erf(x[i], 50, 16) + n(); // a step of 1, as the two-step model
			y2[i] = 0.2 * erf(x[i], 30, 9) + 0.3 * erf(x[i], 70, 16) + n();
		}
		ErffitByBOBYQA f = new ErffitByBOBYQA();
		assertArrayEquals(new double[] {50, 16},
				f.erffitBBQ(x, y1, 3, new double[] {45, 10}, new double[] {0, 1}, new double[] {100, 40}, 1), 0.3);
		double[] p = f.erffitBBQ(x, y2, 7, new double[] {0.25, 25, 5, 0, 65, 10},
				new double[] {-10, 0, 1, -10, 40, 1}, new double[] {10, 50, 40, 10, 90, 40}, 2);
		// Only parameters 0 to 2 and 4 to 5 are compared; p[3] is not asserted.
		assertArrayEquals(new double[] {0.2, 30, 9}, new double[] {p[0], p[1], p[2]}, 0.3);
		assertArrayEquals(new double[] {70, 16}, new double[] {p[4], p[5]}, 0.3);
	}

	@Test
	public void peaksOnSlope() {
		double[] y = new double[100];
		for (int i = 0; i < 100; i++)
			y[i] = 5 * Math.exp(-Math.pow(x[i] - 30, 2) / 50) + 3 * Math.exp(-Math.pow(x[i] - 65, 2) / 72)
					+ 0.02 * x[i] + 1 + n();
		double[] p = new GsfitByBOBYQA(0.2, 1e-8).mgfitBBQ(x, y, 8, new double[] {4, 28, 20, 4, 67, 30, 0, 0.5},
				new double[] {0, 20, 5, 0, 55, 5, -1, -5}, new double[] {10, 40, 60, 10, 75, 60, 1, 5}, 2);
		// The expected widths 25 and 36 are half the exponent divisors 50 and 72, since exp(-(x -
		// 30)^2 / 50) equals exp(-(x - 30)^2 / (2 * 25)).
		assertArrayEquals(new double[] {5, 30, 25, 3, 65, 36, 0.02, 1}, p, 0.2);
	}

	@Test
	public void twoRateRise() {
		double[] t = new double[100], y = new double[100];
		for (int i = 0; i < 100; i++) {
			t[i] = i * 0.05;
			// With rates a = 0.5 and b = 2 this is 1 - (b e^(-at) - a e^(-bt)) / (b - a), which is
			// 1 - 4/3 + 1/3 = 0 at t = 0.
			y[i] = 1 - 2.0 / 1.5 * Math.exp(-0.5 * t[i]) + 0.5 / 1.5 * Math.exp(-2 * t[i]) + n();
		}
		double[] lv = {0.01, 0.01, 0.01}, uv = {30, 30, 30}, l2 = {0.01, 0.01}, u2 = {30, 30};
		E2ndfitByBYQ e2 = new E2ndfitByBYQ();
		// The two rates are compared after taking min and max because a fit may return them in
		// either order.
		for (double[] k : new double[][] {e2.e2ndfitBBQ(t, y, 2, new double[] {0.3, 3}, l2, u2),
				e2.e3rdfitBBQ(t, y, 2, new double[] {0.3, 3}, l2, u2)})
			assertArrayEquals(new double[] {0.5, 2}, new double[] {Math.min(k[0], k[1]), Math.max(k[0], k[1])}, 0.1);
		// a+b+c and a*c are the sum and product of the rates
		double[] p = new E3fitByBYQ().e3fitBBQ(t, y, 3, new double[] {1, 1, 1}, lv, uv);
		// Here 0.5 + 2 = 2.5 and 0.5 * 2 = 1.
		assertEquals(2.5, p[0] + p[1] + p[2], 0.1);
		assertEquals(1, p[0] * p[2], 0.1);
	}
}
