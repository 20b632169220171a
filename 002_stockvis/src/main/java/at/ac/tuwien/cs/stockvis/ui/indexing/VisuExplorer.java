package at.ac.tuwien.cs.stockvis.ui.indexing;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataColorFactory;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPoint;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPointGraph;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.EIndexingPoint;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Date;

import org.jfree.data.time.MovingAverage;
import org.jfree.data.time.TimeSeries;

/**
 * Prefuse chart of the selected datasets for one time range: each dataset becomes a line of
 * data points in a DataPointGraph, shown by a JMidgaardViewer over one time scale. As indexing
 * chart every line is rebased to 100 at the indexing point (the first day unless another point
 * or a date is set). A chart without series is hidden.
 */
public class VisuExplorer extends AChart {

	private static final long serialVersionUID = 1L;

	/** Number of days of the moving average, as in the line charts */
	private static final int DAYS_MA = 30;

	private final boolean indexing;
	private boolean showNormalValues;
	private EIndexingPoint indexingPoint = EIndexingPoint.FIRST_DAY;
	private Date indexingDate;
	private DataPointGraph graph;
	/** the first day on which every series has data, and the last day with data */
	private long firstDay, lastDay;
	private JMidgaardViewer midgaardView = new JMidgaardViewer();

	public VisuExplorer(boolean indexing, Dataset[] dataseries, ERange range, EScale scale,
			boolean showMA, boolean showVolume) {
		this.indexing = indexing;
		this.dataseries = dataseries;
		this.range = range;
		this.scale = scale;
		this.showMA = showMA;
		this.showVolume = showVolume;
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		add(midgaardView, BorderLayout.CENTER);
		midgaardView.getDataDisplay().getLegend().setIndexingLegend(indexing);
		update();
	}

	public JMidgaardViewer getMidgaardView() {
		return midgaardView;
	}

	public void setTimeRange(ERange range) {
		this.range = range;
		update();
	}

	public void setScale(EScale scale) {
		this.scale = scale;
		refresh();
	}

	/**
	 * Shows the original values instead of the indexed ones.
	 */
	public void setShowNormalValues(boolean show) {
		showNormalValues = show;
		refresh();
	}

	public void showMA(boolean visible) {
		showMA = visible;
		update();
	}

	public void showVolume(boolean visible) {
		showVolume = visible;
		update();
	}

	public void setDataSeries(Dataset[] dataseries) {
		this.dataseries = dataseries;
		update();
	}

	public void setIndexingPoint(EIndexingPoint point) {
		indexingPoint = point;
		indexingDate = null;
		graph.setIndexingPoint(point);
		showGraph();
	}

	public void setIndexingDate(Date date) {
		indexingPoint = null;
		indexingDate = date;
		graph.setIndexingDate(dayWithData(date));
		showGraph();
	}

	private DataVisualization getDataVisualization() {
		return midgaardView.getDataDisplay().getDataVisualization();
	}

	/**
	 * Builds the graph of the datasets (with their MA and volume series when shown) for the time
	 * range, newest points first, and a time scale over its dates.
	 */
	private void update() {
		DatasetFactory factory = new DatasetFactory();
		Dataset[] series = showMA ? factory.addMA(dataseries) : dataseries;
		series = showVolume ? factory.addVolume(series) : series;
		graph = new DataPointGraph();
		long start = Long.MAX_VALUE;
		long end = Long.MIN_VALUE;
		firstDay = Long.MIN_VALUE;
		for (Dataset d : series) {
			String name = d.toString();
			String csv = DatasetFactory.getCSVFromDataset(d);
			Datatype type = DatasetFactory.getTypeFromDataset(d);
			TimeSeries ts;
			if (type == Datatype.VOLUME) {
				ts = DatasetFactory.getVolumeForTimeSeries(name, csv, range);
			} else {
				ts = DatasetFactory.getTimeSeries(name, csv, range);
				if (type == Datatype.MA) {
					ts = MovingAverage.createMovingAverage(ts, name, DAYS_MA, 0);
				}
			}
			if (ts.getItemCount() > 0) {
				firstDay = Math.max(firstDay, ts.getTimePeriod(0).getStart().getTime());
			}
			DataPoint last = null;
			for (int i = ts.getItemCount() - 1; i >= 0; i--) {
				Date date = ts.getTimePeriod(i).getStart();
				DataPoint p = graph.addDataPoint(name, String.valueOf(type), ts.getValue(i).doubleValue(), date,
						DataColorFactory.getIntColorForDataset(d));
				if (last != null) {
					graph.connectPoints(last, p);
				}
				last = p;
				start = Math.min(start, date.getTime());
				end = Math.max(end, date.getTime());
			}
		}
		lastDay = end;
		if (indexing && indexingDate != null) {
			graph.setIndexingDate(dayWithData(indexingDate));
		} else if (indexing) {
			graph.setIndexingPoint(indexingPoint);
		}
		if (start <= end) {
			AdvancedTimeScale timeScale = new AdvancedTimeScale();
			timeScale.changeInterval(start, end);
			midgaardView.setTimeScale(timeScale);
			midgaardView.getTimeScaleHeader().setTimeScale(timeScale);
		}
		showGraph();
	}

	/**
	 * A day outside the data is moved to its nearest end, so that the graph, which steps back from
	 * a day without data, finds a day for every series within a few steps.
	 */
	private Date dayWithData(Date date) {
		return new Date(Math.max(firstDay, Math.min(lastDay, date.getTime())));
	}

	private void showGraph() {
		// as the line charts do, a chart without series hides itself
		setVisible(graph.getNodeCount() > 0);
		if (!isVisible()) {
			return;
		}
		// prefuse runs its actions holding the visualization, so none sees the graph replaced
		synchronized (getDataVisualization()) {
			midgaardView.getDataViewer().setModel(graph);
		}
		refresh();
	}

	/**
	 * Applies scale and value kind to the visualization and lays it out again.
	 */
	private void refresh() {
		DataVisualization vis = getDataVisualization();
		vis.setShowNormalValues(showNormalValues);
		vis.setScale(scale);
		vis.updateUIScale();
		midgaardView.getDataViewer().setShowOriginalValues(showNormalValues);
		vis.runLayout();
	}
}
