/*
 * JUnit tests of AdvancedTimeScale, FisheyeTimeScale, RangeAdapter and the range actions, on
 * intervals measured in days from T0. The scale helper sets the interval first and the width
 * second. A ChangeListener counting into a one-element array checks how many change events fire.
 */
package at.ac.tuwien.cs.timevis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.timevis.actions.MaximizeRangeAction;
import at.ac.tuwien.cs.timevis.actions.RangePanAction;
import at.ac.tuwien.cs.timevis.actions.RangeZoomAction;

import java.util.GregorianCalendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class TimeScaleTest {
	static final long DAY = 86400000L;
	/**
	 * Calendar months count from 0, and the time is local midnight, so T0 depends on the default
	 * time zone.
	 */
	static final long T0 = new GregorianCalendar(2009, 2, 2).getTimeInMillis();

	static AdvancedTimeScale scale(long start, long end, int width) {
		AdvancedTimeScale s = new AdvancedTimeScale();
		s.changeInterval(start, end);
		s.setDisplayWidth(width);
		return s;
	}

	@Test
	public void mapsDatesToPixelsAndBack() {
		// 10 days on 1000 pixels
		AdvancedTimeScale s = scale(T0, T0 + 10 * DAY, 1000);
		assertEquals(0, s.getPixelForDate(T0));
		// At 100 px per day, 2.5 days lands at 250 and one day before the start at −100.
		assertEquals(250, s.getPixelForDate(T0 + 10 * DAY / 4));
		assertEquals(-100, s.getPixelForDate(T0 - DAY));
		assertEquals(T0 + 5 * DAY, s.getDateAtPixel(500));
		// a day is 100 pixels: the smallest unit of at least 80 pixels is the day
		assertEquals("Mon 02.03.2009", s.getTimeUnit().getFullFormat().format(T0));
		s.setDisplayWidth(100);
		// With 100 px for 10 days, a week is 70 px, below 80. A month of about 30.4 days is about
		// 304 px, hence UNITS[6].
		assertEquals(TimeUnit.UNITS[6], s.getTimeUnit());
	}

	@Test
	public void panAndZoomMoveTheIntervalAndNotifyListeners() {
		AdvancedTimeScale s = scale(T0, T0 + 10 * DAY, 1000);
		final int[] changes = new int[1];
		s.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changes[0]++;
			}
		});
		// dragging 100 pixels to the right shows one day earlier
		s.pan(100);
		assertEquals(T0 - DAY, s.getStartDate());
		assertEquals(T0 + 9 * DAY, s.getEndDate());
		s.zoom(2);
		// zoom(2) halves the 10-day span about its centre day 4, so 4 ± 2.5 gives days 1.5 to 6.5.
		assertEquals(T0 + 3 * DAY / 2, s.getStartDate());
		assertEquals(T0 + 13 * DAY / 2, s.getEndDate());
		s.zoom(0.5);
		assertEquals(T0 - DAY, s.getStartDate());
		// One event for each of the three calls.
		assertEquals(3, changes[0]);
	}

	@Test
	public void fisheyeWidensTheCentreAndMapsBack() {
		FisheyeTimeScale s = new FisheyeTimeScale(scale(T0, T0 + 10 * DAY, 1000));
		assertEquals(T0, s.getStartDate());
		s.setDisplayWidth(1000);
		s.setFisheyeIntensity(3);
		// edges and centre stay, the day after the centre gets wider, the last day narrower
		assertEquals(0, s.getPixelForDate(T0));
		assertEquals(500, s.getPixelForDate(T0 + 5 * DAY));
		assertEquals(1000, s.getPixelForDate(T0 + 10 * DAY));
		int p = s.getPixelForDate(T0 + 6 * DAY);
		// 500 + 400 / 1.6 = 750, with 1 px tolerance.
		assertEquals(500 + 4 * 100 / (3 * 0.2 + 1), p, 1);
		assertTrue(1000 - s.getPixelForDate(T0 + 9 * DAY) < 100);
		assertEquals(T0 + 6 * DAY, s.getDateAtPixel(p), DAY / 100);
		s.setFisheyeEnabled(false);
		assertEquals(600, s.getPixelForDate(T0 + 6 * DAY));
	}

	@Test
	public void rangeAdapterLinksOverviewAndDetail() {
		AdvancedTimeScale overview = scale(T0, T0 + 10 * DAY, 1000);
		AdvancedTimeScale detail = scale(T0, T0 + 10 * DAY, 500);
		RangeAdapter adapter = new RangeAdapter(overview, detail);
		final int[] changes = new int[1];
		adapter.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changes[0]++;
			}
		});
		// slider to detail: days 2 to 5
		adapter.setRangeProperties(RangeAdapter.MAXIMUM / 5, RangeAdapter.MAXIMUM * 3 / 10, 0, RangeAdapter.MAXIMUM, false);
		assertEquals(T0 + 2 * DAY, detail.getStartDate());
		assertEquals(T0 + 5 * DAY, detail.getEndDate());
		// detail to slider
		detail.pan(-500);
		assertEquals(RangeAdapter.MAXIMUM / 2, adapter.getValue());
		assertEquals(RangeAdapter.MAXIMUM * 3 / 10, adapter.getExtent());
		// the range stays inside the overview
		adapter.setValue(RangeAdapter.MAXIMUM);
		assertEquals(T0 + 10 * DAY, detail.getEndDate());
		adapter.maximize();
		assertEquals(T0, detail.getStartDate());
		assertEquals(RangeAdapter.MAXIMUM, adapter.getExtent());
		// Each of the four calls that moved the detail scale reaches the adapter's listeners
		// through its stateChanged.
		assertEquals(4, changes[0]);
	}

	@Test
	public void rangeActionsZoomPanAndMaximize() {
		AdvancedTimeScale overview = scale(T0, T0 + 100 * DAY, 1000);
		AdvancedTimeScale detail = scale(T0 + 20 * DAY, T0 + 60 * DAY, 500);
		RangeAdapter adapter = new RangeAdapter(overview, detail);
		RangeZoomAction zoomIn = new RangeZoomAction(5);
		zoomIn.setRangeModel(adapter);
		// On 100 days, an extent of 40 days shrinks 5% to 38. The value moves by (40 − 38) / 2 = 1
		// day, giving days 21 to 59.
		zoomIn.actionPerformed(null);
		assertEquals(T0 + 21 * DAY, detail.getStartDate());
		assertEquals(T0 + 59 * DAY, detail.getEndDate());
		RangePanAction panLeft = new RangePanAction(-5.0);
		panLeft.setRangeModel(adapter);
		panLeft.actionPerformed(null);
		// 5% of the 38-day extent is 1.9 days, written as 38 × DAY / 20.
		assertEquals(T0 + 21 * DAY - 38 * DAY / 20, detail.getStartDate());
		MaximizeRangeAction all = new MaximizeRangeAction();
		all.setRangeModel(adapter);
		all.actionPerformed(null);
		assertEquals(T0 + 100 * DAY, detail.getEndDate());
	}
}
