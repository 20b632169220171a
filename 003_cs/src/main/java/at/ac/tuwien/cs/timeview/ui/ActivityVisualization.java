/*
 * Turns an activity graph into a prefuse visualization. setGraph registers the graph under the
 * activities group with extra node columns and ActivityNode/ActivityEdge items. runLayout arranges
 * the nodes along the time scale and repaints, and runHighlight marks nodes matching a prefix
 * search along with the ancestors on the path to them. The search focus group is watched, so every
 * change to its contents triggers a highlight pass.
 */
package at.ac.tuwien.cs.timeview.ui;

import at.ac.tuwien.cs.timeview.model.Activity;
import at.ac.tuwien.cs.timeview.model.ActivityGraph;
import at.ac.tuwien.cs.timeview.ui.renderer.ActivityEdgeRenderer;
import at.ac.tuwien.cs.timeview.ui.renderer.ActivityNodeRenderer;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.prefuse.IntervalLayout;
import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.Color;
import java.util.Iterator;

import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.ItemAction;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.data.Graph;
import prefuse.data.Schema;
import prefuse.data.Tuple;
import prefuse.data.event.TupleSetListener;
import prefuse.data.expression.AbstractPredicate;
import prefuse.data.expression.Predicate;
import prefuse.data.search.PrefixSearchTupleSet;
import prefuse.data.search.SearchTupleSet;
import prefuse.data.tuple.TupleManager;
import prefuse.data.tuple.TupleSet;
import prefuse.render.AbstractShapeRenderer;
import prefuse.render.DefaultRendererFactory;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;

public class ActivityVisualization extends Visualization {

  /**
   * The data group with all activities
   */
  public static final String ACTIVITIES = "activities";

  public static final String ACTIVITY_NODES = PrefuseLib.getGroupName(
      ACTIVITIES, Graph.NODES);

  public static final String ACTIVITY_EDGES = PrefuseLib.getGroupName(
      ACTIVITIES, Graph.EDGES);

  /**
   * The node renderer, see {@link ActivityNodeRenderer}.
   */
  private AbstractShapeRenderer nodeRenderer;

  /**
   * The edge renderer, see {@link ActivityEdgeRenderer}.
   */
  private AbstractShapeRenderer edgeRenderer;

  /** The layout mechanism. */
  private TimeLayout intervalLayout;

  /**
   * Provides a time scale which is used for node placement.
   */
  private AdvancedTimeScale timeScale;

  /** Highlights activities in path of searched for activities. */
  private HighlightAction highlightAction;

  public ActivityVisualization() {

    // The renderer is given the columns that hold the label, the toggle image and the bar's end x
    // coordinate; the end x column is the same one IntervalLayout is given below.
    nodeRenderer = new ActivityNodeRenderer(Activity.NAME, ActivityNode.IMAGE,
        ActivityNode.ENDX);
    nodeRenderer.setRenderType(AbstractShapeRenderer.RENDER_TYPE_DRAW_AND_FILL);
    edgeRenderer = new ActivityEdgeRenderer();
    // Nodes use the default renderer; only items in the activity edge group get the edge renderer.
    DefaultRendererFactory factory = new DefaultRendererFactory(nodeRenderer);
    factory.add(new InGroupPredicate(ACTIVITY_EDGES), edgeRenderer);
    setRendererFactory(factory);

    ColorAction nodeTextColor = new ColorAction(ACTIVITY_NODES,
        VisualItem.TEXTCOLOR, ColorLib.color(Color.BLACK));

    highlightAction = new HighlightAction(ACTIVITY_NODES);

    intervalLayout = new IntervalLayout(ACTIVITY_NODES, Activity.REAL_START,
        Activity.REAL_END, ActivityNode.ENDX);

    // Order matters: ActivityLayout runs first, then IntervalLayout positions each node from its
    // real start and end through the time scale, then text color is set, and the displays are
    // revalidated and repainted last so they show the finished positions.
    ActionList layout = new ActionList();
    layout.add(new ActivityLayout(ACTIVITIES));
    layout.add(intervalLayout);
    layout.add(nodeTextColor);
    layout.add(new RepaintAndRevalidateAction());
    putAction("layout", layout);

    ActionList highlightList = new ActionList();
    highlightList.add(highlightAction);
    highlightList.add(new RepaintAction());
    putAction("highlight", highlightList);

    // The listener reruns the highlight action list whenever tuples are added to or removed from
    // the search results.
    PrefixSearchTupleSet searchQ = new PrefixSearchTupleSet();
    addFocusGroup(SEARCH_ITEMS, searchQ);
    getGroup(SEARCH_ITEMS).addTupleSetListener(new TupleSetListener() {

      public void tupleSetChanged(TupleSet ts, Tuple[] add, Tuple[] rem) {

        runHighlight();
      }
    });

  }

  public void runLayout() {

    this.run("layout");
  }

  public void runHighlight() {

    this.run("highlight");
  }

