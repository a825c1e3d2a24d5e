/*
 * Checks DU's step-line and dwell builders on small hand-made traces: a ten-sample two-state trace
 * whose corner points, dwells and per-state extractions are compared to worked arrays, and a
 * one-run trace that yields no complete dwell.
 */
package mylib.datautil;

import static org.junit.Assert.*;

import org.junit.Test;

public class DUTest {

	@Test
	public void stepLineDwellsAndStates() {
		double[] s = {0, 0, 1, 1, 1, 0, 1, 1, 0, 0};
		double[][] tr = new double[3][10];
		for (int i = 0; i < 10; i++) {
			tr[0][i] = i * 0.5;
			tr[1][i] = 1 + 2 * s[i];
			tr[2][i] = s[i];
		}
		double[][] line = DU.makeStepLine2(tr);
		// Five runs give ten corner points; each run ends at the next run's first time, and the
		// last ends at its own last sample, 4.5.
		assertArrayEquals(new double[][]{{0, 1, 1, 2.5, 2.5, 3, 3, 4, 4, 4.5},
				{1, 1, 3, 3, 1, 1, 3, 3, 1, 1}, {0, 0, 1, 1, 0, 0, 1, 1, 0, 0}}, line);
		double[][] dw = DU.makeDwellVsStepsz(line);
		// The first and last runs are dropped; the run from 1 to 2.5 gives dwell 1.5 and a step
		// from level 3 to 1, that is -2.
		assertArrayEquals(new double[][]{{1.5, .5, 1}, {-2, 2, -2}, {3, 1, 3}, {1, 0, 1}}, dw);
		assertArrayEquals(new double[][]{{1, 2.5, 3}, {1.5, .5, 1}, {3, 1, 3}, {1, 0, 1}},
				DU.makeTimeVsDwell(line));
		assertArrayEquals(new double[][]{{1.5, 1}, {-2, -2}, {3, 3}, {1, 1}}, DU.exArr(dw, 3, 1));
		assertArrayEquals(new double[][]{{.5}, {2}, {1}, {0}}, DU.exArr(dw, 3, 0));
		// A state with no dwells gives rows of length zero.
		assertEquals(0, DU.exArr(dw, 3, 2)[0].length);
	}

	@Test
	public void oneRunHasNoCompleteDwell() {
		double[][] line = DU.makeStepLine2(new double[][]{{0, 1, 2}, {5, 5, 5}, {1, 1, 1}});
		assertArrayEquals(new double[][]{{0, 2}, {5, 5}, {1, 1}}, line);
		double[][] dw = DU.makeDwellVsStepsz(line);
		assertEquals(4, dw.length);
		assertEquals(0, dw[0].length);
	}
}
