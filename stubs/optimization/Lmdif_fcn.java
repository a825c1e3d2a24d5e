/*
 * Stand-in for the MINPACK (Java translation) interface used by mylib.fitting.MultiGaussFit.
 * Own code, written from that caller.
 */
package optimization;

/** Residuals for {@link Minpack_f77#lmdif1_f77}; arrays are 1-based: x[1..n], fvec[1..m], iflag[1]. */
public interface Lmdif_fcn {
    void fcn(int m, int n, double[] x, double[] fvec, int[] iflag);
}
