/*
 * Paints a time grid for a component from a time scale set through setTimeScale. The component
 * supplies only the height. When a step is one day or shorter, weekend days are filled first. Grid
 * lines are drawn afterwards, so they stay visible over the shaded bands.
 */
package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.BasicTimeScale;
import at.ac.tuwien.cs.timevis.TimeUnit;
import at.ac.tuwien.cs.timevis.util.DateUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Calendar;

import javax.swing.JComponent;

/**
 * Malt das Zeitraster einer Zeitachse hinter den Inhalt einer Komponente:
 * eine senkrechte Linie an jedem Zeitschritt und, solange ein Schritt
 * hoechstens einen Tag lang ist, hinterlegte Wochenenden.
 */
public class TimeScalePainter
{
	private static final Color GRID_COLOR = new Color(225, 225, 225);
	private static final Color WEEKEND_COLOR = new Color(245, 245, 245);
	private static final long DAY = 86400000L;

	private final JComponent component;
	private BasicTimeScale timeScale;

	public TimeScalePainter(JComponent component) {
		this.component = component;
	}

	public void setTimeScale(BasicTimeScale timeScale) {
		this.timeScale = timeScale;
	}

	public void paint(Graphics2D g) {
		if (timeScale == null || timeScale.getDisplayWidth() <= 0) {
			return;
		}
		int height = component.getHeight();
		TimeUnit unit = timeScale.getTimeUnit();
		if (unit.getLength() <= DAY) {
			g.setColor(WEEKEND_COLOR);
			Calendar day = Calendar.getInstance();
			// Starting at the beginning of the day that holds the start date shades a weekend day
			// already under way at the left edge from off-screen.
			day.setTimeInMillis(DateUtil.truncate(timeScale.getStartDate(), Calendar.DAY_OF_MONTH, 1));
			while (day.getTimeInMillis() <= timeScale.getEndDate()) {
				boolean weekend = DateUtil.isWeekend(day);
				int x = timeScale.getPixelForDate(day.getTimeInMillis());
				// The weekend test and the left pixel are taken before the calendar advances. The
				// next day's start pixel then gives the band's right edge, so each band is as wide
				// as its day maps on the scale.
				day.add(Calendar.DAY_OF_MONTH, 1);
				if (weekend) {
					g.fillRect(x, 0, timeScale.getPixelForDate(day.getTimeInMillis()) - x, height);
				}
			}
		}
		g.setColor(GRID_COLOR);
		// Same stepping as the header, from the step holding the start date through the end date,
		// so grid lines line up with the header ticks.
		for (long t = unit.floor(timeScale.getStartDate()); t <= timeScale.getEndDate(); t = unit.next(t)) {
			int x = timeScale.getPixelForDate(t);
			g.drawLine(x, 0, x, height);
		}
	}
}
