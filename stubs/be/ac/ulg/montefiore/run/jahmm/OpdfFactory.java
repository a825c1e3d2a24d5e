// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

/**
 * Makes new distributions of one kind.
 */
public interface OpdfFactory<D extends Opdf<?>> {
    D factor();
}
