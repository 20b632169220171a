/*
 * Declares the operations a chart panel offers the main frame: linear or logarithmic scale, time
 * range, moving average and volume display, and which datasets it shows.
 */
package at.ac.tuwien.cs.stockvis.ui.panels;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.util.ERange;

/**
 * Interface for the chartpanels shown on the mainframe.
 */
public interface IChartPanel {
	public abstract void setLinearScale();

	public abstract void setLogScale();

	public abstract void setTimeRange(ERange range);

	public abstract void showMA(boolean showMA);

	public abstract void showVolume(boolean showVolume);

	public abstract void setDataSeries(Dataset[] dataseries);

	public abstract void addDataSeries(Dataset dataseries);

	public abstract void removeDataSeries(Dataset dataseries);
}
