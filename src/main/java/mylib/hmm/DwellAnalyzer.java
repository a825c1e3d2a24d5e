/*
 * Shows a Swing window that turns a step index into a step line drawn over the raw signal, and
 * compares two groups of dwell times taken from it with DU.exArr using limit[0] and limit[1]. The
 * constructor derives every array first, then builds the title, charts and controls, because
 * makeChart and makeControl read those arrays and the bin bounds. The top chart shows the signal
 * with its steps. The bottom-left chart shows dwell histograms plus cumulative fractions with
 * exponential-fit labels, and the bottom-right chart shows time against dwell with least-squares
 * lines. The bin slider drives the spinner, the spinner rebuilds both histograms, and the buttons
 * export to folders under the user's home.
 */
package mylib.hmm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mylib.chartmaker.CS;
import mylib.datautil.AU;
import mylib.datautil.DU;
import mylib.fileutil.MakePDF;
import mylib.fitting.ExpFit;
import mylib.logger.Logb;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.LineFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.statistics.Regression;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

public class DwellAnalyzer extends JFrame implements ChangeListener, ActionListener{

	private SpinnerNumberModel modeldwBin, modelSN, modelSS;
	private JSpinner spindwBin, spinSN, spinSS;

	Font font1 = new Font("Arial", Font.BOLD, 16);
	/**
	 * Only d is read here: row 0 is time and row 1 is the signal, and its length also scales the
	 * crosshair slider.
	 */
	double [][] d, d1, inda;
	double xmin, xmax, ymin, ymax, adoptNoise;
	XYPlot plot1, plotdw, plottd, plot4;
	JSlider slidertc, slider2, sliderdwbin, slider4;

	DecimalFormat df1= new DecimalFormat("0");
	Paint lineclr1=Color.RED, lineclr2=Color.BLUE,
			shapeclr1=Color.BLUE, shapeclr2=Color.RED;
	private Paint clr1=new Color(120,120,240), clr2=new Color(240,120,120),
			histclr1=shapeclr1, histclr2=clr1, histclr3=clr2,
			shapeclr3=clr1, shapeclr4=clr2;
	/**
	 * In dw0 and dw1, row 0 holds sorted dwell times and row 1 their cumulative fraction; td0 and
	 * td1 are split from td by the same two limits.
	 */
	double[][] line, dwell,  dw0, dw1, td, td0, td1;
	String[] str;
	/**
	 * bind keeps the last bin count read from the dwell spinner, as a Double because the spinner
	 * model is built from doubles.
	 */
	Double bind, snd, ssd;
	int dwbinmin, dwbinmax, dwbinini, ssmin, ssmax, ssini;

	public DwellAnalyzer(double[][] d,String[] str, double[][] trindex, double[] limit){
		super("Plot with step line");
		this.setPreferredSize(new Dimension(1000,900));

		// The step line feeds both the dwell table and the time table, so it must be built first.
		line=DU.makeStepLine2(trindex);
		Logb.w("makeStepLine=", "\n");
		Logb.w(AU.displayArray2d(line),"\n");
		dwell=DU.makeDwellVsStepsz(line);
		Logb.w("dwellSz=", "\n");
		Logb.w(AU.displayArray2d(dwell),"\n");
		td=DU.makeTimeVsDwell(line);
		Logb.w("td=", "\n");
		Logb.w(AU.displayArray2d(td),"\n");
		dw0=DU.exArr(dwell, 3,limit[0]);
		dw1=DU.exArr(dwell, 3,limit[1]);
		// Only row 0 is sorted, which is safe because row 1 is overwritten with fractions just
		// below.
		Arrays.sort(dw0[0]);
		Arrays.sort(dw1[0]);
		//cumulative fraction of the sorted dwell times
		for(int i=0;i<dw0[0].length;i++){
			// Fractions run from 0 up to (n-1)/n, so for four dwells they are 0, 0.25, 0.5 and
			// 0.75, and 1 is never reached.
			dw0[1][i]=(double)i/dw0[0].length;
		}
		for(int i=0;i<dw1[0].length;i++){
			dw1[1][i]=(double)i/dw1[0].length;
		}
		td0=DU.exArr(td, 3, limit[0]);
		td1=DU.exArr(td, 3, limit[1]);
		this.d=d;
		// These bounds must be set here, before makeChart and makeControl run below, since both
		// read them when building sliders, spinners and the first histograms.
		dwbinmin=5; dwbinmax=100; dwbinini=20;
		ssmin=5; ssmax=100; ssini=20;
		this.str=str;

		this.df1.setMaximumIntegerDigits(4);
		this.df1.setMinimumIntegerDigits(1);
		this.df1.setMaximumFractionDigits(2);
		this.df1.setMinimumFractionDigits(2);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(makeTitle(),BorderLayout.NORTH);
		panel.add(makeChart(),BorderLayout.CENTER);
		panel.add(makeControl(),BorderLayout.SOUTH);

		this.setContentPane(panel);
	}

