// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm.learn;

import be.ac.ulg.montefiore.run.jahmm.Hmm;
import be.ac.ulg.montefiore.run.jahmm.Observation;
import be.ac.ulg.montefiore.run.jahmm.Opdf;

import java.util.ArrayList;
import java.util.List;

/**
 * Baum-Welch learning with scaled forward and backward variables.
 */
public class BaumWelchScaledLearner {
    /**
     * The number of re-estimations is fixed here and cannot be set, whereas jahmm's Baum-Welch
     * learner lets it be changed through setNbIterations.
     */
    private static final int ITERATIONS = 10;

    /**
     * A new model after ITERATIONS re-estimations starting from initial, whose transition rows
     * need not sum to 1 (they are normalised first). initial is left unchanged.
     */
    public <O extends Observation> Hmm<O> learn(Hmm<O> initial, List<? extends List<? extends O>> seqs) {
        int n = initial.nbStates();
        Hmm<O> hmm = new Hmm<O>(n, initial.getOpdfFactory());
        for (int i = 0; i < n; i++) {
            double sum = 0;
            for (int j = 0; j < n; j++) {
                sum += initial.getAij(i, j);
            }
            for (int j = 0; j < n; j++) {
                hmm.setAij(i, j, initial.getAij(i, j) / sum);
            }
            hmm.setPi(i, initial.getPi(i));
            hmm.setOpdf(i, initial.getOpdf(i));
        }
        for (int k = 0; k < ITERATIONS; k++) {
            iterate(hmm, seqs);
        }
        return hmm;
    }

    /** One re-estimation of hmm's pi, transitions and (new) distributions. */
    private <O extends Observation> void iterate(Hmm<O> hmm, List<? extends List<? extends O>> seqs) {
        int n = hmm.nbStates();
        double[] pi = new double[n];
        double[][] xi = new double[n][n];
        List<O> all = new ArrayList<O>();
        List<double[]> gammas = new ArrayList<double[]>();
        for (List<? extends O> s : seqs) {
            int len = s.size();
            double[][] alpha = new double[len][n], beta = new double[len][n], b = new double[len][n];
            double[] scale = new double[len];
            for (int t = 0; t < len; t++) {
                for (int j = 0; j < n; j++) {
                    b[t][j] = hmm.getOpdf(j).probability(s.get(t));
                    double p = t == 0 ? hmm.getPi(j) : 0;
                    for (int i = 0; t > 0 && i < n; i++) {
                        p += alpha[t - 1][i] * hmm.getAij(i, j);
                    }
                    alpha[t][j] = p * b[t][j];
                    scale[t] += alpha[t][j];
                }
                for (int j = 0; j < n; j++) {
                    alpha[t][j] /= scale[t];
                }
            }
            for (int t = len - 1; t >= 0; t--) {
                for (int i = 0; i < n; i++) {
                    beta[t][i] = t == len - 1 ? 1 : 0;
                    for (int j = 0; t < len - 1 && j < n; j++) {
                        beta[t][i] += hmm.getAij(i, j) * b[t + 1][j] * beta[t + 1][j] / scale[t + 1];
                    }
                }
            }
            for (int t = 0; t < len; t++) {
                double[] g = new double[n];
                for (int i = 0; i < n; i++) {
                    g[i] = alpha[t][i] * beta[t][i];
                    for (int j = 0; t < len - 1 && j < n; j++) {
                        xi[i][j] += alpha[t][i] * hmm.getAij(i, j) * b[t + 1][j] * beta[t + 1][j] / scale[t + 1];
                    }
                }
                if (t == 0) {
                    for (int i = 0; i < n; i++) {
                        pi[i] += g[i] / seqs.size();
                    }
                }
                gammas.add(g);
                all.add(s.get(t));
            }
        }
        for (int i = 0; i < n; i++) {
            hmm.setPi(i, pi[i]);
            double sum = 0;
            for (int j = 0; j < n; j++) {
                sum += xi[i][j];
            }
            for (int j = 0; j < n; j++) {
                hmm.setAij(i, j, xi[i][j] / sum);
            }
            double[] w = new double[all.size()];
            for (int k = 0; k < w.length; k++) {
                w[k] = gammas.get(k)[i];
            }
            Opdf<O> opdf = hmm.getOpdfFactory().factor();
            opdf.fit(all, w);
            hmm.setOpdf(i, opdf);
        }
    }
}
