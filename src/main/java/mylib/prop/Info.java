/*
 * Holds display, plot, naming, directory and frame-range settings as public fields with no
 * behaviour; numbers start at 0 and arrays, strings and the Rectangle at null until a caller sets
 * them.
 */
package mylib.prop;

import java.awt.Rectangle;

public class Info {
    public double fps;
    public double tpf;
    public double atp;
    
    public int jp;
    public int cal;
    
    public int gn;
    public int sn;
    public Rectangle r1;
    public double scl;
    
    public String[] plot1Txt;
    public String[] plot2Txt;
    public String[] plot3Txt;
    
    public double[] plot1Rng;
    public double[] plot2Rng;
    public double[] plot3Rng;
    
    
    public String title;
    public String titlejp;
    public String distDir;
    public String eachDir;
    public String dataDir;
    public String imageDir;
    public String pdfDir;
    
    public String pdfName;
    public String pdfPath;
    
    public int graphNum;
    
    public int totAnaFrm;
    public int startFrm, endFrm;
}
