/*
 * Fits the rate k of the cumulative curve y = 1 - exp(-k t) to paired samples by least squares,
 * using Commons Math's SimpleCurveFitter with an analytic gradient and a start value of one over
 * the mean time.
 */
package mylib.fitting;

import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.fitting.SimpleCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;
import org.apache.commons.math3.stat.StatUtils;

/**
 * Least-squares fit of the cumulative dwell curve y = 1 - exp(-k t).
 */
public class ExpFit {

	/**
	 * Returns {k}, starting from 1 / mean(t).
	 */
	public static double[] fit(double[] t, double[] y) {
		WeightedObservedPoints obs = new WeightedObservedPoints();
		for (int i = 0; i < t.length; i++) {
			obs.add(t[i], y[i]);
		}
		ParametricUnivariateFunction f = new ParametricUnivariateFunction() {
			public double value(double x, double... k) {
				return 1 - Math.exp(-k[0] * x);
			}

			// The derivative of 1 - exp(-k x) with respect to k is x exp(-k x).
			public double[] gradient(double x, double... k) {
				return new double[]{x * Math.exp(-k[0] * x)};
			}
		};
		return SimpleCurveFitter.create(f, new double[]{1 / StatUtils.mean(t)}).fit(obs.toList());
	}
}
