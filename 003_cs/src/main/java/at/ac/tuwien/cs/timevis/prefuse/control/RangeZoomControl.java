package at.ac.tuwien.cs.timevis.prefuse.control;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.MouseWheelEvent;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

/**
 * Zoomt mit dem Mausrad den Bereich eines {@link RangeAdapter}s um seine Mitte:
 * jede Raste nach vorne verkleinert ihn um {@link #STEP}, nach hinten
 * vergroessert sie ihn.
 */
public class RangeZoomControl
	extends ControlAdapter
{
	public static final double STEP = 0.1;

	private RangeAdapter rangeModel;

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (rangeModel == null) {
			return;
		}
		int extent = rangeModel.getExtent();
		int newExtent = (int) Math.round(extent * Math.pow(1 + STEP, e.getWheelRotation()));
		rangeModel.setRangeProperties(rangeModel.getValue() + (extent - newExtent) / 2, newExtent,
				rangeModel.getMinimum(), rangeModel.getMaximum(), false);
	}

	@Override
	public void itemWheelMoved(VisualItem item, MouseWheelEvent e) {
		mouseWheelMoved(e);
	}
}
