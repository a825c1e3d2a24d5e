/*
 * Fits a straight line to points in two ways. lfitBBQ runs BOBYQA on the summed perpendicular
 * distances of every sample-th point, and the static simpleRegession does ordinary least squares
 * on every jump-th point. The first returns slope and intercept; the second also returns their
 * standard errors.
 */
package mylib.fitting;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;
import org.apache.commons.math3.stat.regression.SimpleRegression;

public class LfitByBOBYQA 
{
	final int maxev=1000;
	double[] xi,yi;
	int datanum;
	int jump;
	double slope;
	double scl;
	
	public LfitByBOBYQA(){
		
	}
	
	public double[] lfitBBQ(double[] xi, double[] yi,int iniflag,double[] xr,double[] yr,int sample){
		this.xi=xi;
		this.yi=yi;
		this.datanum=xi.length;
		this.jump=sample;
				
		int k=2;//#of variables
		
		double[] initv=new double[k];
		initv[0]=0;//a(slope
		initv[1]=0;//b(intersept
				
		double[] lowerv=new double[k];
		double[] upperv=new double[k];
		
		// The fit starts at slope 0 and intercept 0, within slope ±1000 and intercept ±100.
		lowerv[0]=-1000.0;
		lowerv[1]=-100.0;
		
		upperv[0]=1000.0;
		upperv[1]=100.0;
		
		
		// Two variables allow 4 to 6 interpolation points, so iniflag must be 2; the trust radius
		// runs from 1e-2 down to 1e-12.
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag+1, 1.0e-2, 1.0e-12);
    	PointValuePair result = m.optimize(maxev, new lfit(), GoalType.MINIMIZE,
                       initv, lowerv, upperv);    	
		return result.getPoint();
		
	}
	public static double[] simpleRegession(double[] x,double[] y,int jump){
		
		double[] returnvalues=new double[4];
		
	     SimpleRegression simpleRegression = new SimpleRegression();
	     for(int i=0;i<x.length;i+=jump){
	      simpleRegression.addData(x[i], y[i]);
	     }

		// Results are ordered slope, its standard error, intercept, its standard error; fewer than
		// two points yield NaN.
		returnvalues[0]=simpleRegression.getSlope();
		returnvalues[1]=simpleRegression.getSlopeStdErr();
		returnvalues[2]=simpleRegression.getIntercept();
		returnvalues[3]=simpleRegression.getInterceptStdErr();
		
		return returnvalues;
	}

	private class lfit implements MultivariateFunction{
		
		public double value(double[] point){
			double fitval=0;
				
			// Adds the perpendicular distance |y-ax-b|/sqrt(1+a^2) without squaring it; for y=2x+1
			// and the point (1,4) it is 1/sqrt(5), about 0.447.
			for(int i=0;i<xi.length;i+=jump){
				//y=b+ax<->ax-y+b=0
				fitval+=Math.abs(yi[i]-point[0]*xi[i]-point[1])/Math.pow(1+point[0]*point[0],0.5);
			}// end of for i
			return fitval;
		}
	
	}
}
