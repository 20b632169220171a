package at.ac.tuwien.cs.stockvis.ui.stockcharts;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.CandlestickChartPanel;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.MovingAverage;
import org.jfree.data.xy.AbstractIntervalXYDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;

/**
 * This class holds an instance of the JFreeChart CandlestickChart.
 */
public class CandlestickChart extends AChart {
	private static final long serialVersionUID = 1L;

	/**
	 * Create main content for this Panel
	 */
	private void createContent() {
		// With no series the panel is hidden and no chart is built.
		if (dataseries == null || dataseries.length < 1) {
			this.setVisible(false);
			return;
		} else {
			this.setVisible(true);
		}

		// We want to show only one dataseries; if there is more than one
		// selected we take the first and throw away the others
		Dataset d = dataseries[0];
		// We only chart the first series. Only stock and index data are charted; any other type
		// returns with the panel visible but empty.
		Datatype type = DatasetFactory.getTypeFromDataset(d);
		if (type != Datatype.STOCK && type != Datatype.INDICES) {
			return;
		}

		// Get dataset
		String name = d.toString();
		String y_axis = "US-$";
		// create y-axis, dependent on scale
		ValueAxis rangeAxis;
		switch (scale) {
		case LOGARITHMIC:
			rangeAxis = new LogAxis(y_axis);
			NumberTickUnit nu = new NumberTickUnit(calcTickNumberDistance(DatasetFactory.getTimeSeriesCollection(new Dataset[] { d }, range)),
					new DecimalFormat("0.0"));
			((LogAxis) rangeAxis).setTickUnit(nu);
			break;
		default:
			NumberAxis n = new NumberAxis(y_axis);
			// The linear axis is not forced down to zero, so the range fits the prices.
			n.setAutoRangeIncludesZero(false);
			rangeAxis = n;
		}

		DateAxis domainAxis = new DateAxis("Time");

		CandlestickRenderer renderer = new CandlestickRenderer();
		renderer.setDrawVolume(false);
		// The OHLC data is limited to the selected time range.
		XYDataset dataset = DatasetFactory.getDefaultOHLCDataset(name, DatasetFactory.getCSVFromDataset(d), range);
		// create Plot
		CustomXYPlot xyPlot = new CustomXYPlot(dataset, domainAxis, rangeAxis, renderer);
		xyPlot.setBackgroundPaint(Color.white);
		xyPlot.setDomainGridlinePaint(grids);
		xyPlot.setDomainMinorGridlinePaint(grids);
		xyPlot.setRangeGridlinePaint(grids);
		xyPlot.setOutlineVisible(false); // set off border of the chart

		// show moving average
		if (showMA) {
			// ONE_DAY is 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before widening
			// to long. 30 * ONE_DAY is 2,592,000,000, past the int maximum, and is safe only
			// because ONE_DAY is a long.
			final long ONE_DAY = 24 * 60 * 60 * 1000;
			XYLineAndShapeRenderer maRenderer = new XYLineAndShapeRenderer(true, false);
			XYDataset maDataset = MovingAverage.createMovingAverage(dataset, " MA",
					30 * ONE_DAY, 0);
			// Index 1 draws the 30-day moving average, with no skipped start period, on top of the
			// candlesticks at index 0.
			xyPlot.setRenderer(1, maRenderer);
			xyPlot.setDataset(1, maDataset);
		}

		// create chart
		chart = new JFreeChart(name, null, xyPlot, true);
		// The chart is built with the name and then the title is cleared.
		chart.setTitle(""); // clear actual name of the series
		chart.setBackgroundPaint(Color.WHITE);
		LegendTitle legend = chart.getLegend();
		legend.setBorder(0, 0, 0, 0);

		// show volume
		if (showVolume) {
			// This runs whenever volume is requested, even if no volume plot is added below.
			xyPlot.useFixedAxisSpace(true);
			if (DatasetFactory.getTypeFromDataset(d) == Datatype.STOCK) {
				IntervalXYDataset volumeDataset = getVolumeDataset(
						(OHLCDataset) dataset, 1000 * 3600 * 24);
				if (volumeDataset != null) {
					XYBarRenderer volumeRenderer = new XYBarRenderer();
					volumeRenderer.setShadowVisible(false); // don't show shadow
					volumeRenderer.setDrawBarOutline(false);// no border

					volumeRenderer.setPaint(Color.LIGHT_GRAY);
					volumeRenderer.setBarPainter(new StandardXYBarPainter());

					// margin between the bars in the date direction
					volumeRenderer.setMargin(0.35);

					// Create the volume plot
					XYPlot volumePlot = new XYPlot(volumeDataset, null,
							new NumberAxis("Volume"), volumeRenderer);
					// using the same domain axis as the stock plot guarantees
					// that they will be kept in sync
					volumePlot.setDomainAxis(domainAxis);
					volumePlot.setBackgroundPaint(Color.white);
					volumePlot.setDomainGridlinePaint(grids);
					volumePlot.setDomainMinorGridlinePaint(grids);
					volumePlot.setRangeGridlinePaint(grids);
					CombinedDomainXYPlot combinedPlot = new CombinedDomainXYPlot(
							domainAxis);
					// Weights 5:2 give the price plot 5/7 of the height and the volume plot 2/7.
					combinedPlot.add(xyPlot, 5);
					combinedPlot.add(volumePlot, 2);
					combinedPlot.setOutlineVisible(false); // delete border on
															// right

					// Finalize chart
					chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT,
							combinedPlot, true);
					chart.setBackgroundPaint(Color.white);
					legend = chart.getLegend();
					legend.setBorder(0, 0, 0, 0);
				}
			}
		}

