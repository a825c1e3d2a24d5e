/*
 * Checks MyFilter's moving average, median filter and sign inversion on short arrays, and
 * MyComparator ordering rows by one column.
 */
package mylib.filter;

import static org.junit.Assert.*;

import java.util.Arrays;
import mylib.datautil.MyComparator;
import org.junit.Test;

public class MyFilterTest {
	@Test
	public void filters() {
		double[] d = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
		// The window shrinks at the ends: the first value is the mean of 1, 2 and 3, the second
		// the mean of 1 to 4.
		assertArrayEquals(new double[] {2, 2.5, 3, 4, 5, 6, 7, 8, 8.5, 9}, MyFilter.movAve1d(d, 2), 1e-12);
		assertArrayEquals(new double[] {2, 3, 2, 5, 3.5}, MyFilter.medFil(new double[] {3, 1, 9, 2, 5}, 1), 1e-12);
		assertArrayEquals(new double[] {-1, 2, 0}, MyFilter.invData(new double[] {1, -2, 0}), 0);
	}

	@Test
	public void sortRows() {
		double[][] r = {{3, 0.4}, {1, 0.5}, {2, 0.1}, {4, 0.4}};
		Arrays.sort(r, new MyComparator(1));
		// Rows 3 and 4 tie at 0.4 and keep their input order, as Arrays.sort on objects is stable.
		assertArrayEquals(new double[][] {{2, 0.1}, {3, 0.4}, {4, 0.4}, {1, 0.5}}, r);
	}
}
