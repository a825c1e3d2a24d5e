// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A hidden Markov model: start probabilities pi, transitions a[i][j] and one distribution per
 * state. A new model has uniform pi and transitions and distributions from the factory.
 */
public class Hmm<O extends Observation> {
    private final OpdfFactory<? extends Opdf<O>> factory;
    private final double[] pi;
    private final double[][] a;
    private final List<Opdf<O>> opdfs = new ArrayList<Opdf<O>>();

    /**
     * This stub has no check on nbStates: zero gives an empty model and a negative count fails on
     * array creation, whereas jahmm's constructor throws IllegalArgumentException for any count
     * below 1.
     */
    public Hmm(int nbStates, OpdfFactory<? extends Opdf<O>> factory) {
        this.factory = factory;
        pi = new double[nbStates];
        a = new double[nbStates][nbStates];
        Arrays.fill(pi, 1.0 / nbStates);
        for (int i = 0; i < nbStates; i++) {
            Arrays.fill(a[i], 1.0 / nbStates);
            opdfs.add(factory.factor());
        }
    }

    public int nbStates() {
        return pi.length;
    }

    public OpdfFactory<? extends Opdf<O>> getOpdfFactory() {
        return factory;
    }

    public double getPi(int i) {
        return pi[i];
    }

    public void setPi(int i, double value) {
        pi[i] = value;
    }

    public double getAij(int i, int j) {
        return a[i][j];
    }

    public void setAij(int i, int j, double value) {
        a[i][j] = value;
    }

    public Opdf<O> getOpdf(int i) {
        return opdfs.get(i);
    }

    public void setOpdf(int i, Opdf<O> opdf) {
        opdfs.set(i, opdf);
    }

    /** The Viterbi state path of seq, computed in logs. */
    public int[] mostLikelyStateSequence(List<? extends O> seq) {
        int len = seq.size(), n = nbStates();
        double[][] delta = new double[len][n];
        int[][] from = new int[len][n];
        for (int t = 0; t < len; t++) {
            for (int j = 0; j < n; j++) {
                double best = t == 0 ? Math.log(pi[j]) : Double.NEGATIVE_INFINITY;
                for (int i = 0; t > 0 && i < n; i++) {
                    double d = delta[t - 1][i] + Math.log(a[i][j]);
                    if (d > best) {
                        best = d;
                        from[t][j] = i;
                    }
                }
                delta[t][j] = best + Math.log(opdfs.get(j).probability(seq.get(t)));
            }
        }
        int[] s = new int[len];
        for (int j = 1; j < n; j++) {
            if (delta[len - 1][j] > delta[len - 1][s[len - 1]]) {
                s[len - 1] = j;
            }
        }
        for (int t = len - 1; t > 0; t--) {
            s[t - 1] = from[t][s[t]];
        }
        return s;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("HMM with " + nbStates() + " states\npi: " + Arrays.toString(pi));
        for (int i = 0; i < nbStates(); i++) {
            sb.append("\na[" + i + "]: " + Arrays.toString(a[i]));
        }
        for (int i = 0; i < nbStates(); i++) {
            sb.append("\nopdf[" + i + "]: " + opdfs.get(i));
        }
        return sb.toString();
    }
}
