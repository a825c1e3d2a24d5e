/*
 * Fits a rise curve built from two exponentials to (x,y) data by BOBYQA least squares over three
 * parameters a, b and c. e3fitBBQ stores the data in fields that the inner cost e3fit reads, and
 * returns the fitted point.
 */
package mylib.fitting;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;

public class E3fitByBYQ 
{
	final int maxev=10000;
	double[] xi,yi;
	int stai;
	
	public E3fitByBYQ(){
		
	}
	
	public double[] e3fitBBQ(double[] x, double[] y,int iniflag,double[] sv,double[] lv,double[] uv){
		System.out.println("fit1");
		this.xi=x;
		this.yi=y;
		
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag+1);
    	System.out.println("fit2");        
    	PointValuePair result = m.optimize(maxev, new e3fit(), GoalType.MINIMIZE,
                       sv, lv, uv);
    	System.out.println("fit3");        
		return result.getPoint();
		
	}
	private class e3fit implements MultivariateFunction{
		
		public double value(double[] point){

			double a=0, b=0,c=0,s=0,disc=0,val1=0,fitval=0;
			for(int i=0;i<xi.length;i++){
				//**************************************
				a=point[0];
				b=point[1];
				c=point[2];
				
				//two exponential terms with rates (s-disc)/2 and (s+disc)/2
				s=a+b+c;
				// For non-negative a, b and c, s*s-4ac equals (a-c)^2+b^2+2b(a+c), so it is never
				// negative; it is 0 only when b=0 and a=c, where the next line divides by zero.
				disc=Math.sqrt(s*s -4*a*c);
				// At t=0 the two coefficients sum to -1, so the curve starts at 0 and tends to 1
				// for positive rates.
				val1=1 +(s-disc)/(2*disc)*Math.exp(-1*(s+disc)/2*xi[i]) -(s+disc)/(2*disc)*Math.exp(-1*(s-disc)/2*xi[i]);
				
				//**************************************
			val1=Math.pow(yi[i]-val1,2);
			fitval+=val1; //
			}// end of for i

			return fitval;
		}
	
	}


}
