package mylib.chartmaker;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.util.Arrays;

import javax.swing.JSlider;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Chart helpers for JFreeChart 1.0.x: styles, datasets and renderers.
 */
public class CS {

	/**
	 * Tick spacings of the slider, with ticks and labels painted.
	 */
	public static void setSlider(JSlider s, int major, int minor) {
		s.setMajorTickSpacing(major);
		s.setMinorTickSpacing(minor);
		s.setPaintTicks(true);
		s.setPaintLabels(true);
	}

	/**
	 * White background and light grey grid lines.
	 */
	public static void chartStyle(XYPlot p) {
		p.setBackgroundPaint(Color.WHITE);
		p.setDomainGridlinePaint(Color.LIGHT_GRAY);
		p.setRangeGridlinePaint(Color.LIGHT_GRAY);
	}

	/**
	 * Number axes whose auto range need not include zero, for traces.
	 */
	public static void axisStyle1(XYPlot p) {
		((NumberAxis) p.getDomainAxis()).setAutoRangeIncludesZero(false);
		((NumberAxis) p.getRangeAxis()).setAutoRangeIncludesZero(false);
	}

	/**
	 * Histogram axes: the range axis starts at zero and has integer ticks.
	 */
	public static void axisStyleH(XYPlot p) {
		NumberAxis r = (NumberAxis) p.getRangeAxis();
		r.setAutoRangeIncludesZero(true);
		r.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	}

	/**
	 * One series key of the points start..end-1 in the given order (no sorting, repeated x kept).
	 */
	public static XYSeriesCollection createXYDataset(String key, double[] x, double[] y,
			int start, int end) {
		XYSeries s = new XYSeries(key, false, true);
		for (int i = start; i < end; i++) {
			s.add(x[i], y[i]);
		}
		return new XYSeriesCollection(s);
	}

	/**
	 * A renderer for one series: lines of that width and paint, shapes as circles of that size in
	 * shapePaint, each shown or not.
	 */
	public static XYLineAndShapeRenderer makeRenderer(int series, float width, boolean lines,
			Paint linePaint, int size, boolean shapes, Paint shapePaint) {
		XYLineAndShapeRenderer r = new XYLineAndShapeRenderer();
		r.setSeriesLinesVisible(series, lines);
		r.setSeriesStroke(series, new BasicStroke(width));
		r.setSeriesPaint(series, linePaint);
		r.setSeriesShapesVisible(series, shapes);
		r.setSeriesShape(series, new Ellipse2D.Double(-size / 2.0, -size / 2.0, size, size));
		r.setUseFillPaint(true);
		r.setSeriesFillPaint(series, shapePaint);
		r.setUseOutlinePaint(true);
		r.setSeriesOutlinePaint(series, shapePaint);
		return r;
	}

	/**
	 * Domain and range crosshairs visible.
	 */
	public static void setDRCrosshair(XYPlot p) {
		p.setDomainCrosshairVisible(true);
		p.setRangeCrosshairVisible(true);
	}

	/**
	 * A histogram of type t with one series key of v[start..end-1] in bins bins.
	 */
	public static HistogramDataset createHistDataset(String key, double[] v, int start, int end,
			int bins, HistogramType t) {
		HistogramDataset h = new HistogramDataset();
		h.setType(t);
		h.addSeries(key, Arrays.copyOfRange(v, start, end), bins);
		return h;
	}

	/**
	 * Dataset index of p gets its own flat bar renderer (no gradient, no shadow) painted paint.
	 */
	public static void plotStyleH2(XYPlot p, Paint paint, int index) {
		XYBarRenderer r = new XYBarRenderer();
		r.setBarPainter(new StandardXYBarPainter());
		r.setShadowVisible(false);
		r.setSeriesPaint(0, paint);
		p.setRenderer(index, r);
	}
}
