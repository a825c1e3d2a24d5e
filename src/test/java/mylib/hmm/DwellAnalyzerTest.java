/*
 * Builds DwellAnalyzer frames on synthetic two-level traces labelled by ParamMaker2.hmmAnalyzer:
 * one with only eight runs must open and close, and one with fifty runs drives the bin and time
 * sliders and clicks the png and pdf buttons, with user.home pointed at a temporary folder so the
 * saved files land there.
 */
package mylib.hmm;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;

import org.jfree.data.xy.IntervalXYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DwellAnalyzerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Time and signal of runs alternating between levels 0 and 1, and hmmAnalyzer's result. */
	static double[][][] trace(int runs) {
		Random r = new Random(3);
		List<double[]> pts = new ArrayList<double[]>();
		for (int run = 0; run < runs; run++) {
			// Each run lasts 5 to 24 samples at 0.01 s spacing, with noise of SD 0.1 around level
			// 0 or 1.
			for (int k = 5 + r.nextInt(20); k > 0; k--) {
				pts.add(new double[]{pts.size() * 0.01, run % 2 + 0.1 * r.nextGaussian()});
			}
		}
		int n = pts.size();
		double[][] data = new double[2][n], hmm = new double[3][n];
		for (int i = 0; i < n; i++) {
			data[0][i] = pts.get(i)[0];
			data[1][i] = pts.get(i)[1];
		}
		ParamMaker2.hmmAnalyzer(data, hmm, 2);
		return new double[][][]{data, hmm};
	}

	@Test
	public void opensWithFewerThanEightDwells() {
		double[][][] t = trace(8);
		// The frame is only built and disposed; the test passes if the constructor does not throw.
		new DwellAnalyzer(t[0], new String[]{"few", ""}, t[1], new double[]{0, 1}).dispose();
	}

	@Test
	public void slidersAndPngThenPdf() {
		double[][][] t = trace(50);
		double[][] data = t[0], hmm = t[1];
		int n = data[0].length;
		String home = System.getProperty("user.home");
		// user.home is a JVM-wide property, so it is put back in the finally block.
		System.setProperty("user.home", tmp.getRoot().getPath());
		DwellAnalyzer f = new DwellAnalyzer(data, new String[]{"sim", "A"}, hmm, new double[]{0, 1});
		try {
			f.pack();
			f.setVisible(true);
			List<Component> all = new ArrayList<Component>();
			collect(f.getContentPane(), all);
			f.sliderdwbin.setValue(7);
			// Seven bins are expected in both histogram datasets of plotdw.
			assertEquals(7, ((IntervalXYDataset) f.plotdw.getDataset(0)).getItemCount(0));
			assertEquals(7, ((IntervalXYDataset) f.plotdw.getDataset(1)).getItemCount(0));
			f.slidertc.setValue(50);
			// A slider value of 50 picks sample (int) (50 / 100.1 * n); with n = 700 that is
			// 349.65, so sample 349, whose time must be the crosshair.
			assertEquals(data[0][(int) (50 / 100.1 * n)], f.plot1.getDomainCrosshairValue(), 0);
			// Every button with the png action command is clicked before any with pdf.
			for (String cmd : new String[]{"png", "pdf"}) {
				for (Component c : all) {
					if (c instanceof AbstractButton
							&& cmd.equals(((AbstractButton) c).getActionCommand())) {
						((AbstractButton) c).doClick();
					}
				}
			}
			// The PNG name joins both strings, sim and A, while the PDF name uses only the first.
			assertTrue(new File(tmp.getRoot(), "hmm/png/simA.png").length() > 0);
			assertTrue(new File(tmp.getRoot(), "hmm/pdf/sim.pdf").length() > 0);
		} finally {
			f.dispose();
			System.setProperty("user.home", home);
		}
	}

	/**
	 * Walks the component tree depth first so buttons nested in panels are found too.
	 */
	private static void collect(Container c, List<Component> out) {
		for (Component k : c.getComponents()) {
			out.add(k);
			if (k instanceof Container) {
				collect((Container) k, out);
			}
		}
	}
}
