package at.ac.tuwien.cs.stockvis.ui.indexing.display;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.AxisLayout;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;

/**
 * Lays out the labels of the y-axis of a DataVisualization inside the given bounds. On a
 * logarithmic scale the lines between the powers of ten get an empty label, as the axis renderer
 * draws every label.
 */
public class CustomAxisLabelLayout extends AxisLabelLayout {

	public CustomAxisLabelLayout(String group, AxisLayout layout, Rectangle2D bounds) {
		super(group, layout, bounds);
	}

	@Override
	protected void logLayout(VisualTable labels) {
		super.logLayout(labels);
		for (Iterator it = labels.tuples(); it.hasNext();) {
			VisualItem item = (VisualItem) it.next();
			if (item.get(LABEL) == null) {
				item.set(LABEL, "");
			}
		}
	}
}
