/*
 * Swing action labelled "View All" that, once a range model is set, makes the detail scale show
 * the overview's whole interval through RangeAdapter.maximize.
 */
package at.ac.tuwien.cs.timevis.actions;

import at.ac.tuwien.cs.timevis.RangeAdapter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Zeigt in der Detailansicht das ganze Intervall der Uebersicht.
 */
public class MaximizeRangeAction
	extends AbstractAction
{
	private RangeAdapter rangeModel;

	public MaximizeRangeAction() {
		super("View All");
	}

	public void setRangeModel(RangeAdapter rangeModel) {
		this.rangeModel = rangeModel;
	}

	public void actionPerformed(ActionEvent e) {
		// Until setRangeModel is called, firing the action does nothing.
		if (rangeModel != null) {
			rangeModel.maximize();
		}
	}
}
