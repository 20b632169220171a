/*
 * Adapts a prefuse Tree to Swing's TreeModel so a JTree can show it, handing the tree's Node
 * objects straight to the JTree as its nodes. Listeners are not kept, so a JTree on this model is
 * not told of later changes to the prefuse tree.
 */
package at.ac.tuwien.cs.swing;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;

import prefuse.data.Node;
import prefuse.data.Tree;

/**
 * Shows a prefuse {@link Tree} in a JTree. The tree is not edited through the
 * model, so no events are sent.
 */
public class PrefuseTreeModel implements TreeModel {
    private final Tree tree;

    public PrefuseTreeModel(Tree tree) {
        this.tree = tree;
    }

    public Object getRoot() {
        return tree.getRoot();
    }

    public Object getChild(Object parent, int index) {
        return ((Node) parent).getChild(index);
    }

    public int getChildCount(Object parent) {
        return ((Node) parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
        // A node without children counts as a leaf, including an inner node whose children were
        // all removed.
        return ((Node) node).getChildCount() == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        return ((Node) parent).getChildIndex((Node) child);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * The listener is dropped, so no change events ever reach a JTree.
     */
    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }
}
