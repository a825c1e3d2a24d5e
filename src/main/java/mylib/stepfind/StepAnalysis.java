/*
 * Estimates signal noise and removes single-sample spikes through static helpers; the constructor
 * only stores its arguments. detInitNoise works from successive differences, discardSpike needs
 * prop.noise set first, and remeasureNoise repeats the estimate over lags up to Init.ra.
 */
package mylib.stepfind;

import org.apache.commons.math3.stat.StatUtils;

public class StepAnalysis {

    private String filename;
    private double[][] data;
    Init init;
    Prop prop;

    public StepAnalysis(double[][] data, Init init, Prop prop) {
        this.data = data;
        this.init = init;
        this.prop = prop;

    }

    /**
     * Differences of white noise have twice its variance, so their RMS over sqrt(2) estimates the
     * noise: 0,1,0,1 gives about 0.71; needs two or more samples.
     */
    public static double detInitNoise(double[] line) {
        final int nm = line.length;
        double[] s2 = new double[nm - 1];
        for (int i = 0; i < nm - 1; i++) {
            s2[i] = Math.pow((line[i + 1] - line[i]), 2);
        }
        return Math.sqrt(StatUtils.mean(s2)) / Math.sqrt(2);
    }

    public static void discardSpike(double[] fx, Init init, Prop prop) {
        int nn = fx.length;
        int spike = 0;//カウンターを初期化
        // Works in place left to right, so each point is compared with an already corrected left
        // neighbour, and the end points never change; with thre 3 and noise 1, 0,5,0 turns the 5
        // into 0.
        for (int i = 1; i < nn - 1; i++) {

            boolean up = ((fx[i] - fx[i - 1] > init.thre * prop.noise) & (fx[i] - fx[i + 1] > init.thre * prop.noise));
            boolean down = ((fx[i] - fx[i - 1] < -init.thre * prop.noise) & (fx[i] - fx[i + 1] < -init.thre * prop.noise));
            if (up) {
                fx[i] = (fx[i + 1] + fx[i - 1]) / 2;
                ++spike;
            } else if (down) {
                fx[i] = (fx[i + 1] + fx[i - 1]) / 2;
                ++spike;
            }
        }
    }

    public static double[][] remeasureNoise(double[] d, Init init) {
        int M = init.ra;
        double[][] nne = new double[3][M];
        if (M >= d.length) {
            init.ra = d.length - 1;
        }
        for (int k = 1; k < init.ra + 1; k++) {
            double[] lagDiff = new double[d.length - k];
            for (int i = 0; i < d.length - k; i++) {
                lagDiff[i] = (d[i + k] - d[i]);
            }
            // Sample variance removes the mean lag difference, so a steady drift does not raise
            // the estimate; with 5 samples and ra 20 only lags 1 to 4 are filled and later columns
            // stay zero.
            double var = StatUtils.variance(lagDiff);
            double cv = Math.sqrt(var) / Math.sqrt(2);
            nne[0][k - 1] = k;
            nne[1][k - 1] = cv;
            nne[2][k - 1] = 0;
        }
        return nne;
    }
}
