/*
 * Label that shows the start and end of one time scale and rewrites that text whenever the scale
 * reports a change.
 */
package at.ac.tuwien.cs.timevis.ui;

import at.ac.tuwien.cs.timevis.BasicTimeScale;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Statuszeile mit dem aktuellen Intervall einer Zeitachse.
 */
public class StatusBar
	extends JLabel
	implements ChangeListener
{
	private BasicTimeScale timeScale;

	public StatusBar() {
		super(" ");
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	public void setTimeScale(BasicTimeScale timeScale) {
		// Detaches from the previous scale, so its later changes no longer rewrite this label.
		if (this.timeScale != null) {
			this.timeScale.removeChangeListener(this);
		}
		this.timeScale = timeScale;
		timeScale.addChangeListener(this);
		// Shows the new scale's interval at once, without waiting for its next change event.
		stateChanged(null);
	}

	public void stateChanged(ChangeEvent e) {
		// Built anew on every change: medium date with short time in the default locale, used for
		// both ends.
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
		setText(format.format(new Date(timeScale.getStartDate())) + " - "
				+ format.format(new Date(timeScale.getEndDate())));
	}
}
