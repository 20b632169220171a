/*
 * Builds a Swing chart component that draws one or more datasets as time-series lines with
 * JFreeChart, optionally adding a moving average per stock or index and a volume bar plot. The
 * constructor copies the options into inherited AChart fields and calls createContent.
 * createContent collects all datasets into one TimeSeriesCollection via DatasetFactory, appends
 * moving-average series, builds the chart with createTimeSeriesChart and replaces both axes. For
 * stocks with volume data, it wraps the line plot and a volume plot in a combined plot sharing the
 * date axis. The final chart is shown in a ChartPanel filling the component.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.time.MovingAverage;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class LineChart extends AChart {

	private static final long serialVersionUID = 1L;

	/**
	 * A null or empty dataseries hides the component and builds nothing. Otherwise every entry is
	 * plotted.
	 */
	private void createContent() {
		if (dataseries == null || dataseries.length < 1) {
			setVisible(false);
			return;
		}
		setVisible(true);

		String x_axis = "Time";
		String y_axis = "US-$";

		// Only the first dataset decides the y label, so a mix of economic and price data is
		// labelled by whichever comes first.
		if (DatasetFactory.getTypeFromDataset(dataseries[0]) == Datatype.ECONOMIC_DATA) {
			// Economic data
			y_axis = "%";
		}

		TimeSeriesCollection tsc = DatasetFactory.getTimeSeriesCollection(dataseries, range);

		// Averages go into the same collection as the prices, so they share the plot's renderer,
		// axes and legend.
		if (showMA) {
			// calc Timoe Series for the Moving average
			/* Number of Days */
			for (Dataset d : dataseries) {
				Datatype type = DatasetFactory.getTypeFromDataset(d);
				if (type == Datatype.STOCK || type == Datatype.INDICES) {
					final int DAYS_MA = 30;
					// The TimeSeries overload counts the period in the series' own time periods,
					// so 30 means thirty periods, for example thirty days for daily data, with
					// none skipped. The source series is looked up by the key d.toString(), so the
					// collection must name each series that way.
					TimeSeries mav = MovingAverage.createMovingAverage(tsc.getSeries(d.toString()), d.toString() + " MA", DAYS_MA, 0);
					tsc.addSeries(mav);
				}
			}
		}

		chart = createTimeSeriesChart("", x_axis, y_axis, tsc, true, true, false);
		// The cast holds because createTimeSeriesChart builds a CustomXYPlot.
		CustomXYPlot xyplot = (CustomXYPlot) chart.getXYPlot();
		chart.setBackgroundPaint(Color.white);

		// A fresh DateAxis replaces the one from createTimeSeriesChart, so its 2% margins are not
		// kept. This same object is later shared by the volume plot and the combined plot.
		DateAxis domainAxis = new DateAxis(x_axis);
		ValueAxis rangeAxis = null;
		switch (scale) {
		case LOGARITHMIC:
			rangeAxis = new LogAxis(y_axis);
			// The tick distance is computed over the whole collection, including any
			// moving-average series.
			NumberTickUnit nu = new NumberTickUnit(calcTickNumberDistance(tsc), new DecimalFormat("0.0"));
			((LogAxis) rangeAxis).setTickUnit(nu);
			break;
		case LINEAR:
		default:
			NumberAxis n = new NumberAxis(y_axis);
			n.setAutoRangeIncludesZero(false);
			rangeAxis = n;
			break;
		}

		xyplot.setDomainAxis(domainAxis);
		xyplot.setRangeAxis(rangeAxis);

		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(grids);
		xyplot.setDomainMinorGridlinePaint(grids);
		xyplot.setRangeGridlinePaint(grids);
		xyplot.setOutlineVisible(false);

		LegendTitle legend = chart.getLegend();
		legend.setBorder(0, 0, 0, 0);

		if (showVolume) {
			xyplot.useFixedAxisSpace(true);
			// A volume plot is built only for STOCK datasets for which DatasetFactory returns a
			// volume series.
			for (Dataset d : dataseries) {
				if (DatasetFactory.getTypeFromDataset(d) == Datatype.STOCK) {
					TimeSeries vol = DatasetFactory.getVolumeForTimeSeries(d, range);
					if (vol != null) {
						final int ONE_DAY = 1 * 60 * 60 * 24 * 1000;
						// This subclass turns each volume point into an interval that
						// XYBarRenderer can draw. With ONE_DAY = 86,400,000 and long division,
						// each bar spans x plus or minus 43,200,000 ms, one day centred on its
						// timestamp.
						IntervalXYDataset timeseriescollection = new TimeSeriesCollection() {
							private static final long serialVersionUID = -2786227107588127697L;
							private long barWidthInMilliseconds = ONE_DAY;

							@Override
							public Number getStartX(int series, int item) {
								return this.getX(series, item).doubleValue() - barWidthInMilliseconds / 2;
							}

							@Override
							public Number getEndX(int series, int item) {
								return this.getX(series, item).doubleValue() + barWidthInMilliseconds / 2;
							}
						};
						((TimeSeriesCollection) timeseriescollection).addSeries(vol);

						XYBarRenderer xybarrenderer = new XYBarRenderer();
						xybarrenderer.setShadowVisible(false);
						xybarrenderer.setDrawBarOutline(false);
						xybarrenderer.setPaint(Color.LIGHT_GRAY);
						xybarrenderer.setBarPainter(new StandardXYBarPainter());
						xybarrenderer.setMargin(0.35d);
						XYPlot xyplot1 = new XYPlot(timeseriescollection, null, new NumberAxis("Volume"), xybarrenderer);
						xyplot1.setDomainAxis(domainAxis);
						xyplot1.setBackgroundPaint(Color.white);
						xyplot1.setDomainGridlinePaint(grids);
						xyplot1.setDomainMinorGridlinePaint(grids);
						xyplot1.setRangeGridlinePaint(grids);

						// Weights 5 and 2 give 5/7 of the height to prices and 2/7 to volume. The
						// new chart replaces the earlier one, so its legend border has to be
						// removed again.
						CustomCombinedDomainXYPlot combineddomainxyplot = new CustomCombinedDomainXYPlot(domainAxis);
						combineddomainxyplot.add(xyplot, 5);
						combineddomainxyplot.add(xyplot1, 2);
						combineddomainxyplot.setOutlineVisible(false);

						chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, combineddomainxyplot, true);
						chart.setBackgroundPaint(Color.white);

						legend = chart.getLegend();
						legend.setBorder(0, 0, 0, 0);
					}

				}

			}
		}
		ChartPanel chartPanel = new ChartPanel(chart);

		setLayout(new java.awt.BorderLayout());
		add(chartPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates a Time Series Chart.
	 * 
	 * @param title
	 *            the chart title.
	 * @param timeAxisLabel
	 *            a label for the time axis.
	 * @param valueAxisLabel
	 *            a label for the value axis.
	 * @param dataset
	 *            the data for the chart.
	 * @param legend
	 *            legend yes-no flag.
	 * @param tooltips
	 *            tooltips yes-no flag.
	 * @param urls
	 *            urls yes-no flag
	 * @return the Chart.
	 */
	public static JFreeChart createTimeSeriesChart(String title, String timeAxisLabel, String valueAxisLabel,
			XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {

		ValueAxis timeAxis = new DateAxis(timeAxisLabel);
		// Leaves two percent of the time span empty at each end of the axis.
		timeAxis.setLowerMargin(0.02);
		timeAxis.setUpperMargin(0.02);
		NumberAxis valueAxis = new NumberAxis(valueAxisLabel);
		valueAxis.setAutoRangeIncludesZero(false);
		// The plot starts without a renderer; the line renderer is set once the optional
		// generators are known.
		CustomXYPlot plot = new CustomXYPlot(dataset, timeAxis, valueAxis, null);
		XYToolTipGenerator toolTipGenerator = null;
		if (tooltips) {
			toolTipGenerator = StandardXYToolTipGenerator.getTimeSeriesInstance();
		}
		XYURLGenerator urlGenerator = null;
		if (urls) {
			urlGenerator = new StandardXYURLGenerator();
		}
		// Draws lines without point shapes. When tooltips or urls is false, the generator passed
		// is null and that feature stays off.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
		renderer.setBaseToolTipGenerator(toolTipGenerator);
		renderer.setURLGenerator(urlGenerator);
		plot.setRenderer(renderer);
		JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, legend);

		// Applies the current global ChartFactory theme to the hand-built chart.
		ChartFactory.getChartTheme().apply(chart);

		return chart;

	}

	@SuppressWarnings("unused")
	private LineChart() {

	}

	/**
	 * Fields must be set before createContent, which reads them. The array is kept by reference,
	 * not copied.
	 */
	public LineChart(Dataset[] dataseries, ERange range, EScale scale, boolean showMA, boolean showVolume) {
		this.dataseries = dataseries;
		this.range = range;
		this.scale = scale;
		this.showMA = showMA;
		this.showVolume = showVolume;
		setBackground(new Color(255, 255, 255));
		createContent();
	}
}
