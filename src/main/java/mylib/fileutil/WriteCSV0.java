/*
 * Writes a matrix to path/name.extName, one line per second index, with each entry printed to six
 * decimals through IJ.d2s and followed by the token. The file is overwritten, the target directory
 * and one missing parent are created, and I/O errors are printed.
 */
package mylib.fileutil;

import ij.IJ;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class WriteCSV0 {

	String paths;
	double[][] x2;
	int cn;
	int rn;

	public static void wrtCSV(String path,String name, double[][] matrix, String extName, String token) {
		File newDir = new File(path);
		File rootDir = new File(newDir.getParent());
		if (!rootDir.exists()) {
			rootDir.mkdir();
			newDir.mkdir();
		}
		else if (rootDir.exists() && !newDir.exists()) {
			newDir.mkdir();
		}

		// An empty outer array throws here, and every inner array must have at least as many
		// entries as the first.
		int lineCount = matrix[0].length;
		// The dot is always added, so an empty extName leaves a name ending in ".".
		String str = path + File.separator + name + "." + extName;
		try {
			File file = new File(str);
			BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));

			for (int j = 0; j < lineCount; j++) {
				for (int i = 0; i < matrix.length; i++) {
					bw.write(IJ.d2s(matrix[i][j], 6) + token);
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
