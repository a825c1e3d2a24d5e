/*
 * Fits a sum of Gaussian peaks plus a straight-line background to (x,y) data by BOBYQA least
 * squares. The constructor fixes the initial and final trust-region radii, mgfitBBQ stores the
 * data and peak count in fields, and the inner cost mgfit reads them on each evaluation.
 */
package mylib.fitting;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;

public class GsfitByBOBYQA 
{
	final int maxev=30000;
	double[] xi,yi;
	int ps;
	double ir,sr;

	public GsfitByBOBYQA(double ir,double sr){
		this.ir=ir;
		this.sr=sr;
	}

	public double[] mgfitBBQ(double[] x, double[] y,int iniflag,double[] sv,double[] lv,double[] uv,int PeakSetNo){
		System.out.println("fit1");
		this.xi=x;
		this.yi=y;
		this.ps=PeakSetNo;
		
		// There are 2*iniflag interpolation points; two peaks give 8 parameters, which allow 10 to
		// 45 points, so iniflag must be 5..22.
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag,ir,sr);
    	System.out.println("fit2");        
    	PointValuePair result = m.optimize(maxev, new mgfit(), GoalType.MINIMIZE,
                       sv, lv, uv);
    	System.out.println("fit3");        
		return result.getPoint();
		
	}
	private class mgfit implements MultivariateFunction{
		
		public double value(double[] point){
			//Point 3j to 3j+2: amplitude,mu,variance of peak j
			//last two: slope and offset of the background
			double val1=0,fitval=0;
			
			
			double[] expo=new double[ps];
			double[] expx=new double[ps];
			
			for(int i=0;i<xi.length;i++){
				val1=0;
				//**************************************
				for(int j=0;j<ps;j++){
					// Dividing by 2*point[3j+2] treats that parameter as a variance; amplitude 3,
					// mu 5 and variance 2 give 3 at x=5 and about 1.10 at x=7.
					expo[j]=-1*Math.pow(xi[i]-point[3*j+1],2)
					/(2*point[3*j+2]);
					
					expx[j]=point[3*j]*Math.exp(expo[j]);
					val1+=expx[j];
				}
					// Adds the background term, so the parameters must number 3*ps+2.
					val1+=point[3*ps]*xi[i]+point[3*ps+1];
				//**************************************
					val1=Math.pow(val1-yi[i],2);
					fitval+=val1;
			
			}// end of for i

			return fitval;
		}
	
	}


}
