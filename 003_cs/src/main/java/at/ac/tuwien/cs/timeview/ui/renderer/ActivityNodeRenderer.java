/*
 * Draws each activity node on a timeline. render first sets the opacity from the node's highlight
 * level. It then draws either a milestone diamond centred in the node, or the interval background,
 * the maximum and minimum duration bars, start/end caps and an optional image; the label comes
 * last. Pixel positions come from the node's time scale, so nothing is drawn while there is none.
 * getRawShape narrows milestones to a square, and images are loaded through an ImageFactory
 * created on first use.
 */
package at.ac.tuwien.cs.timeview.ui.renderer;

import at.ac.tuwien.cs.timeview.ui.ActivityNode;
import at.ac.tuwien.cs.timevis.prefuse.renderer.DefaultIntervalRenderer;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.ImageFactory;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Renders a rectangle representing the activity throughout the timeline. If the
 * activity is marked as milestone a diamond is rendered.
 */
public class ActivityNodeRenderer extends DefaultIntervalRenderer {
    /**
     * Name of the data field whose string value is the image location; items without that field
     * get no image.
     */
    private String imageField;
    protected ImageFactory imageFactory = null;

    public ActivityNodeRenderer(String textField, String imageField, String endField) {
        super(textField, endField);
        this.imageField = imageField;
    }

    @Override
    public void render(Graphics2D g, VisualItem item) {
        ActivityNode node = (ActivityNode) item;

        // Without a time scale no pixel positions can be computed, so the node, its text included,
        // is skipped.
        if (node.getActivityVisualization().getTimeScale() == null)
            return;

        if (node.getHighlight() == ActivityNode.HIGHLIGHT_NONE) {
            // low opacity, faded out
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
        } else if (node.getHighlight() == ActivityNode.HIGHLIGHT_ON_PATH) {
            // reduced opacity, highlighted
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        } else {
            // full opacity, normal
            g.setComposite(AlphaComposite.Src);
        }

        if (!node.getActivity().isMilestone())
            super.renderBackground(g, item);

        // Image and text start just inside the left edge, past the stroke width plus 1 px.
        int x = (int) (item.getBounds().getX() + item.getStroke().getLineWidth() + 1);
        int y = (int) item.getBounds().getCenterY();

        if (node.getActivity().isMilestone()) {

            g.setColor(ColorLib.getColor(node.getMilestoneColor()));
            drawMilestone(g, node);

            // text rendering in center of the rectangle
            x = (int) node.getBounds().getCenterX();

        } else {
            // The maximum bar is painted first, so a smaller minimum duration yields a narrower
            // bar drawn over it.
            drawDuration(g, node, node.getActivity().getMaximumDuration(), node.getMaximumDurationColor());
            drawDuration(g, node, node.getActivity().getMinimumDuration(), node.getMinimumDurationColor());
            drawCaps(g, node);

            Image image = getImage(item);
            if (image != null) {
                // center the image vertically
                g.drawImage(image, x, y - image.getHeight(null) / 2, null);
                // advance the text rendering point
                x += image.getWidth(null) + 3;

            }

        }
        // render the text
        renderText(g, item, x);

    }

    private void drawMilestone(Graphics2D g, ActivityNode node) {
        int centerX = (int) node.getBounds().getCenterX();
        int centerY = (int) node.getBounds().getCenterY();
        int radius = (int) node.getBounds().getHeight() / 2;
        g.fillPolygon(new Diamond(centerX, centerY, radius));
    }

    private void drawDuration(Graphics2D g, ActivityNode node, long duration, int color) {
        // Zero or negative durations draw nothing.
        if (duration > 0) {

            g.setColor(ColorLib.getColor(color));
            g.fill(calcDurationBounds(node, duration));

        }
    }

    private Rectangle2D calcDurationBounds(ActivityNode node, long duration) {
        // A duration equal to calcMaxDuration() simply reuses the node bounds.
        if (duration == node.getActivity().calcMaxDuration()) {
            return node.getBounds();
        }

        Rectangle2D ret = new Rectangle2D.Double();

        int leftBound = getLatestStart(node);
        // The bar is centred between the latest-start and earliest-end pixels. Its width is the
        // pixel distance from latest start to latest start plus duration. For example, pixels 200
        // and 300 give center 250, and a duration ending at pixel 260 gives width 60 and x 220.
        int center = leftBound + (getEarliestEnd(node) - leftBound) / 2;

        int width = node.getTimeScale().getPixelForDate(node.getActivity().getLatestStart().getTime() + duration)
                - leftBound;

        int x = center - width / 2;
        int y = (int) node.getBounds().getY();

        // overflow on either side
        int overflowLeft = (int) (node.getBounds().getX() - x);
        int overflowRight = (int) (x + width - node.getBounds().getMaxX());

        // handle only overflow on one side
        if ((overflowLeft > 0) ^ (overflowRight > 0)) {
            if (overflowLeft > 0) {
                // move to right
                x += overflowLeft;
            } else {
                // move to left
                x -= overflowRight;
            }
        }

        ret.setRect(x, y, width, node.getBounds().getHeight());
        return ret;
    }

