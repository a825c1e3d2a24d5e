/*
 * Orders double arrays by the element at the index given to the constructor, returning only -1, 0
 * or 1.
 */
package mylib.datautil;

import java.util.Comparator;

public class MyComparator implements Comparator {
	private int index;

	public MyComparator(int index) {
		this.index = index;
	}

	@Override
	public int compare(Object o1, Object o2) {
		double[] n1 = (double[]) o1;
		double[] n2 = (double[]) o2;

		// The sign of the difference decides: 2.5 against 1.0 at the index gives 1, equal values
		// give 0.
		return (n1[index] - n2[index]) == 0 ? 0
				: ((n1[index] - n2[index]) > 0.0 ? 1 : -1);
	}
}
