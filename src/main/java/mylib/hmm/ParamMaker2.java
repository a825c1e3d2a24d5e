/*
 * Fits a Gaussian hidden Markov model to one real-valued signal and labels each sample with a
 * decoded state. The hmmAnalyzer methods cluster the values of data[1] with k-means++. Each
 * cluster's center, share of points and variance become a starting model through buildHmm.
 * Baum-Welch refines that model on the whole signal, which genSequences hands over as one
 * sequence, and Viterbi decoding then runs on the same sequence. The results go into hmmData: row
 * 0 is copied from data[0], row 1 holds the learnt mean of each sample's state and row 2 holds the
 * state index.
 */
package mylib.hmm;

import be.ac.ulg.montefiore.run.jahmm.Hmm;
import be.ac.ulg.montefiore.run.jahmm.Observation;
import be.ac.ulg.montefiore.run.jahmm.ObservationReal;
import be.ac.ulg.montefiore.run.jahmm.OpdfGaussian;
import be.ac.ulg.montefiore.run.jahmm.OpdfGaussianFactory;
import be.ac.ulg.montefiore.run.jahmm.learn.BaumWelchScaledLearner;
import be.ac.ulg.montefiore.run.jahmm.toolbox.MarkovGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mylib.datautil.AU;
import mylib.datautil.MyComparator;
import mylib.logger.LogName;
import mylib.logger.Logb;

import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.DoublePoint;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;
import org.apache.commons.math3.ml.clustering.MultiKMeansPlusPlusClusterer;
import org.apache.commons.math3.stat.StatUtils;

public class ParamMaker2 {
    int maxite = 100;

    /**
     *
     * @param data input data
     * @param hmmData output data
     * @param numstate number of hidden states
     * @return learnt HMM
     */
    public static Hmm<ObservationReal> hmmAnalyzer(double[][] data, double[][] hmmData, int numstate) {
        LogName ln = new LogName("logHmm.txt");
        ln.clearFile();

        // The whole signal becomes a single observation sequence, so learning treats it as one
        // chain and list.get(0) below decodes exactly these samples.
        List<List<ObservationReal>> list = genSequences(data[1]);

        BaumWelchScaledLearner bwsl = new BaumWelchScaledLearner();

        // Five separate k-means++ runs with numstate clusters and at most 20 iterations each are
        // made, and the multi-start clusterer returns the best-scoring run.
        MultiKMeansPlusPlusClusterer kpp = new MultiKMeansPlusPlusClusterer(
                new KMeansPlusPlusClusterer(numstate, 20), 5);

        // Each value is a one-dimensional point, so clustering groups samples by level alone and
        // ignores their order in time.
        DoublePoint[] dp = new DoublePoint[data[1].length];
        for (int i = 0; i < data[1].length; i++) {
            dp[i] = new DoublePoint(new double[]{data[1][i]});
        }

        List<CentroidCluster<DoublePoint>> lcc = kpp.cluster(Arrays.asList(dp));
        double[] clusterCenters_0 = new double[numstate];
        double[] clusterWeight_0 = new double[numstate];
        double[] clusterVar_0 = new double[numstate];
        // Rows {center, weight, variance} are built per cluster so the three values of a cluster
        // stay together through the sort.
        ArrayList<double[]> alda = new ArrayList<double[]>();
        // A cluster holding one point has no spread of its own (StatUtils.variance gives 0), so it
        // takes the variance of the whole signal.
        for (int i = 0; i < lcc.size(); i++) {
            double[] point = lcc.get(i).getCenter().getPoint();
            int npart = lcc.get(i).getPoints().size();
            clusterCenters_0[i] = point[0];
            // A cluster of 30 points out of 100 gets weight 0.3; the weights sum to 1 because each
            // point belongs to one cluster, which lets them serve as start probabilities.
            clusterWeight_0[i] = (double) npart / data[1].length;
            double[] var = new double[npart];
            for (int j = 0; j < npart; j++) {
                var[j] = lcc.get(i).getPoints().get(j).getPoint()[0];
            }
            clusterVar_0[i] = npart > 1 ? StatUtils.variance(var) : StatUtils.variance(data[1]);
            alda.add(new double[]{point[0], clusterWeight_0[i], clusterVar_0[i]});
        }
        // Rows are ordered by column 0, the center, so state numbers follow MyComparator's order
        // of levels rather than the order the clusterer returned.
        Collections.sort(alda, new MyComparator(0));
        double[][] dda = alda.toArray(new double[0][]);
        // Used so that betDda[0], [1] and [2] hold the sorted centers, weights and variances, one
        // entry per returned cluster.
        double[][] betDda = AU.array2dTransB(dda);
        clusterCenters_0 = betDda[0];
        clusterWeight_0 = betDda[1];
        clusterVar_0 = betDda[2];
        // The k-means++ model is logged next to the learnt model.
        Hmm<ObservationReal> kppHmm = buildHmm(clusterCenters_0, clusterWeight_0, clusterVar_0);
        // Baum-Welch re-estimates start, transition and Gaussian parameters from the k-means model
        // over the single sequence.
        Hmm<ObservationReal> lhmm = bwsl.learn(kppHmm, list);

        ln.date();
        ln.w("kppHmm=" + kppHmm, "\n");
        ln.w("learntHmm=" + lhmm, "\n");

        // The cast holds because buildHmm gives every state an OpdfGaussian; reading numstate
        // states matches the model only when the clusterer returned numstate clusters.
        ArrayList<OpdfGaussian> keos = new ArrayList<OpdfGaussian>();
        double[] centers = new double[numstate];
        for (int i = 0; i < numstate; i++) {
            keos.add((OpdfGaussian) lhmm.getOpdf(i));
            centers[i] = keos.get(i).mean();
        }
        // Viterbi gives one state per sample of data[1]; the loop fills hmmData[0].length entries,
        // so those rows must be no longer than data[0] and data[1], and hmmData needs three rows.
        int[] iseq = lhmm.mostLikelyStateSequence(list.get(0));
        for (int i = 0; i < hmmData[0].length; i++) {
            hmmData[0][i] = data[0][i];
            // Only j equal to iseq[i] matches, so with learnt means {1.2, 3.0} a sample in state 1
            // gets 3.0 in row 1 and 1.0 in row 2.
            for (int j = 0; j < numstate; j++) {
                if (iseq[i] == j) {
                    hmmData[1][i] = centers[j];
                    hmmData[2][i] = iseq[i];
                }
            }
        }
        return lhmm;
    }

