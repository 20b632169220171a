/*
 * Menu or toolbar action labelled "Fit to Screen" that asks the current display to fit its
 * activities, and does nothing while no display is set.
 */
package at.ac.tuwien.cs.timeview.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class FitToScreenAction extends AbstractDisplayAction {
    public FitToScreenAction() {
        this.putValue(NAME, "Fit to Screen");
        this.putValue(SMALL_ICON, new ImageIcon(getClass().getClassLoader().getResource("zoom_on.gif")));
    }

    public void actionPerformed(ActionEvent e) {
        if (getDisplay() != null) {
            getDisplay().fitActivities();
        }
    }
}
