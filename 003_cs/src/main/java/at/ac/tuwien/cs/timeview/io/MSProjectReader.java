/*
 * Reads an MS Project file through MPXJ and turns its task tree into an ActivityGraph, either a
 * new one or one passed in for inserting. readFile first parses the file. addTasks then walks the
 * tasks depth first, adding one Activity per task under its parent and rewriting each task's ID to
 * the new node's row. Only after that does addRelations use those IDs to link predecessor tasks.
 * The schema chosen at construction decides which MPXJ date fields fill the four activity dates.
 */
package at.ac.tuwien.cs.timeview.io;

import at.ac.tuwien.cs.timeview.model.Activity;
import at.ac.tuwien.cs.timeview.model.ActivityGraph;
import at.ac.tuwien.cs.timeview.model.ActivityRelation;

import java.io.File;
import java.util.Date;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpx.MPXReader;
import net.sf.mpxj.reader.AbstractProjectReader;

import org.apache.log4j.Logger;

public class MSProjectReader {
    private final Logger log = Logger.getLogger(getClass());

    public static final int DEFAULT_SCHEMA = 0;
    public static final int PERT_SCHEMA = 1;
    public static final int PLANNINGLINE_SCHEMA = 2;

    /**
     * One of the three schema constants; any other value falls through to the default mapping in
     * addTask.
     */
    private int schematype = DEFAULT_SCHEMA;

    public MSProjectReader() {
        this(DEFAULT_SCHEMA);
    }

    public MSProjectReader(int schematype) {
        super();
        this.schematype = schematype;
    }

    public ActivityGraph readFile(File fileName) throws Exception {
        return readFile(fileName, null);
    }

    /**
     * With a null graph a new one is built; otherwise the file's activities are added next to what
     * the given graph already holds. Failures surface either as exceptions from prepareFile or as
     * the IllegalArgumentException below when no project results.
     */
    public ActivityGraph readFile(File fileName, ActivityGraph graph) throws Exception {
        ProjectFile file = prepareFile(fileName);
        if (null == file) {
            throw new IllegalArgumentException("Project File must not be null");
        }
        if (null == graph) {
            graph = new ActivityGraph();
        }
        return fillActivityModel(fileName, file, graph);
    }

    private ActivityGraph fillActivityModel(File fileName, ProjectFile file, ActivityGraph graph) {
        List<Task> tasks = file.getChildTasks();

        Activity root = null;
        // With several top-level tasks, one extra activity spans the project start and finish and
        // becomes their parent. It is named after the file without its last extension, so
        // plan.v2.mpp gives plan.v2. With one task or none, they are added with a null parent.
        if (tasks.size() > 1) {
            log.debug("more than one root row. adding virtual root");
            root = graph.addActivity(null, fileName.getName().replaceFirst("\\.[^.]*$", ""), file
                    .getStartDate(), null, null, file.getFinishDate());
        }

        addTasks(graph, root, tasks);
        // Must run after addTasks, since it looks activities up by the task IDs that addTask
        // rewrote; getAllTasks also covers nested tasks.
        addRelations(graph, file.getAllTasks());
        return graph;
    }

    private void addTasks(ActivityGraph graph, Activity root, List<Task> tasks) {
        for (Task task : tasks) {
            addTask(graph, root, task);
        }
    }

