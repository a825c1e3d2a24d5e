/*
 * Holds ellipse, axis range, time and frame range, label and HMM output path settings as public
 * fields without methods; unset fields stay 0 or null.
 */
package mylib.prop;

public class PropertyJ {

    public double ellipCenXpix, ellipCenYpix, ellipRadius,
            ellipArg, ellipComp, ellipInitSlope;
    
    public double xmin,xmax,ymin,ymax;
    
    public double startTime, endTime;
    public int startFrm, endFrm;
    
    public String frng,titlejpfrng;
    public String zmFrmTxt;
    
    public String hmmpngName;
    public String hmmpngDir;
    public String hmmpdfName;
    public String hmmpdfDir;
    public String hmmdataDir;
    public String hmmdataName;

    public String stepnum;
}
