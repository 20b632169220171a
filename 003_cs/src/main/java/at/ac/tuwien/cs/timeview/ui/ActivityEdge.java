/*
 * A visual edge that starts hidden and takes a fixed color from its relation type when prefuse
 * initializes it: black for end-start, orange for start-start, light gray for parent-child and red
 * for anything else. ActivityLayout later decides whether it is visible.
 */
package at.ac.tuwien.cs.timeview.ui;

import at.ac.tuwien.cs.timeview.model.ActivityRelation;

import java.awt.Color;

import prefuse.data.Graph;
import prefuse.data.Table;
import prefuse.util.ColorLib;
import prefuse.visual.tuple.TableEdgeItem;

public class ActivityEdge extends TableEdgeItem {

	@Override
	protected void init(Table table, Graph graph, int row) {
		super.init(table, graph, row);
		setVisible(false);	// relations are initially hidden

		if (getRelation().isEndStartRelation()) {
			setColor(Color.BLACK);

		} else if (getRelation().isStartStartRelation()) {
			setColor(Color.ORANGE);

		} else if (getRelation().isParentChildRelation()) {
			setColor(Color.LIGHT_GRAY);

		} else {
			setColor(Color.RED);
		}
	}

	/**
	 * Fill and stroke always get the same color.
	 */
	public void setColor(Color color) {
		setFillColor(ColorLib.color(color));
		setStrokeColor(ColorLib.color(color));
	}

	public ActivityRelation getRelation() {
		// The source tuple is the underlying data edge, so it must be an ActivityRelation.
		return (ActivityRelation) getSourceTuple();
	}

	public ActivityNode getSourceActivityNode() {
		return (ActivityNode) getSourceNode();
	}

	public ActivityNode getTargetActivityNode() {
		return (ActivityNode) getTargetNode();
	}
}
