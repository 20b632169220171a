package at.ac.tuwien.cs.timevis;

/**
 * Eine {@link AdvancedTimeScale} mit Fischaugen-Verzerrung: eingeschaltet
 * und mit einer Intensitaet d &gt; 0 wird die Mitte der Anzeige gedehnt und
 * der Rand gestaucht. Ein Abstand x (0..1) von der Mitte zum Rand wird zu
 * (d+1)x / (dx+1).
 */
public class FisheyeTimeScale
	extends AdvancedTimeScale
{
	private double fisheyeIntensity = 0;
	private boolean fisheyeEnabled = true;

	/**
	 * @param full die Zeitachse, deren Intervall anfangs uebernommen wird
	 */
	public FisheyeTimeScale(AdvancedTimeScale full) {
		changeInterval(full.getStartDate(), full.getEndDate());
	}

	public double getFisheyeIntensity() {
		return fisheyeIntensity;
	}

	public void setFisheyeIntensity(double fisheyeIntensity) {
		this.fisheyeIntensity = fisheyeIntensity;
		fireStateChanged();
	}

	public boolean isFisheyeEnabled() {
		return fisheyeEnabled;
	}

	public void setFisheyeEnabled(boolean fisheyeEnabled) {
		this.fisheyeEnabled = fisheyeEnabled;
		fireStateChanged();
	}

	@Override
	public int getPixelForDate(long date) {
		return (int) Math.round(distort(super.getPixelForDate(date), fisheyeIntensity));
	}

	@Override
	public long getDateAtPixel(int pixel) {
		// die Umkehrung von (d+1)x / (dx+1) ist x / (d+1 - dx), also Verzerrung mit -d/(d+1)
		return super.getDateAtPixel((int) Math.round(distort(pixel, -fisheyeIntensity / (fisheyeIntensity + 1))));
	}

	/**
	 * Verzerrt die Pixelposition p mit der Intensitaet d um die Mitte der Anzeige.
	 */
	private double distort(double p, double d) {
		double focus = displayWidth / 2d;
		if (!fisheyeEnabled || fisheyeIntensity <= 0 || focus <= 0) {
			return p;
		}
		double x = Math.abs(p - focus) / focus;
		return focus + Math.signum(p - focus) * focus * (d + 1) * x / (d * x + 1);
	}
}