    private void addTask(ActivityGraph graph, Activity root, Task task) {
        String name = task.getName();

        Date earlyStart = null;
        Date lateFinish = null;
        Date lateStart = null;
        Date earlyFinish = null;

        // Each schema maps four MPXJ date fields onto earliest start, latest start, earliest end
        // and latest end; a field left null becomes the null-date sentinel in the Activity.
        if (this.schematype == PERT_SCHEMA) {
            earlyStart = task.getEarlyStart();
            lateFinish = task.getLateFinish();
            lateStart = task.getLateStart();
            earlyFinish = task.getEarlyFinish();
        } else if (this.schematype == PLANNINGLINE_SCHEMA) {
            earlyStart = task.getStart1();
            lateFinish = task.getFinish1();
            lateStart = task.getStart2();
            earlyFinish = task.getFinish2();
        } else { // default: standard ms project file
            earlyStart = task.getStart();
            lateFinish = task.getFinish();
            lateStart = task.getStart1();
            earlyFinish = task.getFinish1();
        }

        convertDuration(task.getParentFile(), earlyStart, lateFinish, task.getDuration(),task.getDuration1());
        convertDuration(task.getParentFile(), earlyStart, lateFinish, task.getDuration(),task.getDuration2());

        Activity node = graph.addActivity(root, name, earlyStart, lateStart, earlyFinish, lateFinish);
        // Overwrites the MPXJ task ID with the graph row, so addRelations can find this activity
        // again through graph.getActivity.
        task.setID(node.getRow());

        addTasks(graph, node, task.getChildTasks());
    }

    private void addRelations(ActivityGraph graph, List<Task> tasks) {
        for (Task task : tasks) {
            Activity a1 = graph.getActivity(task.getID());
            if (a1 == null) {
                log.warn("activity for task not found: [" + task.getID() + "]" + task.getName());
                continue;
            }

            List<Relation> predecessors = task.getPredecessors();
            if (predecessors == null) {
                continue;
            }
            // Each edge runs from the relation's target task to the task that lists it as a
            // predecessor. Start-start and finish-start are kept; other types are logged and
            // skipped.
            for (Relation relation : predecessors) {
                Activity a2 = graph.getActivity(relation.getTargetTask().getID());
                if (a2 == null) {
                    log.warn("activity for related task not found: " + relation.getTargetTask().getName());
                    continue;
                }

                if (RelationType.START_START.equals(relation.getType())) {
                    graph.addRelation(ActivityRelation.START_START_TYPE, a2, a1);
                } else if (RelationType.FINISH_START.equals(relation.getType())) {
                    graph.addRelation(ActivityRelation.END_START_TYPE, a2, a1);
                } else {
                    log.warn("relation not supported: " + relation);
                }
            }
        }
    }

    private void convertDuration(ProjectFile parentFile, Date start,
			Date finish, Duration duration,
			Duration altDuration) {
    	if (null == start || null == finish || null == duration || null == altDuration) {
            return;
        }

        if (altDuration.getDuration() <= 0) {
            return;
        }

        if (altDuration.getUnits().getValue() > TimeUnit.WEEKS.getValue()) {
            System.out.println("Converted duration may not be exact");
        }

        Duration stdDuration = duration.convertUnits(TimeUnit.MINUTES, parentFile.getProjectHeader());
        Duration convertedAltDuration = altDuration.convertUnits(TimeUnit.MINUTES, parentFile.getProjectHeader());

        if (stdDuration.getDuration() < convertedAltDuration.getDuration()) {
        	return;
        }

        if (stdDuration.getDuration() == convertedAltDuration.getDuration()) {
            return;
        }
	}

	/**
	 * Checks only the file name suffix, case-sensitively, so PLAN.MPP is not accepted.
	 */
	public static boolean canRead(File f) {
        return f.getName().endsWith(".mpx") || f.getName().endsWith(".mpp");
    }

    /**
     * Tries the MPX text format first, where an MPXJException is only logged. The MPP reader then
     * gets the file, and its exceptions pass to the caller.
     */
    private ProjectFile prepareFile(File fileName) throws Exception {
        ProjectFile file = null;
        AbstractProjectReader reader = new MPXReader();
        try {
            file = reader.read(fileName);
        } catch(MPXJException e) {
            log.info(fileName + " is not in mpx format. trying mpp...");
        }

        if(file == null) {
            reader = new MPPReader();
            file = reader.read(fileName);
        }

        return file;
    }

}
