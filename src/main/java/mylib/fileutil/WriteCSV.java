/*
 * Writes numeric data to delimited text files, replacing any existing file. wrtCSV transposes the
 * matrix so that each first-index entry becomes a column. wrtCSVbyList writes one line per array.
 * Both create the target directory and one missing level above it. Every value is followed by the
 * token, trailing one included, and I/O errors are printed, not thrown.
 */
package mylib.fileutil;

import ij.IJ;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class WriteCSV {

	String paths;
	double[][] x2;
	int cn;
	int rn;

	public static void wrtCSV(String path, String name, double[][] matrix,
			String extName, String token) {
		File newDir = new File(path);
		// getParent returns null for a path with no parent component, and new File then throws.
		File rootDir = new File(newDir.getParent());
		if (!rootDir.exists()) {
			rootDir.mkdir();
			newDir.mkdir();
		} else if (rootDir.exists() && !newDir.exists()) {
			newDir.mkdir();
		}
		// An empty extName gives a file name with no dot.
		String str = path + File.separator + name + (extName.isEmpty() ? "" : "." + extName);
		try {
			File file = new File(str);
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));

			// Line count is matrix[0].length and every column must be at least that long:
			// {{1,2},{3,4}} with "," gives "1.000000,3.000000," then "2.000000,4.000000,".
			for (int j = 0; j < matrix[0].length; j++) {
				for (int i = 0; i < matrix.length; i++) {
					// A decimal point whatever the default locale, so a comma token stays unambiguous.
					bw.write(String.format(Locale.US, "%.6f", matrix[i][j]) + token);
				}
				bw.newLine();
			}

			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void wrtCSVbyList(String path, String name,
			ArrayList<double[]> list, String extName, String token) {
		File newDir = new File(path);
		File rootDir = new File(newDir.getParent());
		if (!rootDir.exists()) {  // not exist rootDir
			rootDir.mkdir();
			newDir.mkdir();
		} 
		else if (rootDir.exists() && !newDir.exists()) { // exist rootDir but not exist newDir
			newDir.mkdir();
		}
		String str = path + File.separator + name + (extName.isEmpty() ? "" : "." + extName);
		try {
			File file = new File(str);
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));

			for (int j = 0; j < list.size(); j++) {
				// The width comes from the first array, so longer arrays are cut and shorter ones
				// throw ArrayIndexOutOfBoundsException.
				for (int i = 0; i < list.get(0).length; i++) {
					bw.write(IJ.d2s(list.get(j)[i], 6) + token);
				}
				bw.newLine();
			}

			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
