/*
 * Fits two error-function steps to data with MINPACK's Levenberg-Marquardt lmdif1, using
 * Fortran-style arrays that start at index 1. fitter puts the data in static fields, and lmdif1
 * calls fcn on a fresh instance that fills residuals from those statics, so overlapping calls
 * would share dd and m. Parameters 1..6 are the height, center and variance of each step.
 */
package mylib.fitting;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

import org.apache.commons.math3.special.Erf;

class MultiGaussFit  implements Lmdif_fcn {
	final static double epsmch = 2.22044604926e-16;
	
    int[] info = new int[2];
    double tol  = Math.sqrt(epsmch);// function tolerance
    int nfev=0;
    int ite=1;
    static int n=6;//#number of values in array X (0 case strt from 0, not 1)
    static int m=0;
    static double [][] dd;
    
    double[] x=new double[n+1];

   	/**
   	 * ini must hold 7 entries with index 0 unused; lmdif1 refines it in place and it is returned.
   	 */
   	public  double[] fitter(double[][] dd,double[] ini) {
    	MultiGaussFit.dd=dd;
    	m=dd[0].length; //dd[0][0]=x, dd[1][0]=y
    	double[] fvec=new double[m+1];

    	x=ini;
       MultiGaussFit fit = new MultiGaussFit();
		
		ssqfcn_f77(m,n,x,fvec); //first time calculation
        // Euclidean norm of the residuals, printed before and after fitting.
        double chisq1 = Minpack_f77.enorm_f77(m, fvec);
        System.out.println("fnorm1="+chisq1); 

        Minpack_f77.lmdif1_f77(fit, m, n, x, fvec, tol, info);
  
        double chisq2 = Minpack_f77.enorm_f77(m, fvec);
        System.out.println("fnorm2="+chisq2); 

        //recompute residuals at the fitted parameters
        ssqfcn_f77(m,n,x,fvec);

        return x;
	}
		public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) 
    {
        // Residuals are computed only when iflag[1] is 1, and nfev counts those evaluations.
        if(iflag[1] == 1) MultiGaussFit.ssqfcn_f77(m, n, x, fvec);
        if(iflag[1] == 1) nfev++;
    }
    public static void ssqfcn_f77(int m, int n, double[] x, double[] fvec) {
        // fvec[i+1] is the step model minus y for sample i; a step of height 2 gives 1 at its
        // center.
        for(int i=0;i<m;i++) {
        	//dd[0][0]=x, dd[1][0]=y
       		fvec[i+1]=x[1]/2.0*(1+Erf.erf((dd[0][i]-x[2])/(Math.sqrt(2*x[3]))))
				+x[4]/2.0*(1+Erf.erf((dd[0][i]-x[5])/(Math.sqrt(2*x[6]))))
				-dd[1][i];  
		
        }
    }
    
	/**
	 * Copies entries 1..6 into a fresh 1-based array and leaves index 0 at 0.
	 */
	public static double[] getInitGauss(double[] xx){ 
		double x[]=new double[n+1];
		
		//initializing 
		x[1]=xx[1];
		x[2]=xx[2];
		x[3]=xx[3];
		x[4]=xx[4];
		x[5]=xx[5];
		x[6]=xx[6];
		
		return x;
	}
    
}
