package mylib.stepfind;

public class Init {
    /**
     * remeasureNoise lowers ra to the largest lag, the data length minus one, when the data are
     * not longer than ra, so this value can change after use.
     */
    public int ra = 20;//雑音の再測定に用いる最大のsampling間隔
    public int cutoff = 5;
    public int deelfactor = 0;
    public int thre = 3;//spikeとみなす差分の閾値 (noiseの何倍か)
    public int nst = 0;

    public int stepnum;
    public String inpath;
    public String outpath;
    public int ranking = 1;

    public Init() {
        stepnum = 0;
    }
}
