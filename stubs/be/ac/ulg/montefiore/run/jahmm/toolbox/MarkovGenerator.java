// Stand-in for the jahmm HMM library used by mylib.hmm.ParamMaker2.
package be.ac.ulg.montefiore.run.jahmm.toolbox;

import be.ac.ulg.montefiore.run.jahmm.Hmm;
import be.ac.ulg.montefiore.run.jahmm.Observation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws observation sequences from a model.
 */
public class MarkovGenerator<O extends Observation> {
    private final Random rnd = new Random();
    private final Hmm<O> hmm;

    public MarkovGenerator(Hmm<O> hmm) {
        this.hmm = hmm;
    }

    /** n observations: start state from pi, moves from the transitions, values from each state. */
    public List<O> observationSequence(int n) {
        List<O> seq = new ArrayList<O>();
        int state = next(-1);
        for (int t = 0; t < n; t++) {
            seq.add(hmm.getOpdf(state).generate());
            state = next(state);
        }
        return seq;
    }

    /** A state drawn from pi (from &lt; 0) or from the transition row of state from. */
    private int next(int from) {
        double r = rnd.nextDouble();
        int last = hmm.nbStates() - 1;
        for (int j = 0; j < last; j++) {
            r -= from < 0 ? hmm.getPi(j) : hmm.getAij(from, j);
            if (r < 0) {
                return j;
            }
        }
        return last;
    }
}
