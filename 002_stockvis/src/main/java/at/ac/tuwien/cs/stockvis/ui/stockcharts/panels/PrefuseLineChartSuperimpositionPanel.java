/*
 * Lays out a one-column stack of charts for the dataset array held in the static field: all
 * datasets typed as stocks share one superimposed chart at the top, and each other dataset gets
 * its own chart below. fireUpdateEvent rebuilds the whole stack and runs on construction and from
 * setDataSeries. The other setters push a changed scale, range or indicator flag to every chart in
 * chartList. One mouse listener is attached to every chart's display, and the static zoomListener
 * is shared by all instances.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.io.Datatype;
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

public class PrefuseLineChartSuperimpositionPanel extends JPanel implements IChartPanel
{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Current settings, used both to build new charts and by the setters to skip values that are
	 * unchanged.
	 */
	private ERange range;
	private EScale scale;
	private AChart chart;
	private boolean showMA, showVolume;
	
	/**
	 * Static, so assigning it from any instance replaces the value seen by every
	 * instance.
	 */
	private static Dataset[] dataset = {Dataset.MSFT};

	/**
	 * Static, so every panel shares it; each rebuild calls removeAll on it.
	 */
	public static ChartZoomChangeListener zoomListener = new ChartZoomChangeListener();
	
	
	public PrefuseLineChartSuperimpositionPanel()
	{
		// Uses whatever array the static field holds at that moment, which an earlier instance may
		// have replaced.
		this(dataset, ERange.FIVE_YEARS, EScale.LINEAR, false, false);
	}
	
	public PrefuseLineChartSuperimpositionPanel(Dataset[] dataset, ERange range, EScale scale, boolean showMA, boolean showVolume)
	{	
		this.setBackground(Color.WHITE);
			
		PrefuseLineChartSuperimpositionPanel.dataset = dataset;
		this.showMA = showMA;
		this.showVolume = showVolume;
		this.range = range;
		this.scale = scale;
		
		// Builds the charts right away, at a point where Swing has usually not sized the panel
		// yet.
		fireUpdateEvent();
	}
	
	private void removeAllCharts()
	{
		// The removed charts leave the list too, so the setters no longer update them.
		chartList = new ArrayList<AChart>();
		this.removeAll();
		zoomListener.removeAll();
	}

	private ArrayList<AChart> chartList = new ArrayList<AChart>();
	
	/**
	 * A single listener serves every chart; it reads the chart list it is handed in
	 * fireUpdateEvent.
	 */
	private MouseMotionWheelListener mouseMotionWheelListener = new MouseMotionWheelListener();
	private void fireUpdateEvent()
	{
		this.removeAllCharts();
		// A null or empty array hides the panel and leaves it with no charts.
		if (dataset == null || dataset.length < 1)
		{
			this.setVisible(false);
			return;
		}
		this.setVisible(true);
		
		ArrayList<Dataset> stocks = new ArrayList<Dataset>();
		ArrayList<Dataset> other = new ArrayList<Dataset>();
		for (Dataset d : dataset)
		{
			if (DatasetFactory.getTypeFromDataset(d) == Datatype.STOCK)
			{
				stocks.add(d);
			}
			else
			{
				other.add(d);
			}
		}
		// Height per chart; for example, height 600 with 2 datasets gives (600 - 40) / 2 - 15 =
		// 265.
		Dimension dim = new Dimension(getWidth(), (getHeight() - 20*dataset.length)/dataset.length-15);

		// removeAllCharts has just replaced chartList, so the listener must be given the new list
		// on every rebuild.
		mouseMotionWheelListener.setChartList(chartList);
		// Zero rows and one column: charts stack vertically at equal heights.
		this.setLayout(new GridLayout(0, 1));
		if (!stocks.isEmpty())
		{
			chart = createChart(stocks.toArray(new Dataset[0]));
			this.add(chart);
			((VisuExplorer) chart).getMidgaardView().getDataViewer().setSize(dim);
			((VisuExplorer) chart).getMidgaardView().getDataViewer().setPreferredSize(dim);
			chartList.add(chart);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().getLegend().setIndexingLegend(false);
			((VisuExplorer)chart).setShowNormalValues(true);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().addMouseListener(mouseMotionWheelListener);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().addMouseMotionListener(mouseMotionWheelListener);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().addMouseWheelListener(mouseMotionWheelListener);
			// These calls return at once, because the fields already hold these values; the chart
			// received the flags through createChart.
			this.showMA(showMA);
			this.showVolume(showVolume);
			((VisuExplorer) chart).setTimeRange(range);
		}
		for (Dataset d : other)
		{
			chart = createChart(d);
			this.add(chart);
			((VisuExplorer) chart).getMidgaardView().getDataViewer().setSize(dim);
			((VisuExplorer) chart).getMidgaardView().getDataViewer().setPreferredSize(dim);
			chartList.add(chart);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().getLegend().setIndexingLegend(false);
			((VisuExplorer)chart).setShowNormalValues(true);
			// Only one time scale header is kept: the stock chart's when there is one, otherwise
			// the first non-stock chart's.
			if(!stocks.isEmpty())
			{
				((VisuExplorer)chart).getMidgaardView().removeTimeScaleHeader();					
			}
			if (stocks.isEmpty() && d != other.get(0))
			{
				((VisuExplorer)chart).getMidgaardView().removeTimeScaleHeader();					
			}
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().addMouseListener(mouseMotionWheelListener);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().addMouseMotionListener(mouseMotionWheelListener);
			((VisuExplorer)chart).getMidgaardView().getDataDisplay().addMouseWheelListener(mouseMotionWheelListener);
			this.showMA(showMA);
			this.showVolume(showVolume);
			((VisuExplorer) chart).setTimeRange(range);
		}
		// For LINEAR or LOGARITHMIC this returns without work, since the charts were built with
		// the scale; a null scale becomes logarithmic here.
		this.updateScale();
		// The charts were replaced, so the panel must be laid out again.
		this.updateUI();
	}
	
	private void updateScale()
	{
		if (scale == EScale.LINEAR)
		{
			setLinearScale();
		}
		else
		{
			setLogScale();
		}
	}
	
	@Override
	public void setLinearScale()
	{
		if (this.scale == EScale.LINEAR)
			return;
		this.scale = EScale.LINEAR;
		for (AChart chart : chartList)
		{
			((VisuExplorer)chart).setScale(scale);
		}
	}

	@Override
	public void setLogScale()
	{	
		if (this.scale == EScale.LOGARITHMIC)
			return;
		this.scale = EScale.LOGARITHMIC;
		for (AChart chart : chartList)
		{
			((VisuExplorer)chart).setScale(scale);
		}
	}

	@Override
	public void addDataSeries(Dataset dataset)
	{
	}

	@Override
	public void removeDataSeries(Dataset dataset)
	{
	}

	@Override
	public void setTimeRange(ERange range)
	{
		if (this.range == range)
			return;
		this.range = range;
		for (AChart chart : chartList)
		{
			((VisuExplorer)chart).setTimeRange(range);
		}
	}

	@Override
	public void showMA(boolean visible)
	{
		if (showMA == visible)
			return;
		showMA = visible;
		for (AChart chart : chartList)
		{
			((VisuExplorer)chart).showMA(visible);
			((VisuExplorer)chart).setShowNormalValues(true);
		}
	}

	@Override
	public void showVolume(boolean visible)
	{
		if (showVolume == visible)
			return;
		showVolume = visible;
		for (AChart chart : chartList)
		{
			((VisuExplorer)chart).showVolume(visible);
			((VisuExplorer)chart).setShowNormalValues(true);
		}
	}

	@Override
	public void setDataSeries(Dataset[] dataset)
	{
		// Compares by reference, so passing the same array again does not rebuild even if its
		// contents changed; null is ignored here, unlike in the constructor.
		if (dataset == null || PrefuseLineChartSuperimpositionPanel.dataset == dataset)
			return;
		PrefuseLineChartSuperimpositionPanel.dataset = dataset;
		fireUpdateEvent();
	}
	
	private VisuExplorer createChart(Dataset[] dataset)
	{
		return new VisuExplorer(false, dataset, range, scale, showMA, showVolume);
	}
	
	private VisuExplorer createChart(Dataset dataset)
	{
		// Wraps the single dataset so it goes through the same VisuExplorer constructor as a
		// group.
		Dataset[] d = {dataset};
		return new VisuExplorer(false, d, range, scale, showMA, showVolume);
	}
}