		// build Rendering
		ChartPanel chartPanel = new ChartPanel(chart);
		// Registers with the static zoomListener every time createContent runs.
		CandlestickChartPanel.zoomListener.addChart(chart);
		chart.addChangeListener(CandlestickChartPanel.zoomListener);
		this.setLayout(new BorderLayout());
		this.add(chartPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns the volume dataset for this OHLCdataset.
	 * 
	 * @param priceDataset
	 * @param barWidthInMilliseconds
	 * @return IntervalXYDataset
	 */
	private static IntervalXYDataset getVolumeDataset(
			final OHLCDataset priceDataset, final long barWidthInMilliseconds) {
		// a new dataset is created on every call
		return new AbstractIntervalXYDataset() {
			private static final long serialVersionUID = -6641059642307201826L;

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
				// Bars are centred on the timestamp. For one-day bars the half width is 86,400,000
				// / 2 = 43,200,000 ms. This is long division, so an odd width loses 1 ms.
				return priceDataset.getX(series, item).doubleValue()
						- barWidthInMilliseconds / 2;
			}

			public Number getEndX(int series, int item) {
				return priceDataset.getX(series, item).doubleValue()
						+ barWidthInMilliseconds / 2;
			}

			public Number getStartY(int series, int item) {
				// Bars start at zero volume.
				return new Double(0d);
			}

			public Number getEndY(int series, int item) {
				return priceDataset.getVolume(series, item);
			}
		};
	}

	/**
	 * Default constructor
	 */
	@SuppressWarnings("unused")
	private CandlestickChart() {
	}

	/**
	 * Constructor that initialises the internal data structures.
	 * 
	 * @param dataseries
	 * @param range
	 * @param scale
	 * @param showMA
	 * @param showVolume
	 */
	public CandlestickChart(Dataset dataseries, ERange range, EScale scale, boolean showMA,
			boolean showVolume) {
		// The single dataset is wrapped in an array because createContent reads dataseries[0]. All
		// fields must be set before createContent runs.
		Dataset[] d = { dataseries };
		this.dataseries = d;
		this.showMA = showMA;
		this.showVolume = showVolume;
		this.range = range;
		this.scale = scale;
		this.setBackground(Color.WHITE);

		createContent();
	}
}
