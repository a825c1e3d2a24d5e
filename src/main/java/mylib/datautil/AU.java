package mylib.datautil;

/**
 * Array helpers: text display, minimum index and transpose.
 */
public class AU {

	/**
	 * The values on one line, tab-separated.
	 */
	public static String displayArray1d_h(double[] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			if (i > 0) {
				sb.append("\t");
			}
			sb.append(a[i]);
		}
		return sb.toString();
	}

	/**
	 * One line per a[i], values tab-separated.
	 */
	public static String displayArray2d(double[][] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(displayArray1d_h(a[i])).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Index into a of the smallest of a[begin .. begin+length-1], the first on ties; the same
	 * range convention as StatUtils.min(a, begin, length).
	 */
	public static int arrayMinIndex(double[] a, int begin, int length) {
		int index = begin;
		for (int i = begin + 1; i < begin + length; i++) {
			if (a[i] < a[index]) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * The transpose, t[j][i] = a[i][j]; an empty a gives an empty array.
	 */
	public static double[][] array2dTransB(double[][] a) {
		if (a.length == 0) {
			return new double[0][0];
		}
		double[][] t = new double[a[0].length][a.length];
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < a[0].length; j++) {
				t[j][i] = a[i][j];
			}
		}
		return t;
	}
}
