/*
 * Tests the life line views on a top task with three overlapping subtasks: the usage message, the
 * row layout of plain life lines, expanding and collapsing a LifeLine+, and planning lines for
 * planning tasks.
 */
package at.ac.tuwien.cs.ztimeview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.ztimeview.core.PlanningTask;
import at.ac.tuwien.cs.ztimeview.core.Task;
import at.ac.tuwien.cs.ztimeview.util.PLifeLineFactory;
import at.ac.tuwien.cs.ztimeview.util.PLifeLinePlusFactory;

import edu.umd.cs.piccolo.PNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.Test;

public class PLifeLinePlusTest {

  /** top (0 - 2,000 s) with a (0 - 1,000 s), b (500 - 1,500 s) and c (1,200 - 2,000 s) */
  static Task tree(Task a) {
    // The caller supplies the first subtask, so a test can make it a PlanningTask; at 0.000001
    // view units per ms the top's 2,000,000,000 ms is 2000 units wide.
    Task top = new Task("top", new Date(0), new Date(2000000000L));
    a.setName("a");
    a.setStart(new Date(0));
    a.setEnd(new Date(1000000000L));
    top.add(a);
    top.add(new Task("b", new Date(500000000L), new Date(1500000000L)));
    top.add(new Task("c", new Date(1200000000L), new Date(2000000000L)));
    return top;
  }

  @Test
  public void usageWithoutArguments() {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      // Given only one argument, main prints the usage line instead of building a view.
      PLifeLinePlusExample.main(new String[] { "lifeline" });
    } finally {
      System.setOut(old);
    }
    assertEquals("PLifeLinePlusExample (lifeline | lifelineplus | planningline) topDir",
        out.toString().trim());
  }

  @Test
  public void plainLifeLinesPutOverlappingTasksInRows() {
    PTimeLayer layer = PLifeLineFactory.getPLifeLineFor(tree(new Task()));
    assertEquals(2000, layer.getWidth(), 1e-9);
    // the top line, then a and c in one row, b in the next
    PNode top = layer.getChild(0), a = layer.getChild(1), b = layer.getChild(2), c = layer.getChild(3);
    assertEquals(0, top.getYOffset(), 0);
    assertTrue(a.getYOffset() > top.getYOffset() + top.getHeight());
    assertEquals(a.getYOffset(), c.getYOffset(), 0);
    assertTrue(b.getYOffset() > a.getYOffset() + a.getFullBoundsReference().getHeight());
    assertEquals(500, b.getXOffset(), 1e-9);
    assertEquals(1200, c.getXOffset(), 1e-9);
    // The layer ends exactly at the bottom of the last row, with no gap added after it.
    assertEquals(b.getYOffset() + b.getFullBoundsReference().getHeight(), layer.getHeight(), 1e-9);
    // b sits at x 500, so global x 750 is local 250, which is 250 / 0.000001 = 250,000,000 ms past
    // b's start of 500,000,000.
    assertEquals(750000000L, ((PTimeLayer) b).getTimeAt(750).getTime());
  }

  @Test
  public void expandAndCollapseChangeTheExtent() {
    PLifeLinePlus line = PLifeLinePlusFactory.getPLifeLinePlusFor(tree(new Task()));
    double height = line.getHeight();
    assertEquals(2000, line.getWidth(), 1e-9);
    assertEquals(80, height, 1e-9);
    line.expand();
    assertTrue(line.isExpanded());
    // Expanding adds one line per subtask and collapsing removes them all, so the height returns
    // to its collapsed value.
    assertEquals(3, line.childLayer.getChildrenCount());
    assertTrue(line.getHeight() > height);
    PLifeLinePlus b = (PLifeLinePlus) line.childLayer.getChild(1);
    assertEquals(line, b.getParentLine());
    assertEquals(500, b.getXOffset(), 1e-9);
    line.collapse();
    assertTrue(!line.isExpanded());
    assertEquals(0, line.childLayer.getChildrenCount());
    assertEquals(height, line.getHeight(), 1e-9);
    line.expand();
    // After expanding again, the line at index 1 must equal the b found in the first expansion.
    assertEquals(b, line.childLayer.getChild(1));
  }

  @Test
  public void planningTasksGetPlanningLines() {
    PlanningTask a = new PlanningTask();
    PLifeLinePlus line = PLifeLinePlusFactory.getPLifeLinePlusFor(tree(a));
    line.expand();
    // Only a, the PlanningTask, gets a PPlanningLine; b is a plain Task.
    assertTrue(line.childLayer.getChild(0) instanceof PPlanningLine);
    assertTrue(!(line.childLayer.getChild(1) instanceof PPlanningLine));
  }
}
