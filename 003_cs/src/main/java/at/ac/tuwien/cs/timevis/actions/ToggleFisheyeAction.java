/*
 * Swing action labelled "Fisheye" that reads the current fisheye flag of the scale set through
 * setTimeScale and writes back its opposite on every firing.
 */
package at.ac.tuwien.cs.timevis.actions;

import at.ac.tuwien.cs.timevis.FisheyeTimeScale;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Schaltet die Fischaugen-Verzerrung einer {@link FisheyeTimeScale} ein und aus.
 */
public class ToggleFisheyeAction
	extends AbstractAction
{
	private FisheyeTimeScale timeScale;

	public ToggleFisheyeAction() {
		super("Fisheye");
	}

	public void setTimeScale(FisheyeTimeScale timeScale) {
		this.timeScale = timeScale;
	}

	public void actionPerformed(ActionEvent e) {
		// Without a time scale, firing does nothing.
		if (timeScale != null) {
			timeScale.setFisheyeEnabled(!timeScale.isFisheyeEnabled());
		}
	}
}
