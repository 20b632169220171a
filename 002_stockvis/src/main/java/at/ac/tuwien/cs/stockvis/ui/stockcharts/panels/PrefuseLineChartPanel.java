/*
 * Shows one VisuExplorer view per dataset in a column, each sized to a share of the panel height.
 * One MouseMotionWheelListener is attached to every view's data display. Unlike the other panels,
 * only a new dataset array rebuilds the views; scale, time range, moving-average and volume
 * changes are pushed into the existing views through chartList. Each setter returns early when the
 * value is unchanged. A null or empty dataset array hides the panel.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.indexing.VisuExplorer;
import at.ac.tuwien.cs.stockvis.ui.indexing.control.MouseMotionWheelListener;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.listener.ChartZoomChangeListener;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class PrefuseLineChartPanel extends JPanel implements IChartPanel {

	private static final long serialVersionUID = 1L;

	private ERange range;
	private EScale scale;

	private AChart chart;
	
	private boolean showMA;
	private boolean showVolume;

	private static Dataset[] dataset = { Dataset.MSFT };
	
	public static ChartZoomChangeListener zoomListener = new ChartZoomChangeListener();

	public PrefuseLineChartPanel() {
		this(dataset, ERange.FIVE_YEARS, EScale.LINEAR, false, false);
	}

	public PrefuseLineChartPanel(Dataset[] dataset, ERange range, EScale scale, boolean showMA, boolean showVolume) {
		
		this.setBackground(Color.WHITE);
		PrefuseLineChartPanel.dataset = dataset;
		this.showMA = showMA;
		this.showVolume = showVolume;
		this.range = range;
		this.scale = scale;
		fireUpdateEvent();
	}

	private void removeAllCharts() {
		// A new list is created rather than cleared. fireUpdateEvent hands the new one to mouseMotionWheelListener.
		chartList = new ArrayList<AChart>();
		this.removeAll();
		zoomListener.removeAll();
	}
	/**
	 * Holds every view built by the last rebuild; the setters walk it to update each view in
	 * place.
	 */
	private ArrayList<AChart> chartList = new ArrayList<AChart>();
	/**
	 * A single instance serves all views and is handed chartList at each rebuild.
	 */
	private MouseMotionWheelListener mouseMotionWheelListener = new MouseMotionWheelListener();
	
	private void fireUpdateEvent() {
		this.removeAllCharts();
		// Returning here also keeps the height division below from dividing by a zero length.
		if (dataset == null || dataset.length < 1) { 
			this.setVisible(false);
			return;
		}
		this.setVisible(true);
		mouseMotionWheelListener.setChartList(chartList);
		for(Dataset d : dataset) {
			this.chart = this.createChart(d);
			// Each view gets the panel height minus 20 per dataset, split evenly, minus 15; for
			// example, a height of 600 with three datasets gives (600 - 60) / 3 - 15 = 165.
			Dimension dim = new Dimension(
					this.getWidth(),
					(this.getHeight()-(20*dataset.length))/dataset.length-15);
			((VisuExplorer)this.chart).getMidgaardView().getDataViewer().setSize(dim);
			((VisuExplorer)this.chart).getMidgaardView().getDataViewer().setPreferredSize(dim);
			((VisuExplorer)this.chart).getMidgaardView().getDataDisplay().getLegend().setIndexingLegend(false);
			this.chartList.add(this.chart);
			this.setLayout(new GridLayout(0, 1));
			((VisuExplorer)this.chart).setShowNormalValues(true);
			// chartList already holds the current view, so only the first view keeps its
			// time-scale header.
			if(this.chartList.size() != 1)
				((VisuExplorer)this.chart).getMidgaardView().removeTimeScaleHeader();
			((VisuExplorer)this.chart).getMidgaardView().getDataDisplay().addMouseListener(this.mouseMotionWheelListener);
			((VisuExplorer)this.chart).getMidgaardView().getDataDisplay().addMouseMotionListener(this.mouseMotionWheelListener);
			((VisuExplorer)this.chart).getMidgaardView().getDataDisplay().addMouseWheelListener(this.mouseMotionWheelListener);
			// Views are added in dataset order, so the one with the header sits at the top.
			this.add(this.chart);
			this.showMA(showMA);
			this.showVolume(showVolume);
			((VisuExplorer)this.chart).setTimeRange(this.range);
		}
		updateScale();
		// The charts were replaced, so the panel must be laid out again.
		this.updateUI();
	}
	
	private void updateScale() {
		if(scale == EScale.LINEAR)
			this.setLinearScale();
		else
			this.setLogScale();
	}

	@Override
	public void setLinearScale() {
		// The early return keeps an unchanged setting from touching every view.
		if(scale == EScale.LINEAR)
			return;
		scale = EScale.LINEAR;
		for(AChart chart : this.chartList)
			((VisuExplorer)chart).setScale(this.scale);
	}

	@Override
	public void setLogScale() {
		if(scale == EScale.LOGARITHMIC)
			return;
		scale = EScale.LOGARITHMIC;
		for(AChart chart : this.chartList)
			((VisuExplorer)chart).setScale(this.scale);
	}

	@Override
	public void setTimeRange(ERange range) {
		// The views are updated in place rather than rebuilt, so their listeners and sizes stay as
		// they are.
		if(this.range == range)
			return;
		this.range = range;
		for(AChart chart : this.chartList)
			((VisuExplorer)chart).setTimeRange(range);
	}

	@Override
	public void showMA(boolean visible) {
		if(this.showMA == visible)
			return;
		this.showMA = visible;
		for(AChart chart : this.chartList) {
			((VisuExplorer)chart).showMA(visible);
			((VisuExplorer)chart).setShowNormalValues(true);
		}
	}

	@Override
	public void showVolume(boolean visible) {
		if(this.showVolume == visible)
			return;
		this.showVolume = visible;
		for(AChart chart : this.chartList) {
			((VisuExplorer)chart).showVolume(visible);
			((VisuExplorer)chart).setShowNormalValues(true);
		}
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
		// Compares array references, so passing the current array instance again does not rebuild,
		// even if its contents changed.
		if (dataset != null && PrefuseLineChartPanel.dataset != dataset) {
			PrefuseLineChartPanel.dataset = dataset;
			this.fireUpdateEvent();
		}
	}
	
	private VisuExplorer createChart(Dataset[] dataset) {		
		return new VisuExplorer(false, dataset, this.range, this.scale,
				showMA, showVolume);
	}
	
	/**
	 * fireUpdateEvent uses this overload, which wraps the dataset into a one-element array.
	 */
	private VisuExplorer createChart(Dataset dataset) {		
		Dataset[] d = {dataset};
		return new VisuExplorer(false, d, this.range, this.scale,
				showMA, showVolume);
	}
}
