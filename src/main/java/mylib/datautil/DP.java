package mylib.datautil;

import org.apache.commons.math3.stat.StatUtils;

/**
 * Data properties.
 */
public class DP {

	/**
	 * Returns {min, max} of a.
	 */
	public static double[] minMaxArr(double[] a) {
		return new double[]{StatUtils.min(a), StatUtils.max(a)};
	}
}
