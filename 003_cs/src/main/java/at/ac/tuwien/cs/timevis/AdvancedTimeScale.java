package at.ac.tuwien.cs.timevis;

/**
 * Eine {@link BasicTimeScale}, die sich verschieben und zoomen laesst.
 */
public class AdvancedTimeScale
	extends BasicTimeScale
{
	/**
	 * Verschiebt das Intervall um die Zeit von pixels Pixel; positive Werte
	 * zeigen fruehere Zeiten (der Inhalt wandert nach rechts).
	 */
	public void pan(int pixels) {
		long delta = Math.round(pixels * getMillisPerPixel());
		changeInterval(startDate - delta, endDate - delta);
	}

	/**
	 * Zoomt um die Mitte des Intervalls; ein Faktor ueber 1 vergroessert.
	 */
	public void zoom(double factor) {
		long center = startDate + (endDate - startDate) / 2;
		long half = Math.round((endDate - startDate) / factor / 2);
		changeInterval(center - half, center + half);
	}
}
