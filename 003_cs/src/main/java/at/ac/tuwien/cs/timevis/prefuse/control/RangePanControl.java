package at.ac.tuwien.cs.timevis.prefuse.control;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.MouseEvent;

import prefuse.controls.ControlAdapter;

/**
 * Verschiebt den Bereich eines {@link RangeAdapter}s, wenn der Hintergrund der
 * Anzeige gezogen wird: der Inhalt folgt der Maus.
 */
public class RangePanControl
	extends ControlAdapter
{
	private RangeAdapter rangeModel;
	private int startX;
	private int startValue;

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (rangeModel != null) {
			startX = e.getX();
			startValue = rangeModel.getValue();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int width = e.getComponent().getWidth();
		if (rangeModel != null && width > 0) {
			rangeModel.setValue(startValue - (int) Math.round((double) (e.getX() - startX) * rangeModel.getExtent() / width));
		}
	}
}
