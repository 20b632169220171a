/*
 * Builds an OHLC chart and a candlestick chart on a log scale and checks that their range axis is
 * a JFreeChart LogAxis. resetTickNumberDistance is called before each chart, as the tick distance
 * is static state shared by AChart instances.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts;

import static org.junit.Assert.assertTrue;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;

public class LogScaleTest {

	/** the price charts work out their log-scale ticks themselves, as the line charts do */
	@Test(timeout = 20000)
	public void ohlcAndCandlestickChartsBuildALogAxis() {
		AChart.resetTickNumberDistance();
		AChart ohlc = new HLOCChart(Dataset.IBM, ERange.ONE_YEAR, EScale.LOGARITHMIC, false, false);
		assertTrue(((XYPlot) ohlc.getChart().getPlot()).getRangeAxis() instanceof LogAxis);
		AChart.resetTickNumberDistance();
		AChart candles = new CandlestickChart(Dataset.DAX, ERange.ONE_YEAR, EScale.LOGARITHMIC, false, false);
		assertTrue(((XYPlot) candles.getChart().getPlot()).getRangeAxis() instanceof LogAxis);
	}
}
