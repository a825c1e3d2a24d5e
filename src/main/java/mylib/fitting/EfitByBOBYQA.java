/*
 * Fits an ellipse to contour points by BOBYQA, minimizing the summed absolute radial error.
 * efitBBQ rotates the points by the angle of the given slope to estimate the semi-axis and axis
 * ratio, logs the estimates through ImageJ, sets bounds and runs the optimizer. The inner efit
 * cost reads the points and sampling step from fields. The result is center x, center y, semi-axis
 * a, angle and ratio b/a.
 */
package mylib.fitting;

import ij.IJ;

import mylib.datautil.DP;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.optimization.GoalType;
import org.apache.commons.math3.optimization.PointValuePair;
import org.apache.commons.math3.optimization.direct.BOBYQAOptimizer;

public class EfitByBOBYQA 
{
	final int maxev=5000;
	double[] xi,yi;
	int datanum;
	int jump;
	double slope;
	double scl;
	
	public EfitByBOBYQA(){
		
	}
	
	public double[] efitBBQ(double[] xi, double[] yi,int iniflag,double[] xr,double[] yr,double slope,double scl,int sample){
		this.xi=xi;
		this.yi=yi;
		this.datanum=xi.length;
		this.jump=sample;
		this.slope=slope;	
		this.scl=scl;	
		double ix,iy;
				
		ix=(xr[1]+xr[0])/2;
		iy=(yr[1]+yr[0])/2;
		int k=5;//#of variables
		
		double theta=Math.atan(slope);
		double ct=Math.cos(theta);
		double st=Math.sin(theta);

		//rotation of xy axis
		double[][] xiyiRotated=new double[2][datanum];
   		// Projecting onto (cos theta, sin theta) lines the slope direction up with the new x axis,
   		// so the x span of the rotated points estimates the major axis.
   		for(int i=0;i<datanum;i++){
   			xiyiRotated[0][i]=xi[i]*ct+yi[i]*st;//new x axis
   			xiyiRotated[1][i]=-xi[i]*st+yi[i]*ct;//new y axis
   		}
		
		//Estimate initial condition and rangeing
   		double[] xia=DP.minMaxArr(xiyiRotated[0]);	
		double[] yia=DP.minMaxArr(xiyiRotated[1]);

		// Lengths are logged multiplied by scl, and scl is used nowhere else.
		IJ.log("xrng="+String.format("%2f", xr[1])+"-"+String.format("%2f", xr[0])+"="+String.format("%2f", (xr[1]-xr[0])*scl)+" nm");	
		IJ.log("yrng="+String.format("%2f", yr[1])+"-"+String.format("%2f", yr[0])+"="+String.format("%2f", (yr[1]-yr[0])*scl)+" nm");	
		IJ.log("xa="+String.format("%2f", xia[1])+"-"+String.format("%2f", xia[0])+"="+String.format("%2f", (xia[1]-xia[0])*scl)+" nm");	
		IJ.log("ya="+String.format("%2f", yia[1])+"-"+String.format("%2f", yia[0])+"="+String.format("%2f", (yia[1]-yia[0])*scl)+" nm");	
   		
		double ab=(xia[1]-xia[0])*1/2;//half axis length
		IJ.log("Initial Rafius of Ellipse = "+String.format("%2f", ab*scl));
   		// The axis ratio starts at 0.6 times the rotated y span over the x span; spans of 40 and
   		// 20 give a=20 and comp=0.3.
   		double comp=(yia[1]-yia[0])/(xia[1]-xia[0])*0.6;//comp ratio=b/a
		IJ.log("Initial estimated comp.="+String.format("%2f", comp));
		
				
		double[] cfit1=new double[k];
		cfit1[0]=ix;//x
		cfit1[1]=iy;//y
		cfit1[2]=ab;//radius(a)
		cfit1[3]=theta;//anguler
		cfit1[4]=comp;//comp. b/a
		
		double[] initv=new double[k];
		initv[0]=cfit1[0];
		initv[1]=cfit1[1];
		initv[2]=cfit1[2];
		initv[3]=cfit1[3];
		initv[4]=cfit1[4];
		
		double[] lowerv=new double[k];
		double[] upperv=new double[k];
		
		// The center may move ±80% of its magnitude, a may move over 70%..120% of its start, and
		// comp is held to 0.2..1.4.
		lowerv[0]=cfit1[0]-Math.abs(cfit1[0]*0.8);
		lowerv[1]=cfit1[1]-Math.abs(cfit1[1]*0.8);
		lowerv[2]=cfit1[2]*0.7;		
		// The angle may move between 0 and 2*theta, and at least twice the starting trust radius
		// either side, so a slope of 0 leaves it room.
		lowerv[3]=cfit1[3]-Math.max(Math.abs(1.0*theta), 2.0e-3);
		lowerv[4]=0.2;
		
		upperv[0]=cfit1[0]+Math.abs(cfit1[0]*0.8);
		upperv[1]=cfit1[1]+Math.abs(cfit1[1]*0.8);
		upperv[2]=cfit1[2]*1.2;
		upperv[3]=cfit1[3]+Math.max(Math.abs(1.0*theta), 2.0e-3);
		upperv[4]=1.4;
		
		
		// The trust radius runs from 1e-3 down to 1e-8; five variables allow 7 to 21 interpolation
		// points, so iniflag must be 3..10.
		BOBYQAOptimizer m = new BOBYQAOptimizer(2*iniflag+1, 1.0e-3, 1.0e-8);
    	PointValuePair result = m.optimize(maxev, new efit(), GoalType.MINIMIZE,
                       initv, lowerv, upperv);    	
		return result.getPoint();
		
	}
	
	
	private class efit implements MultivariateFunction{
		
		public double value(double[] point){
			//Point:0=x,1=y,2=a,3=angl,4=comp(b=a*comp)
			double theta=0, ct=0,st=0,val1=0;
			double dx=0,dy=0,u=0,v=0,Rval=0;
			
			theta=point[3];			
			ct=Math.cos(theta);
			st=Math.sin(theta);
			
			for(int i=0;i<xi.length;i+=jump){
				//**************************************
				dx=xi[i]-point[0];
				dy=yi[i]-point[1];
				// (u,v) is the offset with its part across the axis at angle point[3] divided by
				// comp, which maps the ellipse onto a circle of radius a; with angle 0, comp 0.5
				// and offset (0, 0.5a), v=a and the residual is 0.
				u=dx*(ct*ct+1.0/point[4]*st*st)+dy*(1.0-1.0/point[4])*ct*st;
				v=dx*(1.0-1.0/point[4])*ct*st+dy*(1.0/point[4]*ct*ct+st*st);
				
				Rval=Math.sqrt(u*u+v*v);
				// The residual is absolute, not squared, and only every jump-th point counts, so
				// sample must be positive.
				val1+=Math.abs(point[2]-Rval);
				//**************************************
				
			}// end of for i
			return val1;
		}
	
	}
}
