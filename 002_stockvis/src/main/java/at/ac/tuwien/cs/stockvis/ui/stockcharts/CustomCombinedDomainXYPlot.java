package at.ac.tuwien.cs.stockvis.ui.stockcharts;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;

public class CustomCombinedDomainXYPlot extends CombinedDomainXYPlot {
	private static final long serialVersionUID = -621036945123711178L;

	/**
	 * Defaults to true, unlike CustomXYPlot.
	 */
	private boolean useFixedAxisSpace = true;

	/**
	 * Default constructor.
	 */
	public CustomCombinedDomainXYPlot() {
		super();
	}

	/**
	 * Creates a new plot with the given shared domain axis.
	 * 
	 * @param domainAxis
	 *            the shared domain axis.
	 */
	public CustomCombinedDomainXYPlot(ValueAxis domainAxis) {
		super(domainAxis);
	}

	/**
	 * Calculates the space required for the axes, with a fixed left space.
	 * 
	 * @param g2
	 *            the graphics device.
	 * @param availableArea
	 *            the available area.
	 * 
	 * @return The space required for the axes.
	 */
	protected AxisSpace calculateAxisSpace(Graphics2D g2, Rectangle2D availableArea) {
		// The left space from super is replaced with a fixed 90 or 60 px, whatever the tick labels
		// need.
		AxisSpace space = super.calculateAxisSpace(g2, availableArea);

		// Update the space for our dataaxis
		if (useFixedAxisSpace)
			space.setLeft(90);
		else
			space.setLeft(60);

		return space;
	}

	public void useFixedAxisSpace(boolean useIt) {
		// Takes effect at the next layout; it does not trigger a redraw.
		this.useFixedAxisSpace = useIt;
	}
}
