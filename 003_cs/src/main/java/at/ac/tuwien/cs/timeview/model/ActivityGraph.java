/*
 * Directed prefuse graph whose nodes are Activity tuples and whose edges are ActivityRelation
 * tuples carrying a type string, used both for the parent-child tree and for scheduling links.
 * addActivity is the entry point. Activities given no parent hang under a single virtual root,
 * which is created on first use and widened to cover the start and end of every such activity.
 */
package at.ac.tuwien.cs.timeview.model;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.data.Graph;
import prefuse.data.Tuple;
import prefuse.data.expression.AbstractPredicate;
import prefuse.data.tuple.TableTuple;
import prefuse.data.tuple.TupleManager;

public class ActivityGraph extends Graph {
    private final Logger log = Logger.getLogger(getClass());
    private Activity virtualRoot;

    /**
     * Directed, so every edge keeps its source-to-target order, as in parent to child or
     * predecessor to successor.
     */
    public ActivityGraph() {
        super(true);
        getNodeTable().addColumn(Activity.NAME, String.class);
        getNodeTable().addColumn(Activity.EARLIEST_START, Date.class);
        getNodeTable().addColumn(Activity.LATEST_START, Date.class);
        getNodeTable().addColumn(Activity.EARLIEST_END, Date.class);
        getNodeTable().addColumn(Activity.LATEST_END, Date.class);
        getNodeTable().addColumn(Activity.MAXIMUM_DURATION, long.class);
        getNodeTable().addColumn(Activity.MINIMUM_DURATION, long.class);
        getNodeTable().addColumn(Activity.MAX_START, Date.class);
        getNodeTable().addColumn(Activity.MIN_START, Date.class);
        getNodeTable().addColumn(Activity.REAL_START, Date.class);
        getNodeTable().addColumn(Activity.REAL_END, Date.class);
        getEdgeTable().addColumn(ActivityRelation.TYPE, String.class);
        // Makes addNode, getNode and addEdge return Activity and ActivityRelation objects; the
        // casts in this class depend on it.
        setTupleManagers(new TupleManager(getNodeTable(), this, Activity.class), new TupleManager(getEdgeTable(), this, ActivityRelation.class));
    }

    public Activity getVirtualRoot() {
        return virtualRoot;
    }

    /**
     * Takes a node row, the same value Activity.getRow gives and the reader stores as the task ID.
     */
    public Activity getActivity(int id) {
        return (Activity) getNode(id);
    }

    /**
     * Null until an activity has been added without a parent.
     */
    public String getName() {
        return virtualRoot == null ? null : virtualRoot.getName();
    }

    /**
     * A null name is replaced by "<no name>". The four dates go through the Activity setters, so
     * nulls become the sentinel and the real start and end are derived. The new node is then
     * linked under the given parent or the virtual root.
     */
    public Activity addActivity(Activity parent, String name, Date earliestStart, Date latestStart, Date earliestEnd, Date latestEnd) {
        if(name == null) {
            log.warn("adding activity with no name.");
            name = "<no name>";
        }
        if(parent == null) {
            parent = adjustVirtualRoot(name, earliestStart, latestStart, earliestEnd, latestEnd);
        }

        Activity a = (Activity) addNode();
        a.setName(name);
        a.setEarliestStart(earliestStart);
        a.setLatestStart(latestStart);
        a.setEarliestEnd(earliestEnd);
        a.setLatestEnd(latestEnd);

        if(parent != null) {
            addChild(parent, a);
        }

        log.debug("added Activity: " + a + (parent != null ? " as child of " + parent : " as root."));
        return a;
    }

    public ActivityRelation addChild(Activity parent, Activity child) {
        return addRelation(ActivityRelation.PARENT_CHILD_TYPE, parent, child);
    }

    public ActivityRelation addRelation(String relType, Activity a1, Activity a2) {
        ActivityRelation relation = (ActivityRelation) addEdge(a1, a2);
        relation.setType(relType);
        log.debug("added Relation:" + relation);
        return relation;
    }

    public Iterator<TableTuple> findActivities(String name) {
        ActivityNamePredicate stringPredicate = new ActivityNamePredicate(name);
        return getNodes().tuples(stringPredicate);
    }

    /**
     * The first call creates the root node with the first activity's name and dates, and later
     * calls append names, so adding A then B names it "A, B". With starts on day 5, day 3 and day
     * 7, the root start ends at day 3.
     */
    private Activity adjustVirtualRoot(String rootName, Date earliestStart, Date latestStart, Date earliestEnd, Date latestEnd) {
        if(virtualRoot == null) {
            virtualRoot = (Activity)addNode();
            virtualRoot.setName(rootName);
            virtualRoot.setEarliestStart(earliestStart);
            virtualRoot.setLatestStart(earliestStart);
            virtualRoot.setEarliestEnd(latestEnd);
            virtualRoot.setLatestEnd(latestEnd);
        } else {
            virtualRoot.setName(virtualRoot.getName() + ", " + rootName);
        }

        // The start moves only when it gets earlier or the root has none, and both start fields are
        // then taken from the new activity.
        if(earliestStart != null && (!virtualRoot.hasEarliestStart() || earliestStart.compareTo(virtualRoot.getEarliestStart()) < 0)) {
            virtualRoot.setEarliestStart(earliestStart);
            virtualRoot.setLatestStart(latestStart);
            log.debug("setting root start:" + virtualRoot.getRealStart());
        }

        // The end moves only when it gets later or the root has none, and both end fields are then
        // taken from the new activity.
        if(latestEnd != null && (!virtualRoot.hasLatestEnd() || latestEnd.compareTo(virtualRoot.getLatestEnd()) > 0)) {
            virtualRoot.setLatestEnd(latestEnd);
            virtualRoot.setEarliestEnd(earliestEnd);
            log.debug("setting root end:" + virtualRoot.getRealEnd());
        }

        return virtualRoot;
    }

    /**
     * Matches by exact, case-sensitive equality with the name column; the constructor refuses a
     * null name.
     */
    class ActivityNamePredicate extends AbstractPredicate {
        private String name;

        public ActivityNamePredicate(String name) {
            if(name == null) {
                throw new IllegalArgumentException();
            }
            this.name = name;
        }

        public boolean getBoolean(Tuple t) {
            return name.equals(t.getString(Activity.NAME));
        }
    }
}
