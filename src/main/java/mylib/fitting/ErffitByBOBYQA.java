package mylib.fitting;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;
import org.apache.commons.math3.special.Erf;

public class ErffitByBOBYQA 
{
	final int maxev=10000;
	double[] xi,yi;
	int stai;
	
	public ErffitByBOBYQA(){
		
	}
	
	public double[] erffitBBQ(double[] xi, double[] yi,int iniflag,double[] sv,double[] lv,double[] uv,int fitorder){
		System.out.println("fit1");
		this.xi=xi;
		this.yi=yi;
		PointValuePair result=null;
		
		// This class uses 2*iniflag-1 points. BOBYQA needs n+2 to (n+1)(n+2)/2 for n parameters.
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag-1);
    	System.out.println("fit2");        
        result = m.optimize(maxev, new erffit(), GoalType.MINIMIZE,
                       sv, lv, uv);
		
		// The second fit starts again from sv, not from the first result, and replaces it.
		if(fitorder==2){
			result = m.optimize(maxev, new erf2fit(), GoalType.MINIMIZE,
                    sv, lv, uv);
		}
    	System.out.println("fit3");        
		return result.getPoint();
		
	}
	
	private class erffit implements MultivariateFunction{
		
		public double value(double[] point){
			//Point 0 to 1: mu,sigma
					
			double xv=0, yv=0,val1=0,fitval=0;
			
			
			for(int i=0;i<xi.length;i++){
				//**************************************
				xv=point[0]; // mu
				yv=point[1]; // sigma
				
				// point[1] enters as sqrt(2*point[1]), so it acts as a variance. The step runs
				// from 0 to 1, as in erf2fit.
				val1=0.5*(1+Erf.erf((xi[i]-xv)/Math.sqrt(2*yv)));

		//**************************************
			val1=Math.pow(val1-yi[i],2);
			fitval+=val1;
			}// end of for i

			return fitval;
		}
	
	}

	private class erf2fit implements MultivariateFunction{
		
		public double value(double[] point){
			//Point 0: amplitude of first step (second step gets 0.5 minus it)
			//Point 1 to 2: mu,sigma of first step
			//Point 4 to 5: mu,sigma of second step
					
			double val1=0,fitval=0;
			double x01=0, s1=0;
			double x02=0, s2=0;
			
			
			for(int i=0;i<xi.length;i++){
				//**************************************
				x01=point[1]; //G1 mu
				s1=point[2]; //G1 sigma
				///Second peak
				x02=point[4]; //position
				s2=point[5]; //Sigma
				
				// Each 1+erf term runs from 0 to 2, so amplitudes summing to 0.5 give a total step
				// of 1. point[5] is read, so sv needs six values.
				val1=point[0]*(1+Erf.erf((xi[i]-x01)/(Math.sqrt(2*s1))))
						+(0.5-point[0])*(1+Erf.erf((xi[i]-x02)/(Math.sqrt(2*s2))));

		//**************************************
			val1=Math.pow(val1-yi[i],2);
			fitval+=val1;
			}// end of for i

			return fitval;
		}
	
	}


}
