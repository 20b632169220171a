package at.ac.tuwien.cs.ztimeview.ui;

import at.ac.tuwien.cs.ztimeview.time.Interval;
import at.ac.tuwien.cs.ztimeview.time.TimeInterval;

import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;

import java.awt.geom.Point2D;
import java.util.Date;

/**
 * A <code>PLayer</code> that stands for an interval of time. Its width is the
 * interval's length, one view unit per 1,000,000 ms, and children that are
 * intervals themselves are placed at the x of their start.
 */
public class PTimeLayer extends PLayer implements Interval {

  /** view units per millisecond */
  static final double PRECISION = 0.000001;
  /** vertical gap between two rows of a collision free layout */
  static final double ROW_GAP = 5;

  /** height of the layer when its children need less */
  protected double defaultHeight = 0;

  /** the interval shown */
  TimeInterval interval = null;

  /** lines that overlap in time go to separate rows */
  boolean collisionFree = true;

  public PTimeLayer(Interval i) {
    interval = new TimeInterval(i);
    setBounds(0, 0, interval.getDuration() * PRECISION, defaultHeight);
  }

  public Date getStart() {
    return interval.getStart();
  }

  public Date getEnd() {
    return interval.getEnd();
  }

  public void setCollisionFreeLayout(boolean on) {
    collisionFree = on;
    invalidateLayout();
  }

  /**
   * Sets the width from the interval and the height from the children, but
   * not below the default height.
   */
  public void setExtent() {
    layoutChildren();
    double h = Math.max(getUnionOfChildrenBounds(null).getHeight(), defaultHeight);
    setBounds(getX(), getY(), interval.getDuration() * PRECISION, h);
  }

  /**
   * Returns the time at global x position x.
   */
  public Date getTimeAt(double x) {
    Point2D p = globalToLocal(new Point2D.Double(x, 0));
    return new Date(getStart().getTime() + (long) (p.getX() / PRECISION));
  }

  /**
   * Places every interval child at the x of its start. With a collision free
   * layout each goes to the first row whose lines end before it starts, and
   * the rows are stacked; otherwise the children keep their y.
   */
  public void layoutChildren() {
    int n = getChildrenCount();
    long[] rowEnd = new long[n];
    double[] rowY = new double[n];
    double[] rowHeight = new double[n];
    int[] row = new int[n];
    int rows = 0;
    for (int i = 0; i < n && collisionFree; i++) {
      if (getChild(i) instanceof Interval) {
        Interval c = (Interval) getChild(i);
        int r = 0;
        while (r < rows && rowEnd[r] > c.getStart().getTime()) {
          r++;
        }
        rows = Math.max(rows, r + 1);
        rowEnd[r] = c.getEnd().getTime();
        rowHeight[r] = Math.max(rowHeight[r], getChild(i).getFullBoundsReference().getHeight());
        row[i] = r;
      }
    }
    for (int r = 1; r < rows; r++) {
      rowY[r] = rowY[r - 1] + rowHeight[r - 1] + ROW_GAP;
    }
    for (int i = 0; i < n; i++) {
      PNode child = getChild(i);
      if (child instanceof Interval) {
        double x = (((Interval) child).getStart().getTime() - getStart().getTime()) * PRECISION;
        child.setOffset(x, collisionFree ? rowY[row[i]] : child.getYOffset());
      }
    }
  }
}
