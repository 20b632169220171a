package at.ac.tuwien.cs.timeview.actions;

import at.ac.tuwien.cs.timeview.ui.ActivityDisplay;

import javax.swing.AbstractAction;

/**
 * An action that works on an activity display, which is attached after construction.
 */
public abstract class AbstractDisplayAction extends AbstractAction {
    private ActivityDisplay display;

    public ActivityDisplay getDisplay() {
        return display;
    }

    public void setDisplay(ActivityDisplay display) {
        this.display = display;
    }
}
