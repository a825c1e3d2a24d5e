// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

import java.util.List;
import java.util.Random;

/**
 * A normal distribution of real observations.
 */
public class OpdfGaussian implements Opdf<ObservationReal> {
    private static final Random RND = new Random();
    private double mean;
    private double variance;

    public OpdfGaussian(double mean, double variance) {
        this.mean = mean;
        this.variance = variance;
    }

    public double mean() {
        return mean;
    }

    public double probability(ObservationReal o) {
        double d = o.value - mean;
        return Math.exp(-d * d / (2 * variance)) / Math.sqrt(2 * Math.PI * variance);
    }

    public ObservationReal generate() {
        return new ObservationReal(mean + Math.sqrt(variance) * RND.nextGaussian());
    }

    /**
     * Weighted mean and variance; the weights need not sum to 1. A state that holds a single value
     * has no spread to fit, so its variance is left as it was (1 for a new one from the factory).
     */
    public void fit(List<? extends ObservationReal> os, double[] weights) {
        double sw = 0, m = 0, v = 0;
        for (int k = 0; k < os.size(); k++) {
            sw += weights[k];
            m += weights[k] * os.get(k).value;
        }
        m /= sw;
        for (int k = 0; k < os.size(); k++) {
            double d = os.get(k).value - m;
            v += weights[k] * d * d;
        }
        mean = m;
        if (v > 0) {
            variance = v / sw;
        }
    }

    @Override
    public String toString() {
        return "Gaussian(mean=" + mean + ", variance=" + variance + ")";
    }
}
