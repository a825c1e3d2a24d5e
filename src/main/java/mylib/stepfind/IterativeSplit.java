/*
 * Splits a signal into steps by repeated binary segmentation. iteSplit shifts the data one column
 * right. In each generation it splits every current segment, through split2, at the point that
 * most lowers the pooled variance, and sorts the new boundaries into its list until a generation
 * adds none. Each split is kept as a row {generation, position, mean difference, score,
 * variance-scaled score, standard deviation}. The signal range and a count go into the shared
 * Prop, which must already hold the noise.
 */
package mylib.stepfind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mylib.datautil.AU;

import org.apache.commons.math3.stat.StatUtils;

public class IterativeSplit {

    Prop prop;
    Init init;
    double[][] data;

    public ArrayList<double[]> iteSplit(double[][] data, Init init, Prop prop) {
        this.data = data;
        this.init = init;
        this.prop = prop;

        int numData = data[0].length;
        // original[r][0] stays 0 and sample j sits at j+1, so a segment between boundaries st and
        // en covers indices st+1 to en, the layout split2 expects.
        double[][] original = new double[data.length][numData + 1];
        for (int i = 0; i < data.length; i++) {
            System.arraycopy(data[i], 0, original[i], 1, numData);
        }

        ArrayList<double[]> ss = new ArrayList<double[]>();
        int addnum = 0;
        int last = 0;
        // The first split below is generation 1, so the loop's first pass makes generation 2.
        int gn = 1;

        prop.gRng = 0;
        prop.aa = 0;
        double score = 0;

        prop.gRng += StatUtils.max(original[1], 1, numData) - StatUtils.min(original[1], 1, numData);
        // The whole-signal range times sqrt(n) fills the score columns of the boundary rows at 0
        // and numData: range 2 over 100 samples gives 20.
        score = (StatUtils.max(original[1], 1, numData) - StatUtils.min(original[1], 1, numData)) * Math.sqrt(numData);

        ArrayList<Integer> pos = new ArrayList<Integer>();
        pos.add(0);
        pos.add(numData);
        ss.add(new double[]{0, 0, 0, score, score, score});
        ss.add(new double[]{0, numData, 0, score, score, score});

        int i;
        int k;
        double[] out;

        int cur = pos.get(0);
        out = split2(original, cur, pos.get(1));
        // Position 0 means no split, which split2 returns for a segment of two or fewer points.
        if (out[1] != 0) {
            addnum++;
            ss.add(1, new double[]{1, out[1], out[2], out[3], out[4], out[0]});
            pos.add((int) out[1]);
        }
        last += 2;

        Collections.sort(pos);
        // addnum now counts segments, one more than the splits found, and each later split adds
        // one, so prop.aa ends up with splits plus one.
        addnum++;
        while (last != 0) {
            gn++;
            // last starts as the segment count of this generation; after the pass it becomes the
            // number of splits the pass added, and a pass adding none ends the loop.
            last = addnum;
            for (k = 1; k <= last; k++) {
                i = pos.get(k);//next break point

                // Segments are visited left to right with cur the previous boundary and i the
                // next; boundaries added here are only sorted in after the pass.
                out = split2(original, cur, i);
                if (out[1] != 0) {
                    addnum++;
                    ss.add(new double[]{gn, out[1], out[2], out[3], out[4], out[0]});
                    pos.add((int) out[1]);
                }
                cur = i;//記録
            }
            last = addnum - last;
            Collections.sort(pos);
            cur = 0;
        }

        Collections.sort(ss, new Comparator<double[]>() {
            public int compare(double[] d1, double[] d2) {
                return (int) (d1[1] - d2[1]);
            }
        });
        prop.aa += addnum;

        // After sorting by position the first row is the boundary row at 0, which is dropped; the
        // row at numData stays.
        ss.remove(0);
        for (int dd = 0; dd < ss.size(); dd++) {
            // Column 3 becomes |difference|*sqrt(n) in units of noise, so prop.noise must be set
            // and nonzero beforehand.
            ss.get(dd)[3] = ss.get(dd)[3] / prop.noise;
        }
        Collections.sort(ss, new Comparator<double[]>() {
            public int compare(double[] rd1, double[] rd2) {
                return (int) (rd1[0] - rd2[0]);
            }
        });
        // The stable sort by generation followed by the reverse puts the deepest generation first
        // with positions descending inside each, and the generation-0 row at numData last.
        Collections.reverse(ss);
        return ss;
    }

    /**
     *
     * @param data data whose row 1 holds the signal
     * @param st start index of the segment
     * @param en end index of the segment
     * @return double[] 0:standard deviation at the best split 1:split position 2:difference of means
     * 3:score |difference|*sqrt(n) 4:score |difference|*sqrt(n/variance)
     */
    public static double[] split2(double[][] data, int st, int en) {
        final int nn = en - st;

        if (nn <= 2) {
            return new double[5];
        }
        double[] vv = new double[nn];

        if (nn - 2 >= 2) {
            for (int j = 2; j <= nn - 2; j++) {
                // j points go left and nn-j right; as StatUtils.variance divides by n-1, each term
                // is one side's sum of squared deviations over nn-1, and j runs 2..nn-2 so each
                // side has two points.
                vv[j] = (double) (j - 1) / (nn - 1) * StatUtils.variance(data[1], st + 1, j)
                        + (double) (nn - j - 1) / (nn - 1) * StatUtils.variance(data[1], st + j + 1, en - st - j);
            }
        }

        // The ends sit above their neighbours so they lose when nn is 4 or more; for nn=3 nothing
        // was filled, vv[1]=1 and vv[2]=2, so the split falls after the first point.
        vv[1] = vv[2] + 1;
        vv[nn - 1] = vv[nn - 2] + 1;
        double var = StatUtils.min(vv, 1, nn - 1);
        int mm = AU.arrayMinIndex(vv, 1, nn - 1);
        // Values 0,1,4,5 with st=0 give vv[2]=1/3, mm=2, df=4.5-0.5=4, dferr=4*2=8,
        // dferr2=4*sqrt(12)≈13.9 and a standard deviation near 0.58.
        double df = StatUtils.mean(data[1], st + mm + 1, en - st - mm) - StatUtils.mean(data[1], st + 1, mm);
        double dferr = Math.abs(df) * Math.sqrt(nn);
        double dferr2 = Math.abs(df) * Math.sqrt(nn / var);
        return new double[]{Math.sqrt(var), mm + st, df, dferr, dferr2};
    }

    public static double[] split2mod(double[] data, int st, int en) {
        final int nn = en - st;

        if (nn <= 2) {
            return new double[3];
        }
        double[] vv = new double[nn];

        if (nn - 2 >= 2) {
            for (int j = 2; j <= nn - 2; j++) {
                vv[j] = (double) (j - 1) / (nn - 1) * StatUtils.variance(data, st + 1, j)
                        + (double) (nn - j - 1) / (nn - 1) * StatUtils.variance(data, st + j + 1, en - st - j);
            }
        }

        vv[1] = vv[2] + 1;
        vv[nn - 1] = vv[nn - 2] + 1;
        // Returns {boundary, left mean, right mean} with split2's index layout, so the segment is
        // data[st+1..en].
        int mm = AU.arrayMinIndex(vv, 1, nn - 1);
        double mean0 = StatUtils.mean(data, st + 1, mm);
        double mean1 = StatUtils.mean(data, st + mm + 1, en - st - mm);
        return new double[]{mm + st, mean0, mean1};
    }

}
