/*
 * Fits a sum of two error-function steps to 200 noisy samples with MultiGaussFit, checks the six
 * fitted parameters to within 3 percent, and checks that ssqfcn_f77 writes model-minus-data
 * residuals into 1-based slots.
 */
package mylib.fitting;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.apache.commons.math3.special.Erf;
import org.junit.Test;

public class MultiGaussFitTest {

    @Test
    public void fitsTwoErfSteps() {
        // Index 0 is ignored by the model; indices 1 to 3 and 4 to 6 are the height, centre and
        // variance of each step.
        double[] p = {0, 1.5, 3, 0.2, 2.5, 7, 0.4};
        double[] start = {0, 1.1, 3.8, 0.3, 1.8, 6.2, 0.25};
        Random rnd = new Random(1);
        double[][] dd = new double[2][200];
        for (int i = 0; i < 200; i++) {
            double t = dd[0][i] = i * 0.05;
            dd[1][i] = model(p, t) + 0.01 * rnd.nextGaussian();
        }
        double[] x = new MultiGaussFit().fitter(dd, MultiGaussFit.getInitGauss(start));
        // The tolerance is 3 percent of each true value, so the small variance 0.2 must be within
        // 0.006.
        for (int k = 1; k <= 6; k++) assertEquals("x[" + k + "]", p[k], x[k], 0.03 * p[k]);
        // residuals are 1-based like x: the first point's sits in fvec[1]
        double[] f = new double[201];
        MultiGaussFit.ssqfcn_f77(200, 6, x, f);
        // The unused slot 0 must stay at zero.
        assertEquals(0, f[0], 0);
        assertEquals(model(x, dd[0][0]) - dd[1][0], f[1], 1e-12);
        assertEquals(model(x, dd[0][199]) - dd[1][199], f[200], 1e-12);
    }

    static double model(double[] p, double t) {
        return p[1] / 2 * (1 + Erf.erf((t - p[2]) / Math.sqrt(2 * p[3])))
                + p[4] / 2 * (1 + Erf.erf((t - p[5]) / Math.sqrt(2 * p[6])));
    }
}
