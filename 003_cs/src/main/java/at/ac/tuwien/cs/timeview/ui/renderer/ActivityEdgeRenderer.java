/*
 * Draws dependency edges between activity bars as right-angled polylines ending in an arrowhead.
 * getRawShape builds the route from the two nodes' bounds, starting at the target's left middle
 * and ending at the source. render strokes the route with the item's stroke and color, then fills
 * a small triangle at the first point. Parent-child relations yield an empty polygon, so nothing
 * is drawn for them.
 */
package at.ac.tuwien.cs.timeview.ui.renderer;

import at.ac.tuwien.cs.timeview.ui.ActivityEdge;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

public class ActivityEdgeRenderer extends AbstractShapeRenderer {
    private static final int WIDTH = 10;
    private static final int HEIGHT = 10;

    public ActivityEdgeRenderer() {}

    @Override
    public void render(Graphics2D g, VisualItem item) {
        Polygon shape = (Polygon) getShape(item);

        g.setStroke(item.getStroke());
        g.setColor(ColorLib.getColor(item.getStrokeColor()));

        g.drawPolyline(shape.xpoints, shape.ypoints, shape.npoints);
        // The first point is the target's left middle, and the triangle's tip is at that point
        // with its base 6 px to the left, so the arrow points right into the target bar.
        if (shape.npoints > 0)
            g.fillPolygon(new Arrow(shape.xpoints[0], shape.ypoints[0]));

    }

    @Override
    protected Shape getRawShape(VisualItem item) {
        Polygon ret = new Polygon();

        ActivityEdge edge = (ActivityEdge) item;
        if (edge.getRelation().isParentChildRelation())
            return ret;

        Rectangle2D sourceBounds = edge.getSourceActivityNode().getBounds();
        Rectangle2D targetBounds = edge.getTargetActivityNode().getBounds();

        addPoint(ret, targetBounds.getX(), targetBounds.getCenterY());
        addPoint(ret, targetBounds.getX() - WIDTH, targetBounds.getCenterY());

        int leftGap;
        double sourceStartX;
        // Start-start edges leave the source from its left edge and jog 10 px further left; all
        // others leave from the right edge and jog 10 px right.
        if (edge.getRelation().isStartStartRelation()) {
            leftGap = -WIDTH;
            sourceStartX = sourceBounds.getX();
        } else {
            leftGap = WIDTH;
            sourceStartX = sourceBounds.getMaxX();
        }

        // A direct route is used when more than 20 px separate source end and target start. For
        // example, source maxX 100 and target x 130 give 110 < 120, so the points are (130,tcy),
        // (120,tcy), (120,scy), (100,scy).
        if (sourceBounds.getMaxX() + WIDTH < targetBounds.getX() - WIDTH) {
            addPoint(ret, targetBounds.getX() - WIDTH, sourceBounds.getCenterY());
            addPoint(ret, sourceBounds.getMaxX(), sourceBounds.getCenterY());

        } else {

            // Otherwise the route detours through a horizontal lane 10 px below the source when
            // the target is lower, or 10 px above it otherwise, so the lane runs clear of the
            // source rectangle.
            double gapY;
            if (sourceBounds.getCenterY() < targetBounds.getCenterY()) {
                gapY = sourceBounds.getMaxY() + HEIGHT;
            } else {
                gapY = sourceBounds.getY() - HEIGHT;
            }

            addPoint(ret, targetBounds.getX() - WIDTH, gapY);
            addPoint(ret, sourceStartX + leftGap, gapY);
            addPoint(ret, sourceStartX + leftGap, sourceBounds.getCenterY());
            addPoint(ret, sourceStartX, sourceBounds.getCenterY());
        }

        return ret;
    }

    private void addPoint(Polygon polygon, double x, double y) {
        // Coordinates are truncated to int because Polygon stores integer points.
        polygon.addPoint((int) x, (int) y);
    }

    static class Arrow extends Polygon {

        public Arrow(int x, int y) {
            addPoint(x, y);
            addPoint(x - 6, y + 3);
            addPoint(x - 6, y - 3);
        }
    }

}
