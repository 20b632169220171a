package at.ac.tuwien.cs.ztimeview.util;

import at.ac.tuwien.cs.ztimeview.core.Task;
import at.ac.tuwien.cs.ztimeview.ui.PLifeLinePlus;
import at.ac.tuwien.cs.ztimeview.ui.PTimeLayer;

import java.util.Enumeration;

/**
 * Utility class for creating plain life lines for a task tree.
 */
public class PLifeLineFactory {

	/**
	 * Returns a layer holding the life line of the task and, in rows below it,
	 * the life lines of its subtasks.
	 */
	public static PTimeLayer getPLifeLineFor(Task task) {
		PTimeLayer layer = new PTimeLayer(task);
		PLifeLinePlus line = new PLifeLinePlus(task.getName(), task, null);
		line.setPaint(ColorManager.getColorFor(task));
		layer.addChild(line);
		Enumeration children = task.children();
		while (children.hasMoreElements()) {
			layer.addChild(getPLifeLineFor((Task) children.nextElement()));
		}
		layer.setExtent();
		return layer;
	}
}
