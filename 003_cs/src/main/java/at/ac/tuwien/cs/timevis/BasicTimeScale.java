package at.ac.tuwien.cs.timevis;

import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.apache.commons.lang.time.DateUtils;

/**
 * Eine lineare Zeitachse: das Intervall [startDate, endDate] (in ms) wird auf
 * die Anzeigebreite in Pixel abgebildet. Jede Aenderung wird allen
 * {@link ChangeListener}n gemeldet.
 */
public class BasicTimeScale
{
	/**
	 * Mindestbreite eines Zeitschritts in Pixel, siehe {@link #getTimeUnit()}
	 */
	public static final int MIN_UNIT_WIDTH = 80;

	protected long startDate;
	protected long endDate;
	protected int displayWidth;
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Zeitachse ueber das laufende Jahr
	 */
	public BasicTimeScale() {
		Calendar cal = DateUtils.truncate(Calendar.getInstance(), Calendar.YEAR);
		startDate = cal.getTimeInMillis();
		cal.add(Calendar.YEAR, 1);
		endDate = cal.getTimeInMillis();
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		changeInterval(startDate, endDate);
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		changeInterval(startDate, endDate);
	}

	/**
	 * Setzt Beginn und Ende auf einmal und meldet nur eine Aenderung.
	 */
	public void changeInterval(long startDate, long endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		fireStateChanged();
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
		fireStateChanged();
	}

	/**
	 * @return Millisekunden pro Pixel
	 */
	protected double getMillisPerPixel() {
		return displayWidth > 0 ? (double) (endDate - startDate) / displayWidth : 0;
	}

	public int getPixelForDate(long date) {
		double millisPerPixel = getMillisPerPixel();
		return millisPerPixel > 0 ? (int) Math.round((date - startDate) / millisPerPixel) : 0;
	}

	public long getDateAtPixel(int pixel) {
		return startDate + Math.round(pixel * getMillisPerPixel());
	}

	/**
	 * @return der kleinste Zeitschritt, der mindestens {@link #MIN_UNIT_WIDTH}
	 *         Pixel breit ist
	 */
	public TimeUnit getTimeUnit() {
		for (int i = 0; i < TimeUnit.UNITS.length; i++) {
			if (TimeUnit.UNITS[i].getLength() >= MIN_UNIT_WIDTH * getMillisPerPixel()) {
				return TimeUnit.UNITS[i];
			}
		}
		return TimeUnit.UNITS[TimeUnit.UNITS.length - 1];
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}

	protected void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		ChangeListener[] l = listeners.getListeners(ChangeListener.class);
		for (int i = 0; i < l.length; i++) {
			l[i].stateChanged(e);
		}
	}
}
