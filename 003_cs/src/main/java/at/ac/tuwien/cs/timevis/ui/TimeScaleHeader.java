/*
 * Header strip for one time scale. It listens for that scale's changes and repaints on each one.
 * While painting, it steps through the scale's current time unit from the step that holds the
 * start date up to the end date. Each step gets a vertical tick at the pixel the scale gives for
 * it, plus a short label.
 */
package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.BasicTimeScale;
import at.ac.tuwien.cs.timevis.TimeUnit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Kopfzeile einer Zeitachse: ein Strich und eine Beschriftung an jedem
 * Zeitschritt der Zeitachse. Ohne Zeitachse bleibt sie leer.
 */
public class TimeScaleHeader
	extends JComponent
	implements ChangeListener
{
	private BasicTimeScale timeScale;

	public TimeScaleHeader() {
		setPreferredSize(new Dimension(100, 20));
	}

	public TimeScaleHeader(BasicTimeScale timeScale) {
		this();
		setTimeScale(timeScale);
	}

	public BasicTimeScale getTimeScale() {
		return timeScale;
	}

	public void setTimeScale(BasicTimeScale timeScale) {
		// Detaches from the old scale first, so its changes stop causing repaints here.
		if (this.timeScale != null) {
			this.timeScale.removeChangeListener(this);
		}
		this.timeScale = timeScale;
		timeScale.addChangeListener(this);
		repaint();
	}

	public void stateChanged(ChangeEvent e) {
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		// A zero or negative display width also leaves only the white fill.
		if (timeScale == null || timeScale.getDisplayWidth() <= 0) {
			return;
		}
		TimeUnit unit = timeScale.getTimeUnit();
		DateFormat format = unit.getShortFormat();
		int baseline = getHeight() - g.getFontMetrics().getDescent() - 2;
		g.setColor(Color.DARK_GRAY);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		// Starting at floor(start) puts the first tick at or left of the edge, possibly at a
		// negative x, so a step that is only partly visible still gets its label.
		for (long t = unit.floor(timeScale.getStartDate()); t <= timeScale.getEndDate(); t = unit.next(t)) {
			int x = timeScale.getPixelForDate(t);
			g.drawLine(x, 0, x, getHeight());
			g.drawString(format.format(new Date(t)), x + 3, baseline);
		}
	}
}
