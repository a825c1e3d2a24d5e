package mylib.stepfind;

import java.util.ArrayList;

import org.apache.commons.math3.stat.StatUtils;

/**
 * Table rows of one step (dwell) of a rotation trace.
 */
public class StepFitter {

    /**
     * Column 0 peakIndex, columns 1..10 the dwell row of frames startFrame..endFrame (revolutions
     * from d1[4], degrees from d2[4] folded into the 360 degree range centred on the first frame's
     * angle folded into 0..360, so a pause at 0/360 keeps its angles together), any further
     * columns of data's width 0.
     */
    public static double[] makeSingleRow(ArrayList<double[]> data, double tpf, int peakIndex,
            int startFrame, int endFrame, double[][] d1, double[][] d2, int startFrm) {
        double[] row = new double[data.get(0).length];
        row[0] = peakIndex;
        double lo = fold(d2[4][startFrame], 0, 360) - 180;
        double[] dw = dwellRow(d1[4], d2[4], lo, 360, startFrame, endFrame, tpf, startFrm);
        System.arraycopy(dw, 0, row, 1, dw.length);
        return row;
    }

    /**
     * The ten DwellTimeTable columns of frames i..j: start, end and dwell (ms), the two indices,
     * mean and SD of rev, and mean, min and max of ang folded into [lo, lo + span). Frame f is at
     * (startFrm + f) * tpf seconds.
     */
    public static double[] dwellRow(double[] rev, double[] ang, double lo, double span, int i, int j,
            double tpf, int startFrm) {
        int n = j - i + 1;
        double[] deg = new double[n];
        for (int k = 0; k < n; k++) {
            deg[k] = fold(ang[i + k], lo, span);
        }
        return new double[]{(startFrm + i) * tpf * 1000, (startFrm + j) * tpf * 1000, n * tpf * 1000,
            i, j, StatUtils.mean(rev, i, n), Math.sqrt(StatUtils.variance(rev, i, n)),
            StatUtils.mean(deg), StatUtils.min(deg), StatUtils.max(deg)};
    }

    /**
     * The angle a folded into [lo, lo + span).
     */
    public static double fold(double a, double lo, double span) {
        return lo + ((a - lo) % span + span) % span;
    }
}
