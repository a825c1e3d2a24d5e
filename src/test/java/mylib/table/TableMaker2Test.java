/*
 * Checks that selecting rows in a TableMaker2 table leaves the selection transposed in dd, one
 * array per column, and that this also holds for a row appended after the frame was built. The
 * Swing calls run through invokeAndWait, so dd is read only after they have finished.
 */
package mylib.table;

import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableMaker2Test {
	@Test
	public void selectionIsTransposed() throws Exception {
		final ArrayList<double[]> d = new ArrayList<double[]>();
		for (int i = 0; i < 3; i++) d.add(new double[]{i, 10 + i});
		final TableMaker2 t = new TableMaker2();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.generateFrame("", "t", new String[]{"a", "b"}, d);
				t.table.setRowSelectionInterval(1, 2);
			}
		});
		assertArrayEquals(new double[][]{{1, 2}, {11, 12}}, t.dd);
		// a row added afterwards is selectable too
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.addRow1(new double[]{7, 17});
				t.table.setRowSelectionInterval(2, 3);
			}
		});
		assertArrayEquals(new double[][]{{2, 7}, {12, 17}}, t.dd);
		t.dispose();
	}
}
