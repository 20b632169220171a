package at.ac.tuwien.cs.timevis.prefuse.renderer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import prefuse.render.AbstractShapeRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * Zeichnet ein Item als Balken von seinem x bis zum x-Wert im Feld
 * {@link #endXField} (z.B. {@link VisualItem#ENDX}, von der IntervalLayout
 * geschrieben), {@link #HEIGHT} Pixel hoch ab seinem y, beschriftet mit dem
 * Text aus {@link #textField}.
 */
public class DefaultIntervalRenderer
	extends AbstractShapeRenderer
{
	public static final int HEIGHT = 20;

	protected String textField;
	protected String endXField;

	public DefaultIntervalRenderer(String textField, String endXField) {
		this.textField = textField;
		this.endXField = endXField;
	}

	@Override
	protected Shape getRawShape(VisualItem item) {
		double x = item.getX();
		return new Rectangle2D.Double(x, item.getY(), Math.max(0, item.getDouble(endXField) - x), HEIGHT);
	}

	/**
	 * Zeichnet den Balken (Fuellung und Rand nach dem Render-Typ).
	 */
	public void renderBackground(Graphics2D g, VisualItem item) {
		drawShape(g, item, getShape(item));
	}

	/**
	 * Schreibt den Text des Items ab x, vertikal in der Mitte des Balkens.
	 */
	public void renderText(Graphics2D g, VisualItem item, int x) {
		String text = item.canGetString(textField) ? item.getString(textField) : null;
		if (text == null) {
			return;
		}
		g.setFont(item.getFont());
		g.setColor(ColorLib.getColor(item.getTextColor()));
		Rectangle2D bounds = item.getBounds();
		g.drawString(text, x, (int) (bounds.getCenterY() + g.getFontMetrics().getAscent() / 2 - 1));
	}
}
