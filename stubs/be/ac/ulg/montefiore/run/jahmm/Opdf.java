// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

import java.util.List;

/**
 * The distribution of the observations emitted in one state.
 */
public interface Opdf<O extends Observation> {
    /** Probability (density) of o. */
    double probability(O o);

    /** Draws one observation. */
    O generate();

    /** Refits the parameters to os, observation k weighted by weights[k]. */
    void fit(List<? extends O> os, double[] weights);
}
