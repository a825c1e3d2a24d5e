/*
 * Checks step finding on a seeded synthetic trace: the noise estimate, in-place removal of a
 * one-sample spike, and that the iterative splitter reports steps at 100 and 200 with the larger
 * one found first. A second test runs noise remeasurement on a five-sample trace and expects no
 * NaN in its result.
 */
package mylib.stepfind;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

public class StepFindTest {
	@Test
	public void findsSteps() {
		Random r = new Random(1);
		double[][] d = new double[2][300];
		for (int i = 0; i < 300; i++) {
			d[0][i] = i;
			// Levels 0, 1 and 3 give steps of 1 at sample 100 and of 2 at sample 200, under
			// Gaussian noise of sd 0.1.
			d[1][i] = (i < 100 ? 0 : i < 200 ? 1 : 3) + 0.1 * r.nextGaussian();
		}
		Init init = new Init();
		Prop prop = new Prop();
		prop.noise = StepAnalysis.detInitNoise(d[1]);
		assertEquals(0.1, prop.noise, 0.05);
		d[1][50] += 5;
		StepAnalysis.discardSpike(d[1], init, prop);
		assertEquals(0, d[1][50], 0.3);
		ArrayList<double[]> ss = new IterativeSplit().iteSplit(d, init, prop);
		double[] top = {0, 0}, pos = new double[2];
		for (double[] s : ss) {
			if (s[0] == 0) continue; // end sentinel
			// Keeps the two largest s[3] values with their positions s[1]; k = 0 means a new
			// maximum, so the old one moves to second place.
			int k = s[3] > top[0] ? 0 : s[3] > top[1] ? 1 : 2;
			if (k == 0) { top[1] = top[0]; pos[1] = pos[0]; }
			if (k < 2) { top[k] = s[3]; pos[k] = s[1]; }
		}
		assertEquals(200, Math.max(pos[0], pos[1]), 0);
		assertEquals(100, Math.min(pos[0], pos[1]), 0);
		assertTrue(top[1] > 50);
		// the first split, at the larger step, is generation 1; the one found in its half, 2
		for (double[] s : ss) {
			if (s[1] == 100 || s[1] == 200) assertEquals(s[1] == 200 ? 1 : 2, s[0], 0);
		}
	}

	@Test
	public void remeasureShortTrace() {
		Init init = new Init();
		double[][] n = StepAnalysis.remeasureNoise(new double[]{0, 1, 0, 2, 1}, init);
		assertEquals(4, init.ra);
		for (double v : n[1]) assertFalse(Double.isNaN(v));
		assertEquals(4, n[0][3], 0);
	}
}
