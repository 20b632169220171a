/*
 * Builds a white column of charts, one per dataset in the class-wide dataset array. Stock and
 * index datasets get a CandlestickChart, and every other type gets a single-series LineChart. Each
 * setter stores its new option and calls fireUpdateEvent, which discards all charts and builds
 * them again, so an option takes effect only through a full rebuild. Every chart is tied to the
 * class-wide zoomListener, so zooming one chart moves the time axis of the others.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.CandlestickChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.LineChart;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.listener.ChartZoomChangeListener;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class CandlestickChartPanel extends JPanel implements IChartPanel {

	private static final long serialVersionUID = 1L;

	private ERange range;
	private EScale scale;

	private AChart chart;

	private boolean showMA;
	private boolean showVolume;

	/**
	 * Static, so all instances show the same datasets, and setDataSeries on one changes what the
	 * others draw on their next rebuild.
	 */
	private static Dataset[] dataset = { Dataset.MSFT };
	
	/**
	 * Shared by every instance, so a rebuild in any instance clears the charts registered by the
	 * others.
	 */
	public static ChartZoomChangeListener zoomListener = new ChartZoomChangeListener();

	public CandlestickChartPanel() {
		this(ERange.FIVE_YEARS, EScale.LINEAR);
	}

	public CandlestickChartPanel(ERange range, EScale scale) {

		this.setBackground(Color.WHITE);
		this.range = range;
		this.scale = scale;
		fireUpdateEvent();
	}

	private void removeAllCharts() {
		this.removeAll();
		// Once the list is cleared, the discarded charts' events no longer match any registered
		// source.
		zoomListener.removeAll();
	}

	private void fireUpdateEvent() {
		this.removeAllCharts();
		for(Dataset d : dataset) {
			Datatype type = DatasetFactory.getTypeFromDataset(d);
			if (type == Datatype.STOCK || type == Datatype.INDICES) {
				this.chart = new CandlestickChart(d, this.range, this.scale,
						showMA, showVolume);
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}
			else {
				// This local array shadows the static field and holds only d.
				Dataset[] dataset = {d};
				this.chart = new LineChart(dataset, this.range, this.scale,
						showMA, showVolume);
				zoomListener.addChart(this.chart.getChart());
				this.chart.getChart().addChangeListener(zoomListener);
			}
			// GridLayout(0, 1) gives one column with as many rows as charts; for example, three
			// datasets give three equal rows.
			this.setLayout(new GridLayout(0, 1));
			this.add(chart);
		}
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
	public void setTimeRange(ERange time) {
		this.range = time;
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
		// A null array is ignored and the current charts stay.
		if (dataset != null) {
			CandlestickChartPanel.dataset = dataset;
			this.fireUpdateEvent();
		}		
	}
}