	private JPanel makeTitle(){
		JPanel panelT = new JPanel(new FlowLayout());
		JLabel title = new JLabel(str[0]+str[1]);
		// The label has its own look-and-feel font, so it would not take the panel's.
		title.setFont(font1);
		panelT.add(title);
		panelT.setFont(font1);
		return panelT;
	}

	private JPanel makeControl() {
		// Four stacked rows: the crosshair slider, the dwell bin spinner and slider, the step-size
		// spinner and slider, and the export buttons.
		JPanel panelS = new JPanel(new GridLayout(4,1)), 
				panel1S = new JPanel(new BorderLayout()), 
				panel1Sa = new JPanel(new FlowLayout()),
				panel2S = new JPanel(new BorderLayout()), 
				panel2Sa = new JPanel(new FlowLayout()),
				panel3S = new JPanel(new BorderLayout()), 
				panel3Sa = new JPanel(new FlowLayout());

		// The range 0 to 100 is a percentage of the signal length, and stateChanged turns it into
		// a point index.
		slidertc = new JSlider(JSlider.HORIZONTAL,0, 100, 0);
		slidertc.addChangeListener(this);
		CS.setSlider(slidertc, 20, 10);

		sliderdwbin = new JSlider(JSlider.HORIZONTAL, dwbinmin, dwbinmax, dwbinini);//init
		sliderdwbin.addChangeListener(this);
		CS.setSlider(sliderdwbin, 10, 5);
		// The double step makes this the double constructor, so the model holds Double values,
		// which is why stateChanged casts to Double and sets a Double back.
		modeldwBin = new SpinnerNumberModel(dwbinini, dwbinmin, dwbinmax, 1.0);
		spindwBin = new JSpinner(modeldwBin);
		spindwBin.addChangeListener(this);

		slider4 = new JSlider(JSlider.HORIZONTAL, dwbinmin, dwbinmax, dwbinini);//init
		slider4.addChangeListener(this);
		CS.setSlider(slider4, 10, 5);
		modelSS = new SpinnerNumberModel(ssini, ssmin, ssmax, 1.0);
		spinSS = new JSpinner(modelSS);
		spinSS.addChangeListener(this);

		panel1S.add(slidertc, BorderLayout.CENTER);
		panel1Sa.add(new JLabel("Number of Bins(dwell): "));
		panel1Sa.add(spindwBin); panel1Sa.add(new JLabel("   "));
		panel2S.add(panel1Sa, BorderLayout.WEST); 
		panel2S.add(sliderdwbin, BorderLayout.CENTER); 

		panel3Sa.add(new JLabel("Number of Bins(Step size): "));
		panel3Sa.add(spinSS); panel3Sa.add(new JLabel("   "));
		panel3S.add(panel3Sa, BorderLayout.WEST); 
		panel3S.add(slider4, BorderLayout.CENTER); 

		JButton buttonpng=new JButton("png"), buttonpdf=new JButton("PDF");
		buttonpng.setActionCommand("png");
		buttonpng.addActionListener(this);
		buttonpdf.setActionCommand("pdf");
		buttonpdf.addActionListener(this);

		JPanel panel6 = new JPanel(new FlowLayout());
		panel6.add(buttonpng);
		panel6.add(buttonpdf);

		panelS.add(panel1S); 
		panelS.add(panel2S); 
		panelS.add(panel3S); 
		panelS.add(panel6);
		return panelS;
	}

