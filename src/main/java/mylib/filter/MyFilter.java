/*
 * Smooths a 1-D series with a window centered on each sample, taking the mean or the median, and
 * negates a series; each method returns a new array the same length as its input.
 */
package mylib.filter;

import org.apache.commons.math3.stat.StatUtils;

//ファイル名は　必ずクラス名と合わせること

public class MyFilter {
	//要素が奇数の配列のときにしていする要素を中心とする
	public static double[] movAve1d(double[] ldata,int jump){
		double[] md =new double[ldata.length];
		int kk=0,mid;
		kk=ldata.length;
		for(int i=0;i<kk;i++){
			mid=jump;
			// Near the start the window is cut to ldata[0..i+jump], so with jump=2 sample 0
			// averages three values; near the end it runs from i-jump to the last sample; a jump
			// of 0 copies the input.
			if(i<mid){
				md[i]=StatUtils.mean(ldata,0,1+i+mid);
			}else if(i>=mid && i<=kk-mid-1){
				md[i]=StatUtils.mean(ldata, i-mid, 2*mid+1);
			}else if(i>kk-mid-1){
				md[i]=StatUtils.mean(ldata, i-mid, kk-i+mid);
			}
		}
		return md;
	}
	
	//中央値フィルター
	public static double[] medFil(double[] ldata,int jump){
		double[] md =new double[ldata.length];
		int kk=0,mid;
		double p=50.0;
		kk=ldata.length;
		for(int i=0;i<kk;i++){
			mid=jump;
			if(i<mid){
				// Same window rules as movAve1d, with the 50th percentile in place of the mean.
				md[i]=StatUtils.percentile(ldata,0,1+i+mid,p);
			}else if(i>=mid && i<=kk-mid-1){
				md[i]=StatUtils.percentile(ldata, i-mid, 2*mid+1,p);
			}else if(i>kk-mid-1){
				md[i]=StatUtils.percentile(ldata, i-mid, kk-i+mid,p);
			}
		}
		return md;
	}
	
	//マイナス逆転
	public static double[] invData(double[] data){
		double[] invd =new double[data.length];
		int nn=data.length;
		for(int i=0;i<nn;i++){
			invd[i]=-1.0*data[i];
		}
		return invd;
	}
}
