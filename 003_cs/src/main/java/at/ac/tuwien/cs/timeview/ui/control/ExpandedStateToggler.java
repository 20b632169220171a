/*
 * Mouse control that expands or collapses tree nodes. It acts only on items in the configured
 * group that are table nodes with at least one child. Hovering such an item switches display 0's
 * cursor to a hand and back again. A click flips the item's expanded flag and then runs the named
 * visualization action.
 */
package at.ac.tuwien.cs.timeview.ui.control;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;
import prefuse.visual.tuple.TableNodeItem;

public class ExpandedStateToggler extends ControlAdapter {
    private String group;
    private String runAfter;

    /**
     * @param runAfter
     *            run this action (invoke {@link Visualization#run(String)}) after
     *            visual item has been modified
     */
    public ExpandedStateToggler(String group, String runAfter) {
        this.group = group;
        this.runAfter = runAfter;
    }

    @Override
    public void itemEntered(VisualItem item, MouseEvent e) {
        if (isToggleable(item)) {
            // Only display 0 is updated, so any other display of the same visualization keeps its
            // cursor.
            item.getVisualization().getDisplay(0).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    @Override
    public void itemExited(VisualItem item, MouseEvent e) {
        if (isToggleable(item)) {
            item.getVisualization().getDisplay(0).setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void itemClicked(VisualItem item, MouseEvent e) {
        if (isToggleable(item)) {
            item.setExpanded(!item.isExpanded());
            // The action runs after the flag flip, so it sees the new expanded state.
            item.getVisualization().run(runAfter);
        }
    }

    private boolean isToggleable(VisualItem item) {
        return item.isInGroup(group) && hasChildren(item);
    }

    /**
     * Items of any other class count as childless, so they are never toggleable.
     */
    private boolean hasChildren(VisualItem item) {
        // only table node items are checked for children
        if (item instanceof TableNodeItem && ((TableNodeItem) item).getChildCount() > 0)
            return true;

        return false;

    }
}
