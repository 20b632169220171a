package at.ac.tuwien.cs.timevis.actions;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zoomt den Bereich eines {@link RangeAdapter}s um seine Mitte: ein positiver
 * Prozentsatz verkleinert den Bereich (Zoom In), ein negativer vergroessert ihn.
 */
public class RangeZoomAction
	extends AbstractAction
{
	private final int percent;
	private RangeAdapter rangeModel;

	public RangeZoomAction(int percent) {
		super(percent > 0 ? "Zoom In" : "Zoom Out");
		this.percent = percent;
	}

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public void actionPerformed(ActionEvent e) {
		if (rangeModel == null) {
			return;
		}
		int extent = rangeModel.getExtent();
		int newExtent = (int) Math.round(extent * (100 - percent) / 100d);
		rangeModel.setRangeProperties(rangeModel.getValue() + (extent - newExtent) / 2, newExtent,
				rangeModel.getMinimum(), rangeModel.getMaximum(), false);
	}
}
