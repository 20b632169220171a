package at.ac.tuwien.cs.ztimeview.test;

import at.ac.tuwien.cs.ztimeview.core.PlanningTask;
import at.ac.tuwien.cs.ztimeview.core.Task;
import at.ac.tuwien.cs.ztimeview.time.TimeInterval;

import java.io.File;
import java.util.Date;

/**
* class TaskGenerator is used to create tasks from a directory tree
*/
public class TaskGenerator {
  /** note: len has no inherent units! this constant is to roughly
      convert len to millis */
  static final int LEN_MULTIPLIER = 100000;
  static final String IGNORE_FILE = ".DS_STORE";

  /**
   * generate a Task from a directory tree rooted by f
   */
  public static Task generateTaskFromDir(File f, boolean planningline) {

    Date starttime = new Date(f.lastModified());
    // A file's span runs from its last-modified time for length × LEN_MULTIPLIER millis, e.g. 12
    // bytes gives 1,200,000 ms (20 minutes). A directory keeps this span only if no child is
    // added.
    Date endtime = new Date(f.lastModified()+(f.length()*LEN_MULTIPLIER));

    // randomly select roughly 50% of tasks to be planning tasks
    boolean selected = false;
    if (planningline) {
      // Planning tasks can only come up when planningline is set.
      selected = (Math.random()>0.5);
    }
    Task retTask = null;
    if (selected) {
      retTask = new PlanningTask();
    } else {
      retTask = new Task();
    }
    
    retTask.setName(f.getName());
    if ( f.isDirectory() ) {
      try {
	File[] children = f.listFiles();
	// The first non-ignored child sets start and end; later children can only widen them. A
	// directory that cannot be listed has no children and keeps its own span.
	boolean firstfound = true;
	for (int i=0; children != null && i<children.length; i++) {
	  // The name match ignores case, so ".ds_store" is skipped too.
	  if (!children[i].getName().equalsIgnoreCase(IGNORE_FILE)) {
	    Task child = generateTaskFromDir(children[i],planningline);
	    retTask.add(child);
	    if (firstfound) {
	      starttime=child.getStart();
	      endtime=child.getEnd();
	      firstfound=false;
	    } else {
	      if (child.getStart().getTime()<starttime.getTime()) { 
		starttime=child.getStart(); 
	      }
	      if (child.getEnd().getTime()>endtime.getTime()) { 
		endtime=child.getEnd(); 
	      }
	    }
	  }
	}
      } catch (SecurityException e) {
	// Children added before the exception stay attached, and start/end keep the range gathered so
	// far.
	System.err.println(e.getMessage());
      }
    }
    
    // Set after the recursion so the range covers all added children.
    retTask.setStart(starttime);
    retTask.setEnd(endtime);

    if (selected) {
      // Must run after setStart/setEnd, because the planning attributes are derived from them.
      addPlanningAttributes((PlanningTask)retTask);
    }

    return retTask;

  }

  /*
   * randomly generate planning line attributes
   */
  private static void addPlanningAttributes(PlanningTask t) {
    
    t.setEarliestStartingTime(t.getStart());
    t.setLatestFinishingTime(t.getEnd());

    long timewindow = new TimeInterval(t).getDuration();
    // Both random shifts stay within a third of the window, e.g. 3,000,000 ms gives at most
    // 1,000,000 ms each.
    long oneThird = timewindow/3;

    Date lastStart = new Date(t.getStart().getTime()+(long)(Math.random()*oneThird));
    t.setLatestStartingTime(lastStart);
    Date earliestFinish = new Date(t.getEnd().getTime()-(long)(Math.random()*oneThird));
    t.setEarliestFinishingTime(earliestFinish);

    Date earliestStart = t.getEarliestStartingTime();
    Date latestFinish = t.getLatestFinishingTime();
    long longestDuration = t.getMaximumDuration();

    long slack = Math.min((longestDuration - (earliestFinish.getTime() - earliestStart.getTime())), (longestDuration - (latestFinish.getTime()-lastStart.getTime())));

    long maxdur = longestDuration - (long)(Math.random()*slack);
    t.setMaximumDuration(new Long(maxdur));
    
    long currentmin = t.getMinimumDuration();

    // The minimum duration is capped by both earliestFinish minus the earliest start and the
    // latest finish minus lastStart.
    long mindur = Math.min(Math.min(currentmin + (long)(Math.random()*(maxdur - currentmin)), (earliestFinish.getTime() - earliestStart.getTime())),(latestFinish.getTime()-lastStart.getTime()));

    t.setMinimumDuration(new Long(mindur));

  }


  public static void main (String[] params) {
    Task testTask = new Task();
    try {
      // params[0] selects the mode, params[1] is the root directory.
      testTask = generateTaskFromDir(new File(params[1]),params[0].equalsIgnoreCase("planningline"));
    } catch (NullPointerException e) {
      System.err.println(e.getMessage());
    }
    testTask.printHierarchy();
  }
  

}