    /**
     * Performs the same fitting and labelling as hmmAnalyzer, without its log file; only the
     * k-means starting model is written, through Logb.
     */
    public static Hmm<ObservationReal> hmmAnalyzer2(double[][] data, double[][] hmmData, int numstate) {
        List<List<ObservationReal>> list = genSequences(data[1]);

        BaumWelchScaledLearner bwsl = new BaumWelchScaledLearner();

        MultiKMeansPlusPlusClusterer kpp = new MultiKMeansPlusPlusClusterer(
                new KMeansPlusPlusClusterer(numstate, 20), 5);

        DoublePoint[] dp = new DoublePoint[data[1].length];
        for (int i = 0; i < data[1].length; i++) {
            dp[i] = new DoublePoint(new double[]{data[1][i]});
        }

        List<CentroidCluster<DoublePoint>> lcc = kpp.cluster(Arrays.asList(dp));
        double[] clusterCenters_0 = new double[numstate];
        double[] clusterWeight_0 = new double[numstate];
        double[] clusterVar_0 = new double[numstate];
        ArrayList<double[]> alda = new ArrayList<double[]>();
        for (int i = 0; i < lcc.size(); i++) {
            double[] point = lcc.get(i).getCenter().getPoint();
            int npart = lcc.get(i).getPoints().size();
            clusterCenters_0[i] = point[0];
            clusterWeight_0[i] = (double) npart / data[1].length;
            double[] var = new double[npart];
            for (int j = 0; j < npart; j++) {
                var[j] = lcc.get(i).getPoints().get(j).getPoint()[0];
            }
            clusterVar_0[i] = npart > 1 ? StatUtils.variance(var) : StatUtils.variance(data[1]);
            alda.add(new double[]{point[0], clusterWeight_0[i], clusterVar_0[i]});
        }
        Collections.sort(alda, new MyComparator(0));
        double[][] dda = alda.toArray(new double[0][]);
        double[][] betDda = AU.array2dTransB(dda);
        clusterCenters_0 = betDda[0];
        clusterWeight_0 = betDda[1];
        clusterVar_0 = betDda[2];
        Hmm<ObservationReal> kppHmm = buildHmm(clusterCenters_0, clusterWeight_0, clusterVar_0);
        Hmm<ObservationReal> lhmm = bwsl.learn(kppHmm, list);

        Logb.w("kppHmm=" + kppHmm, "\n");

        ArrayList<OpdfGaussian> keos = new ArrayList<OpdfGaussian>();
        double[] centers = new double[numstate];
        for (int i = 0; i < numstate; i++) {
            keos.add((OpdfGaussian) lhmm.getOpdf(i));
            centers[i] = keos.get(i).mean();
        }
        int[] iseq = lhmm.mostLikelyStateSequence(list.get(0));
        for (int i = 0; i < hmmData[0].length; i++) {
            hmmData[0][i] = data[0][i];
            for (int j = 0; j < numstate; j++) {
                if (iseq[i] == j) {
                    hmmData[1][i] = centers[j];
                    hmmData[2][i] = iseq[i];
                }
            }
        }
        return lhmm;
    }

