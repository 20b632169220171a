/*
 * Unit tests of ActivityProcessor on activities with bounds in whole hours, each added under the
 * virtual root of a shared graph. Most tests first add a parentless activity spanning hours 1 to
 * 100. They then check derived durations and bounds, rejection of contradictory bounds, and
 * randomized durations. The last test checks the name and bounds of the virtual root itself.
 */
package at.ac.tuwien.cs.timeview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class ActivityProcessorTest {
	static final long H = 3600000L;

	private final ActivityGraph graph = new ActivityGraph();

	/**
	 * Every call adds another activity under the same virtual root, so activities within one test
	 * accumulate in the graph.
	 */
	private Activity add(Long eS, Long lS, Long eE, Long lE) {
		Activity root = graph.getVirtualRoot();
		return graph.addActivity(root, "a", date(eS), date(lS), date(eE), date(lE));
	}

	/**
	 * Hours count from the epoch, e.g. 8 gives 8 × 3,600,000 = 28,800,000 ms.
	 */
	private static Date date(Long h) {
		return h == null ? null : new Date(h.longValue() * H);
	}

	private boolean process(Activity a) {
		return new ActivityProcessor(graph, false).process(a);
	}

	@Test
	public void derivesDurationsAndCentresTheirWindows() {
		graph.addActivity(null, "root", date(1L), null, null, date(100L));
		// eS 8, lS 10, eE 12, lE 18
		Activity a = add(8L, 10L, 12L, 18L);
		assertTrue(process(a));
		// Minimum 12 − 10 = 2 h, from latest start to earliest end. Maximum 18 − 8 = 10 h, from
		// earliest start to latest end.
		assertEquals(2 * H, a.getMinimumDuration());
		assertEquals(10 * H, a.getMaximumDuration());
		assertEquals(date(8L), a.getMaxStart());
		assertEquals(date(12L), a.getMinStart());
	}

	@Test
	public void derivesMissingBounds() {
		graph.addActivity(null, "root", date(1L), null, null, date(100L));
		// only eS 8 and lE 18: the maximum duration spans them, nothing gives a minimum
		Activity a = add(8L, null, null, 18L);
		assertTrue(process(a));
		assertEquals(10 * H, a.getMaximumDuration());
		assertEquals(0, a.getMinimumDuration());
		assertFalse(a.hasLatestStart());
		// eS 8 and eE 12 with a given maximum of 6h: the latest end follows from the maximum
		Activity b = add(8L, null, 12L, null);
		b.setMaximumDuration(6 * H);
		assertTrue(process(b));
		// Latest end is earliest start plus the maximum, 8 + 6 = 14 h, and the real end takes that
		// same value.
		assertEquals(date(14L), b.getLatestEnd());
		assertEquals(date(14L), b.getRealEnd());
	}

	@Test
	public void rejectsInconsistentBounds() {
		graph.addActivity(null, "root", date(1L), null, null, date(100L));
		// These fail in turn because latest end 8 comes before earliest start 10, latest start 9
		// comes before earliest start 10, and earliest end 19 comes after latest end 18.
		assertFalse(process(add(10L, null, null, 8L)));
		assertFalse(process(add(10L, 9L, null, 20L)));
		assertFalse(process(add(8L, null, 19L, 18L)));
		Activity tooShort = add(8L, null, 12L, 18L);
		// A 2 h maximum cannot reach from earliest start 8 to earliest end 12.
		tooShort.setMaximumDuration(2 * H);
		assertFalse(process(tooShort));
		Activity minOverMax = add(8L, null, null, 18L);
		minOverMax.setMinimumDuration(5 * H);
		minOverMax.setMaximumDuration(4 * H);
		assertFalse(process(minOverMax));
		assertFalse(process(add(null, null, 12L, null)));
		// The rejected activity's max start reads back as epoch zero.
		assertEquals(0, minOverMax.getMaxStart().getTime());
	}

	@Test
	public void randomizeKeepsDurationsInsideTheSpan() {
		graph.addActivity(null, "root", date(1L), null, null, date(100L));
		for (int i = 0; i < 50; i++) {
			Activity a = add(10L, null, null, 20L);
			assertTrue(new ActivityProcessor(graph, true).process(a));
			// −1 passes too; any other value must fit the 10 h from earliest start 10 to latest
			// end 20.
			assertTrue(a.getMinimumDuration() == -1 || a.getMinimumDuration() <= 10 * H);
			assertTrue(a.getMaximumDuration() == -1 || a.getMaximumDuration() <= 10 * H);
		}
	}

	@Test
	public void topLevelActivitiesWithoutBoundsLeaveTheRootOpenUntilOneHasThem() {
		graph.addActivity(null, "a", null, null, null, null);
		graph.addActivity(null, "b", date(5L), null, null, date(9L));
		graph.addActivity(null, "c", null, null, null, null);
		// Parentless activity names join in insertion order.
		assertEquals("a, b, c", graph.getName());
		// Only b has bounds, so the root takes its 5 and 9. The unbounded a and c leave those
		// bounds as they are.
		assertEquals(date(5L), graph.getVirtualRoot().getEarliestStart());
		assertEquals(date(9L), graph.getVirtualRoot().getLatestEnd());
	}
}
