/*
 * A graph edge that stores its kind in the relationType column: parent-child, start-start or
 * end-start. The predicates compare against the constants, so a missing type gives false for all
 * three. The source and target casts need the graph's node tuples to be Activity instances.
 */
package at.ac.tuwien.cs.timeview.model;

import prefuse.data.tuple.TableEdge;

public class ActivityRelation extends TableEdge {

	//the relations
	public static final String TYPE = "relationType";
	public static final String PARENT_CHILD_TYPE = "Parent-Child";
	public static final String START_START_TYPE = "Start-Start";
	public static final String END_START_TYPE = "End-Start";

	//getter & setter

	public String getType() {
		return getString(TYPE);
	}

	public void setType(String type) {
		setString(TYPE, type);
	}

	public boolean isParentChildRelation() {
		return PARENT_CHILD_TYPE.equals(getType());
	}

	public boolean isStartStartRelation() {
		return START_START_TYPE.equals(getType());
	}

	public boolean isEndStartRelation() {
		return END_START_TYPE.equals(getType());
	}

	public Activity getSourceActivity() {
		return (Activity) getSourceNode();
	}

	public Activity getTargetActivity() {
		return (Activity) getTargetNode();
	}

	@Override
	public String toString() {
		return getType() + ": " + getSourceNode() + " -> " + getTargetNode();
	}

}
