package mylib.datautil;

import java.util.ArrayList;

import mylib.prop.Info;
import mylib.prop.PropertyJ;
import mylib.stepfind.StepFitter;

/**
 * Data utilities: the step line and dwells of an idealised trace, and the dwells of one angular
 * window of a rotation trace.
 */
public class DU {

	/**
	 * Two corner points per run of one state in tr (rows time, level, state): the run's first time
	 * and the next run's first time, both at the run's level; the last run ends at its last sample.
	 * Rows 0 time, 1 level, 2 state.
	 */
	public static double[][] makeStepLine2(double[][] tr) {
		int n = tr[0].length, runs = 0;
		for (int i = 0; i < n; i++) {
			if (i == 0 || tr[2][i] != tr[2][i - 1]) {
				runs++;
			}
		}
		double[][] line = new double[3][2 * runs];
		int c = 0;
		for (int i = 0; i < n; i++) {
			if (i == 0 || tr[2][i] != tr[2][i - 1]) {
				if (c > 0) {
					line[0][c - 1] = tr[0][i];
				}
				line[0][c] = tr[0][i];
				line[1][c] = line[1][c + 1] = tr[1][i];
				line[2][c] = line[2][c + 1] = tr[2][i];
				c += 2;
			}
		}
		if (c > 0) {
			line[0][c - 1] = tr[0][n - 1];
		}
		return line;
	}

	/**
	 * One column per complete dwell (every run of the step line but the first and the last):
	 * rows dwell time, step size to the next run, level, state.
	 */
	public static double[][] makeDwellVsStepsz(double[][] line) {
		int m = Math.max(line[0].length / 2 - 2, 0);
		double[][] a = new double[4][m];
		for (int j = 0; j < m; j++) {
			int c = 2 * j + 2;
			a[0][j] = line[0][c + 1] - line[0][c];
			a[1][j] = line[1][c + 2] - line[1][c];
			a[2][j] = line[1][c];
			a[3][j] = line[2][c];
		}
		return a;
	}

	/**
	 * The dwells of makeDwellVsStepsz: rows start time, dwell time, level, state.
	 */
	public static double[][] makeTimeVsDwell(double[][] line) {
		double[][] a = makeDwellVsStepsz(line);
		for (int j = 0; j < a[0].length; j++) {
			a[1][j] = a[0][j];
			a[0][j] = line[0][2 * j + 2];
		}
		return a;
	}

	/**
	 * A new array of the columns of a whose value in row equals key, in order, all rows kept.
	 */
	public static double[][] exArr(double[][] a, int row, double key) {
		int m = 0;
		for (int j = 0; j < a[row].length; j++) {
			if (a[row][j] == key) {
				m++;
			}
		}
		double[][] b = new double[a.length][m];
		for (int j = 0, k = 0; j < a[row].length; j++) {
			if (a[row][j] == key) {
				for (int i = 0; i < a.length; i++) {
					b[i][k] = a[i][j];
				}
				k++;
			}
		}
		return b;
	}

	/**
	 * The dwells of one angular window of d2[4] over frames startIndex..endIndex, one
	 * StepFitter.dwellRow each, in time order. Frames outside startSecond..endSecond s are
	 * skipped; the angle is negated unless minusToPlus; revolutions count from startRev at
	 * startIndex. Angles are folded into the span-wide range (span = limAngle[1] - limAngle[0])
	 * centred on the window startEndAng, so a pause at 0/360 stays whole; a dwell is a longest run
	 * of consecutive kept frames whose folded angle lies within startEndAng widened by
	 * headAngleCriteria times the span.
	 */
	public static ArrayList<double[]> skipSV(double[][] d2, int startIndex, int endIndex, int startSecond,
			int endSecond, int startRev, double[] limAngle, double[] startEndAng, double headAngleCriteria,
			boolean minusToPlus, Info inf, PropertyJ pr) {
		double span = limAngle[1] - limAngle[0];
		double h = headAngleCriteria * span;
		double lo = (startEndAng[0] + startEndAng[1]) / 2 - span / 2;
		double[] ang = new double[endIndex + 1];
		double[] rev = new double[endIndex + 1];
		ArrayList<double[]> list = new ArrayList<double[]>();
		int start = -1;
		for (int f = startIndex; f <= endIndex + 1; f++) {
			boolean in = false;
			if (f <= endIndex) {
				ang[f] = minusToPlus ? d2[4][f] : -d2[4][f];
				rev[f] = startRev + (ang[f] - ang[startIndex]) / span;
				double t = (pr.startFrm + f) * inf.tpf;
				double deg = StepFitter.fold(ang[f], lo, span);
				in = t >= startSecond && t <= endSecond && deg >= startEndAng[0] - h
						&& deg <= startEndAng[1] + h;
			}
			if (in && start < 0) {
				start = f;
			} else if (!in && start >= 0) {
				list.add(StepFitter.dwellRow(rev, ang, lo, span, start, f - 1, inf.tpf, pr.startFrm));
				start = -1;
			}
		}
		return list;
	}

}
