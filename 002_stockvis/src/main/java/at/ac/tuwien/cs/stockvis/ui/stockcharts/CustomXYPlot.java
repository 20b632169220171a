package at.ac.tuwien.cs.stockvis.ui.stockcharts;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Gives the range axis a fixed left width. This way the data area starts at the same x offset
 * however wide the tick labels are.
 */
public class CustomXYPlot extends XYPlot {
	private static final long serialVersionUID = -514100300961010767L;
	
	/**
	 * Defaults to false, giving 60 px. CandlestickChart switches it to 90 px when volume is shown.
	 */
	private boolean useFixedAxisSpace = false;
	
	/**
	 * Default constructor.
	 */
	public CustomXYPlot() {
		super();
	}
		
	/**
     * Creates a new plot with the specified dataset, axes and renderer.
     * 
     * @param dataset  the dataset (<code>null</code> permitted).
     * @param domainAxis  the domain axis (<code>null</code> permitted).
     * @param rangeAxis  the range axis (<code>null</code> permitted).
     * @param renderer  the renderer (<code>null</code> permitted).
     */
    public CustomXYPlot(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, 
    		XYItemRenderer renderer) {
		super(dataset, domainAxis, rangeAxis, renderer);
    }
	
	/**
	 * Calculates the space required for the axes.
	 *
	 * @param g2  the graphics device.
	 * @param plotArea  the plot area (in Java2D space).
	 * @param space  space already reserved (for the domain axis, if required).
	 *
	 * @return The space required for the axes.
	 */
	protected AxisSpace calculateRangeAxisSpace(Graphics2D g2, Rectangle2D plotArea, AxisSpace space) {
		// The left width computed by super is discarded and replaced by the fixed value.
		AxisSpace space2 = super.calculateRangeAxisSpace(g2, plotArea, space);
		
		// Update the space for our dataaxis
		if (useFixedAxisSpace)
			space2.setLeft(90);
		else
			space2.setLeft(60);
		
		return space2;
	}
	
	public void useFixedAxisSpace(boolean useIt) {
		// Only changes the field; no change event is sent, so it applies at the next layout.
		this.useFixedAxisSpace = useIt;
	}
}
