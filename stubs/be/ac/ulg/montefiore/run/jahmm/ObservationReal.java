// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

/**
 * A real-valued observation.
 */
public class ObservationReal extends Observation {
    public final double value;

    public ObservationReal(double value) {
        this.value = value;
    }
}
