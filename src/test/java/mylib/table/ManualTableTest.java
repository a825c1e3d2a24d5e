/*
 * Drives ManualTable's buttons against a synthetic angle trace and checks the rows list that the
 * table edits in place, and also DU.skipSV, which finds runs of frames whose folded angle lies in
 * a widened window. setUp builds the trace, shows the frame over a temporary folder and loads four
 * rows, one per ten-frame dwell. Each test then selects table rows and clicks one button. tearDown
 * disposes the frame and any dwell-time table that a test opened.
 */
package mylib.table;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import mylib.datautil.DU;
import mylib.prop.Info;
import mylib.prop.PropertyJ;

import org.apache.commons.math3.stat.StatUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManualTableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    double[][] d1 = new double[5][40], d2 = new double[5][40];
    Info inf = new Info();
    PropertyJ pr = new PropertyJ();
    ManualTable mt;
    ArrayList<double[]> rows = new ArrayList<double[]>();

    @Before
    public void setUp() {
        // dwells at 10, 130, 250, 370 deg over frames 0..9, 10..19, 20..29, 30..39; frame f at 1 + f/4 s
        for (int f = 0; f < 40; f++) {
            // Odd frames sit 2 deg above even ones, so every dwell has min, mean and max of base,
            // base + 1 and base + 2.
            d2[4][f] = 120 * (f / 10) + 10 + 2 * (f % 2);
            // d1 holds the same angles in turns.
            d1[4][f] = d2[4][f] / 360;
        }
        // With tpf 0.25 and startFrm 4, the expected times put frame f at (f + 4) × 0.25 s, for
        // example frame 20 at 6000 ms.
        inf.tpf = 0.25;
        pr.startFrm = 4;
        pr.titlejpfrng = "";
        mt = new ManualTable(d1, d2, inf, pr, null, null);
        mt.generateFrame("t", tmp.getRoot().getPath(), "rows", new String[13]);
        for (int k = 0; k < 4; k++) {
            rows.add(row(k, 10 * k, 10 * k + 9));
        }
        mt.arrToTable(rows);
    }

    @After
    public void tearDown() {
        mt.dispose();
        if (mt.dwellTable != null) {
            mt.dwellTable.dispose();
        }
    }

    /**
     * A 13-column row with only the id (column 0) and the start and end frames (columns 4 and 5)
     * set.
     */
    static double[] row(int k, int s, int e) {
        double[] r = new double[13];
        r[0] = k;
        r[4] = s;
        r[5] = e;
        return r;
    }

    /**
     * A row for the dwell button, with the angle window a..b in columns 8 and 9; the other set
     * columns are the same for every call.
     */
    static double[] win(double a, double b) {
        double[] r = new double[13];
        r[4] = 39;
        r[8] = a;
        r[9] = b;
        r[11] = 100;
        r[12] = 5;
        return r;
    }

    /**
     * Runs skipSV over frames 0..39 of d2 with the range {0, 360}. The asserts show the window
     * a..b widened by h × 360 on each side, and s0 and s1 taken as seconds.
     */
    ArrayList<double[]> sv(int s0, int s1, double a, double b, double h, boolean m) {
        return DU.skipSV(d2, 0, 39, s0, s1, 0, new double[]{0, 360}, new double[]{a, b}, h, m, inf, pr);
    }

    @Test
    public void readFillsListInPlace() throws Exception {
        // The read must refill the same list object that setUp passed in, so rows itself drops
        // from 4 entries to 2.
        Files.write(new File(tmp.getRoot(), "rows.txt").toPath(),
                "0\t1\t2\t3\t4\t5\t6\t7\t8\t9\t10\t11\t12\n1\t1\t1\t1\t1\t1\t1\t1\t1\t1\t1\t1\t7.5\n".getBytes());
        mt.readBut.doClick();
        assertEquals(2, rows.size());
        assertEquals(2, mt.model.getRowCount());
        assertEquals(12, rows.get(0)[12], 0);
        assertEquals(7.5, rows.get(1)[12], 0);
    }

    @Test
    public void deleteRemovesSelectedAndRenumbers() {
        mt.table.setRowSelectionInterval(1, 1);
        mt.delBut.doClick();
        assertEquals(3, mt.model.getRowCount());
        // Row 1 (frames 10..19) is gone, so the old row 2 (frames 20..29) is now at index 1.
        assertEquals(20, rows.get(1)[4], 0);
        for (int k = 0; k < 3; k++) {
            assertEquals(k, rows.get(k)[0], 0);
        }
    }

    @Test
    public void mergeRecomputesOneRow() {
        mt.table.setRowSelectionInterval(2, 3);
        mt.mergeBut.doClick();
        assertEquals(3, rows.size());
        double sd = Math.sqrt(StatUtils.variance(d1[4], 20, 20));
        // folded around the first frame's 250: 370, 372 stay
        assertArrayEquals(new double[]{2, 6000, 10750, 5000, 20, 39, 311 / 360.0, sd, 311, 250, 372, 0, 0},
                rows.get(2), 1e-9);
        // two halves of a pause at 359/361 deg merge into one row around 360
        for (int f = 30; f < 40; f++) {
            // Frames 30..39 become 359/361, which straddle 360.
            d2[4][f] -= 11;
        }
        rows.set(2, row(2, 30, 34));
        rows.add(row(3, 35, 39));
        mt.arrToTable(rows);
        mt.table.setRowSelectionInterval(2, 3);
        mt.mergeBut.doClick();
        assertArrayEquals(new double[]{360, 359, 361}, Arrays.copyOfRange(rows.get(2), 8, 11), 1e-9);
    }

    @Test
    public void splitAtStep() {
        // Row 1 now spans frames 10..29, across the step from 132 to 250, so the split must cut it
        // at frame 20.
        rows.set(1, row(1, 10, 29));
        rows.remove(2);
        mt.arrToTable(rows);
        mt.table.setRowSelectionInterval(1, 1);
        mt.splitBut.doClick();
        assertEquals(4, mt.model.getRowCount());
        // The first part is frames 10..19 at 3.5 s to 5.75 s, 2.5 s long. The second part takes id
        // 2, and the old row 2 is renumbered 3.
        assertArrayEquals(new double[]{1, 3500, 5750, 2500, 10, 19}, Arrays.copyOf(rows.get(1), 6), 1e-9);
        assertArrayEquals(new double[]{2, 6000, 8250, 2500, 20, 29}, Arrays.copyOf(rows.get(2), 6), 1e-9);
        assertEquals(3, rows.get(3)[0], 0);
    }

    @Test
    public void csvWritesRowsBack() throws Exception {
        File f = new File(tmp.getRoot(), "out.txt");
        // The first line of the text area gives the output file.
        mt.jTextArea1.setText(f.getPath() + "\n");
        // Changes a cell of the shared list after it was loaded, so the written file must show the
        // current data.
        rows.get(2)[7] = 1.5;
        mt.csvBut.doClick();
        // Replaces the table data with one blank row, so only the read can bring back the four
        // rows, to within 1e-6.
        mt.arrToTable(new ArrayList<double[]>(Arrays.asList(new double[13])));
        mt.readBut.doClick();
        assertEquals(4, mt.data.size());
        for (int k = 0; k < 4; k++) {
            assertArrayEquals(rows.get(k), mt.data.get(k), 1e-6);
        }
    }

    @Test
    public void dwellOpensTableAndRefills() {
        rows.set(0, win(0, 20));
        rows.set(1, win(120, 140));
        mt.arrToTable(rows);
        mt.table.setRowSelectionInterval(0, 0);
        // The window 0..20 matches frames 0..9 and, once 370/372 fold to 10/12, frames 30..39,
        // which gives two dwells.
        mt.dwellBut.doClick();
        DwellTimeTable dt = mt.dwellTable;
        assertTrue(dt.isVisible());
        assertEquals(2, dt.model.getRowCount());
        double sd = Math.sqrt(StatUtils.variance(d1[4], 0, 10));
        // Frames 0..9 run from 1000 ms to 3250 ms over 2500 ms, with mean 11, min 10 and max 12
        // deg.
        assertArrayEquals(new double[]{1000, 3250, 2500, 0, 9, 5 + 1 / 360.0, sd, 11, 10, 12}, dt.data.get(0), 1e-9);
        assertArrayEquals(new double[]{30, 39, 6 + 1 / 360.0}, Arrays.copyOfRange(dt.data.get(1), 3, 6), 1e-9);
        mt.table.setRowSelectionInterval(1, 1);
        // A second click reuses the same DwellTimeTable and replaces its rows; window 120..140
        // holds only frames 10..19.
        mt.dwellBut.doClick();
        assertSame(dt, mt.dwellTable);
        assertEquals(1, dt.model.getRowCount());
        assertEquals(10, dt.data.get(0)[3], 0);
    }

    @Test
    public void skipSVSecondsWindowInclusive() {
        // Frames are at 1 + f/4 s, so 2 s and 9 s are frames 4 and 32. Both ends are kept, which
        // clips the two dwells in 0..20 to frames 4..9 and 30..32.
        ArrayList<double[]> l = sv(2, 9, 0, 20, 0.1, true);
        assertEquals(2, l.size());
        assertArrayEquals(new double[]{4, 9}, Arrays.copyOfRange(l.get(0), 3, 5), 0);
        assertArrayEquals(new double[]{30, 32}, Arrays.copyOfRange(l.get(1), 3, 5), 0);
    }

    @Test
    public void skipSVNegatesUnlessMinusToPlus() {
        // The window 100..120 widened by 0.1 × 360 = 36 becomes 64..156. After negation only
        // frames 20..29 land in it, because -10 and -370 fold to 350 and -130 folds to 230.
        ArrayList<double[]> l = sv(0, 100, 100, 120, 0.1, false);
        assertEquals(1, l.size());
        // -250, -252 fold to 110, 108
        assertArrayEquals(new double[]{20, 29, -241 / 360.0}, Arrays.copyOfRange(l.get(0), 3, 6), 1e-9);
        assertArrayEquals(new double[]{109, 108, 110}, Arrays.copyOfRange(l.get(0), 7, 10), 1e-9);
        // Without negation, 130/132 fall inside 64..156, so the first match starts at frame 10.
        assertEquals(10, sv(0, 100, 100, 120, 0.1, true).get(0)[3], 0);
        // a pause at 359/361 deg stays whole in a window at 360 and at 0, its degrees around each
        for (int f = 30; f < 40; f++) {
            d2[4][f] -= 11;
        }
        for (double c : new double[]{360, 0}) {
            // With h = 0 there is no widening, so the windows are 355..365 and -5..5.
            l = sv(0, 100, c - 5, c + 5, 0, true);
            assertEquals(1, l.size());
            assertArrayEquals(new double[]{30, 39}, Arrays.copyOfRange(l.get(0), 3, 5), 0);
            assertArrayEquals(new double[]{c, c - 1, c + 1}, Arrays.copyOfRange(l.get(0), 7, 10), 1e-9);
        }
    }

    @Test
    public void skipSVMarginIsCriteriaTimesSpan() {
        // Margin 0 leaves 55..60, and no angle in the trace lies there.
        assertEquals(0, sv(0, 100, 55, 60, 0, true).size());
        // A margin of 0.125 × 360 = 45 widens 55..60 to 10..105, which takes in frames 0..9 and,
        // folded, frames 30..39.
        assertEquals(2, sv(0, 100, 55, 60, 0.125, true).size());
        // margin reaches 12 but not 10: single odd frames
        assertEquals(10, sv(0, 100, 57, 60, 0.125, true).size());
    }
}
