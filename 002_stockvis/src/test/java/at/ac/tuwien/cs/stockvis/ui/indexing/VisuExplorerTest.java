/*
 * Builds VisuExplorer charts from the shipped data and checks the values of the prefuse graph
 * nodes behind them: moving average and volume nodes, rebasing to 100 for the different indexing
 * points and dates, hiding a chart without series, and the texts of the y-axis labels on linear
 * and log scales. values flattens the graph into a map keyed "name date" so that series and days
 * can be looked up and counted. The DataPointGraph tests check how a date without data steps back
 * to an earlier day.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPointGraph;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.EIndexingPoint;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

import prefuse.action.layout.AxisLabelLayout;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;

public class VisuExplorerTest {

	/**
	 * Parsed in the default time zone, like the dates the graph nodes hold.
	 */
	static Date day(String s) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(s);
	}

	/** value per "name date" of the shown graph */
	static TreeMap<String, Double> values(VisuExplorer chart, String column) {
		VisualGraph g = (VisualGraph) chart.getMidgaardView().getDataDisplay().getDataVisualization()
				.getGroup(DataVisualization.GRAPH);
		TreeMap<String, Double> values = new TreeMap<String, Double>();
		for (Iterator it = g.nodes(); it.hasNext();) {
			VisualItem item = (VisualItem) it.next();
			// Keys sort by name and then date, which is what count relies on.
			values.put(item.getString("name") + " " + new SimpleDateFormat("yyyy-MM-dd").format(item.getDate("date")),
					item.getDouble(column));
		}
		return values;
	}

	static int count(TreeMap<String, Double> values, String name) {
		// Takes every key from "name " up to "name ~"; for MSFT this leaves out MSFT_MA, as '_'
		// sorts after the space.
		return values.subMap(name + " ", name + " ~").size();
	}

	@Test
	public void buildsTheGraphWithMovingAverageAndVolume() throws Exception {
		VisuExplorer chart = new VisuExplorer(false, new Dataset[] { Dataset.MSFT, Dataset.CPI }, ERange.ONE_MONTH,
				EScale.LINEAR, true, true);
		TreeMap<String, Double> values = values(chart, "original_value");
		assertEquals(22, count(values, "MSFT"));
		assertEquals(22, count(values, "MSFT_MA"));
		assertEquals(22, count(values, "MSFT_VOLUME"));
		assertEquals(31, count(values, "CPI"));
		// 22 MSFT, 22 MSFT_MA and 22 MSFT_VOLUME nodes plus 31 calendar days of CPI make 97.
		assertEquals(values.size(), 97);
		// the moving average starts with the first value and then averages the days before
		assertEquals(values.get("MSFT 2008-12-02"), values.get("MSFT_MA 2008-12-02"), 1e-9);
		// The second average is (v1 + v2) / 2 over the first two days.
		assertEquals((values.get("MSFT 2008-12-02") + values.get("MSFT 2008-12-03")) / 2, values.get("MSFT_MA 2008-12-03"), 1e-9);
		// the time scale covers the data
		assertEquals(day("2008-12-01").getTime(), chart.getMidgaardView().getDataViewer().getTimeScale().getStartDate());

		chart.showMA(false);
		chart.setTimeRange(ERange.FIVE_DAYS);
		values = values(chart, "original_value");
		// With the moving average off and a five-day range, only 5 volume nodes remain.
		assertEquals(0, count(values, "MSFT_MA"));
		assertEquals(5, count(values, "MSFT_VOLUME"));
		chart.showVolume(false);
		chart.setDataSeries(new Dataset[] { Dataset.IBM });
		// With volume off and IBM as the only series, the five-day range gives 5 nodes.
		assertEquals(5, values(chart, "value").size());
	}

	@Test(timeout = 60000)
	public void indexingRebasesEverySeriesToHundred() throws Exception {
		VisuExplorer chart = new VisuExplorer(true, new Dataset[] { Dataset.MSFT, Dataset.DAX }, ERange.ONE_MONTH,
				EScale.LINEAR, false, false);
		TreeMap<String, Double> values = values(chart, "value");
		// The default indexing point is the first day, where each series is 100.
		assertEquals(100, values.get("MSFT 2008-12-02"), 1e-9);
		assertEquals(100, values.get("DAX 2008-12-02"), 1e-9);
		chart.setIndexingPoint(EIndexingPoint.LAST_DAY);
		assertEquals(100, values(chart, "value").get("DAX 2008-12-31"), 1e-9);
		// a Sunday steps back to the Friday before
		chart.setIndexingDate(day("2008-12-21"));
		values = values(chart, "value");
		TreeMap<String, Double> original = values(chart, "original_value");
		assertEquals(100, values.get("MSFT 2008-12-19"), 1e-9);
		// Each value is its original value divided by the one on the indexing day, times 100; the
		// original itself is 100 on 12-19 in the indexed column.
		assertEquals(original.get("MSFT 2008-12-31") / original.get("MSFT 2008-12-19") * 100, values.get("MSFT 2008-12-31"), 1e-6);
		// the set day stays when the range changes
		chart.setTimeRange(ERange.TWO_WEEKS);
		assertEquals(100, values(chart, "value").get("DAX 2008-12-19"), 1e-9);
		// a day before the data is moved to the first day on which every series has data
		chart.setDataSeries(new Dataset[] { Dataset.MSFT, Dataset.CPI });
		chart.setIndexingDate(day("2008-06-02"));
		// Two weeks of MSFT start on 12-18, the first day both MSFT and the daily CPI have data.
		assertEquals(100, values(chart, "value").get("MSFT 2008-12-18"), 1e-9);
		assertEquals(100, values(chart, "value").get("CPI 2008-12-18"), 1e-9);
		chart.setIndexingPoint(EIndexingPoint.MEAN_VALUE);
		double sum = 0;
		for (double v : values(chart, "value").subMap("MSFT ", "MSFT ~").values()) {
			sum += v;
		}
		// With the mean as indexing point, the 10 MSFT values of two weeks average to 100.
		assertEquals(100, sum / 10, 1e-9);
	}

	@Test
	public void aChartWithoutSeriesIsHiddenUntilOneIsSet() throws Exception {
		// With no series the chart must take settings without failing and stay hidden.
		VisuExplorer chart = new VisuExplorer(true, new Dataset[0], ERange.ONE_MONTH, EScale.LINEAR, false, false);
		chart.setShowNormalValues(true);
		chart.setIndexingDate(day("2008-12-10"));
		assertFalse(chart.isVisible());
		chart.setDataSeries(new Dataset[] { Dataset.MSFT });
		assertTrue(chart.isVisible());
		// The indexing date set while hidden is used once a series arrives.
		assertEquals(100, values(chart, "value").get("MSFT 2008-12-10"), 1e-9);
		chart.setDataSeries(new Dataset[0]);
		chart.setScale(EScale.LOGARITHMIC);
		// Going back to no series hides the chart again, even after a scale change.
		assertFalse(chart.isVisible());
	}

	/** the texts of the visible y-axis labels once the label layout ran */
	static List<String> yLabels(VisuExplorer chart) {
		DataVisualization vis = chart.getMidgaardView().getDataDisplay().getDataVisualization();
		// The display needs a size before the layout can place labels.
		chart.getMidgaardView().getDataDisplay().setSize(400, 600);
		List<String> labels = new ArrayList<String>();
		// Layout and label run hold the visualization lock, so they and the read see one state.
		synchronized (vis) {
			vis.runLayout();
			// Runs the label layout at once instead of through the activity scheduler.
			vis.ylabels.run(1);
			for (Iterator it = vis.items("ylabel"); it.hasNext();) {
				VisualItem item = (VisualItem) it.next();
				// Only visible labels count; the layout can keep items it does not use.
				if (item.isVisible()) {
					labels.add(item.getString(AxisLabelLayout.LABEL));
				}
			}
		}
		return labels;
	}

	@Test(timeout = 30000)
	public void logScaleLabelsHaveTextAndASingleValueNone() throws Exception {
		VisuExplorer chart = new VisuExplorer(false, new Dataset[] { Dataset.MSFT, Dataset.DAX }, ERange.FIVE_YEARS,
				EScale.LOGARITHMIC, false, false);
		chart.setShowNormalValues(true);
		List<String> labels = yLabels(chart);
		assertTrue(labels.size() > 0);
		// The log layout gives lines between the powers of ten an empty text, never null.
		assertFalse(labels.contains(null));
		// the CPI is the same on the last five days of December
		chart = new VisuExplorer(false, new Dataset[] { Dataset.CPI }, ERange.FIVE_DAYS, EScale.LOGARITHMIC, false, false);
		chart.setShowNormalValues(true);
		// A range of a single value gets no labels at all.
		assertEquals(0, yLabels(chart).size());
	}

	@Test
	public void linearLabelsComeBackAfterLogScale() throws Exception {
		VisuExplorer chart = new VisuExplorer(true, new Dataset[] { Dataset.MSFT }, ERange.FIVE_YEARS, EScale.LINEAR,
				false, false);
		HashSet<String> linear = new HashSet<String>(yLabels(chart));
		chart.setScale(EScale.LOGARITHMIC);
		// The log scale brings blank labels for the lines between the powers of ten.
		assertTrue(yLabels(chart).contains(""));
		chart.setScale(EScale.LINEAR);
		// Back on the linear scale, the blank log labels are gone and the same texts as before
		// return.
		assertEquals(linear, new HashSet<String>(yLabels(chart)));
	}

	@Test
	public void legendValuesStepBackToADayWithData() throws Exception {
		DataPointGraph g = new DataPointGraph();
		g.addDataPoint("MSFT", "STOCK", 20, day("2008-12-12"), 0);
		g.addDataPoint("MSFT", "STOCK", 25, day("2008-12-15"), 0);
		g.setIndexingDate(day("2008-12-12"));
		// 12-16 has no data, so 12-15 with 25 is used: (25 - 20) / 20 gives +25 against 20 on the
		// indexing day.
		assertArrayEquals(new String[] { "+25", "25" }, g.getIndexingAndRealValue(Dataset.MSFT, day("2008-12-16")));
		// The Sunday 12-14 steps back to Friday 12-12, the indexing day itself, giving +0.
		assertArrayEquals(new String[] { "+0", "20" }, g.getIndexingAndRealValue(Dataset.MSFT, day("2008-12-14")));
		// A day before any data gives null.
		assertNull(g.getIndexingAndRealValue(Dataset.MSFT, day("2008-12-11")));
		// A series the graph does not hold gives an empty value.
		assertEquals("", g.getValue(Dataset.IBM, day("2008-12-15")));
	}

	@Test
	public void aDayMissingInOneSeriesMovesEverySeriesToTheDayBefore() throws Exception {
		DataPointGraph g = new DataPointGraph();
		g.addDataPoint("MSFT", "STOCK", 20, day("2008-12-12"), 0);
		g.addDataPoint("IBM", "STOCK", 40, day("2008-12-12"), 0);
		g.addDataPoint("IBM", "STOCK", 50, day("2008-12-15"), 0);
		g.setIndexingDate(day("2008-12-15"));
		// MSFT has no point on 12-15, so the indexing day becomes 12-12 for every series, where
		// IBM is 40.
		assertArrayEquals(new String[] { "+0", "40" }, g.getIndexingAndRealValue(Dataset.IBM, day("2008-12-12")));
	}
}