    /**
     * Wraps each value in its own observation, keeping order and length.
     */
    private ObservationReal[] genObservationArr(double[] input) {
        int len = input.length;
        ObservationReal[] ors = new ObservationReal[len];
        for (int i = 0; i < len; i++) {
            ors[i] = new ObservationReal(input[i]);
        }
        return ors;
    }

    /**
     * Draws four sequences of ten observations each from hmm with a Markov generator.
     */
    static <O extends Observation> List<List<O>> generateHmmSequences(
            Hmm<O> hmm) {

        MarkovGenerator<O> mg = new MarkovGenerator<O>(hmm);
        List<List<O>> rc = new ArrayList<List<O>>();

        for (int i = 0; i < 4; i++) {
            List<O> os = mg.observationSequence(10);
            rc.add(os);
        }

        return rc;
    }

    /**
     * Returns a list holding just one sequence, every value in order; an empty array gives one
     * empty sequence.
     */
    public static List<List<ObservationReal>> genSequences(double[] data) {
        List<ObservationReal> obs = new ArrayList<ObservationReal>();
        for (int i = 0; i < data.length; i++) {
            obs.add(new ObservationReal(data[i]));
        }
        List<List<ObservationReal>> list = new ArrayList<List<ObservationReal>>();
        list.add(obs);
        return list;

    }

    /**
     * Builds a fixed two-state model with equal start and transition probabilities and Gaussian
     * states of means 1.25 and 3.05, each with variance 0.25.
     */
    static Hmm buildInitHmm0() {
        Hmm hmm = new Hmm(2, new OpdfGaussianFactory());

        hmm.setPi(0, 0.5d);
        hmm.setPi(1, 0.5d);

        hmm.setOpdf(0, new OpdfGaussian(1.25, 0.25));
        hmm.setOpdf(1, new OpdfGaussian(3.05, 0.25));

        hmm.setAij(0, 0, 0.5d);
        hmm.setAij(0, 1, 0.5d);
        hmm.setAij(1, 0, 0.5d);
        hmm.setAij(1, 1, 0.5d);

        return hmm;
    }

    /**
     * Returns the first index whose element is not below key, scanning from 0: {1, 3, 5} with key
     * 4 gives 2; some element must reach key, or the scan runs past the end and throws.
     */
    private static int compDouble(double[] darr, double key) {
        int i = 0;
        while (darr[i] < key) {
            i++;
        }
        return i;
    }

    /**
     * Start probabilities equal the cluster weights. The self-transition of state i is its weight,
     * and every other transition is 0.01, each row then divided by its sum so that it sums to 1:
     * weights 0.7 and 0.3 give rows {0.986, 0.014} and {0.032, 0.968}.
     */
    static Hmm<ObservationReal> buildHmm(double[] clusterCenters, double[] clusterWeights, double[] variance) {
        // Raw Hmm with one state per center; the three arrays must have equal length, and the
        // start probabilities sum to 1 only when the weights do.
        Hmm hmm = new Hmm(clusterCenters.length, new OpdfGaussianFactory());

        for (int i = 0; i < clusterCenters.length; i++) {
            hmm.setPi(i, clusterWeights[i]);
            hmm.setOpdf(i, new OpdfGaussian(clusterCenters[i], variance[i]));
            double rowSum = clusterWeights[i] + 0.01 * (clusterCenters.length - 1);
            for (int j = 0; j < clusterCenters.length; j++) {
                if (i == j) {
                    hmm.setAij(i, j, clusterWeights[i] / rowSum);
                } else {
                    hmm.setAij(i, j, 0.01 / rowSum);
                }
            }
        }

        return hmm;
    }

}
