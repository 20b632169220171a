package at.ac.tuwien.cs.timevis;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Verbindet zwei Zeitachsen ueber ein {@link BoundedRangeModel}: Minimum und
 * Maximum stehen fuer das Intervall der Uebersicht, value und extent fuer das
 * Intervall der Detailansicht. Aenderungen des Modells aendern die
 * Detailansicht, Aenderungen beider Zeitachsen werden den Listenern des
 * Modells gemeldet.
 */
public class RangeAdapter
	implements BoundedRangeModel, ChangeListener
{
	/**
	 * Aufloesung des Modells: das Intervall der Uebersicht ist 0..MAXIMUM
	 */
	public static final int MAXIMUM = 1000000;

	private final AdvancedTimeScale overview;
	private final AdvancedTimeScale detail;
	private boolean valueIsAdjusting;
	private EventListenerList listeners = new EventListenerList();

	public RangeAdapter(AdvancedTimeScale overview, AdvancedTimeScale detail) {
		this.overview = overview;
		this.detail = detail;
		overview.addChangeListener(this);
		detail.addChangeListener(this);
	}

	/**
	 * Die Detailansicht zeigt das ganze Intervall der Uebersicht.
	 */
	public void maximize() {
		detail.changeInterval(overview.getStartDate(), overview.getEndDate());
	}

	private int toModel(long date) {
		long length = overview.getEndDate() - overview.getStartDate();
		return length > 0 ? (int) Math.round((double) (date - overview.getStartDate()) * MAXIMUM / length) : 0;
	}

	private long toDate(int value) {
		return overview.getStartDate() + Math.round((double) value * (overview.getEndDate() - overview.getStartDate()) / MAXIMUM);
	}

	public int getMinimum() {
		return 0;
	}

	public int getMaximum() {
		return MAXIMUM;
	}

	public int getValue() {
		return toModel(detail.getStartDate());
	}

	public int getExtent() {
		return toModel(detail.getEndDate()) - getValue();
	}

	public boolean getValueIsAdjusting() {
		return valueIsAdjusting;
	}

	/**
	 * Minimum und Maximum sind fest; value und extent werden auf sie beschraenkt.
	 */
	public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) {
		valueIsAdjusting = adjusting;
		extent = Math.max(1, Math.min(extent, MAXIMUM));
		value = Math.max(0, Math.min(value, MAXIMUM - extent));
		detail.changeInterval(toDate(value), toDate(value + extent));
	}

	public void setValue(int value) {
		setRangeProperties(value, getExtent(), 0, MAXIMUM, valueIsAdjusting);
	}

	public void setExtent(int extent) {
		setRangeProperties(getValue(), extent, 0, MAXIMUM, valueIsAdjusting);
	}

	public void setMinimum(int min) {
	}

	public void setMaximum(int max) {
	}

	public void setValueIsAdjusting(boolean adjusting) {
		valueIsAdjusting = adjusting;
		stateChanged(null);
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}

	/**
	 * Eine der Zeitachsen hat sich geaendert.
	 */
	public void stateChanged(ChangeEvent event) {
		ChangeEvent e = new ChangeEvent(this);
		ChangeListener[] l = listeners.getListeners(ChangeListener.class);
		for (int i = 0; i < l.length; i++) {
			l[i].stateChanged(e);
		}
	}
}
