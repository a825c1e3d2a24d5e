/*
 * Checks ParamMaker2's two analyzers on synthetic traces: on a clean two-level signal both must
 * label nearly every sample right and agree to 1e-9, both must cope with one large outlier, and
 * the sequence generator must give four sequences of ten items from the initial model.
 */
package mylib.hmm;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class ParamMaker2Test {

    /** Two levels 1 and 3 (sd 0.3), runs of 5..25 samples; both analyzers recover them. */
    @Test
    public void analyzersFindTwoLevels() throws Exception {
        int n = 300;
        Random r = new Random(3);
        double[][] d = new double[2][n];
        int[] s = new int[n];
        for (int i = 0; i < n; i++) {
            // The state flips at every multiple of 20 and of 45, giving runs 0 to 19, 20 to 39, 40
            // to 44, 45 to 59 and so on.
            s[i] = (i / 20 + i / 45) % 2;
            d[0][i] = i * 0.01;
            d[1][i] = 1 + 2 * s[i] + 0.3 * r.nextGaussian();
        }
        double[][] h = new double[3][n], h2 = new double[3][n];
        Object m = ParamMaker2.hmmAnalyzer(d, h, 2);
        int bad = 0;
        for (int i = 0; i < n; i++) {
            // Labels are compared to the true states directly, and the level check ties label 0 to
            // level 1 and label 1 to level 3.
            bad += h[2][i] == s[i] ? 0 : 1;
            assertEquals(1 + 2 * h[2][i], h[1][i], 0.1);
        }
        assertTrue("misassigned " + bad, bad <= 3);
        // Row 0 must equal the input times.
        assertArrayEquals(d[0], h[0], 0);
        // hmmAnalyzer is expected to have written logHmm.txt in the working directory containing
        // the returned model's string.
        String log = new String(Files.readAllBytes(Paths.get("logHmm.txt")), "UTF-8");
        assertTrue(log.contains("learntHmm=" + m));

        ParamMaker2.hmmAnalyzer2(d, h2, 2);
        for (int k = 0; k < 3; k++) {
            assertArrayEquals(h[k], h2[k], 1e-9);
        }
    }

    /** One outlier makes a cluster of its own; both analyzers still give finite levels. */
    @Test
    public void singleSampleCluster() {
        int n = 200;
        Random r = new Random(5);
        double[][] d = new double[2][n], h = new double[3][n], h2 = new double[3][n];
        for (int i = 0; i < n; i++) {
            d[0][i] = i * 0.01;
            d[1][i] = (i / 25) % 2 + 0.1 * r.nextGaussian();
        }
        // A value of 20 lies far from both levels; the other samples switch between 0 and 1 every
        // 25, and each is only required to sit within 0.6 of 0.5.
        d[1][100] = 20;
        ParamMaker2.hmmAnalyzer(d, h, 2);
        ParamMaker2.hmmAnalyzer2(d, h2, 2);
        for (int i = 0; i < n; i++) {
            assertEquals(i == 100 ? 20 : 0.5, h[1][i], 0.6);
            // The two analyzers must agree sample by sample.
            assertEquals(h[1][i], h2[1][i], 1e-9);
        }
    }

    @Test
    public void generatesFourSequencesOfTen() {
        List<List<Object>> seqs = ParamMaker2.generateHmmSequences(ParamMaker2.buildInitHmm0());
        assertEquals(4, seqs.size());
        for (List<Object> q : seqs) {
            assertEquals(10, q.size());
        }
    }
}
