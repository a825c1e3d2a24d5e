/*
 * Writes one 2 by 3 matrix through WriteCSV and WriteCSV0 with comma, tab and space separators
 * under a German default locale, then reads each file back with ReadCSV2 and checks the values and
 * the names of the files written.
 */
package mylib.fileutil;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriteCSVTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	double[][] m = {{1.5, -2, 3.25}, {4, 5.125, -6}};

	void check(File f, String tk) {
		// numberCount gives {2, 3}, two columns over three lines, so each row of m is stored as a
		// file column and readfile returns it as r[i].
		assertArrayEquals(new int[] {2, 3}, ReadCSV2.numberCount(f, tk));
		double[][] r = ReadCSV2.readfile(f, 2, 3, tk);
		for (int i = 0; i < 2; i++) assertArrayEquals(m[i], r[i], 1e-9);
	}

	@Test
	public void writeAndReadBack() {
		Locale l = Locale.getDefault();
		// a decimal comma must not reach the file
		Locale.setDefault(Locale.GERMANY);
		try {
			String d = tmp.getRoot() + File.separator + "out";
			WriteCSV.wrtCSV(d, "a", m, "csv", ",");
			check(new File(d, "a.csv"), ",");
			// An empty extension must give a file name with no dot, as the name list at the end
			// asserts.
			WriteCSV.wrtCSV(d, "b", m, "", "\t");
			check(new File(d, "b"), "\t");
			ArrayList<double[]> rows = new ArrayList<double[]>();
			// The list form writes one line per entry, so each entry here holds one column of m.
			for (int j = 0; j < 3; j++) rows.add(new double[] {m[0][j], m[1][j]});
			WriteCSV.wrtCSVbyList(d, "c", rows, "txt", " ");
			check(new File(d, "c.txt"), " ");
			WriteCSV0.wrtCSV(d, "e", m, "csv", ",");
			check(new File(d, "e.csv"), ",");
			String[] n = new File(d).list();
			Arrays.sort(n);
			assertArrayEquals(new String[] {"a.csv", "b", "c.txt", "e.csv"}, n);
		} finally {
			// The default locale is JVM-wide, so it is restored even when an assertion fails.
			Locale.setDefault(l);
		}
	}
}
