/*
 * Checks how three table windows render rows of doubles under the US locale. Plain rows get four
 * decimals, rows with a string label in TableMaker get three, and string rows are kept verbatim.
 * For DwellTimeTable, arrToTable replaces the existing rows rather than appending to them.
 */
package mylib.table;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import javax.swing.JTable;
import org.junit.Test;

public class TableWindowsTest {
	static String[] row(JTable t, int r) {
		String[] s = new String[t.getColumnCount()];
		for (int c = 0; c < s.length; c++) s[c] = (String) t.getValueAt(r, c);
		return s;
	}

	@Test
	public void rowsAreFormatted() {
		Locale l = Locale.getDefault();
		// The US locale fixes '.' as the decimal sign in the expected strings; the old default is
		// restored in finally.
		Locale.setDefault(Locale.US);
		try {
			double[] d = {1.23456, -2.5, 3};
			String[] f4 = {"1.2346", "-2.5000", "3.0000"}, f3 = {"a", "1.235", "-2.500", "3.000"};
			String[] c3 = {"x", "y", "z"}, c4 = {"n", "x", "y", "z"};
			TableMaker tm = new TableMaker();
			tm.generateTable("t", c4, 0);
			tm.addRowAndStr("a", d);
			tm.addRow1(new double[] {1.23456, -2.5, 3, 0});
			assertEquals("Table_t", tm.getTitle());
			assertArrayEquals(f3, row(tm.table, 0));
			assertArrayEquals(new String[] {"1.2346", "-2.5000", "3.0000", "0.0000"}, row(tm.table, 1));
			tm.dispose();
			ArrayList<double[]> rows = new ArrayList<double[]>(Arrays.asList(d, d));
			TableCompoMaker tc = new TableCompoMaker();
			JTable t = tc.generateTable("t", c3, 5);
			tc.arrToTable(rows);
			assertEquals(2, t.getRowCount());
			assertArrayEquals(f4, row(t, 1));
			tc.addRow1(d);
			tc.addRow1Str(new String[] {"p", "q", "r"});
			assertArrayEquals(f4, row(t, 2));
			assertEquals("q", t.getValueAt(3, 1));
			// The string array is column-major: [2][1] is column 2 of row 1, which holds the 3 of
			// d.
			assertEquals("3.0000", tc.data2dToString2dArr(rows)[2][1]);
			DwellTimeTable dw = new DwellTimeTable(null, null, null);
			dw.generateFrame("dwell", c3);
			dw.addRow1(d);
			dw.arrToTable(rows);
			// A second arrToTable call still leaves 2 rows, so each call replaces the row added
			// earlier and its own previous rows; addRow1Str then makes 3.
			dw.arrToTable(rows);
			dw.addRow1Str(new String[] {"p", "q", "r"});
			assertEquals(3, dw.table.getRowCount());
			assertArrayEquals(f4, row(dw.table, 1));
			assertEquals("r", dw.table.getValueAt(2, 2));
			assertEquals("dwell", dw.getTitle());
			dw.dispose();
		} finally {
			Locale.setDefault(l);
		}
	}
}
