// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm;

/**
 * One observation of a sequence.
 */
public abstract class Observation {
}
