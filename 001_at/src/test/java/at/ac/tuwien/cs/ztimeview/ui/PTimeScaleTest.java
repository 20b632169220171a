package at.ac.tuwien.cs.ztimeview.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class PTimeScaleTest {

  @Test
  public void hourTicksAreLabelledAndMidnightIsMain() {
    long start = new GregorianCalendar(2008, 2, 10, 20, 20).getTimeInMillis();
    // six hours on 600 pixels: a tick every 100 pixels from 21:00, 3 small ticks between
    Vector ticks = new PTimeScale(start, start + 6 * 3600000L, 600, 0).calculateTicks();
    assertEquals(24, ticks.size());
    List labels = new ArrayList();
    for (int i = 0; i < ticks.size(); i += 4) {
      PTick t = (PTick) ticks.get(i);
      labels.add(t.getLabel());
      assertEquals(66 + i / 4 * 100, t.getCanvasX(), 0);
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
    long start = new GregorianCalendar(2008, 2, 10, 0, 0).getTimeInMillis();
    // five days on 200 pixels: 40 pixels a day; a label needs 75 pixels to the last one (the first
    // to x -25)
    Vector ticks = new PTimeScale(start, start + 5 * 24 * 3600000L, 200, 0).calculateTicks();
    assertEquals(5, ticks.size());
    StringBuffer labels = new StringBuffer();
    for (int i = 0; i < ticks.size(); i++) {
      labels.append(((PTick) ticks.get(i)).getLabel()).append('|');
    }
    assertEquals("||12.3.||14.3.|", labels.toString());
  }
}
