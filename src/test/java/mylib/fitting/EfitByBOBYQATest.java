/*
 * Fits an exact ellipse with centre (50, 40) and semi-axes 20 and 10, turned by th, and checks
 * centre, major semi-axis, angle and a fifth value of 0.5.
 */
package mylib.fitting;

import static org.junit.Assert.*;

import org.junit.Test;

public class EfitByBOBYQATest {
	@Test
	public void fitsTiltedEllipse() {
		fit(0.5, Math.tan(0.4));
		// slope 0 still leaves the angle room to move
		fit(0, 0);
	}

	void fit(double th, double slope) {
		int n = 72;
		double[] x = new double[n], y = new double[n];
		double c = Math.cos(th), s = Math.sin(th);
		for (int i = 0; i < n; i++) {
			double t = 2 * Math.PI * i / n, u = 20 * Math.cos(t), v = 10 * Math.sin(t);
			x[i] = 50 + u * c - v * s;
			y[i] = 40 + u * s + v * c;
		}
		double[] p = new EfitByBOBYQA().efitBBQ(x, y, 5, new double[]{32, 70},
				new double[]{27, 55}, slope, 1, 1);
		// The fifth expected value, 0.5, matches the semi-axes 10 / 20.
		assertArrayEquals(new double[]{50, 40, 20, th, 0.5}, p, 1e-3);
	}
}
