/*
 * Checks ReadCSV2 on a tab-separated file whose last line is short: the counts, the column-wise
 * array and the line-wise list.
 */
package mylib.fileutil;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadCSV2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsTabFile() throws Exception {
		File f = tmp.newFile("a.txt");
		FileWriter w = new FileWriter(f);
		w.write("1\t2\t3\n4\t5\t6\n7\n");
		w.close();
		int[] rc = ReadCSV2.numberCount(f, "\t");
		// Three values per line at most and three lines give {3, 3}.
		assertArrayEquals(new int[]{3, 3}, rc);
		double[][] d = ReadCSV2.readfile(f, rc[0], rc[1], "\t");
		// readfile returns columns, so d[1] is the second value of each line, with 0 where the
		// short line has none.
		assertArrayEquals(new double[]{2, 5, 0}, d[1], 0);
		List<double[]> l = ReadCSV2.readfiletoList(f, rc[0], rc[1], "\t");
		assertEquals(3, l.size());
		assertArrayEquals(new double[]{4, 5, 6}, l.get(1), 0);
		// The list holds lines instead, padded with zeros up to the column count.
		assertArrayEquals(new double[]{7, 0, 0}, l.get(2), 0);
	}
}
