package mylib.stepfind;

public class Prop {

    public int aa = 0;//number of split points found
    public double gRng = 0;
    public int N0;
    /**
     * Must be set before iteSplit, which divides column 3 by it.
     */
    public double noise;
    public String title;
}
