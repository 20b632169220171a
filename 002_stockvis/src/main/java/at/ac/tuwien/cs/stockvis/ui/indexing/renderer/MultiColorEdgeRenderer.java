/*
 * Draws prefuse edges with a line width chosen from the edge's type string and a colour read from
 * the item's own colour field, which is applied to stroke, fill and any arrow head; the three
 * constructors only pass their arguments on to EdgeRenderer.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.renderer;

import at.ac.tuwien.cs.stockvis.io.Datatype;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataEdge;

import java.awt.Graphics2D;
import java.awt.Shape;

import prefuse.render.EdgeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

public class MultiColorEdgeRenderer extends EdgeRenderer {
	public MultiColorEdgeRenderer() {
		super();
	}

	public MultiColorEdgeRenderer(int edgeType) {
		super(edgeType);
	}

	public MultiColorEdgeRenderer(int edgeType, int arrowType) {
		super(edgeType, arrowType);
	}

	@Override
	public void render(Graphics2D g, VisualItem item) {
		// line width depends on the type of the edge, colour is taken from the item
		String type = item.getString(DataEdge.TYPE);
		// The width is stored on the renderer and stays until the next render call; types are
		// matched case-insensitively, so STOCK gets 1.5, VOLUME 0.3 and any other type 1.
		if (type.equalsIgnoreCase(Datatype.STOCK.toString())) {
			setDefaultLineWidth(1.5);
		} else if (type.equalsIgnoreCase(Datatype.VOLUME.toString())) {
			setDefaultLineWidth(0.3);
		} else
			setDefaultLineWidth(1);
		Shape shape = getShape(item);
		if (shape != null) {
			int color = item.getInt(DataEdge.COLOR);
			item.setFillColor(color);
			item.setStrokeColor(color);
			drawShape(g, item, shape);
			// When the inherited arrow field is set, the arrow head is filled in the edge colour
			// after the line is drawn.
			if (m_curArrow != null) {
				g.setPaint(ColorLib.getColor(color));
				g.fill(m_curArrow);
			}
		}
	}
}
