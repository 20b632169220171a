package at.ac.tuwien.cs.timevis.actions;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Verschiebt den Bereich eines {@link RangeAdapter}s um einen Prozentsatz
 * seiner Breite; negative Werte verschieben nach links (frueher).
 */
public class RangePanAction
	extends AbstractAction
{
	private final double percent;
	private RangeAdapter rangeModel;

	public RangePanAction(double percent) {
		super(percent < 0 ? "Pan Left" : "Pan Right");
		this.percent = percent;
	}

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public void actionPerformed(ActionEvent e) {
		if (rangeModel != null) {
			rangeModel.setValue(rangeModel.getValue() + (int) Math.round(rangeModel.getExtent() * percent / 100));
		}
	}
}
