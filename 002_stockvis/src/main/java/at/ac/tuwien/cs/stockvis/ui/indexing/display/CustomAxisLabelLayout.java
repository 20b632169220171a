package at.ac.tuwien.cs.stockvis.ui.indexing.display;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import prefuse.action.layout.AxisLabelLayout;
import prefuse.action.layout.AxisLayout;
import prefuse.util.ui.ValuedRangeModel;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;

/**
 * Lays out the labels of the y-axis of a DataVisualization inside the given bounds. On a
 * logarithmic scale the lines between the powers of ten get an empty label, as the axis renderer
 * draws every label, and a range of a single value gets no labels, as prefuse would step through
 * it by zero.
 */
public class CustomAxisLabelLayout extends AxisLabelLayout {

	private ValuedRangeModel rangeModel;

	public CustomAxisLabelLayout(String group, AxisLayout layout, Rectangle2D bounds) {
		super(group, layout, bounds);
	}

	@Override
	public void setRangeModel(ValuedRangeModel model) {
		super.setRangeModel(model);
		rangeModel = model;
	}

	/**
	 * Drops the blank labels of a log layout first, as the linear layout keeps the text of a label
	 * it reuses for the same value.
	 */
	@Override
	protected void linearLayout(VisualTable labels) {
		ArrayList<VisualItem> blank = new ArrayList<VisualItem>();
		for (Iterator it = labels.tuples(); it.hasNext();) {
			VisualItem item = (VisualItem) it.next();
			if ("".equals(item.get(LABEL))) {
				blank.add(item);
			}
		}
		for (VisualItem item : blank) {
			labels.removeTuple(item);
		}
		super.linearLayout(labels);
	}

	@Override
	protected void logLayout(VisualTable labels) {
		if (rangeModel != null && ((Number) rangeModel.getHighValue()).doubleValue()
				<= ((Number) rangeModel.getLowValue()).doubleValue()) {
			labels.clear();
			return;
		}
		super.logLayout(labels);
		for (Iterator it = labels.tuples(); it.hasNext();) {
			VisualItem item = (VisualItem) it.next();
			if (item.get(LABEL) == null) {
				item.set(LABEL, "");
			}
		}
	}
}
