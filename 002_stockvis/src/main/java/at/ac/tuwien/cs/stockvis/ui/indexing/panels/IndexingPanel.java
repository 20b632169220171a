/*
 * A Swing panel that wraps a single VisuExplorer chart and forwards scale, time range, moving
 * average, volume, data series and indexing settings to it. The chart is built once in initGUI
 * from the panel's fields, so those fields must be set before it runs. Most setters forward only
 * when the new value differs from the stored one.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.indexing.VisuExplorer;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.EIndexingPoint;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Date;

import javax.swing.JPanel;

public class IndexingPanel extends JPanel implements IChartPanel{

	private static final long serialVersionUID = 1L;
	private ERange range;
	private EScale scale;
	private boolean showMA;
	private boolean showVolume;
	private Dataset[] dataset;
	private VisuExplorer chart;

	public VisuExplorer getChart() {
		return chart;
	}

	public IndexingPanel() {
		this(ERange.FIVE_YEARS, EScale.LINEAR);
	}
	
	public IndexingPanel(ERange range, EScale scale) {
		this.range = range;
		this.scale = scale;
		// The panel starts with the MSFT series alone.
		this.dataset = new Dataset[] {Dataset.MSFT};
		
		this.initGUI();
		// range was already assigned above, so this call finds no change and does nothing.
		setTimeRange(range);
		setBackground(Color.WHITE);
	}

	private void initGUI() {
		chart = new VisuExplorer(true, this.dataset, this.range, this.scale, this.showMA, this.showVolume);
		chart.setTimeRange(this.range);
		setLayout(new BorderLayout());
		add(chart, BorderLayout.CENTER);
		updateUI();
		repaint();
	}

	@Override
	public void setLinearScale() {
		if (this.scale != EScale.LINEAR) {
			this.scale = EScale.LINEAR;
			this.chart.setScale(scale);
		}
	}

	@Override
	public void setLogScale() {
		if (this.scale != EScale.LOGARITHMIC) {
			this.scale = EScale.LOGARITHMIC;
			this.chart.setScale(this.scale);
		}
	}

	@Override
	public void addDataSeries(Dataset dataset) {
	}

	@Override
	public void removeDataSeries(Dataset dataset) {
	}

	@Override
	public void setTimeRange(ERange range) {
		if(this.range!=range){
			this.range= range;
			this.chart.setTimeRange(this.range);	
		}
	}

	@Override
	public void showMA(boolean visible) {
		if (showMA != visible) {
			showMA = visible;
			chart.showMA(showMA);
		}
	}

	@Override
	public void showVolume(boolean visible) {
		if (showVolume != visible) {
			showVolume = visible;
			chart.showVolume(showVolume);
		}
		
	}
	
	@Override
	public void setDataSeries(Dataset[] dataset) {
		// The check compares array references, so a different array with the same contents is
		// still forwarded, and null is ignored.
		if(dataset!=null && this.dataset != dataset){
			this.dataset=dataset;
			chart.setDataSeries(dataset);
		}
	}
	
	
	public void setIndexingPoint(EIndexingPoint point)
	{
		chart.setIndexingPoint(point);
	}
	
	public void setIndexingDate(Date date)
	{
		chart.setIndexingDate(date);
	}

}
