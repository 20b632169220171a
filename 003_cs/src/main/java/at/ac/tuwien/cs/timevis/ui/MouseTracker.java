package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.BasicTimeScale;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * Displays the current date an a fixed y-Position at the
 * x-Position of the Mouse. Just painted, when the
 * <code>JComponent</code> calls the public functions.
 * But all common visualization are implented here for the same
 * use every time.
 *
 */
public class MouseTracker extends MouseMotionAdapter {

    private int lastX;
    private int lastY;
    private BasicTimeScale timeScale;
    private JComponent component; //Add to Mouselistener

    /**
     * Attaches the MouseTracke to a JComponent
     *
     * @param component Visualization
     */
    public MouseTracker(JComponent component) {
        this(component, null);

    }

    /**
     * Attaches the MouseTracke to a JComponent
     *
     * @param component Visualization
     * @param timeScale The TimeScale attached to this Visualization/Display
     */
    public MouseTracker(JComponent component, BasicTimeScale timeScale) {
        this.timeScale = timeScale;
        this.component = component;
        // Registers itself on the component, so component must not be null here, even though other
        // methods allow null.
        component.addMouseMotionListener(this);

    }

    /**
     * Draws the Date-String at the current x-Position of the mouse
     */
    public void paintTimeAtPosition(Graphics2D g) {
        // The one-argument constructor leaves timeScale null, so nothing is drawn until
        // setTimeScale is called.
        if (timeScale == null || component == null) {
            return;
        }

        String dateText = this.timeScale.getTimeUnit().getFullFormat().format(timeScale.getDateAtPixel(lastX));
        int textWidth = g.getFontMetrics().stringWidth(dateText);
        // The vertical line is drawn half transparent; Src is set afterwards, so the text is drawn
        // without blending.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        g.setColor(Color.BLACK);
        g.drawLine(lastX, 0, lastX, component.getHeight());
        g.setComposite(AlphaComposite.Src);

        //draw string at lastX-position. When its wider then the available space, it should be scet linear to the left
        g.setColor(Color.GRAY);
        // Text that would overflow the right edge is shifted left. With width 500, lastX 480 and
        // textWidth 60: x = 481 - 40 = 441. The baseline is raised by the descent so it stays
        // inside the component.
        g.drawString(dateText, lastX + 1 - Math.max(0, lastX + textWidth - component.getWidth()), component.getHeight() - g.getFontMetrics().getDescent());
    }

    /**
     * Sets the x-position when the Mouse moved and calls the repaint-method 
     * of the component
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (component != null) {
            // Only x is tracked; lastY is never set.
            lastX = e.getX();
            component.repaint();
        }
    }
    private boolean drawHoriz = true;

    public BasicTimeScale getTimeScale() {
        return timeScale;
    }

    public void setTimeScale(BasicTimeScale timeScale) {
        this.timeScale = timeScale;
    }

    public JComponent getComponent() {
        return component;
    }
}
