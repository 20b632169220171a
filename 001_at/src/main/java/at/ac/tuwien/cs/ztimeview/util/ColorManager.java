package at.ac.tuwien.cs.ztimeview.util;

import at.ac.tuwien.cs.ztimeview.core.PlanningTask;
import at.ac.tuwien.cs.ztimeview.core.Task;

import java.awt.Color;
import java.awt.Paint;

/**
 * Utility class that picks the paint of a task's line.
 */
public class ColorManager {

	static final Color PLANNING_TASK_COLOR = new Color(255, 200, 120);
	static final Color FOLDER_TASK_COLOR = new Color(120, 160, 220);
	static final Color TASK_COLOR = new Color(170, 200, 240);
	static final Color OTHER_COLOR = Color.gray;

	/**
	 * Planning tasks, tasks with children and other tasks get a colour each.
	 */
	public static Paint getColorFor(Object task) {
		if (task instanceof PlanningTask) {
			return PLANNING_TASK_COLOR;
		} else if (task instanceof Task) {
			return ((Task) task).getChildCount() > 0 ? FOLDER_TASK_COLOR : TASK_COLOR;
		}
		return OTHER_COLOR;
	}
}
