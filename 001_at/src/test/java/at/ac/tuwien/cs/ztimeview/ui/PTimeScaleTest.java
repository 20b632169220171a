/*
 * Tests PTimeScale's tick calculation, and the scale and ruler layers, with instants built in GMT.
 * It checks hour labels with midnight as the main label, leaving out crowded labels, labels that
 * ignore the default zone, the granularity for a span of a day, stable positions on repeated
 * calculation, and painting under a small clip.
 */
package at.ac.tuwien.cs.ztimeview.ui;

import static org.junit.Assert.assertEquals;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

public class PTimeScaleTest {

  static final TimeZone GMT = TimeZone.getTimeZone("GMT");

  /**
   * Calendar months count from zero, so 2 is March; clear() zeroes the seconds and milliseconds.
   */
  static long gmt(int year, int month, int date, int hour, int minute) {
    GregorianCalendar c = new GregorianCalendar(GMT);
    c.clear();
    c.set(year, month, date, hour, minute);
    return c.getTimeInMillis();
  }

  @Test
  public void hourTicksAreLabelledAndMidnightIsMain() {
    long start = gmt(2008, 2, 10, 20, 20);
    // six hours on 600 pixels: a tick every 100 pixels from 21:00, 3 small ticks between
    Vector ticks = new PTimeScale(start, start + 6 * 3600000L, 600, 0).calculateTicks();
    // Four ticks per hour over six hours gives 24. Every fourth tick is labelled: the first,
    // 21:00, is 40 minutes after 20:20, that is 66.67 of 100 pixels, and 66 is expected. The first
    // small tick, 15 minutes later, is at 91.
    assertEquals(24, ticks.size());
    List labels = new ArrayList();
    for (int i = 0; i < ticks.size(); i += 4) {
      PTick t = (PTick) ticks.get(i);
      labels.add(t.getLabel());
      assertEquals(66 + i / 4 * 100, t.getCanvasX(), 0);
      // Only the midnight tick shows the date, and only it is a main label.
      assertEquals(t.getLabel().equals("11.3."), t.getMainLabel());
    }
    assertEquals("[21:00, 22:00, 23:00, 11.3., 01:00, 02:00]", labels.toString());
    PTick small = (PTick) ticks.get(1);
    assertEquals("", small.getLabel());
    assertEquals(true, small.getSmallerGranularity());
    assertEquals(91, small.getCanvasX(), 0);
  }

  @Test
  public void crowdedTicksLeaveLabelsOut() {
    long start = gmt(2008, 2, 10, 0, 0);
    // five days on 200 pixels: 40 pixels a day; a label needs 75 pixels to the last one (the first
    // to x -25)
    Vector ticks = new PTimeScale(start, start + 5 * 24 * 3600000L, 200, 0).calculateTicks();
    assertEquals(5, ticks.size());
    StringBuffer labels = new StringBuffer();
    for (int i = 0; i < ticks.size(); i++) {
      labels.append(((PTick) ticks.get(i)).getLabel()).append('|');
    }
    // Ticks fall at 0, 40, 80, 120 and 160. Measured from -25, the tick at 80 is the first at
    // least 75 pixels away and gets 12.3. The next tick at least 75 pixels further on is at 160,
    // which gets 14.3.
    assertEquals("||12.3.||14.3.|", labels.toString());
  }

  @Test
  public void labelsAreInGmtWhateverTheDefaultZone() {
    TimeZone old = TimeZone.getDefault();
    // The finally block restores the default zone; labels and the scale's start text must still be
    // in GMT.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Vienna"));
    try {
      long start = gmt(2008, 2, 10, 20, 20);
      Vector ticks = new PTimeScale(start, start + 6 * 3600000L, 600, 0).calculateTicks();
      assertEquals("21:00", ((PTick) ticks.get(0)).getLabel());
      PScaleLayer scale = new PScaleLayer(800, new Date(start), new Date(start));
      scale.drawAxis(start, start + 6 * 3600000L, 0, 0, 0.0);
      assertEquals("10.03.2008 20:20", ((PText) scale.getChild(1)).getText());
    } finally {
      TimeZone.setDefault(old);
    }
  }

  @Test
  public void aSpanOfADayGetsHourTicks() {
    long start = gmt(2008, 2, 10, 0, 0);
    assertEquals(PTimeScale.HOURS, new PTimeScale(start, start + 24 * 3600000L, 600, 0).displayGranularity);
    // A span of exactly a day, and one half an hour longer, both get hour ticks.
    assertEquals(PTimeScale.HOURS, new PTimeScale(start, start + 24 * 3600000L + 1800000L, 600, 0).displayGranularity);
  }

  @Test
  public void ticksStayInPlaceWhenCalculatedAgain() {
    long start = gmt(2008, 2, 10, 20, 20);
    PTimeScale scale = new PTimeScale(start, start + 6 * 3600000L, 600, 40);
    scale.calculateTicks();
    // With an offset of 40, the first tick moves from 66 to 106, and a second calculation must not
    // shift it again.
    assertEquals(106, ((PTick) scale.calculateTicks().get(0)).getCanvasX(), 0);
  }

  @Test
  public void aPartialRepaintDrawsScaleAndRulerForTheWholeCanvas() {
    long start = gmt(2008, 2, 10, 20, 20);
    PCamera camera = new PCamera();
    camera.setBounds(0, 0, 800, 600);
    Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics();
    // The clip covers only 10 by 10 pixels, yet the scale child is placed at 700 across the 800
    // wide camera. The ruler label shows the time 400 units, that is 400,000,000 ms, after the
    // start.
    g.setClip(0, 0, 10, 10);
    PPaintContext context = new PPaintContext(g);
    context.pushCamera(camera);
    // the camera shows 800 view units of 1,000,000 ms each
    PScaleLayer scale = new PScaleLayer(800, new Date(start), new Date(start));
    scale.fullPaint(context);
    assertEquals(700, scale.getChild(2).getX(), 0);
    PRulerLayer ruler = new PRulerLayer(800, 600, new Date(start), new Date(start));
    ruler.fullPaint(context);
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    format.setTimeZone(GMT);
    assertEquals(format.format(new Date(start + 400000000L)), ruler.label.getText());
  }
}
