/*
 * Exercises MakePDF and MakePDF0 in a temporary folder: a shown frame is saved twice as PNG, the
 * images become a two-page PDF, and clearDir must empty all three folders; a third test checks
 * that folders with missing parents are made and that a PDF path which is a directory survives.
 */
package mylib.fileutil;

import static org.junit.Assert.*;

import com.itextpdf.text.pdf.PdfReader;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MakePDFTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	void run(boolean zero) throws Exception {
		JFrame f = new JFrame();
		f.add(new JLabel("chart"));
		f.setSize(300, 200);
		f.setVisible(true);
		String r = tmp.newFolder().getPath(), img = r + "/out/img", pdf = r + "/pdf", t = r + "/t";
		for (String s : new String[] {"p1", "p2"})
			if (zero) MakePDF0.savepng(s, img, f);
			else MakePDF.savepng(s, img, f);
		f.dispose();
		// The saved image must be as wide as the frame's layered pane.
		assertEquals(f.getLayeredPane().getWidth(), ImageIO.read(new File(img, "p1.png")).getWidth());
		assertEquals(2, new File(img).list().length);
		// Only the img folder may appear under out, so saving creates no extra files beside it.
		assertArrayEquals(new String[] {"img"}, new File(r, "out").list());
		if (zero) MakePDF0.outPDF(img, "doc", pdf);
		else MakePDF.outPDF(img, "doc", pdf);
		PdfReader rd = new PdfReader(pdf + "/doc.pdf");
		assertEquals(2, rd.getNumberOfPages());
		rd.close();
		new File(t).mkdir();
		new File(t, "x").createNewFile();
		// The two classes take their first two folder arguments in swapped order, so each call
		// gets both the image folder and the folder holding x.
		if (zero) MakePDF0.clearDir(t, img, "doc.pdf", pdf);
		else MakePDF.clearDir(img, t, "doc.pdf", pdf);
		assertEquals(0, new File(img).list().length + new File(t).list().length + new File(pdf).list().length);
	}

	@Test
	public void pngToPdfAndClear() throws Exception {
		run(false);
	}

	@Test
	public void pngToPdfAndClear0() throws Exception {
		run(true);
	}

	/** Folders whose parents are missing are made; a PDF path that cannot be deleted is left. */
	@Test(timeout = 20000)
	public void missingParentsAndUndeletablePdf() throws Exception {
		String r = tmp.getRoot().getPath(), a = r + "/a/b/img", b = r + "/c/d/tmp";
		// Making doc.pdf a directory that holds a file means deleting that path as a file fails;
		// the last assertion checks it is still there after clearDir and outPDF.
		new File(r, "doc.pdf/x").mkdirs();
		MakePDF.clearDir(a, b, "doc.pdf", r);
		MakePDF0.clearDir(r + "/e/f/tmp", r + "/g/h/img", "doc.pdf", r);
		for (String s : new String[] {a, b, r + "/e/f/tmp", r + "/g/h/img"})
			assertTrue(s, new File(s).isDirectory());
		MakePDF.outPDF(a, "doc", r);
		MakePDF0.outPDF(a, "doc", r);
		assertTrue(new File(r, "doc.pdf/x").exists());
	}
}