	/**
	 * Builds a titled chart with a legend and tooltips but no URLs, from str holding title, x
	 * label and y label, then applies the shared CS styling.
	 */
	private JFreeChart makePlotXY(String[] str, XYSeriesCollection XYdataset){

		JFreeChart jfreechart1 = ChartFactory.createXYLineChart(str[0], 
				str[1], str[2], XYdataset,
				PlotOrientation.VERTICAL, true, true, false);	

		CS.chartStyle(jfreechart1.getXYPlot());
		CS.axisStyle1(jfreechart1.getXYPlot());
		jfreechart1.setBackgroundImageAlpha(0);
		return jfreechart1;
	}

	/**
	 * Same as makePlotXY but builds a histogram chart and uses the histogram axis style.
	 */
	private JFreeChart makePlotH(String[] str, HistogramDataset HIST){

		JFreeChart jfreechart1 = ChartFactory.createHistogram(str[0], 
				str[1], str[2], HIST,
				PlotOrientation.VERTICAL, true, true, false);	

		CS.chartStyle(jfreechart1.getXYPlot());
		CS.axisStyleH(jfreechart1.getXYPlot());
		jfreechart1.setBackgroundImageAlpha(0);
		return jfreechart1;
	}

	/**
	 * The top row holds the signal chart, and the bottom row splits into the dwell histogram and
	 * the time versus dwell scatter.
	 */
	private JPanel makeChart(){
		JPanel panel2C = new JPanel(new GridLayout(2,1)),
				panel1C = new JPanel(new BorderLayout()),
				panelC2=new JPanel(new GridLayout(1,2));//histo

		XYSeriesCollection line1 = CS.createXYDataset("data", 
				d[0], d[1], 0, d[0].length);
		XYSeriesCollection STEPLINE = CS.createXYDataset("steps", 
				line[0], line[1], 0, line[0].length);

		JFreeChart jfreechart1 = makePlotXY(
				new String[]{"Time series signal","time","signal"}, line1);
		plot1 = (XYPlot) jfreechart1.getPlot();
		// Dataset 0 is the raw signal and dataset 1 the step line; each index pairs with the
		// renderer of the same index set below.
		plot1.setDataset(0,line1);
		plot1.setDataset(1,STEPLINE);

		XYLineAndShapeRenderer renderer1 = CS.makeRenderer(0, 0.3f, true, 
				lineclr1, 4, true, shapeclr1);
		XYLineAndShapeRenderer renderer2 = CS.makeRenderer(0, 2.0f, true, 
				lineclr1, 4, false, shapeclr1);
		plot1.setRenderer(0,renderer1);
		plot1.setRenderer(1,renderer2);
		CS.setDRCrosshair(plot1);

		//Dwell CHART
		String[] str0 = new String[]{"Dwell time analysis","Dwell time","Frequency"};
		// Both groups start with dwbinini bins, and stateChanged later rebuilds datasets 0 and 1
		// with the spinner's count.
		HistogramDataset HIST0=CS.createHistDataset("Dwell 0", dw0[0], 0, dw0[0].length, dwbinini,
				HistogramType.FREQUENCY);
		HistogramDataset HIST1=CS.createHistDataset("Dwell 1", dw1[0], 0, dw1[0].length, dwbinini,
				HistogramType.FREQUENCY);
		JFreeChart jfreechart2 = makePlotH(str0, HIST0);
		plotdw = (XYPlot)jfreechart2.getPlot();
		plotdw.setForegroundAlpha(0.55f);
		plotdw.setDataset(0, HIST0);
		plotdw.setDataset(1, HIST1);
		CS.plotStyleH2(plotdw, histclr2,0);
		CS.plotStyleH2(plotdw, histclr3,1);
		XYSeriesCollection XYLine0 = CS.createXYDataset("cumulative0", 
				dw0[0], dw0[1], 0, dw0[0].length);//cumulative	
		XYSeriesCollection XYLine1 = CS.createXYDataset("cumulative1", 
				dw1[0], dw1[1], 0, dw1[0].length);//cumulative	
		plotdw.setDataset(2, XYLine0);
		plotdw.setDataset(3, XYLine1);			
		XYLineAndShapeRenderer renderer4A = CS.makeRenderer(0, 2f, true, 
				clr1, 4, true, clr1);
		XYLineAndShapeRenderer renderer5A = CS.makeRenderer(0, 2f, true, 
				clr2, 4, true, clr2);
		plotdw.setRenderer(2,renderer4A);
		plotdw.setRenderer(3,renderer5A);		
		// The cumulative curves get their own axis because fractions from 0 to 1 would be
		// flattened against frequency counts on the main axis.
		final NumberAxis rangeAxis = new NumberAxis("Cumulative");
		rangeAxis.setNumberFormatOverride(NumberFormat.getNumberInstance());
		plotdw.setRangeAxis(1, rangeAxis);		
		plotdw.mapDatasetToRangeAxis(2, 1);
		plotdw.mapDatasetToRangeAxis(3, 1);

		// t0 and t1 are the reciprocals of the first fitted parameter; a zero parameter gives
		// Infinity, which the label prints as is.
		double t0 = 1. /  ExpFit.fit(dw0[0], dw0[1])[0];//fitting;
		double t1 = 1. /  ExpFit.fit(dw1[0], dw1[1])[0];//fitting;
		// Integer arithmetic picks the point seven eighths along each sorted curve, for example 10
		// points give 70/8 = 8; an empty group still gives index 0 and the array read then fails.
		int len0=dw0[0].length, len1=dw1[0].length, 
				i0 = len0*7/8,
				i1 = len1*7/8;	
		XYPointerAnnotation pointer = new XYPointerAnnotation("t0= "+
				String.format("%.2f", t0), dw0[0][i0], dw0[1][i0], Math.PI / 2.0);
		pointer.setTextAnchor(TextAnchor.TOP_CENTER);
		pointer.setPaint(Color.BLUE);
		pointer.setArrowPaint(Color.BLUE);
		// Both pointers go on renderer4A; they still land on the cumulative curves because
		// datasets 2 and 3 share range axis 1.
		renderer4A.addAnnotation(pointer);
		XYPointerAnnotation pointer1 = new XYPointerAnnotation("t1= "+
				String.format("%.2f", t1), dw1[0][i1], dw1[1][i1], Math.PI / 2.0);
		pointer1.setTextAnchor(TextAnchor.TOP_CENTER);
		pointer1.setPaint(Color.RED);
		pointer1.setArrowPaint(Color.RED);
		renderer4A.addAnnotation(pointer1);
		//Dwell vs Time scatter
		String[] str2 = new String[]{"Time vs Dwell","Time","Dwell"};
		XYSeriesCollection tdd0 = CS.createXYDataset("Dwell 0", 
				td0[0], td0[1], 0, td0[0].length);
		XYSeriesCollection tdd1 = CS.createXYDataset("Dwell 1", 
				td1[0], td1[1], 0, td1[0].length);
		JFreeChart jfreechart3 = makePlotXY(str2, tdd0);
		plottd = (XYPlot) jfreechart3.getPlot();
		plottd.setForegroundAlpha(0.8f);
		plottd.setDataset(0, tdd0);
		plottd.setDataset(1, tdd1);
		XYLineAndShapeRenderer renderer1A = CS.makeRenderer(0, 0.3f, false,//scatter
				lineclr1, 8, true, shapeclr3);
		XYLineAndShapeRenderer renderer2A = CS.makeRenderer(0, 0.3f, false, 
				lineclr2, 8, true, shapeclr4);
		XYLineAndShapeRenderer renderer4B = CS.makeRenderer(0, 1.3f, true,//line
				lineclr1, 8, false, shapeclr3);
		XYLineAndShapeRenderer renderer5B = CS.makeRenderer(0, 1.3f, true,//line
				lineclr2, 8, false, shapeclr4);

		// The bounds are read after both scatter datasets are set, so the fit lines span the range
		// that the axis shows for both groups.
		double[] Range = new double[]{plottd.getDomainAxis().getLowerBound(),
				plottd.getDomainAxis().getUpperBound()};
		// getOLSRegression returns intercept then slope, which LineFunction2D uses as a + b x,
		// sampled at 20 points; a group with fewer than two points makes the regression throw.
		XYDataset tf0 = DatasetUtilities.sampleFunction2D(new LineFunction2D(
        		Regression.getOLSRegression(tdd0, 0)[0], 
        		Regression.getOLSRegression(tdd0, 0)[1]),Range[0], Range[1], 20,
                "dwell 0");
		XYDataset tf1 = DatasetUtilities.sampleFunction2D(new LineFunction2D(
        		Regression.getOLSRegression(tdd1, 0)[0], 
        		Regression.getOLSRegression(tdd1, 0)[1]),Range[0], Range[1], 20,
                "dwell 1");
		plottd.setRenderer(0, renderer1A);
		plottd.setRenderer(1, renderer2A);
		plottd.setDataset(2, tf0);
		plottd.setDataset(3, tf1);
		plottd.setRenderer(2, renderer4B);
		plottd.setRenderer(3, renderer5B);

		panel1C.add(new ChartPanel(jfreechart1), BorderLayout.CENTER);//raw signal
		panelC2.add(new ChartPanel(jfreechart2));//dwell histo
		panelC2.add(new ChartPanel(jfreechart3));//time vs dwell
		panel2C.add(panel1C);				
		panel2C.add(panelC2);	
		return panel2C;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Both exports use folders under the user's home, and the PDF action is also given the png
		// folder.
		if(e.getActionCommand().equals("png")) {
			MakePDF.savepng(str[0]+str[1], hmmDir("png"), this);
		}else if(e.getActionCommand().equals("pdf")) {
			MakePDF.outPDF(hmmDir("png"), str[0], hmmDir("pdf"));
		}
	}

