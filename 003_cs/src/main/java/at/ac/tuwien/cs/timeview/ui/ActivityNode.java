/*
 * Represents one activity as a prefuse node item whose extra drawing state (bar and milestone
 * colors, the expand/collapse image and a search highlight level) lives in named columns of the
 * visual node table. ActivityVisualization.setGraph adds these columns, so the getters and setters
 * only work on tables built there. init fills every column with defaults when the item is created.
 * The source tuple behind the item is read as an Activity for its name and child count.
 */
package at.ac.tuwien.cs.timeview.ui;

import at.ac.tuwien.cs.timeview.model.Activity;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import javax.swing.UIManager;

import prefuse.data.Graph;
import prefuse.data.Table;
import prefuse.util.ColorLib;
import prefuse.visual.tuple.TableNodeItem;

public class ActivityNode extends TableNodeItem {

  public static final String MILESTONE_COLOR = "milestoneColor";
  
  public static final String LINE_CAP_COLOR = "lineCapColor";

  public static final String MAXIMUM_DURATION_COLOR = "maximumDurationColor";

  public static final String MINIMUM_DURATION_COLOR = "minimumDurationColor";

  public static final String IMAGE = "image";

  /**
   * Column holding one of the HIGHLIGHT_* levels; new nodes start at HIGHLIGHT_FOUND, which is
   * also what HighlightAction assigns while the search query is blank.
   */
  public static final String HIGHLIGHT = "highlight";

  /**
   * Highlight not active or found.
   */
  public static final int HIGHLIGHT_NONE = 0;

  /**
   * Highlight whenever a child of the activity is referenced by a search item.
   */
  public static final int HIGHLIGHT_ON_PATH = 1;

  /**
   * Highlight when search item is the activity itself.
   */
  public static final int HIGHLIGHT_FOUND = 2;

  @Override
  protected void init(Table table, Graph graph, int row) {

    super.init(table, graph, row);

    this.setFont(UIManager.getFont("Button.font"));
    this.setFillColor(ColorLib.rgb(246, 246, 246));
    this.setLineCapColor(ColorLib.rgb(69, 94, 138));
    this.setMaximumDurationColor(ColorLib.rgb(171, 196, 240));
    this.setMinimumDurationColor(ColorLib.rgb(126, 154, 202));
    this.setMilestoneColor(ColorLib.rgb(126, 154, 202));
    // Runs after super.init has bound the source tuple, so the plus/minus image can be chosen from
    // the activity's child count; collapsed is the start state.
    this.setExpanded(false);
    this.setHighlight(HIGHLIGHT_FOUND);
  }

  public void setMinimumDurationColor(int color) {

    this.setInt(MINIMUM_DURATION_COLOR, color);
  }

  public int getMinimumDurationColor() {

    return this.getInt(MINIMUM_DURATION_COLOR);
  }

  public void setMaximumDurationColor(int color) {

    this.setInt(MAXIMUM_DURATION_COLOR, color);
  }

  public int getMaximumDurationColor() {

    return this.getInt(MAXIMUM_DURATION_COLOR);
  }

  public void setLineCapColor(int color) {

    this.setInt(LINE_CAP_COLOR, color);
  }

  public int getLineCapColor() {

    return this.getInt(LINE_CAP_COLOR);
  }

  public int getMilestoneColor() {

    return this.getInt(MILESTONE_COLOR);
  }

  public void setMilestoneColor(int color) {

    this.setInt(MILESTONE_COLOR, color);
  }

  public void setHighlight(int highlight) {

    this.setInt(HIGHLIGHT, highlight);
  }

  public int getHighlight() {

    return this.getInt(HIGHLIGHT);
  }

  public Activity getActivity() {

    return (Activity) this.getSourceTuple();
  }

  /**
   * Counts the activity's children in the model instead of the visual graph's children, so the
   * toggle image depends on whether the activity has anything to expand.
   */
  @Override
  public int getChildCount() {

    return this.getActivity().getChildCount();
  }

  @Override
  public void setExpanded(boolean expanded) {

    super.setExpanded(expanded);
    // A leaf has nothing to toggle, so its image column is null; other nodes show the minus image
    // when expanded and the plus image when collapsed.
    if (getChildCount() == 0) {
      this.setImage(null);
    } else if (expanded) {
      this.setImage("minus.gif");
    } else {
      this.setImage("plus.gif");
    }
  }

  private void setImage(String image) {

    this.setString(IMAGE, image);
  }

  /**
   * The cast requires the item to belong to an ActivityVisualization; getTimeScale reaches the
   * scale through it.
   */
  public ActivityVisualization getActivityVisualization() {

    return (ActivityVisualization) this.getVisualization();
  }

  public AdvancedTimeScale getTimeScale() {

    return getActivityVisualization().getTimeScale();
  }

  @Override
  public String toString() {

    return this.getActivity().getName() + ": (" + this.getX() + ","
        + this.getY() + ")";
  }

}
