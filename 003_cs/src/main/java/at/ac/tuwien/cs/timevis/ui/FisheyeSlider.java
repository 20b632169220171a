package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.FisheyeTimeScale;

import javax.swing.JSlider;

/**
 * Regler der Fischaugen-Intensitaet (Wert / 10) einer {@link FisheyeTimeScale},
 * beginnend bei ihrer aktuellen Intensitaet.
 */
public class FisheyeSlider
	extends JSlider
{
	public static final int MAXIMUM = 50;

	public FisheyeSlider(FisheyeTimeScale timeScale) {
		super(0, MAXIMUM, (int) Math.round(timeScale.getFisheyeIntensity() * 10));
	}
}
