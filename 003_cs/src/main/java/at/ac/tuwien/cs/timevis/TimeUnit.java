package at.ac.tuwien.cs.timevis;

import at.ac.tuwien.cs.timevis.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Ein Zeitschritt einer Zeitachse (z.B. 6 Stunden) mit den Formaten seiner
 * Beschriftung. {@link #UNITS} ist aufsteigend nach Laenge geordnet.
 */
public class TimeUnit
{
	public static final TimeUnit[] UNITS = {
		new TimeUnit(Calendar.MINUTE, 1, 60000L, "dd.MM. HH:mm", "dd.MM.yyyy HH:mm"),
		new TimeUnit(Calendar.MINUTE, 15, 900000L, "dd.MM. HH:mm", "dd.MM.yyyy HH:mm"),
		new TimeUnit(Calendar.HOUR_OF_DAY, 1, 3600000L, "dd.MM. HH:mm", "dd.MM.yyyy HH:mm"),
		new TimeUnit(Calendar.HOUR_OF_DAY, 6, 21600000L, "dd.MM. HH:mm", "dd.MM.yyyy HH:mm"),
		new TimeUnit(Calendar.DAY_OF_MONTH, 1, 86400000L, "dd.MM.", "EE dd.MM.yyyy"),
		new TimeUnit(Calendar.WEEK_OF_YEAR, 1, 604800000L, "dd.MM.", "EE dd.MM.yyyy"),
		new TimeUnit(Calendar.MONTH, 1, 2629746000L, "MMM yy", "dd.MM.yyyy"),
		new TimeUnit(Calendar.MONTH, 3, 7889238000L, "MMM yy", "dd.MM.yyyy"),
		new TimeUnit(Calendar.YEAR, 1, 31556952000L, "yyyy", "dd.MM.yyyy"),
		new TimeUnit(Calendar.YEAR, 10, 315569520000L, "yyyy", "MM.yyyy") };

	private final int field;
	private final int amount;
	private final long length;
	private final String shortPattern;
	private final String fullPattern;

	private TimeUnit(int field, int amount, long length, String shortPattern, String fullPattern) {
		this.field = field;
		this.amount = amount;
		this.length = length;
		this.shortPattern = shortPattern;
		this.fullPattern = fullPattern;
	}

	/**
	 * @return mittlere Laenge des Schritts in Millisekunden
	 */
	public long getLength() {
		return length;
	}

	/**
	 * @return Format der Beschriftung eines Schritts
	 */
	public DateFormat getShortFormat() {
		return new SimpleDateFormat(shortPattern);
	}

	/**
	 * @return Format eines Zeitpunkts in dieser Genauigkeit
	 */
	public DateFormat getFullFormat() {
		return new SimpleDateFormat(fullPattern);
	}

	/**
	 * @return Beginn des Schritts, in dem time liegt
	 */
	public long floor(long time) {
		return DateUtil.truncate(time, field, amount);
	}

	/**
	 * @return Beginn des Schritts nach dem Schritt, der bei time beginnt
	 */
	public long next(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.add(field, amount);
		return cal.getTimeInMillis();
	}
}