  /**
   * Follows the same steps as the prefuse base method, but the tuple managers create ActivityNode
   * and ActivityEdge instances, which the casts in ActivityNode and HighlightAction rely on.
   */
  synchronized public VisualGraph addGraph(String name, Graph g, Predicate nodeP,
      Schema nfields, Schema efields) {
    // A name already in use is rejected here, which is why setGraph calls reset first.
    checkGroupExists(name);

    String nodes = PrefuseLib.getGroupName(name, Graph.NODES);
    String edges = PrefuseLib.getGroupName(name, Graph.EDGES);

    VisualTable nt = addTable(nodes, g.getNodeTable(), nodeP, nfields);
    VisualTable et = addTable(edges, g.getEdgeTable(), nodeP, efields);
    VisualGraph vg = new VisualGraph(nt, et, g.isDirected(), g.getNodeKeyField(),
        g.getEdgeSourceField(), g.getEdgeTargetField());
    vg.setVisualization(this);
    vg.setGroup(name);
    addDataGroup(name, vg, g);

    // ensure we've got tuple managers on the graph
    TupleManager nGroup = new TupleManager(nt, vg, ActivityNode.class);
    TupleManager eGroup = new TupleManager(et, vg, ActivityEdge.class);
    nt.setTupleManager(nGroup);
    et.setTupleManager(eGroup);
    vg.setTupleManagers(nGroup, eGroup);

    return vg;
  }

  public void setGraph(ActivityGraph g) {

    // Starts from prefuse's visual item schema and adds the columns ActivityNode reads and writes;
    // without them its getters and setters have no column to use.
    Schema nodeSchema = PrefuseLib.getVisualItemSchema();
    nodeSchema.addColumn(ActivityNode.IMAGE, String.class);
    nodeSchema.addColumn(ActivityNode.LINE_CAP_COLOR, int.class);
    nodeSchema.addColumn(ActivityNode.MAXIMUM_DURATION_COLOR, int.class);
    nodeSchema.addColumn(ActivityNode.MINIMUM_DURATION_COLOR, int.class);
    nodeSchema.addColumn(ActivityNode.MILESTONE_COLOR, int.class);
    nodeSchema.addColumn(ActivityNode.HIGHLIGHT, int.class);
    // Removes all previous groups, so each call replaces the displayed graph and the activities
    // name is free again.
    reset();
    addGraph(ACTIVITIES, g, null, nodeSchema, VisualItem.SCHEMA);
  }

  /**
   * Get the activity graph.
   * @return the currently set activity graph.
   */
  public VisualGraph getGraph() {

    return (VisualGraph) getGroup(ACTIVITIES);
  }

  /**
   * Set a new time scale.
   * @param timeScale the time scale to use
   */
  public void setTimeScale(AdvancedTimeScale timeScale) {

    // Stored in both places so the layout and getTimeScale use the same scale.
    this.intervalLayout.setTimeScale(timeScale);
    this.timeScale = timeScale;
  }

  public AdvancedTimeScale getTimeScale() {

    return timeScale;
  }
  
  public HighlightAction getHighlightAction() {
    
    return highlightAction;
  }

  /**
   * Action to set the value of an activity according to the activities under
   * the currently active search activity.
   */
  public static class HighlightAction extends ItemAction {

    /**
     * The predicate accepts every item, so each node in the group is processed on each run.
     */
    public HighlightAction(String group) {

      super(group, new AbstractPredicate() {

        public boolean getBoolean(Tuple t) {

          return true;
        }
      });
    }

    /**
     * Example: with a query matching only child C of parent P, C gets HIGHLIGHT_FOUND, P gets
     * HIGHLIGHT_ON_PATH through isParentOfFound, and an unrelated node gets HIGHLIGHT_NONE; with a
     * blank or absent query every node is FOUND.
     */
    public void process(VisualItem item, double frac) {

      SearchTupleSet searchQ = (SearchTupleSet) getVisualization().getGroup(
          Visualization.SEARCH_ITEMS);

      ActivityNode node = (ActivityNode) item;
      if (searchQ == null || searchQ.getQuery().trim().length() == 0) {
        node.setHighlight(ActivityNode.HIGHLIGHT_FOUND);
      } else if (getVisualization().isInGroup(item,
          Visualization.SEARCH_ITEMS)) {
        node.setHighlight(ActivityNode.HIGHLIGHT_FOUND);
      } else if (this.isParentOfFound(node)) {
        node.setHighlight(ActivityNode.HIGHLIGHT_ON_PATH);
      } else {
        node.setHighlight(ActivityNode.HIGHLIGHT_NONE);
      }
    }

    @SuppressWarnings("unchecked")
    private boolean isParentOfFound(ActivityNode node) {

      // Depth-first over visual children; returns true as soon as a match is found at any depth,
      // and as a side effect marks the direct parent of a matching child ON_PATH before returning.
      Iterator<ActivityNode> iterator = node.children();
      while (iterator.hasNext()) {
        ActivityNode child = iterator.next();
        if (getVisualization().isInGroup(child, Visualization.SEARCH_ITEMS)) {
          node.setHighlight(ActivityNode.HIGHLIGHT_ON_PATH);
          return true;
        } else if (this.isParentOfFound(child)) {
          return true;
        }
      }
      return false;
    }

    /**
     * Applies the per-node rule to a single node outside an action list run; process does not use
     * the frac argument.
     */
    public void highlight(ActivityNode node) {
      
      this.process(node, 1);

    }
  }
  
  class RepaintAndRevalidateAction extends RepaintAction {
    
    @Override
    public void run(double frac) {
      
      // Revalidating each display lets Swing recompute its layout before the repaint shows the new
      // node positions.
      for(int i = 0; i < ActivityVisualization.this.getDisplayCount(); i++) {
        ActivityVisualization.this.getDisplay(i).revalidate();
      }
      super.run(frac);
    }
  }

}
