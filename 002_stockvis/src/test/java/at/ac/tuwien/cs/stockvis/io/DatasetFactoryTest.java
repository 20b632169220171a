/*
 * Checks that DatasetFactory reads the newest rows of a shipped CSV for a range, that the number
 * of rows taken depends on the kind of data, and that moving-average and volume entries are added
 * to and removed from a series list for stocks only. The counts and dates come from the shipped
 * files, which end on 2008-12-31.
 */
package at.ac.tuwien.cs.stockvis.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import at.ac.tuwien.cs.stockvis.util.ERange;

import java.text.SimpleDateFormat;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.xy.DefaultOHLCDataset;
import org.junit.Test;

public class DatasetFactoryTest {

	static String day(TimeSeries ts, int i) {
		// Formats the start of item i as yyyy-MM-dd in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(ts.getTimePeriod(i).getStart());
	}

	@Test
	public void readsTheLatestRowsOfAShippedFileForARange() {
		TimeSeries ts = DatasetFactory.getTimeSeries("MSFT", DatasetFactory.MSFT, ERange.ONE_MONTH);
		// One month counts back from the last row: 22 trading days from 2008-12-02 to 2008-12-31.
		assertEquals(22, ts.getItemCount());
		assertEquals("2008-12-31", day(ts, 21));
		assertEquals("2008-12-02", day(ts, 0));
		// the full five years of weekdays from 2004-01-02
		assertEquals(1259, DatasetFactory.getTimeSeries("MSFT", DatasetFactory.MSFT, ERange.FIVE_YEARS).getItemCount());
		TimeSeries volume = DatasetFactory.getVolumeForTimeSeries(Dataset.MSFT, ERange.FIVE_DAYS);
		assertEquals("MSFT Volume", volume.getKey());
		assertEquals(5, volume.getItemCount());
		DefaultOHLCDataset ohlc = DatasetFactory.getDefaultOHLCDataset("IBM", DatasetFactory.IBM, ERange.TWO_WEEKS);
		assertEquals(10, ohlc.getItemCount(0));
		for (int i = 0; i < 10; i++) {
			// Every daily bar must keep low at or below, and high at or above, both open and
			// close.
			assertEquals(true, ohlc.getLowValue(0, i) <= Math.min(ohlc.getOpenValue(0, i), ohlc.getCloseValue(0, i)));
			assertEquals(true, ohlc.getHighValue(0, i) >= Math.max(ohlc.getOpenValue(0, i), ohlc.getCloseValue(0, i)));
		}
	}

	@Test
	public void rowLimitsDependOnTheKindOfFile() {
		// daily economic data counts calendar days, interest rates and stocks count weekdays
		assertEquals(8, DatasetFactory.getTimeSeries("CPI", DatasetFactory.CPI, ERange.FIVE_DAYS).getItemCount());
		assertEquals(6, DatasetFactory.getTimeSeries("IR", DatasetFactory.INTEREST_RATE, ERange.FIVE_DAYS).getItemCount());
		assertEquals(5, DatasetFactory.getTimeSeries("DAX", DatasetFactory.DAX, ERange.FIVE_DAYS).getItemCount());
		// A year of PPI gives 366 rows, while a year of interest rates gives 262 and five years
		// 1305.
		assertEquals(366, DatasetFactory.getTimeSeries("PPI", DatasetFactory.PPI, ERange.ONE_YEAR).getItemCount());
		assertEquals(262, DatasetFactory.getTimeSeries("IR", DatasetFactory.INTEREST_RATE, ERange.ONE_YEAR).getItemCount());
		assertEquals(1305, DatasetFactory.getTimeSeries("IR", DatasetFactory.INTEREST_RATE, ERange.FIVE_YEARS).getItemCount());
	}

	@Test
	public void maAndVolumeEntriesAreAddedAndRemovedForStocksOnly() {
		DatasetFactory f = new DatasetFactory();
		Dataset[] shown = { Dataset.MSFT, Dataset.DJIA, Dataset.CPI };
		Dataset[] withMA = f.addMA(shown);
		// Only the stock MSFT gets a moving-average entry; the index DJIA and CPI get none, and
		// new entries are appended at the end.
		assertArrayEquals(new Dataset[] { Dataset.MSFT, Dataset.DJIA, Dataset.CPI, Dataset.MSFT_MA }, withMA);
		Dataset[] withBoth = f.addVolume(withMA);
		assertArrayEquals(new Dataset[] { Dataset.MSFT, Dataset.DJIA, Dataset.CPI, Dataset.MSFT_MA, Dataset.MSFT_VOLUME },
				withBoth);
		// removeMA drops only the moving-average entry and keeps the order of the rest.
		assertArrayEquals(new Dataset[] { Dataset.MSFT, Dataset.DJIA, Dataset.CPI, Dataset.MSFT_VOLUME }, f.removeMA(withBoth));
		assertArrayEquals(withMA, f.removeVolume(withBoth));
		// A volume entry maps back to the CSV of its stock.
		assertEquals(DatasetFactory.MSFT, DatasetFactory.getCSVFromDataset(Dataset.MSFT_VOLUME));
		// A lower-case name still finds IBM_MA.
		assertEquals(Dataset.IBM_MA, DatasetFactory.getDatasetFromName("ibm_ma"));
	}
}
