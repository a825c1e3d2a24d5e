/*
 * Screenshots a Swing frame to PNG, builds a landscape A4 PDF from every file of a directory, and
 * resets working directories, reporting through the ImageJ log and message dialogs. The static
 * methods share no state beyond the paths they are given. savepng renders the frame's layered pane
 * to an ARGB image and writes it as PNG. outPDF adds each file as one centred page. clearDir makes
 * sure two directories exist, deletes savePath/pdfName, and removes the entries of both
 * directories.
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

public class MakePDF0 {

	public static void savepng(String imageName, String savePath, JFrame frame) {
		String result = savePath + File.separator + imageName + ".png";
		File file = new File(savePath);
		// savePath must have a parent component, since new File throws on a null getParent; only
		// one missing level above savePath is created.
		File rootf = new File(file.getParent());
		if (!rootf.exists()) {
			rootf.mkdir();
			file.mkdir();
		} else if (rootf.exists() && !file.exists()) {
			file.mkdir();
		}
		JLayeredPane jpane = frame.getLayeredPane();

		// A zero-sized pane, for example before the frame is shown, makes BufferedImage throw
		// IllegalArgumentException.
		BufferedImage bi = new BufferedImage(jpane.getSize().width, jpane
				.getSize().height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		jpane.paint(g);
		g.dispose();
		try {
			ImageIO.write(bi, "png", new File(result));
		} catch (Exception e) {
			IJ.log("crating chart error");
		}

	}

	public static void outPDF(String inputImageDir, String pdfName, String savePath) {
		IJ.log("outPDF");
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
		// list returns null unless inputImageDir is an existing directory, and the loop below then
		// throws NullPointerException, which neither catch handles.
		String[] filelist = dd.list();

		try {
			PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
			document.setPageSize(PageSize.A4.rotate());

			document.open();

			for (int i = 0; i < filelist.length; i++) {
				image = Image.getInstance(inputImageDir + File.separator + filelist[i]);
				// Landscape A4 is 842 by 595 points, so each image fits within about 816.7 by
				// 565.3 with its aspect ratio kept.
				image.scaleToFit(PageSize.A4.rotate().getWidth() * 0.97f,
						PageSize.A4.rotate().getHeight() * 0.95f);
				// The image is placed in the text flow and centred horizontally instead of at a
				// fixed position.
				image.setAlignment(Image.MIDDLE);
				image.setDpi(200, 200);
				document.add(image);
				document.newPage();
			}

		} catch (DocumentException de) {
			// showMessage opens a dialog, so a failure waits for the user before the document is
			// closed.
			IJ.showMessage("de");
		} catch (IOException ioe) {
			IJ.showMessage("ioe");
		}
		document.close();

	}

	public static void clearDir(String pdfTmpDir, String imageDir, String pdfName,
			String savePath) {
		File file, tmpFile;
		file = new File(imageDir);
		tmpFile = new File(pdfTmpDir);
		

		if (!file.exists()) {
			IJ.log("imageDir exist? " + file.exists());
			file.mkdirs();
		}
		if (!tmpFile.exists()) {
			IJ.log("imageDir exist? " + tmpFile.exists());
			tmpFile.mkdirs();
		}
		
		// No .pdf suffix is added here, unlike in outPDF, so pdfName must include it to delete
		// that output.
		String pdfPath = savePath + File.separator + pdfName;
		File pdfFl = new File(pdfPath);
		if (pdfFl.exists()) {
			pdfFl.delete();
		}
		
		// A null listing, for a path that is not a directory, is skipped; non-empty subdirectories
		// survive delete.
		File[] flA = file.listFiles();
		File[] flB = tmpFile.listFiles();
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
