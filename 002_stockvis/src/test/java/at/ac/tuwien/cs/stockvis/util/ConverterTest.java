/*
 * Checks how Converter cuts a time series into candles of a fixed length in milliseconds.
 */
package at.ac.tuwien.cs.stockvis.util;

import static org.junit.Assert.assertEquals;

import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.xy.DefaultHighLowDataset;
import org.junit.Test;

public class ConverterTest {

	/** minutes 0 to 10 with the values 1 to 11 give two five-minute candles, 1-5 and 6-10 */
	@Test
	public void aCandleHoldsTheItemsFromItsStartToBeforeTheNext() {
		TimeSeries in = new TimeSeries("x");
		for (int i = 0; i <= 10; i++) {
			// Minute(minute, hour, day, month, year): 10:00 to 10:10 on 1 January 2008, with value
			// i + 1.
			in.add(new Minute(i, 10, 1, 1, 2008), i + 1);
		}
		DefaultHighLowDataset candles = new Converter().convertToDefaultHighLowDataset(in, 5 * 60000L);
		// The item at 10:10 (value 11) starts no third candle, so only two are made.
		assertEquals(2, candles.getItemCount(0));
		assertEquals(1, candles.getOpenValue(0, 0), 0);
		assertEquals(5, candles.getHighValue(0, 0), 0);
		assertEquals(5, candles.getCloseValue(0, 0), 0);
		assertEquals(6, candles.getOpenValue(0, 1), 0);
		assertEquals(6, candles.getLowValue(0, 1), 0);
		assertEquals(10, candles.getCloseValue(0, 1), 0);
	}
}
