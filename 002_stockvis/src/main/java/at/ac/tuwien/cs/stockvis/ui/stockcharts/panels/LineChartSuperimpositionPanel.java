/*
 * Groups the class-wide datasets by type. All STOCK datasets are drawn together in one LineChart
 * at the top, and each dataset of any other type gets its own LineChart below it, in a one-column
 * grid. The superimposition flag, true here, selects that grouping; when it is false, every
 * dataset gets its own chart. Every setter stores its option and rebuilds all charts through
 * fireUpdateEvent. Each chart is registered with the static zoomListener, so their time axes zoom
 * together.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.LineChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.listener.ChartZoomChangeListener;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class LineChartSuperimpositionPanel extends JPanel implements IChartPanel {

	private static final long serialVersionUID = 1L;

	private ERange range;
	private EScale scale;

	private AChart chart;

	private boolean showMA;
	private boolean showVolume;

	/**
	 * Shared by all instances, and each constructor overwrites it.
	 */
	private static Dataset[] dataset = { Dataset.MSFT };
	
	public static ChartZoomChangeListener zoomListener = new ChartZoomChangeListener();
	
	/**
	 * Chooses between grouping the stocks into one chart and drawing one chart per dataset.
	 */
	private boolean superimposition = true;
	
	public LineChartSuperimpositionPanel() {
		this(dataset, ERange.FIVE_YEARS, EScale.LINEAR, false, false);
	}

	public LineChartSuperimpositionPanel(Dataset[] dataset, ERange range, EScale scale, boolean showMA, boolean showVolume) {
		
		this.setBackground(Color.WHITE);
		LineChartSuperimpositionPanel.dataset = dataset;
		this.showMA = showMA;
		this.showVolume = showVolume;
		this.range = range;
		this.scale = scale;
		fireUpdateEvent();
	}

	private void removeAllCharts() {
		this.removeAll();
		zoomListener.removeAll();
	}

	private void fireUpdateEvent() {
		
		this.removeAllCharts();	
		if(superimposition) {			
			// separate stocks from other Datasets
			ArrayList<Dataset> stocks = new ArrayList<Dataset>();
			ArrayList<Dataset> other = new ArrayList<Dataset>();
			// Order within each list follows the dataset array. For example, two STOCK datasets
			// and one INDICES dataset give two rows: the combined stock chart first, then the
			// index chart.
			for(Dataset d : dataset) {
				Datatype type = DatasetFactory.getTypeFromDataset(d);
				if (type == Datatype.STOCK) {
					stocks.add(d);
				}
				else {
					other.add(d);
				}
			}
			this.setLayout(new GridLayout(0, 1));
			// With no stock datasets no combined chart is built, so only the per-dataset rows
			// appear.
			if(!stocks.isEmpty()) {
				this.chart = createChart(stocks.toArray(new Dataset[0]));
				this.add(chart);
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);				
			}
				
			// Each non-stock dataset is wrapped alone, so these series are never overlaid with
			// each other.
			for(Dataset d : other) {
				this.chart = createChart(d);
				this.add(chart);
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}
		}
		else {
			this.setLayout(new GridLayout(0, 1));
			for(Dataset d : dataset) {				
				this.chart = createChart(d);
				this.add(chart);	
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}
		}
		// Swing must lay out the replaced components before they show; this.chart is left pointing
		// at the last chart added.
		this.updateUI();
		this.repaint();
	}

	@Override
	public void setLinearScale() {
		scale = EScale.LINEAR;
		this.fireUpdateEvent();
	}

	@Override
	public void setLogScale() {
		scale = EScale.LOGARITHMIC;
		this.fireUpdateEvent();
	}

	@Override
	public void setTimeRange(ERange range) {
		this.range = range;
		this.fireUpdateEvent();
	}

	@Override
	public void showMA(boolean visible) {
		this.showMA = visible;
		this.fireUpdateEvent();
	}

	@Override
	public void showVolume(boolean visible) {
		this.showVolume = visible;
		this.fireUpdateEvent();
	}

	@Override
	public void addDataSeries(Dataset dataset) {
		//TODO: TO BE IMPLEMENTED
	}

	@Override
	public void removeDataSeries(Dataset dataset) {
		//TODO: TO BE IMPLEMENTED
	}

	@Override
	public void setDataSeries(Dataset[] dataset) {
		// A null array leaves the current charts in place.
		if (dataset != null) {
			LineChartSuperimpositionPanel.dataset = dataset;
			this.fireUpdateEvent();
		}		
	}
	
	private LineChart createChart(Dataset[] dataset) {		

		return new LineChart(dataset, this.range, this.scale,
				showMA, showVolume);
	}
	
	/**
	 * Wraps one dataset into a one-element array, giving a chart with a single series.
	 */
	private LineChart createChart(Dataset dataset) {		
		Dataset[] d = {dataset};
		return new LineChart(d, this.range, this.scale,
				showMA, showVolume);
	}
}
