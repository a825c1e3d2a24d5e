// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

/**
 * Makes standard normal distributions.
 */
public class OpdfGaussianFactory implements OpdfFactory<OpdfGaussian> {
    public OpdfGaussian factor() {
        return new OpdfGaussian(0, 1);
    }
}
