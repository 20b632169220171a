/*
 * Builds a Swing chart component that draws one stock or index dataset as high-low-open-close bars
 * with JFreeChart, optionally adding a volume bar plot beneath and a 30-day moving-average line.
 * The public constructor stores the options in inherited AChart fields and then calls
 * createContent, which reads them all. createContent converts the dataset through DatasetFactory,
 * builds the price chart with createHighLowChart and swaps in a linear or log range axis. If
 * volume is wanted, it wraps the price plot and a plot over getVolumeDataset in a combined plot
 * sharing one time axis. The finished chart is registered with the static zoom listener of
 * HLOCChartPanel and shown in a ChartPanel.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.HLOCChartPanel;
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
import org.jfree.chart.labels.HighLowItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.MovingAverage;
import org.jfree.data.xy.AbstractIntervalXYDataset;
import org.jfree.data.xy.DefaultOHLCDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;

public class HLOCChart extends AChart {

	private static final long serialVersionUID = 1L;

	/**
	 * Works only on dataseries[0], so further entries are ignored. A null or empty array hides the
	 * component, while a first dataset that is neither STOCK nor INDICES leaves it visible with
	 * nothing added.
	 */
	private void createContent() {
		if (dataseries == null || dataseries.length < 1) {
			setVisible(false);
			return;
		}
		setVisible(true);

		Dataset d = dataseries[0];
		Datatype type = DatasetFactory.getTypeFromDataset(d);
		if (type != Datatype.STOCK && type != Datatype.INDICES)
			return;

		String name = d.toString();
		DefaultOHLCDataset dataset = DatasetFactory.getDefaultOHLCDataset(name, DatasetFactory.getCSVFromDataset(d), range);

		chart = createHighLowChart("", "Time", "US-$", dataset, true);
		// The cast holds because createHighLowChart always builds a CustomXYPlot.
		CustomXYPlot xyplot = (CustomXYPlot) chart.getXYPlot();
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(grids);
		xyplot.setDomainMinorGridlinePaint(grids);
		xyplot.setRangeGridlinePaint(grids);
		xyplot.setOutlineVisible(false);

		LegendTitle legend = chart.getLegend();
		legend.setBorder(0, 0, 0, 0);

		// This replaces the axis made in createHighLowChart, so only this switch decides linear or
		// log scaling. The linear axis leaves zero out of its auto range, so the scale spans the
		// prices instead of starting at 0.
		ValueAxis rangeAxis = null;
		String y_axis = "US-$";
		switch (scale) {
		case LOGARITHMIC:
			rangeAxis = new LogAxis(y_axis);
			// Log tick spacing comes from calcTickNumberDistance over a time series collection
			// rebuilt from the same dataset and range, and ticks are labelled with one decimal.
			NumberTickUnit nu = new NumberTickUnit(calcTickNumberDistance(DatasetFactory.getTimeSeriesCollection(new Dataset[] { d }, range)), new DecimalFormat("0.0"));
			((LogAxis) rangeAxis).setTickUnit(nu);
			break;
		case LINEAR:
		default:
			NumberAxis n = new NumberAxis(y_axis);
			n.setAutoRangeIncludesZero(false);
			rangeAxis = n;
			break;
		}
		xyplot.setRangeAxis(rangeAxis);

		// Kept so that the volume plot and the combined plot share this very axis object with the
		// price plot, which keeps their dates aligned.
		ValueAxis domainAxis = xyplot.getDomainAxis();

		if (showVolume) {
			xyplot.useFixedAxisSpace(true);
			// Only STOCK gets a volume plot; an INDICES dataset keeps the plain price chart even
			// when showVolume is set.
			if (DatasetFactory.getTypeFromDataset(d) == Datatype.STOCK) {
				// Bar width is one day in milliseconds: 1*60*60*24*1000 = 86,400,000, which still
				// fits in an int.
				IntervalXYDataset volumeDataset = getVolumeDataset(dataset, 1 * 60 * 60 * 24 * 1000);
				if (volumeDataset != null) {
					XYBarRenderer xybarrenderer = new XYBarRenderer();
					xybarrenderer.setShadowVisible(false);
					xybarrenderer.setDrawBarOutline(false);
					xybarrenderer.setPaint(Color.LIGHT_GRAY);

					XYPlot xyplot1 = new XYPlot(volumeDataset, null, new NumberAxis("Volume"), xybarrenderer);
					xyplot1.setDomainAxis(domainAxis);
					xyplot1.setBackgroundPaint(Color.white);
					xyplot1.setDomainGridlinePaint(grids);
					xyplot1.setDomainMinorGridlinePaint(grids);
					xyplot1.setRangeGridlinePaint(grids);
					xybarrenderer.setBarPainter(new StandardXYBarPainter());

					xybarrenderer.setMargin(0.35D);

					// Weights 5 and 2 give the price plot 5/7 and the volume plot 2/7 of the
					// shared height.
					CustomCombinedDomainXYPlot combineddomainxyplot = new CustomCombinedDomainXYPlot(domainAxis);
					combineddomainxyplot.add(xyplot, 5);
					combineddomainxyplot.add(xyplot1, 2);
					combineddomainxyplot.setOutlineVisible(false);

					// The chart from createHighLowChart is dropped here, so the legend must be
					// fetched again from the new chart. The theme applied in createHighLowChart is
					// not applied to this one.
					chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, combineddomainxyplot, true);
					chart.setBackgroundPaint(Color.white);

					legend = chart.getLegend();
					legend.setBorder(0, 0, 0, 0);
				}

			}
		}
		// xyplot is still the price plot, even inside the combined plot, so the average is drawn
		// over prices, not volume.
		if (showMA) {
			// calc Timoe Series for the Moving average
			/* Number of Days */
			final long ONE_DAY = 24 * 60 * 60 * 1000;
			final int DAYS_MA = 30;
			// ONE_DAY is a long, so the 30-day window of 2,592,000,000 ms is computed without int
			// overflow.
			XYDataset dataset2 = MovingAverage.createMovingAverage(xyplot.getDataset(), " MA", DAYS_MA * ONE_DAY, 0);
			// The XYDataset overload measures the period in x units, here milliseconds, and skips
			// no leading points. Slot 1 with its own line renderer (lines, no shapes) draws the
			// average over the bars of slot 0 on the same axes.
			xyplot.setDataset(1, dataset2);
			xyplot.setRenderer(1, new XYLineAndShapeRenderer(true, false));
		}

		// Runs after any swap to the combined chart, so the chart actually shown is the one
		// registered with the shared static listener, which then also gets its change events.
		HLOCChartPanel.zoomListener.addChart(chart);
		chart.addChangeListener(HLOCChartPanel.zoomListener);
		ChartPanel chartPanel = new ChartPanel(chart);

		setLayout(new java.awt.BorderLayout());
		add(chartPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates a chart.
	 * 
	 * @param title
	 *            the chart title.
	 * @param timeAxisLabel
	 *            a label for the time axis.
	 * @param valueAxisLabel
	 *            a label for the value axis.
	 * @param dataset
	 *            the dataset.
	 * @param legend
	 *            a flag specifying whether or not a legend is required.
	 * @return A chart.
	 */
	public static JFreeChart createHighLowChart(String title, String timeAxisLabel, String valueAxisLabel, OHLCDataset dataset, boolean legend) {

		ValueAxis timeAxis = new DateAxis(timeAxisLabel);
		NumberAxis valueAxis = new NumberAxis(valueAxisLabel);
		HighLowRenderer renderer = new HighLowRenderer();
		// Tooltips show the high, low, open and close values of the item under the mouse.
		renderer.setBaseToolTipGenerator(new HighLowItemLabelGenerator());
		CustomXYPlot plot = new CustomXYPlot(dataset, timeAxis, valueAxis, renderer);
		JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, legend);

		// Applies the current global ChartFactory theme to the hand-built chart.
		ChartFactory.getChartTheme().apply(chart);

		return chart;

	}

	/**
	 * Gets a reference to the volume dataset.
	 * 
	 * @return A reference to the volume dataset.
	 */
	private static IntervalXYDataset getVolumeDataset(final OHLCDataset priceDataset,
			final long barWidthInMilliseconds) {

		// Returns a live view, not a copy: every call delegates to priceDataset. Volume serves as
		// y, and each bar runs from 0 up to it.
		return new AbstractIntervalXYDataset() {

			private static final long serialVersionUID = 1L;

			public int getSeriesCount() {
				return priceDataset.getSeriesCount();
			}

			public Comparable getSeriesKey(int series) {
				return priceDataset.getSeriesKey(series) + "-Volume";
			}

			public int getItemCount(int series) {
				return priceDataset.getItemCount(series);
			}

			public Number getX(int series, int item) {
				return priceDataset.getX(series, item);
			}

			public Number getY(int series, int item) {
				return priceDataset.getVolume(series, item);
			}

			public Number getStartX(int series, int item) {
				// barWidthInMilliseconds / 2 is long division done before the subtraction. For
				// 86,400,000 it gives 43,200,000, so each bar spans half a day on either side of
				// its timestamp.
				return priceDataset.getX(series, item).doubleValue() - barWidthInMilliseconds / 2;
			}

			public Number getEndX(int series, int item) {
				return priceDataset.getX(series, item).doubleValue() + barWidthInMilliseconds / 2;
			}

			public Number getStartY(int series, int item) {
				return new Double(0.0);
			}

			public Number getEndY(int series, int item) {
				return priceDataset.getVolume(series, item);
			}

		};

	}

	/**
	 * Fields must be assigned before createContent, which reads them all. The single dataset is
	 * wrapped in a one-element array to fit the inherited dataseries field.
	 */
	public HLOCChart(Dataset dataseries, ERange range, EScale scale, boolean showMA, boolean showVolume) {
		Dataset[] d = { dataseries };
		this.dataseries = d;
		this.range = range;
		this.scale = scale;
		this.showMA = showMA;
		this.showVolume = showVolume;
		setBackground(Color.WHITE);
		createContent();
	}

	private HLOCChart() {

	}

}
