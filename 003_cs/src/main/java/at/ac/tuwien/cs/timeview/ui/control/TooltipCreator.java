/*
 * Shows the string form of a hovered item's source tuple as the tooltip of the display that raised
 * the event, and clears it when the mouse leaves.
 */
package at.ac.tuwien.cs.timeview.ui.control;

import java.awt.event.MouseEvent;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

public class TooltipCreator extends ControlAdapter {
    @Override
    public void itemEntered(final VisualItem item, final MouseEvent e) {
        ((Display) e.getSource()).setToolTipText(item.getSourceTuple().toString());
    }

    @Override
    public void itemExited(final VisualItem item, final MouseEvent e) {
        ((Display) e.getSource()).setToolTipText(null);
    }
}
