/*
 * Builds the UI life line for a task, picking the line class from the object's runtime type and
 * painting it with ColorManager's colour for that task.
 */
package at.ac.tuwien.cs.ztimeview.util;

import at.ac.tuwien.cs.ztimeview.core.PlanningTask;
import at.ac.tuwien.cs.ztimeview.core.Task;
import at.ac.tuwien.cs.ztimeview.ui.PLifeLinePlus;
import at.ac.tuwien.cs.ztimeview.ui.PPlanningLine;

/**
 * Utility class for creating UI life lines for tasks.
 * 
 */
public class PLifeLinePlusFactory {


	public static PLifeLinePlus getPLifeLinePlusFor(Object task) {
		PLifeLinePlus timelineTask = null;
		// Checked before Task, so an object that is both gets a PPlanningLine.
		if (task instanceof PlanningTask) {
			PlanningTask planning = (PlanningTask) task;
			timelineTask = new PPlanningLine(planning.getName(), planning,
					planning);
		} else if (task instanceof Task) {
			Task exec = (Task) task;
			timelineTask = new PLifeLinePlus(exec.getName(), exec, exec);
		}
		// Null or any other type leaves the result null, unpainted.
		if (timelineTask != null) {
			timelineTask.setPaint(ColorManager.getColorFor(task));
		}
		return timelineTask;
	}
}
