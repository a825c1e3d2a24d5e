/*
 * Parses delimited text files of numbers into double arrays. numberCount reads the first line's
 * token count and the total line count, which fit the column and row sizes that readfile needs.
 * readfile fills a matrix indexed by column then line. readfiletoList returns one array per line
 * and echoes every value to the ImageJ log and to Logb. Read errors are printed and whatever was
 * parsed so far is returned.
 */
package mylib.fileutil;

import ij.IJ;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import mylib.datautil.AU;
import mylib.logger.Logb;

public class ReadCSV2 {

	public static ArrayList<double[]> readfiletoList(File file, int columns,
			int rows, String token) {
		ArrayList<double[]> ddList = new ArrayList<double[]>();
		String s = "";
		IJ.log("Inside of ddList");
		Logb.clearFile();
		Logb.date();

		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			IJ.log("Inside of ddList2");

			int j = 0;

			while ((s = br.readLine()) != null) {
				// StringTokenizer merges adjacent delimiters, so "1,,2" yields two tokens and the
				// empty field shifts later values left.
				StringTokenizer st = new StringTokenizer(s, token);
				int i = 0;
				// Each line gets a new array of length columns: more tokens than that throw
				// ArrayIndexOutOfBoundsException, fewer leave trailing zeros, and a blank line
				// becomes an all-zero row.
				double[] dd = new double[columns];
				while (st.hasMoreTokens()) {
					String dataItem = st.nextToken();

					// A non-numeric token throws NumberFormatException, which is not caught here; the
					// reader is still closed.
					dd[i] = Double.parseDouble(dataItem);
					IJ.log("in:j=" + j + ",  i=" + i);
					IJ.log(IJ.d2s(dd[i], 2));
					i++;
				}
				Logb.w("dd(" + j + ")=", "\n");
				Logb.w(AU.displayArray1d_h(dd), "\n");
				ddList.add(dd);
				Logb.w("ddList.size=" + ddList.size(), "\n");
				// After each line, every row read so far is written to Logb again.
				for (int k = 0; k < ddList.size(); k++) {
					Logb.w(AU.displayArray1d_h(ddList.get(k)), "\n");
				}
				j++;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		IJ.log("ddList" + ddList.size());
		for (int i = 0; i < ddList.size(); i++) {
			Logb.w(AU.displayArray1d_h(ddList.get(i)), "\n");
		}

		return ddList;
	}

	public static double[][] readfile(File file, int columns, int rows,
			String token) {
		String s = "";
		// The result is ddd[column][line]: "1,2\n3,4\n5,6" with columns 2 and rows 3 gives ddd[0]
		// = {1,3,5}; a larger file throws ArrayIndexOutOfBoundsException, a smaller one leaves
		// zeros.
		double[][] ddd = new double[columns][rows];

		try (BufferedReader br = new BufferedReader(new FileReader(file))) {

			int j = 0;

			while ((s = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s, token);
				int i = 0;
				while (st.hasMoreTokens()) {
					String dataItem = st.nextToken();
					ddd[i][j] = Double.parseDouble(dataItem);
					i++;
				}

				j++;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ddd;
	}

	/**
	 * Returns {tokens on the first line, number of lines}: "1,2,3\n4,5,6" gives {3, 2}. Later
	 * lines are counted but not tokenised.
	 */
	public static int[] numberCount(File file, String delimiter) {
		int size, k;
		String s = "";

		size = 0;
		k = 0;
		int[] rowcol = new int[2];
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			// an empty file yields {0, 0}
			if ((s = br.readLine()) != null) {
				size++;
				StringTokenizer st = new StringTokenizer(s, delimiter);
				while (st.hasMoreTokens()) {
					st.nextToken();
					k++;
				}

				rowcol[0] = k;
				while ((s = br.readLine()) != null) {
					size++;
				}

				rowcol[1] = size;
			}
			br.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rowcol;
	}

}
