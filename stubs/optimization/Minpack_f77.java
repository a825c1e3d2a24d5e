/*
 * Stand-in for the MINPACK (Java translation) interface used by mylib.fitting.MultiGaussFit.
 * Own code, written from that caller; the iteration is commons-math3's LevenbergMarquardtOptimizer.
 */
package optimization;

import org.apache.commons.math3.analysis.MultivariateMatrixFunction;
import org.apache.commons.math3.analysis.MultivariateVectorFunction;
import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;

/** MINPACK-style least squares; arrays are 1-based as in FORTRAN. */
public class Minpack_f77 {

    /**
     * Levenberg-Marquardt minimisation of the sum of squares of the m residuals f puts in
     * fvec[1..m] over x[1..n], with a forward-difference Jacobian. Leaves the best point in x,
     * its residuals in fvec, and info[1] = 1 when converged within tol, 5 when out of evaluations.
     */
    public static void lmdif1_f77(final Lmdif_fcn f, final int m, final int n, final double[] x,
            double[] fvec, double tol, int[] info) {
        final double[] best = {Double.POSITIVE_INFINITY};
        MultivariateVectorFunction value = new MultivariateVectorFunction() {
            public double[] value(double[] p) {
                double[] r = eval(f, m, n, p);
                double s = 0;
                for (double v : r) s += v * v;
                if (s < best[0]) {
                    best[0] = s;
                    System.arraycopy(p, 0, x, 1, n);
                }
                return r;
            }
        };
        MultivariateMatrixFunction jacobian = new MultivariateMatrixFunction() {
            public double[][] value(double[] p) {
                double[] r = eval(f, m, n, p);
                double[][] jac = new double[m][n];
                for (int j = 0; j < n; j++) {
                    double[] q = p.clone();
                    double h = Math.sqrt(Math.ulp(1.0)) * (p[j] == 0 ? 1 : Math.abs(p[j]));
                    q[j] += h;
                    double[] rh = eval(f, m, n, q);
                    for (int i = 0; i < m; i++) jac[i][j] = (rh[i] - r[i]) / h;
                }
                return jac;
            }
        };
        double[] start = new double[n];
        System.arraycopy(x, 1, start, 0, n);
        try {
            new LevenbergMarquardtOptimizer().withCostRelativeTolerance(tol)
                    .withParameterRelativeTolerance(tol)
                    .optimize(new LeastSquaresBuilder().model(value, jacobian).lazyEvaluation(true)
                            .target(new double[m]).start(start).maxEvaluations(200 * (n + 1))
                            .maxIterations(Integer.MAX_VALUE).build());
            info[1] = 1;
        } catch (TooManyEvaluationsException e) {
            info[1] = 5;
        }
        f.fcn(m, n, x, fvec, new int[] {0, 1});
    }

    /** Residuals f gives at the 0-based point p, 0-based. */
    private static double[] eval(Lmdif_fcn f, int m, int n, double[] p) {
        double[] xp = new double[n + 1];
        double[] fv = new double[m + 1];
        System.arraycopy(p, 0, xp, 1, n);
        f.fcn(m, n, xp, fv, new int[] {0, 1});
        double[] r = new double[m];
        System.arraycopy(fv, 1, r, 0, m);
        return r;
    }

    /** Euclidean norm of x[1..n]. */
    public static double enorm_f77(int n, double[] x) {
        double s = 0;
        for (int i = 1; i <= n; i++) s += x[i] * x[i];
        return Math.sqrt(s);
    }
}
