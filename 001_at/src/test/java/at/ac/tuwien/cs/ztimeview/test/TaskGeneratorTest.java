/*
 * Tests TaskGenerator on a directory tree built in a temporary folder with fixed sizes and
 * modification times. The expected ends correspond to 100,000 ms per byte after a file's
 * modification time: a.txt with 10 bytes ends 1,000,000 ms after T0, and b.txt with 5 bytes ends
 * 500,000 ms after its start. Folders are expected to span their children, and planning tasks must
 * keep their attributes consistent.
 */
package at.ac.tuwien.cs.ztimeview.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.ztimeview.core.PlanningTask;
import at.ac.tuwien.cs.ztimeview.core.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaskGeneratorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The base time is fixed so the expected dates don't depend on the clock.
   */
  static final long T0 = 1200000000000L;

  /** root: a.txt (10 bytes at T0), sub/b.txt (5 bytes at T0 + 2,000,000), .DS_Store */
  File tree() throws Exception {
    File root = tmp.newFolder("root");
    write(new File(root, "a.txt"), 10, T0);
    File sub = new File(root, "sub");
    sub.mkdir();
    write(new File(sub, "b.txt"), 5, T0 + 2000000);
    // .DS_Store is older and bigger than the other files, yet no expectation reflects it: the root
    // keeps two children and starts at T0.
    write(new File(root, ".DS_Store"), 50, T0 - 5000000);
    return root;
  }

  static void write(File f, int len, long time) throws Exception {
    FileWriter w = new FileWriter(f);
    for (int i = 0; i < len; i++) w.write('x');
    w.close();
    // The time is set after closing, since writing the file would change it again.
    f.setLastModified(time);
  }

  /**
   * Returns null when no child has the name, so a wrong name fails at first use in the caller.
   */
  static Task child(Task t, String name) {
    for (Enumeration e = t.children(); e.hasMoreElements();) {
      Task c = (Task) e.nextElement();
      if (c.getName().equals(name)) return c;
    }
    return null;
  }

  @Test
  public void mainPrintsTheIndentedTree() throws Exception {
    File root = tree();
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    // The finally block restores System.out even if main throws.
    try {
      TaskGenerator.main(new String[] { "lifeline", root.getPath() });
    } finally {
      System.setOut(old);
    }
    String s = out.toString();
    // Each depth adds two spaces of indent, so a.txt under the root has two and b.txt under sub
    // has four.
    assertTrue(s.startsWith("root (" + new Date(T0) + " - " + new Date(T0 + 2500000) + ")\n"));
    assertTrue(s.contains("\n  a.txt (" + new Date(T0) + " - " + new Date(T0 + 1000000) + ")\n"));
    assertTrue(s.contains("\n    b.txt (" + new Date(T0 + 2000000) + " - " + new Date(T0 + 2500000) + ")\n"));
    assertTrue(!s.contains("DS_Store"));
  }

  @Test
  public void folderSpansItsChildren() throws Exception {
    Task root = TaskGenerator.generateTaskFromDir(tree(), false);
    assertEquals(2, root.getChildCount());
    // The root takes the earliest start and the latest end of its children, T0 and T0 + 2,500,000,
    // and sub takes b.txt's span.
    assertEquals(T0, root.getStart().getTime());
    assertEquals(T0 + 2500000, root.getEnd().getTime());
    Task sub = child(root, "sub");
    assertEquals(T0 + 2000000, sub.getStart().getTime());
    assertEquals(T0 + 2500000, sub.getEnd().getTime());
  }

  @Test
  public void aDirectoryThatCannotBeListedIsKeptWithoutChildren() throws Exception {
    File root = tree();
    root.setLastModified(T0);
    // Overriding listFiles to return null acts like a directory that cannot be read, which is
    // expected to give a task with no children that starts at the folder's own time.
    Task t = TaskGenerator.generateTaskFromDir(new File(root.getPath()) {
      public File[] listFiles() {
        return null;
      }
    }, false);
    assertEquals(0, t.getChildCount());
    assertEquals(T0, t.getStart().getTime());
  }

  @Test
  public void planningTasksGetConsistentAttributes() throws Exception {
    File root = tree();
    for (int run = 0; run < 20; run++) {
      check(TaskGenerator.generateTaskFromDir(root, true));
    }
  }

  /**
   * For each planning task, the latest start must lie in the first third of the span and the
   * earliest finish in the last third. For a span of 900 ms, third is 300. The durations must
   * satisfy min <= max <= span.
   */
  static void check(Task t) {
    if (t instanceof PlanningTask) {
      PlanningTask p = (PlanningTask) t;
      long third = (t.getEnd().getTime() - t.getStart().getTime()) / 3;
      assertEquals(t.getStart(), p.getEarliestStartingTime());
      assertEquals(t.getEnd(), p.getLatestFinishingTime());
      assertTrue(p.getLatestStartingTime().getTime() - t.getStart().getTime() <= third);
      assertTrue(t.getEnd().getTime() - p.getEarliestFinishingTime().getTime() <= third);
      assertTrue(p.getMinimumDuration() <= p.getMaximumDuration());
      assertTrue(p.getMaximumDuration() <= t.getEnd().getTime() - t.getStart().getTime());
      assertTrue(p.getMinimumDuration() <= p.getEarliestFinishingTime().getTime() - t.getStart().getTime());
    }
    for (Enumeration e = t.children(); e.hasMoreElements();) {
      check((Task) e.nextElement());
    }
  }

  @Test
  public void unsetPlanningDurationsFollowFromTheDates() {
    PlanningTask p = new PlanningTask();
    p.setEarliestStartingTime(new Date(1000));
    p.setLatestStartingTime(new Date(3000));
    p.setEarliestFinishingTime(new Date(7000));
    p.setLatestFinishingTime(new Date(10000));
    // With no durations set, the maximum is 10000 - 1000 = 9000 and the minimum is 7000 - 3000 =
    // 4000; set values replace them.
    assertEquals(9000, p.getMaximumDuration());
    assertEquals(4000, p.getMinimumDuration());
    p.setMaximumDuration(new Long(8000));
    p.setMinimumDuration(new Long(5000));
    assertEquals(8000, p.getMaximumDuration());
    assertEquals(5000, p.getMinimumDuration());
  }
}
