/*
 * Screenshots a Swing frame to PNG, packs a directory of images into a landscape A4 PDF, and
 * empties working directories. The three static methods share no state, only the paths the caller
 * passes. savepng paints the frame's layered pane into an ARGB image. outPDF puts each file of one
 * directory on its own PDF page. clearDir creates two directories if missing, deletes one file in
 * savePath and removes the entries of both directories.
 */
package mylib.fileutil;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import ij.IJ;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

public class MakePDF {

	public static void savepng(String imageName, String savePath, JFrame frame) {
		// savePath needs a parent component, because new File throws on the null getParent
		// returns; mkdir creates one level only, so the grandparent must already exist.
		String result = savePath + File.separator + imageName + ".png";
		File file = new File(savePath);
		File rootf = new File(file.getParent());
		if (!rootf.exists()) {
			rootf.mkdir();
			file.mkdir();
		} else if (rootf.exists() && !file.exists()) {
			file.mkdir();
		}
		JLayeredPane jpane = frame.getLayeredPane();

		// The image takes the pane's current size, so a pane not yet laid out, with zero width or
		// height, makes BufferedImage throw IllegalArgumentException.
		BufferedImage bi = new BufferedImage(jpane.getSize().width, jpane
				.getSize().height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		// The layered pane holds the content pane and any menu bar, so both end up in the PNG.
		jpane.paint(g);
		g.dispose();
		try {
			// A failed write is only printed, and the caller gets no sign that the PNG is missing.
			ImageIO.write(bi, "png", new File(result));
		} catch (Exception e) {
			System.out.println("de");
		}
	}

	/**
	 * Adds each file in directory inputImageDir as one landscape A4 page of pdfName.pdf under
	 * savePath, in whatever order File.list returns.
	 */
	public static void outPDF(String inputImageDir, String pdfName, String savePath) {
		System.out.println("outPDF rootin");
		Image image;
		Document document = new Document();
		File file = new File(savePath);
		if (!file.exists())
			file.mkdir();

		String pdfFile = savePath + File.separator + pdfName + ".pdf";

		File f = new File(pdfFile);
		if (f.exists())
			f.delete();
		File dd = new File(inputImageDir);
		// inputImageDir must name an existing directory, otherwise list returns null.
		String[] filelist = dd.list();

		try {
			PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
			document.setPageSize(PageSize.A4.rotate());

			document.open();

			for (int i = 0; i < filelist.length; i++) {
				image = Image.getInstance(inputImageDir + File.separator
						+ filelist[i]);
				// Landscape A4 is 842 by 595 points, so images fit within about 816.7 by 577.2
				// with their aspect ratio kept; at offset 10,10 the widest one reaches 826.7 of
				// 842.
				image.scaleToFit(PageSize.A4.rotate().getWidth() * 0.97f,
						PageSize.A4.rotate().getHeight() * 0.97f);
				image.setAbsolutePosition(10, 10);
				// This sets only the resolution recorded for the image; the page size comes from
				// scaleToFit above.
				image.setDpi(200, 200);
				document.add(image);
				document.newPage();
			}

		} catch (DocumentException de) {
			System.out.println("de");
		} catch (IOException ioe) {
			System.out.println("ioe");
		}
		// Closing writes out and finishes the PDF, and it runs on the error paths too.
		document.close();

	}

	/**
	 * pdfName is deleted exactly as given, while outPDF appends .pdf, so only a name that already
	 * carries that suffix matches its output.
	 */
	public static void clearDir(String imageDir, String tmpDir, String pdfName,
			String savePath) {
		File file, tmpFile;
		tmpFile = new File(tmpDir);
		file = new File(imageDir);

		if (!tmpFile.exists()) {
			// Inside this branch the logged value is always false.
			IJ.log("imageDir exist? " + tmpFile.exists());
			tmpFile.mkdirs();
		}
		if (!file.exists()) {
			IJ.log("imageDir exist? " + file.exists());
			file.mkdirs();
		}

		String pathS = savePath + File.separator + pdfName;
		File pdfFl = new File(pathS);
		if (pdfFl.exists()) {
			pdfFl.delete();
		}

		// listFiles returns null when the path is not a readable directory, hence the null checks;
		// delete removes files and empty subdirectories only.
		File[] flA = tmpFile.listFiles();
		File[] flB = file.listFiles();
		if (flA != null) {
			for (int i = 0; i < flA.length; i++) {
				flA[i].delete();
			}
		}
		if (flB != null) {
			for (int i = 0; i < flB.length; i++) {
				flB[i].delete();
			}
		}
	}
}