    private void drawCaps(Graphics2D g, ActivityNode node) {
        g.setStroke(node.getStroke());

        g.setColor(ColorLib.getColor(node.getLineCapColor()));

        // Caps are drawn on the row one pixel above the top edge and on the bottom edge.
        int top = (int) node.getBounds().getY() - 1;
        int bottom = (int) node.getBounds().getMaxY();
        int startX = (int) node.getBounds().getX();
        int latestStart = getLatestStart(node);
        int earliestEnd = getEarliestEnd(node);

        // An earliest start draws a vertical bar at the left edge. When a latest start is also
        // set, brackets reach from that bar to the latest start. A latest start alone is marked by
        // diamonds above and below the node.
        if (node.getActivity().hasEarliestStart()) {
            g.drawLine(startX, top, startX, bottom);

            if (node.getActivity().hasLatestStart()) {
                g.drawLine(startX, top, latestStart, top);
                g.drawLine(startX, bottom, latestStart, bottom);
            }
        } else if (node.getActivity().hasLatestStart()) {
            drawDiamond(g, node, latestStart);
        }

        if (node.getActivity().hasLatestEnd()) {
            int endX = (int) node.getBounds().getMaxX();
            g.drawLine(endX, top, endX, bottom);

            if (node.getActivity().hasEarliestEnd()) {
                // When latest start lies right of earliest end, the end brackets move out by one
                // pixel so they stay apart from the start brackets on the same rows.
                if (latestStart > earliestEnd) {
                    top--;
                    bottom++;
                }

                g.drawLine(endX, top, earliestEnd, top);
                g.drawLine(endX, bottom, earliestEnd, bottom);
            }
        } else if (node.getActivity().hasEarliestEnd()) {
            drawDiamond(g, node, earliestEnd);
        }
    }

    private int getEarliestEnd(ActivityNode node) {
        return node.getTimeScale().getPixelForDate(node.getActivity().getEarliestEnd().getTime());
    }

    private int getLatestStart(ActivityNode node) {
        return node.getTimeScale().getPixelForDate(node.getActivity().getLatestStart().getTime());
    }

    private void drawDiamond(Graphics2D g, ActivityNode node, int centerX) {
        final int radius = 3;
        // The first diamond sits just above the node, and the translation moves it just below. For
        // example, with bounds y 50 and height 20, the centres are 46, four px above the top, and
        // 73, three px below the bottom edge 70.
        int centerY = (int) node.getBounds().getY() - radius - 1;

        Diamond diamond = new Diamond(centerX, centerY, radius);
        g.fillPolygon(diamond);
        diamond.translate(0, (int) node.getBounds().getHeight() + 2 * radius + 1);
        g.fillPolygon(diamond);
    }

    /***
     * a diamond shape around a center point
     */
    static class Diamond extends Polygon {

        /**
         * The points are bottom, left, top and right, each one radius away from the centre.
         */
        Diamond(int x, int y, int radius) {
            addPoint(x, y + radius);
            addPoint(x - radius, y);
            addPoint(x, y - radius);
            addPoint(x + radius, y);
        }
    }

    /**
     * Center the shape for milestones.
     */
    @Override
    protected Shape getRawShape(VisualItem item) {
        Rectangle2D ret = (Rectangle2D) super.getRawShape(item);
        if (((ActivityNode) item).getActivity().isMilestone()) {
            // Milestones become a square of the bar's height centred on the item's x. For example,
            // x 100 and height 20 give x 90 and width 20, which drawMilestone fills with a diamond
            // of radius 10.
            int size = (int) ret.getHeight();
            ret.setRect((int) (item.getX() - size / 2), ret.getY(), size, ret.getHeight());
        }

        return ret;
    }

    /**
     * Loads the image named by the image field of the item.
     *
     * @return the image, or null
     */
    protected Image getImage(VisualItem item) {
        // get the image location
        String name = getImageLocation(item);
        // get and return the image
        return name == null ? null : getImageFactory().getImage(name);
    }

    /**
     * Gets the image location.
     *
     * @param item
     *            The VisualItem for which to retrieve the image location
     * @return the image location, or null
     */
    protected String getImageLocation(VisualItem item) {
        // if defined, try to get value from image field
        return item.canGetString(imageField) ? item.getString(imageField) : null;
    }

    /**
     * Returns the image factory used by this renderer.
     *
     * @return the image factory
     */
    public ImageFactory getImageFactory() {
        // The factory is created on the first image lookup and reused for every later one by this
        // renderer.
        if (imageFactory == null)
            imageFactory = new ImageFactory();
        return imageFactory;
    }

}
