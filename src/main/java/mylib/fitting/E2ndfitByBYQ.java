/*
 * Fits a two-rate rise curve 1 - y/(y-x)*exp(-x t) + x/(y-x)*exp(-y t) to a time series by BOBYQA
 * least squares. The caller supplies the start, lower and upper vectors, the entry methods store
 * the data in fields, and the inner cost class reads them. The returned point holds the two rates.
 */
package mylib.fitting;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;

public class E2ndfitByBYQ 
{
	final int maxev=10000;
	double[] xi,yi;
	int stai;
	
	public E2ndfitByBYQ(){
		
	}
	
	public double[] e2ndfitBBQ(double[] xi, double[] yi,int iniflag,double[] sv,double[] lv,double[] uv){
		this.xi=xi;
		this.yi=yi;
		System.out.println("fit1");
		
		// The number of interpolation points is 2*iniflag+1; two rates allow 4 to 6, so only
		// iniflag=2 fits.
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag+1);
    	System.out.println("fit2");        
    	PointValuePair result = m.optimize(maxev, new e2ndfit(), GoalType.MINIMIZE,
                       sv, lv, uv);
    	System.out.println("fit3");        
		return result.getPoint();
		
	}
	
	public double[] e3rdfitBBQ(double[] xi, double[] yi,int iniflag,double[] sv,double[] lv,double[] uv){
		this.xi=xi;
		this.yi=yi;
		
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag+1);
    	PointValuePair result = m.optimize(maxev, new e2ndfit(), GoalType.MINIMIZE,
                       sv, lv, uv);
		return result.getPoint();
		
	}
	
	private class e3rdfit implements MultivariateFunction{
		
		public double value(double[] point){

			double xv=0, yv=0,tv=0,val1=0,fitval=0;
				
			for(int i=0;i<xi.length;i++){
				//avoid division by zero when both rates are equal
				if(point[0]==point[1]){
					point[0]=0.99999*point[1];
				}
				xv=point[0]; // tau1 fast sec
				yv=point[1]; // tau slow sec
				tv=xi[i]; //time sec
				val1=1
					-(yv/(yv-xv))*Math.exp(-1*xv*tv)
					+(xv/(yv-xv))*Math.exp(-1*yv*tv);
				val1=Math.pow(yi[i]-(val1),2);
				fitval+=val1;
			}// end of for i

			return fitval;
		}
	
	}
	
	private class e2ndfit implements MultivariateFunction{
		
		public double value(double[] point){

			double xv=0, yv=0,tv=0,val1=0,fitval=0;
				
			for(int i=0;i<xi.length;i++){
				//avoid division by zero when both rates are equal
				if(point[0]==point[1]){
					point[0]=0.99999*point[1];
				}
				//**************************************
				xv=point[0]; // tau1 fast sec
				yv=point[1]; // tau slow sec
				tv=xi[i]; //time sec
				// The curve is 0 at t=0; with x=1, y=2 and t=1 it gives 1-0.7358+0.1353, about
				// 0.3996.
				val1=1
					-(yv/(yv-xv))*Math.exp(-1*xv*tv)
					+(xv/(yv-xv))*Math.exp(-1*yv*tv);
	

			//**************************************
			val1=Math.pow(yi[i]-(val1),2);
			// Sum of squared residuals over every sample.
			fitval+=val1; //
			}// end of for i

			return fitval;
		}
	
	}


}
