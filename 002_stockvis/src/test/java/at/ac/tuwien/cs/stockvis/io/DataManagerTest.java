/*
 * Checks that a CSV file placed in data/ of the working directory is listed after the six built-in
 * stocks as EXTENSION1, named after its file, typed as a stock with its own moving-average and
 * volume entries, and read through the same range limits as the shipped files; it needs
 * data/gold.csv with the values asserted here.
 */
package at.ac.tuwien.cs.stockvis.io;

import static org.junit.Assert.assertEquals;

import at.ac.tuwien.cs.stockvis.util.ERange;

import org.jfree.data.time.TimeSeries;
import org.junit.Test;

public class DataManagerTest {

	@Test
	public void userFilesAreListedAndReadAsStocks() {
		Object[][] rows = DataManager.getInstance().getStockData();
		// the six built-in stocks, then data/gold.csv of the working directory
		assertEquals(7, rows.length);
		assertEquals(Dataset.EXTENSION1, rows[6][0]);
		assertEquals("gold", Dataset.EXTENSION1.toString());
		assertEquals("gold_MA", Dataset.EXTENSION1_MA.toString());
		assertEquals(Datatype.STOCK, DatasetFactory.getTypeFromDataset(Dataset.EXTENSION1));
		assertEquals(Dataset.EXTENSION1_VOLUME, DatasetFactory.getVolumeDatasetFromStock(Dataset.EXTENSION1));

		TimeSeries close = DatasetFactory.getTimeSeries("gold", DatasetFactory.getCSVFromDataset(Dataset.EXTENSION1),
				ERange.FIVE_DAYS);
		// A five-day range gives the last 5 rows of the file; the last close is 10.3.
		assertEquals(5, close.getItemCount());
		assertEquals(10.3, close.getValue(4).doubleValue(), 1e-9);
		TimeSeries volume = DatasetFactory.getVolumeForTimeSeries(Dataset.EXTENSION1, ERange.ONE_MONTH);
		assertEquals("gold Volume", volume.getKey());
		// A one-month range gives 7 volume rows here, the last with volume 1200.
		assertEquals(7, volume.getItemCount());
		assertEquals(1200, volume.getValue(6).doubleValue(), 1e-9);
	}
}
