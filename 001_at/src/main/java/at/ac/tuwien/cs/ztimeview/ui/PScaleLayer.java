package at.ac.tuwien.cs.ztimeview.ui;

import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Layer that rebuilds a time-axis ruler on every full paint, mapping the camera's view bounds to
 * dates counted from scaleStart.
 */
public class PScaleLayer extends PLayer {
    /* GUI objects
     */
    private int BACKGROUNDHEIGHT = 70;

    //TODO: use a text object and check its bounds to determine sizes!
    private int LABELSIZE = 50; //max. size of tick label that is shown in the scale section
    private int AXISTOP = 40;
    /* model
     */
    Date scaleStart = new Date();
    Date scaleEnd = new Date();

    /* current canvas dimensions
     */
    int canvasWidth;

    /* precision of the camera view ratio. because of limited resolution, the ratio is always a
       multiple of this fraction
     */
    private double PRECISION = 0.000001;

    public PScaleLayer(int canvasWidth, Date scaleStart, Date scaleEnd) {
        super();
        this.scaleStart = scaleStart;
        this.scaleEnd = scaleEnd;
        this.canvasWidth = canvasWidth;
    }

    /**
     * (re)draws the time axis in an area that leaves the fraction of the total pane given by inset free
     * on the left and right to keep extreme tick labels from being cut
     *
     * @param visibleStart Date time start of visible time span
     * @param visibleEnd Date time end of visible time span
     * @param viewwidth  width of the visible view
     * @param viewleft   left edge of the visible view
     * @param inset      fraction of the whole pane width used as space to the left and right where no ticks
     *                   are drawn
     */
    public void drawAxis(long visibleStart, long visibleEnd, long viewwidth, long viewleft, double inset) {
        // Inserted at index 0 so the white background is painted beneath the labels and axis added
        // afterwards.
        PPath scaleBackground = PPath.createRectangle(0, 0, canvasWidth, BACKGROUNDHEIGHT);
        scaleBackground.setPaint(Color.WHITE);
        scaleBackground.setStroke(null);
        addChild(0, scaleBackground);

        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        //write start of visible time span
        PText label = new PText(formatter.format(new Date(visibleStart)));
        label.setFont(new Font(null, Font.BOLD, 12));
        addChild(label);

        //write end of visible time span at the right-hand side
        label = new PText(formatter.format(new Date(visibleEnd)));
        // The end label starts 100 pixels left of the right edge so it stays inside the canvas.
        label.setBounds(canvasWidth - 100, 0, label.getBounds().getSize().getWidth(), label.getBounds().getSize().getHeight());
        label.setFont(new Font(null, Font.BOLD, 12));
        addChild(label);

        PPath axis = new PPath();
        axis.moveTo((float) (canvasWidth * inset), AXISTOP);
        axis.lineTo((float) (canvasWidth - canvasWidth * inset), AXISTOP);

        // The axis length is the width minus both insets; e.g. width 800 and inset 0.05 give a 720
        // pixel axis starting at x 40.
        PTimeScale scale = new PTimeScale(visibleStart, visibleEnd,
                (int) (canvasWidth - 2 * canvasWidth * inset), (int) (canvasWidth * inset));

        Vector ticks = new Vector(scale.calculateTicks());

        PTick tick;
        // Used only to measure label width, so each label can be centred over its tick at x -
        // width / 2.
        JLabel swingLabel = new JLabel(""); //for determining text sizes
        for (Iterator it = ticks.iterator(); it.hasNext();) {
            tick = (PTick) it.next();

            // Ticks with an empty label are plain marks; labelled ticks always get a full 15 pixel
            // mark.
            if (tick.getLabel().compareTo("") != 0) {
                label = new PText(tick.getLabel());

                swingLabel.setFont(label.getFont());
                swingLabel.setText(tick.getLabel());

                int width = (int) swingLabel.getPreferredSize().getWidth();

                label.setBounds(tick.getCanvasX() - width / 2, AXISTOP - 17, label.getBounds().getSize().getWidth(),
                        label.getBounds().getSize().getHeight());

                axis.moveTo((float) tick.getCanvasX(), AXISTOP);
                axis.lineTo((float) tick.getCanvasX(), AXISTOP + 15);

                if (tick.getMainLabel())
                    label.setFont(new Font(null, Font.BOLD, 12));
                addChild(label);
            } else { //this is a tickmark

                axis.moveTo((float) tick.getCanvasX(), AXISTOP);

                // Submajor marks are 7 pixels long, major marks 15.
                if (tick.getSmallerGranularity())
                    axis.lineTo((float) tick.getCanvasX(), AXISTOP + 7);
                else
                    axis.lineTo((float) tick.getCanvasX(), AXISTOP + 15);
            }
        }
        // Added last so the axis line and marks are painted over the background.
        addChild(axis);
    }

    public void addChild(int index, PNode node) {
        super.addChild(index, node);
    }

    /**
     * Camera x coordinates are read as scaled milliseconds. Dividing by PRECISION multiplies by
     * one million, so a view origin of 0.5 is 500000 ms after scaleStart and a view width of 2.0
     * covers 2000000 ms.
     */
    public void fullPaint(PPaintContext pContext) {
        PBounds viewBounds = pContext.getCamera().getViewBounds();

        // canvasWidth follows the camera, so the ruler spans the canvas's current width rather than
        // the width passed to the constructor, also when only a part of it is repainted.
        canvasWidth = (int) pContext.getCamera().getWidth();

        long visibleStart = ((long) (viewBounds.getOrigin().getX() / PRECISION));
        long viewwidth = ((long) (viewBounds.getSize().getWidth() / PRECISION));

        // With an inset of 0 the axis dates equal the edges of the visible window and the axis
        // runs across the full width.
        double inset = 0.0;

        Date absoluteDateStart = new Date(scaleStart.getTime() + visibleStart + (long) (viewwidth * inset));
        Date absoluteDateEnd = new Date(scaleStart.getTime() + visibleStart + viewwidth - (long) (viewwidth * inset));
        // All children are dropped before redrawing; without this each paint would stack another
        // copy of the ruler.
        removeAllChildren();
        drawAxis(absoluteDateStart.getTime(), absoluteDateEnd.getTime(), viewwidth, visibleStart, inset);
        super.fullPaint(pContext);
    }
}
