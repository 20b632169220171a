package at.ac.tuwien.cs.ztimeview.ui;

import at.ac.tuwien.cs.ztimeview.core.PlanningTask;
import at.ac.tuwien.cs.ztimeview.time.Interval;

import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import javax.swing.tree.MutableTreeNode;

/**
 * A LifeLine+ of a {@link PlanningTask} that also shows its planning
 * attributes: the start interval (earliest to latest start) and the finish
 * interval (earliest to latest finish) as caps at the top and the bottom, and
 * the maximum and minimum duration as two bars, each centred in its window.
 */
public class PPlanningLine extends PLifeLinePlus {

  static final Color CAP_COLOR = Color.darkGray;
  static final Color MAXIMUM_DURATION_COLOR = new Color(200, 120, 40);
  static final Color MINIMUM_DURATION_COLOR = new Color(140, 70, 10);
  static final double CAP_TO_HEIGHT_RATIO = 0.125;

  PlanningTask task = null;

  public PPlanningLine(String title, Interval interval, MutableTreeNode n) {
    super(title, interval, n);
    task = (PlanningTask) interval;
  }

  public void paint(PPaintContext paintContext) {
    super.paint(paintContext);
    if (isExpanded()) {
      return;
    }
    Graphics2D g2 = paintContext.getGraphics();
    double h = getHeight();
    double es = xOf(task.getEarliestStartingTime());
    double ls = xOf(task.getLatestStartingTime());
    double ef = xOf(task.getEarliestFinishingTime());
    double lf = xOf(task.getLatestFinishingTime());
    double max = task.getMaximumDuration() * PRECISION;
    double min = task.getMinimumDuration() * PRECISION;

    g2.setPaint(MAXIMUM_DURATION_COLOR);
    g2.fill(new Rectangle2D.Double(es + (lf - es - max) / 2, h / 4, max, h / 2));
    g2.setPaint(MINIMUM_DURATION_COLOR);
    g2.fill(new Rectangle2D.Double(ls + (ef - ls - min) / 2, h * 3 / 8, min, h / 4));
    g2.setPaint(CAP_COLOR);
    g2.fill(new Rectangle2D.Double(es, 0, ls - es, h * CAP_TO_HEIGHT_RATIO));
    g2.fill(new Rectangle2D.Double(ef, h * (1 - CAP_TO_HEIGHT_RATIO), lf - ef, h * CAP_TO_HEIGHT_RATIO));
  }

  /** x of date d relative to the start of this line */
  private double xOf(Date d) {
    return (d.getTime() - getStart().getTime()) * PRECISION;
  }
}
