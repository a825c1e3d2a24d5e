/*
 * Checks that ExpFit recovers k = 1.7 to within 1e-6 from thirty noise-free points of the
 * cumulative curve at t = 0.1 to 3.0.
 */
package mylib.fitting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpFitTest {

	@Test
	public void exactCurveGivesK() {
		double[] t = new double[30], y = new double[30];
		for (int i = 0; i < 30; i++) {
			t[i] = 0.1 * (i + 1);
			y[i] = 1 - Math.exp(-1.7 * t[i]);
		}
		assertEquals(1.7, ExpFit.fit(t, y)[0], 1e-6);
	}
}