	/**
	 * For name "pdf" and home "/home/u" on Unix this gives "/home/u/hmm/pdf".
	 */
	private static String hmmDir(String name) {
		return System.getProperty("user.home") + File.separator + "hmm" + File.separator + name;
	}

	public void stateChanged(ChangeEvent event){
		if(event.getSource()==slidertc){
			// Dividing by 100.1 instead of 100 keeps the index inside the data: with 500 points, a
			// value of 100 gives 499.5, truncated to 499, where 100 would give 500 and overrun.
			int val1=(int)(slidertc.getValue()/100.1*d[0].length);//slider range 0-100
			// getDataset() with no index is dataset 0, the raw signal, so the crosshair snaps to a
			// measured point.
			plot1.setDomainCrosshairValue((Double)plot1.getDataset().getX(0, val1));
			plot1.setRangeCrosshairValue((Double)plot1.getDataset().getY(0, val1));
		}else{
			if(event.getSource()==sliderdwbin){
				// The slider only updates the spinner; the spinner's own change event then
				// rebuilds the histograms, so the two controls never rebuild twice.
				spindwBin.setValue(new Double(sliderdwbin.getValue()));
			}else if(event.getSource()==spindwBin){
				bind=(Double) modeldwBin.getValue();
				// intValue truncates the Double bin count. Only datasets 0 and 1 are replaced, so
				// the colours set by index stay and the cumulative curves stay as they are.
				plotdw.setDataset(0,CS.createHistDataset("Dwell 0", 
						dw0[0], 0, dw0[0].length, bind.intValue(), HistogramType.FREQUENCY));
				plotdw.setDataset(1,CS.createHistDataset("Dwell 1", 
						dw1[0], 0, dw1[0].length, bind.intValue(), HistogramType.FREQUENCY));
			}
		}
	}
}
