/*
 * Fits a circle to points by bounded BOBYQA minimization: cfitBBQ stores the points and sampling
 * step in fields and builds a start and box from the given x and y ranges, and the inner cost cfit
 * reads those fields on each evaluation. The result is center x, center y and radius.
 */
package mylib.fitting;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;

public class CfitByBOBYQA 
{
	final int maxev=1000;
	double[] xi,yi;
	int jump;
	
	public CfitByBOBYQA(){
		
	}
	
	public double[] cfitBBQ(double[] xi, double[] yi,int iniflag,double[] xr,double[] yr,int sample){
		this.xi=xi;
		this.yi=yi;
		this.jump=sample;

		double r,ix,iy;
		double rngx0,rngy0;
				
		// Starts at the middle of the ranges with the radius as the mean half-width; xr={10,30},
		// yr={0,20} gives center (20,10) and r=10.
		ix=(xr[1]+xr[0])/2;
		iy=(yr[1]+yr[0])/2;
		rngx0=Math.abs(xr[1]-xr[0]);
		rngy0=Math.abs(yr[1]-yr[0]);
		r=(rngx0+rngy0)/4;
				
		int k=3;//#of variables
		double[] cfit1=new double[k];
		cfit1[0]=ix;//x
		cfit1[1]=iy;//y
		cfit1[2]=r;//r
		
		double[] initv=new double[k];
		initv[0]=cfit1[0];
		initv[1]=cfit1[1];
		initv[2]=cfit1[2];
		
		double[] lowerv=new double[k];
		double[] upperv=new double[k];
		
		// Center bounds are ±30% of the coordinate's magnitude, so a center x of 20 may move over
		// 14..26; the radius may move over 5%..150% of its start.
		lowerv[0]=cfit1[0]-Math.abs(cfit1[0]*0.3);
		lowerv[1]=cfit1[1]-Math.abs(cfit1[1]*0.3);
		lowerv[2]=cfit1[2]*0.05;		
		
		upperv[0]=cfit1[0]+Math.abs(Math.abs(cfit1[0])*0.3);
		upperv[1]=cfit1[1]+Math.abs(Math.abs(cfit1[1])*0.3);
		upperv[2]=cfit1[2]*1.5;
		
		// For three variables the library allows 5 to 10 interpolation points, so iniflag must be
		// 2, 3 or 4.
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag+1);
    	PointValuePair result = m.optimize(maxev, new cfit(), GoalType.MINIMIZE,
                       initv, lowerv, upperv);    	
		return result.getPoint();
		
	}
	private class cfit implements MultivariateFunction{
		
		public double value(double[] point){
			double rrr=0, val1=0;
				
			for(int i=0;i<xi.length;i+=jump){
				//**************************************
				// 0=x,1=y,2=r
				rrr=Math.sqrt(Math.pow(xi[i]-point[0],2)+Math.pow(yi[i]-point[1],2));
				// Squared gap between each sampled point's distance from the center and the
				// radius; only every jump-th point counts, so sample must be positive.
				val1+=Math.pow((rrr-point[2]),2);
				//**************************************
				
			}// end of for i
			return val1;
		}
	
	}
}
