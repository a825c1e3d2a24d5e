import java.io.File;

import javax.swing.JFrame;

import mylib.fileutil.ReadCSV2;
import mylib.hmm.DwellAnalyzer;
import mylib.hmm.ParamMaker2;

/**
 * Reads a two-column tab-separated trace (time, signal), fits two hidden states and opens the
 * dwell-time window on the result. Usage: DwellExample [trace file], default example/trace.txt.
 */
public class DwellExample {

	public static void main(String[] args) {
		File file = new File(args.length > 0 ? args[0] : "example/trace.txt");
		int[] colRow = ReadCSV2.numberCount(file, "\t");
		double[][] d = ReadCSV2.readfile(file, colRow[0], colRow[1], "\t");
		double[][] hmmData = new double[3][d[0].length];
		ParamMaker2.hmmAnalyzer(d, hmmData, 2);

		String name = file.getName().replaceFirst("\\.[^.]*$", "");
		DwellAnalyzer frame = new DwellAnalyzer(d, new String[]{"dwell_", name}, hmmData,
				new double[]{0, 1});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
