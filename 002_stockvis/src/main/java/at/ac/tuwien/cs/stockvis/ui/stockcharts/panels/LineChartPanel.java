/*
 * Lays out LineCharts for the class-wide dataset array. It shows either one chart per dataset
 * stacked in a column or, when superimposition is set, every dataset in a single chart filling the
 * panel. Each setter stores its option and calls fireUpdateEvent, which drops every chart and
 * builds new ones from the current range, scale and flags. Each new chart is registered with the
 * static zoomListener, so zooming one chart moves the time axis of the others.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.LineChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.listener.ChartZoomChangeListener;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class LineChartPanel extends JPanel implements IChartPanel {

	private static final long serialVersionUID = 1L;

	private ERange range;
	private EScale scale;

	private AChart chart;

	private boolean showMA;
	private boolean showVolume;

	/**
	 * Static, so constructing any instance replaces the datasets seen by all instances.
	 */
	private static Dataset[] dataset = { Dataset.MSFT };
	
	public static ChartZoomChangeListener zoomListener = new ChartZoomChangeListener();
	
	/**
	 * Selects the layout in fireUpdateEvent: false gives one chart per dataset, true gives a
	 * single combined chart.
	 */
	private boolean superimposition = false;
	
	public LineChartPanel() {
		// Passes the static array back in, so the no-argument constructor keeps whatever datasets
		// were set last, or the default array.
		this(dataset, ERange.FIVE_YEARS, EScale.LINEAR, false, false);
	}

	public LineChartPanel(Dataset[] dataset, ERange range, EScale scale, boolean showMA, boolean showVolume) {
		
		this.setBackground(Color.WHITE);
		LineChartPanel.dataset = dataset;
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
		if(!this.superimposition) {

			// For example, two datasets give two LineCharts, each wrapping one dataset, in two
			// equal rows.
			for(int i = 0; i < LineChartPanel.dataset.length; i++) {
				Dataset d = LineChartPanel.dataset[i];
				this.chart = createChart(d);
				this.setLayout(new GridLayout(0, 1));
				this.add(chart);	
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}
		}
		else {
			// All datasets go into one LineChart, centred in a BorderLayout so that it takes the
			// whole panel.
			this.chart = createChart(LineChartPanel.dataset);
			this.setLayout(new BorderLayout());
			this.add(chart, BorderLayout.CENTER);
			zoomListener.addChart(this.chart.getChart());
			this.chart.getChart().addChangeListener(zoomListener);
		}
		// The components were replaced, so Swing must lay out and draw the new charts.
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
		if (dataset != null) {
			LineChartPanel.dataset = dataset;
			this.fireUpdateEvent();
		}		
	}
	
	/**
	 * The two overloads differ only in that this one takes the whole array, while the other wraps
	 * a single dataset into a one-element array.
	 */
	private LineChart createChart(Dataset[] dataset) {		

		return new LineChart(dataset, this.range, this.scale,
				showMA, showVolume);
	}
	
	private LineChart createChart(Dataset dataset) {		
		Dataset[] d = {dataset};
		return new LineChart(d, this.range, this.scale,
				showMA, showVolume);
	}
}
