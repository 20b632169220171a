/*
 * Lays out activities top to bottom in tree order. run stops when there is no time scale or graph.
 * Otherwise it hides the root, forces it expanded, puts it at y 0, and recursively stacks visible
 * descendants 30 pixels apart. It then shows every other relation only when both of its ends are
 * visible.
 */
package at.ac.tuwien.cs.timeview.ui;

import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.action.layout.graph.TreeLayout;
import prefuse.visual.VisualGraph;

/**
 * Custom layout algorithm that positions activities vertically in tree order;
 * requires a time scale to be set
 *
 */
public class ActivityLayout extends TreeLayout {

	private final Logger log = Logger.getLogger(getClass());

	public ActivityLayout(String group) {
		super(group);
	}

	@Override
	public void run(double frac) {
		if (getActivityVisualization().getTimeScale() == null) {
			log.debug("cannot layout without timescale");
			return;
		}

		VisualGraph g = (VisualGraph) getVisualization().getGroup(getGroup());
		if (g == null) {
			log.debug("cannot layout without graph");
			return;
		}

		ActivityNode layoutRoot = (ActivityNode) getLayoutRoot();
		log.debug("laying out root:" + layoutRoot.getActivity());
		layoutRoot.setVisible(false);
		layoutRoot.setExpanded(true);
		layoutRoot.setY(0);
		// Starting one node-height above the root puts the first child at 30 minus that height,
		// e.g. height 10 gives 20, then 50.
		layoutChildren(layoutRoot, layoutRoot.getY() - layoutRoot.getBounds().getHeight(), layoutRoot.isExpanded());

		// show non parent-child edges only if both of their nodes are visible
		for (Iterator iter = g.edges(); iter.hasNext(); ) {
			ActivityEdge e = (ActivityEdge) iter.next();
			if (!e.getRelation().isParentChildRelation()) {
				e.setVisible(e.getTargetItem().isVisible() & e.getSourceItem().isVisible());
			}
		}
	}

	public ActivityVisualization getActivityVisualization() {
		return (ActivityVisualization) getVisualization();
	}

	private double layoutChildren(ActivityNode node, double y, boolean expanded) {
		// Depth-first: the y returned from a subtree is where the next sibling continues.
		for (Iterator iter = node.outEdges(); iter.hasNext(); ) {
			ActivityEdge e = (ActivityEdge) iter.next();
			if (!e.getRelation().isParentChildRelation())
				continue;

			ActivityNode n = (ActivityNode) e.getTargetItem();

			e.setVisible(expanded);
			n.setVisible(expanded);

			// Hidden nodes keep their old y and do not take up vertical space.
			if (expanded) {
				y += 30;
				n.setY(y);
			}

			// A node's children are shown only if it and every ancestor up to the root are
			// expanded.
			y = layoutChildren(n, y, expanded & n.isExpanded());
		}

		return y;
	}
}
