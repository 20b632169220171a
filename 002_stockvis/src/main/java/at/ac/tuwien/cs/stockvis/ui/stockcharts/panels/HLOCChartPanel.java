/*
 * Shows one chart per dataset in a single white column: stock and index data as an HLOCChart, all
 * other types as a single-series LineChart. Every option change stores the value, takes out the
 * current chart and rebuilds every chart through fireUpdateEvent. That rebuild also registers each
 * new chart with the class-wide zoomListener, so their time axes zoom together. The dataset array
 * and the listener are static and shared by all instances.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.HLOCChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.LineChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.listener.ChartZoomChangeListener;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class HLOCChartPanel extends JPanel implements IChartPanel {

	private static final long serialVersionUID = 1L;

	private ERange range;
	private EScale scale;

	/**
	 * Holds only the chart built last; the other rows can be reached only as components of the
	 * panel.
	 */
	private AChart chart;

	private boolean showMA;
	private boolean showVolume;

	private static Dataset[] dataset = { Dataset.MSFT };
	
	public static ChartZoomChangeListener zoomListener = new ChartZoomChangeListener();

	public HLOCChartPanel() {
		this(ERange.FIVE_YEARS, EScale.LINEAR);
	}

	public HLOCChartPanel(ERange range, EScale scale) {

		this.setBackground(Color.WHITE);
		this.range = range;
		this.scale = scale;
		fireUpdateEvent();
	}

	private void removeAllCharts() {
		this.removeAll();
		// Old charts keep this listener attached, but once they are dropped from its list their
		// events are ignored.
		zoomListener.removeAll();
	}

	private void fireUpdateEvent() {
		this.removeAllCharts();
		
		for(Dataset d : dataset) {
			Datatype type = DatasetFactory.getTypeFromDataset(d); 
			// Any other type value, including null, falls to the line-chart branch.
			if (type == Datatype.STOCK || type == Datatype.INDICES) {
				this.chart = new HLOCChart(d, this.range, this.scale,
						showMA, showVolume);
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}
			else {
				// This local array shadows the static field and wraps only d.
				Dataset[] dataset = {d};
				this.chart = new LineChart(dataset, this.range, this.scale,
						showMA, showVolume);
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}			
			// One column with one row per dataset, for example two rows for two datasets.
			this.setLayout(new GridLayout(0, 1));
			this.add(chart);
		}
		this.updateUI();
		this.repaint();
	}

	@Override
	public void setLinearScale() {
		this.remove(this.chart);
		scale = EScale.LINEAR;
		this.fireUpdateEvent();
	}

	@Override
	public void setLogScale() {
		this.remove(this.chart);
		scale = EScale.LOGARITHMIC;
		this.fireUpdateEvent();
	}

	@Override
	public void setTimeRange(ERange range) {
		this.remove(this.chart);
		this.range = range;
		this.fireUpdateEvent();
	}

	@Override
	public void showMA(boolean visible) {
		this.remove(this.chart);
		this.showMA = visible;
		this.fireUpdateEvent();
	}

	@Override
	public void showVolume(boolean visible) {
		this.remove(this.chart);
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
		// A null array leaves the datasets and charts unchanged.
		if (dataset != null) {
			this.remove(this.chart);
			HLOCChartPanel.dataset = dataset;
			this.fireUpdateEvent();
		}		
	}

}
