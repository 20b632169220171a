/*
 * Loads bundled CSV resources of daily stock, index and economic series and turns them into
 * JFreeChart datasets: single TimeSeries, TimeSeriesCollection and DefaultOHLCDataset. Dataset
 * values are mapped through switch tables to a resource path, a legend name and a Datatype.
 * readCSV reads a resource line by line and keeps the header plus a number of rows chosen from the
 * ERange and the file. The converters then find their columns by header name and parse dates in
 * one of two formats. The instance methods add derived MA or volume entries to a selection of
 * datasets, or strip them out.
 */
package at.ac.tuwien.cs.stockvis.io;

import at.ac.tuwien.cs.stockvis.util.ERange;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.DefaultOHLCDataset;
import org.jfree.data.xy.OHLCDataItem;

import prefuse.data.Table;
import prefuse.data.io.CSVTableReader;
import prefuse.data.io.DataIOException;

/**
 * Class creates different Datapresentations from CSV Files, for example for JFreeCharts TimeSeries
 */
public class DatasetFactory {

	/**
	 * Resource paths start with a slash, so getResourceAsStream resolves them from the classpath
	 * root.
	 */
	public static String AAPL = "/aapl_5y.csv";
	public static String AMZN = "/amzn_5y.csv";
	public static String CHINA_PETROLEUM = "/china_petroleum_5y.csv";
	public static String IBM = "/ibm_5y.csv";
	public static String MSFT = "/msft_5y.csv";
	public static String YAHOO = "/yahoo_5y.csv";

	/**
	 * These hold the same paths as the stock constants above, so a volume or MA entry reads the
	 * same file as its stock.
	 */
	public static String AAPL_VOLUME = "/aapl_5y.csv";
	public static String AMZN_VOLUME = "/amzn_5y.csv";
	public static String CHINA_PETROLEUM_VOLUME = "/china_petroleum_5y.csv";
	public static String IBM_VOLUME = "/ibm_5y.csv";
	public static String MSFT_VOLUME = "/msft_5y.csv";
	public static String YAHOO_VOLUME = "/yahoo_5y.csv";

	public static String AAPL_MA = "/aapl_5y.csv";
	public static String AMZN_MA = "/amzn_5y.csv";
	public static String CHINA_PETROLEUM_MA = "/china_petroleum_5y.csv";
	public static String IBM_MA = "/ibm_5y.csv";
	public static String MSFT_MA = "/msft_5y.csv";
	public static String YAHOO_MA = "/yahoo_5y.csv";

	public static String DAX = "/dax_5y.csv";
	public static String NASDAQ = "/nasdaq_5y.csv";
	public static String DJIA = "/dji_5y.csv";
	public static String SP500 = "/sp500_5y.csv";

	/**
	 * readCSV compares file paths against PPI, CPI, UNEMPLOYMENT_RATE and INTEREST_RATE to choose
	 * its row limits, so changing these values also changes which limit table a file gets.
	 */
	public static String PPI = "/us_ppi_5y.csv";
	public static String INTEREST_RATE = "/us_interest_rates_5y.csv";
	public static String UNEMPLOYMENT_RATE = "/us_unemployment_5y.csv";
	public static String CPI = "/us_cpi_5y.csv";

	/**
	 * Hands the string straight to prefuse's CSVTableReader, without the ERange row limit that
	 * readCSV applies.
	 */
	public static Table getCSVData(final String csv) throws DataIOException {
		return new CSVTableReader().readTable(csv);
	}

	/**
	 * retrieval of timeseries
	 *
	 * @param name
	 *            of timeseries
	 * @param csv
	 *            path to csv data
	 * @return timeseries
	 */
	public static TimeSeries getTimeSeries(final String name, final String csv,
			ERange range) {
		// readCSV caps the rows by range, and convertToTimeSeries turns the remaining data rows
		// into one point per day.
		return convertToTimeSeries(name, readCSV(csv, range));
	}

	/**
	 * Converts a Vector of String to a Timeseries
	 *
	 * @param name
	 *            of data
	 * @param v
	 *            String vector
	 * @return Timeseries for jfreechart
	 */
	private static TimeSeries convertToTimeSeries(final String name,
			final Vector<String[]> v) {
		// Date
		int dateIndex = -1;

		// Schlusskurs
		int closeIndex = -1;

		// Header finden
		String[] header = v.get(0);
		// The last matching header wins, and "value" shares the close slot, so a file with a Value
		// column instead of Close still yields a series. If neither column is found, the index
		// stays -1 and the row loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < header.length; i++) {
			String headerPart = header[i];
			if (headerPart.equalsIgnoreCase("date")) {
				dateIndex = i;
			} else if (headerPart.equalsIgnoreCase("close")) {
				closeIndex = i;
			} else if (headerPart.equalsIgnoreCase("value")) {
				closeIndex = i;
			}
		}

		// Day.class makes each row one daily period; JFreeChart's add throws SeriesException if
		// two rows fall on the same day.
		TimeSeries s1 = new TimeSeries(name, Day.class);
		// Starts at 1 because row 0 is the header consumed above.
		for (int i = 1; i < v.size(); i++) {
			String[] s = v.get(i);
			// Double.valueOf throws NumberFormatException on any non-numeric cell, including an
			// empty one.
			s1.add(new Day(convertStringToDate(s[dateIndex])), Double
					.valueOf(s[closeIndex]).doubleValue());
		}
		return s1;
	}

	/**
	 * gets csv File from dataseries
	 *
	 * @param d
	 *            Dataseries
	 * @return path of csv file
	 */
	public static String getCSVFromDataset(final Dataset d) {
		// A null dataset yields an empty path rather than null.
		if (d == null)
			return "";

		String csv = "";

		// Volume and MA variants collapse onto the base stock file, so AAPL_MA returns
		// "/aapl_5y.csv" just like AAPL.
		switch (d) {
		case AAPL:
		case AAPL_VOLUME:
		case AAPL_MA:
			csv = AAPL;
			break;
		case AMZN:
		case AMZN_VOLUME:
		case AMZN_MA:
			csv = AMZN;
			break;
		case CHINA_PETROLEUM:
		case CHINA_PETROLEUM_VOLUME:
		case CHINA_PETROLEUM_MA:
			csv = CHINA_PETROLEUM;
			break;
		case IBM:
		case IBM_VOLUME:
		case IBM_MA:
			csv = IBM;
			break;
		case MSFT:
		case MSFT_VOLUME:
		case MSFT_MA:
			csv = MSFT;
			break;
		case YAHOO:
		case YAHOO_VOLUME:
		case YAHOO_MA:
			csv = YAHOO;
			break;
		case DAX:
			csv = DAX;
			break;
		case NASDAQ:
			csv = NASDAQ;
			break;
		case DJIA:
			csv = DJIA;
			break;
		case SP500:
			csv = SP500;
			break;
		case PPI:
			csv = PPI;
			break;
		case INTEREST_RATE:
			csv = INTEREST_RATE;
			break;
		case UNEMPLOYMENT_RATE:
			csv = UNEMPLOYMENT_RATE;
			break;
		case CPI:
			csv = CPI;
			break;
		default:
			// Values not listed here, such as the EXTENSION entries, supply their own path through
			// getFilename.
			csv = d.getFilename();
			break;
		}

		return csv;
	}

	/**
	 * gets Type from dataseries
	 *
	 * @param d
	 *            Dataseries
	 * @return type of the dataseries
	 */
	public static Datatype getTypeFromDataset(final Dataset d) {
		if (d == null)
			return null;

		// Sorts values into five groups; EXTENSION1 to EXTENSION10 and their _VOLUME and _MA forms
		// are grouped like the named stocks. Any unlisted value returns null, and callers
		// comparing with == then treat it as none of the types.
		switch (d) {
		case AAPL:
		case AMZN:
		case CHINA_PETROLEUM:
		case IBM:
		case MSFT:
		case YAHOO:
		case EXTENSION1:
		case EXTENSION2:
		case EXTENSION3:
		case EXTENSION4:
		case EXTENSION5:
		case EXTENSION6:
		case EXTENSION7:
		case EXTENSION8:
		case EXTENSION9:
		case EXTENSION10:
			return Datatype.STOCK;
		case DAX:
		case NASDAQ:
		case DJIA:
		case SP500:
			return Datatype.INDICES;
		case PPI:
		case INTEREST_RATE:
		case UNEMPLOYMENT_RATE:
		case CPI:
			return Datatype.ECONOMIC_DATA;
		case AAPL_VOLUME:
		case AMZN_VOLUME:
		case CHINA_PETROLEUM_VOLUME:
		case IBM_VOLUME:
		case MSFT_VOLUME:
		case YAHOO_VOLUME:
		case EXTENSION1_VOLUME:
		case EXTENSION2_VOLUME:
		case EXTENSION3_VOLUME:
		case EXTENSION4_VOLUME:
		case EXTENSION5_VOLUME:
		case EXTENSION6_VOLUME:
		case EXTENSION7_VOLUME:
		case EXTENSION8_VOLUME:
		case EXTENSION9_VOLUME:
		case EXTENSION10_VOLUME:
			return Datatype.VOLUME;
		case AAPL_MA:
		case AMZN_MA:
		case CHINA_PETROLEUM_MA:
		case IBM_MA:
		case MSFT_MA:
		case YAHOO_MA:
		case EXTENSION1_MA:
		case EXTENSION2_MA:
		case EXTENSION3_MA:
		case EXTENSION4_MA:
		case EXTENSION5_MA:
		case EXTENSION6_MA:
		case EXTENSION7_MA:
		case EXTENSION8_MA:
		case EXTENSION9_MA:
		case EXTENSION10_MA:
			return Datatype.MA;
		default:
			return null;
		}
	}

	/**
	 * gets all available stocks from constant
	 *
	 * @return list with available stock variables
	 */
	public static Dataset[] getAllStocks() {
		// Walks Dataset.values() in declaration order, so the result is the 16 values this class
		// classifies as STOCK, in enum order.
		ArrayList<Dataset> list = new ArrayList<Dataset>();
		for (Dataset d : Dataset.values()) {
			if (getTypeFromDataset(d) == Datatype.STOCK) {
				list.add(d);
			}
		}
		return list.toArray(new Dataset[0]);
	}

	/**
	 * Only stock values have an MA partner; null and any other type return null.
	 */
	public static Dataset getMADatasetFromStock(final Dataset d) {
		if (d == null)
			return null;

		switch (d) {
		case AAPL:
			return Dataset.AAPL_MA;
		case AMZN:
			return Dataset.AMZN_MA;
		case CHINA_PETROLEUM:
			return Dataset.CHINA_PETROLEUM_MA;
		case IBM:
			return Dataset.IBM_MA;
		case MSFT:
			return Dataset.MSFT_MA;
		case YAHOO:
			return Dataset.YAHOO_MA;
		case EXTENSION1:
			return Dataset.EXTENSION1_MA;
		case EXTENSION2:
			return Dataset.EXTENSION2_MA;
		case EXTENSION3:
			return Dataset.EXTENSION3_MA;
		case EXTENSION4:
			return Dataset.EXTENSION4_MA;
		case EXTENSION5:
			return Dataset.EXTENSION5_MA;
		case EXTENSION6:
			return Dataset.EXTENSION6_MA;
		case EXTENSION7:
			return Dataset.EXTENSION7_MA;
		case EXTENSION8:
			return Dataset.EXTENSION8_MA;
		case EXTENSION9:
			return Dataset.EXTENSION9_MA;
		case EXTENSION10:
			return Dataset.EXTENSION10_MA;
		default:
			return null;
		}
	}

	/**
	 * Mirrors getMADatasetFromStock, mapping each stock to its _VOLUME partner and anything else
	 * to null.
	 */
	public static Dataset getVolumeDatasetFromStock(final Dataset d) {
		if (d == null)
			return null;

		switch (d) {
		case AAPL:
			return Dataset.AAPL_VOLUME;
		case AMZN:
			return Dataset.AMZN_VOLUME;
		case CHINA_PETROLEUM:
			return Dataset.CHINA_PETROLEUM_VOLUME;
		case IBM:
			return Dataset.IBM_VOLUME;
		case MSFT:
			return Dataset.MSFT_VOLUME;
		case YAHOO:
			return Dataset.YAHOO_VOLUME;
		case EXTENSION1:
			return Dataset.EXTENSION1_VOLUME;
		case EXTENSION2:
			return Dataset.EXTENSION2_VOLUME;
		case EXTENSION3:
			return Dataset.EXTENSION3_VOLUME;
		case EXTENSION4:
			return Dataset.EXTENSION4_VOLUME;
		case EXTENSION5:
			return Dataset.EXTENSION5_VOLUME;
		case EXTENSION6:
			return Dataset.EXTENSION6_VOLUME;
		case EXTENSION7:
			return Dataset.EXTENSION7_VOLUME;
		case EXTENSION8:
			return Dataset.EXTENSION8_VOLUME;
		case EXTENSION9:
			return Dataset.EXTENSION9_VOLUME;
		case EXTENSION10:
			return Dataset.EXTENSION10_VOLUME;
		default:
			return null;
		}
	}

	/**
	 * gets name of datas metadata
	 *
	 * @param d
	 *            dataseries
	 * @return Name of Data
	 */
	public static String getNameFromDataset(final Dataset d) {
		if (d == null)
			return "";

		String name = "";

		// The returned text serves as the legend title in getTimeSeriesCollection.
		switch (d) {
		case AAPL:
			name = "AAPL";
			break;
		case AMZN:
			name = "AMZN";
			break;
		case CHINA_PETROLEUM:
			name = "CHINA_PETROLEUM";
			break;
		case IBM:
			name = "IBM";
			break;
		case MSFT:
			name = "MSFT";
			break;
		case YAHOO:
			name = "YAHOO";
			break;
		case DAX:
			name = "DAX";
			break;
		case NASDAQ:
			name = "NASDAQ";
			break;
		case DJIA:
			name = "DJIA";
			break;
		case SP500:
			name = "SP500";
			break;
		case PPI:
			name = "PPI";
			break;
		case INTEREST_RATE:
			name = "INTEREST_RATE";
			break;
		case UNEMPLOYMENT_RATE:
			name = "UNEMPLOYMENT_RATE";
			break;
		case CPI:
			name = "CPI";
			break;
		case AAPL_VOLUME:
			name = "AAPL_VOLUME";
			break;
		case AMZN_VOLUME:
			name = "AMZN_VOLUME";
			break;
		case CHINA_PETROLEUM_VOLUME:
			name = "CHINA_PETROLEUM_VOLUME";
			break;
		case IBM_VOLUME:
			name = "IBM_VOLUME";
			break;
		case MSFT_VOLUME:
			name = "MSFT_VOLUME";
			break;
		case YAHOO_VOLUME:
			name = "YAHOO_VOLUME";
			break;
		case AAPL_MA:
			name = "AAPL_MA";
			break;
		case AMZN_MA:
			name = "AMZN_MA";
			break;
		case CHINA_PETROLEUM_MA:
			name = "CHINA_PETROLEUM_MA";
			break;
		case IBM_MA:
			name = "IBM_MA";
			break;
		case MSFT_MA:
			name = "MSFT_MA";
			break;
		case YAHOO_MA:
			name = "YAHOO_MA";
			break;
		default:
			// EXTENSION entries and any other unlisted value take their name from getName.
			name = d.getName();
			break;
		}
		return name;
	}

	/**
	 * Generates a timeseries collection for jfreechart
	 *
	 * @param dataset
	 *            dataseries to include
	 * @return Timeseries for jfreechart
	 */
	public static TimeSeriesCollection getTimeSeriesCollection(
			final Dataset[] dataset, ERange range) {
		// Each entry triggers its own file read. Because getCSVFromDataset maps a _VOLUME or _MA
		// entry to the base stock file and convertToTimeSeries reads the close column, such an
		// entry carries close prices under its own legend name.
		TimeSeriesCollection tsc = new TimeSeriesCollection();
		for (Dataset d : dataset) {
			String legendTitle = getNameFromDataset(d);
			String csv = getCSVFromDataset(d);
			TimeSeries s = getTimeSeries(legendTitle, csv, range);
			tsc.addSeries(s);
		}
		return tsc;
	}

	/**
	 * Same read-then-convert pattern as getTimeSeries, but every row keeps all six price and
	 * volume fields.
	 */
	public static DefaultOHLCDataset getDefaultOHLCDataset(final String name,
			final String csv, ERange range) {
		return convertToOHLCDataset(name, readCSV(csv, range));
	}

	/**
	 * Converts a Vector of String to a TimeSeriesData for Candlestick chart
	 *
	 * @param name
	 *            of data
	 * @param v
	 *            String vector
	 * @return OHLCDateset
	 */
	private static DefaultOHLCDataset convertToOHLCDataset(final String name,
			final Vector<String[]> v) {
		// Subtracts one for the header. If readCSV failed and returned an empty vector, size
		// becomes -1 and the array allocation throws NegativeArraySizeException.
		int size = v.size() - 1;

		Date[] date = new Date[size];
		double[] high = new double[size];
		double[] low = new double[size];
		double[] open = new double[size];
		double[] close = new double[size];
		double[] volume = new double[size];

		// Date
		int dateIndex = -1;
		// Hoechstkurs
		int highIndex = -1;
		// Tiefstkurs
		int lowIndex = -1;
		// Eroeffnungskurs
		int openIndex = -1;
		// Schlusskurs
		int closeIndex = -1;
		// Volumen
		int volumeIndex = -1;

		// Header finden
		String[] header = v.get(0);
		// Unlike convertToTimeSeries, there is no "value" alias here, so all six columns must be
		// present or the row loop indexes -1.
		for (int i = 0; i < header.length; i++) {
			String headerPart = header[i];
			if (headerPart.equalsIgnoreCase("date")) {
				dateIndex = i;
			} else if (headerPart.equalsIgnoreCase("high")) {
				highIndex = i;
			} else if (headerPart.equalsIgnoreCase("low")) {
				lowIndex = i;
			} else if (headerPart.equalsIgnoreCase("open")) {
				openIndex = i;
			} else if (headerPart.equalsIgnoreCase("close")) {
				closeIndex = i;
			} else if (headerPart.equalsIgnoreCase("volume")) {
				volumeIndex = i;
			}
		}

		List<OHLCDataItem> dataItems = new ArrayList<OHLCDataItem>();

		// Daten lesen
		for (int i = 0; i < size; i++) {
			// The i + 1 offset skips the header while the arrays stay zero-based.
			String[] s = v.get(i + 1);
			date[i] = convertStringToDate(s[dateIndex]);
			high[i] = Double.valueOf(s[highIndex]);
			low[i] = Double.valueOf(s[lowIndex]);
			open[i] = Double.valueOf(s[openIndex]);
			close[i] = Double.valueOf(s[closeIndex]);
			volume[i] = Double.valueOf(s[volumeIndex]);
			// OHLCDataItem takes its arguments as date, open, high, low, close, volume, which is
			// not the order the arrays are declared in.
			OHLCDataItem item = new OHLCDataItem(date[i], open[i], high[i],
					low[i], close[i], volume[i]);
			dataItems.add(item);
		}
		// readCSV keeps the data rows nearest the header, and this call hands them to the dataset
		// in the opposite order from the file.
		Collections.reverse(dataItems);
		OHLCDataItem[] data = dataItems.toArray(new OHLCDataItem[dataItems
				.size()]);
		return new DefaultOHLCDataset(name, data);
	}

	/**
	 * Converts a String to java.util.Date
	 *
	 * @param date
	 *            String for parse
	 * @return Date
	 */
	private static Date convertStringToDate(final String date) {
		// Tries ISO dates first, e.g. "2010-03-15". A dotted date such as "15.03.2010" fails here
		// at the first '.', falls through and is parsed by the second pattern.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return df.parse(date);
		} catch (ParseException e) {
		}
		df = new SimpleDateFormat("dd.MM.yyyy");
		try {
			return df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when both patterns fail; only the second failure is printed. Callers pass
		// the null straight into new Day.
		return null;
	}

	/**
	 * Reads CSV file and create a String vector
	 *
	 * @param file
	 *            path of the CSV
	 * @return CSV data
	 */
	private static Vector<String[]> readCSV(final String file, ERange range) {
		Vector<String[]> stringVektor = new Vector<String[]>();
		String trennzeichen = ",";

		// Integer.MAX_VALUE stands for no limit if no case below matches. A null range throws
		// NullPointerException at the switch.
		int size = Integer.MAX_VALUE;

		// Limits count the header line too. For a stock file, FIVE_DAYS gives size 6, which is the
		// header plus five data rows.
		if (file.equalsIgnoreCase(CPI) || file.equalsIgnoreCase(PPI)
				|| file.equalsIgnoreCase(UNEMPLOYMENT_RATE)) {
			switch (range) {
			case FIVE_DAYS:
				size = 9;
				break;
			case TWO_WEEKS:
				size = 16;
				break;
			case ONE_MONTH:
				size = 32;
				break;
			case THREE_MONTHS:
				size = 93;
				break;
			case SIX_MONTHS:
				size = 185;
				break;
			case ONE_YEAR:
				size = 367;
				break;
			case TWO_YEARS:
				size = 732;
				break;
			case FIVE_YEARS:
				size = 1828;
				break;
			}
		} else if (file.equalsIgnoreCase(INTEREST_RATE)) {
			switch (range) {
			case FIVE_DAYS:
				size = 7;
				break;
			case TWO_WEEKS:
				size = 12;
				break;
			case ONE_MONTH:
				size = 24;
				break;
			case THREE_MONTHS:
				size = 67;
				break;
			case SIX_MONTHS:
				size = 133;
				break;
			case ONE_YEAR:
				size = 263;
				break;
			case TWO_YEARS:
				size = 524;
				break;
			case FIVE_YEARS:
				size = 1306;
				break;
			}
		} else {
			switch (range) {
			case FIVE_DAYS:
				size = 6;
				break;
			case TWO_WEEKS:
				size = 11;
				break;
			case ONE_MONTH:
				size = 23;
				break;
			case THREE_MONTHS:
				size = 65;
				break;
			case SIX_MONTHS:
				size = 129;
				break;
			case ONE_YEAR:
				size = 254;
				break;
			case TWO_YEARS:
				size = 505;
				break;
			case FIVE_YEARS:
				size = 1260;
				break;
			}
		}

		try {
			// getResourceAsStream returns null for a missing resource, and InputStreamReader then
			// throws NullPointerException, which the catch below turns into a dialog. The platform
			// default charset is used.
			InputStreamReader is = new InputStreamReader(
					DatasetFactory.class.getResourceAsStream(file));
			BufferedReader in = new BufferedReader(is);
			String readString;
			int i = 1;

			// readLine runs before the i check, so once the limit is reached one extra line is
			// read and discarded. i counts stored lines, header included.
			while ((readString = in.readLine()) != null && i <= size) {
				// A plain comma split with no quote handling; String.split also drops trailing
				// empty fields, so such rows can come out shorter than the header.
				stringVektor.add(readString.split(trennzeichen));
				i++;
			}
			// Not reached if an exception is thrown while reading, since closing happens only on
			// the normal path.
			in.close();
		} catch (Exception e) {
			// Any failure shows a modal dialog with no parent and returns the rows read so far. If
			// that is none, callers fail at v.get(0).
			JOptionPane.showMessageDialog(null, "Error: "
					+ e.getLocalizedMessage());
			e.printStackTrace();
		}
		return stringVektor;
	}

	/**
	 * parsing volume data of CSV file
	 *
	 * @param dataset
	 *            dataseries
	 * @return timeseries of volume data
	 */
	public static TimeSeries getVolumeForTimeSeries(final Dataset dataset,
			ERange range) {
		String name = "";
		String csv = "";
		// There is no null check here, so a null dataset throws NullPointerException at the
		// switch, unlike the other lookup methods.
		switch (dataset) {
		case AAPL:
			name = "AAPL Volume";
			csv = AAPL;
			break;
		case AMZN:
			name = "AMZN Volume";
			csv = AMZN;
			break;
		case CHINA_PETROLEUM:
			name = "CHINA_PETROLEUM Volume";
			csv = CHINA_PETROLEUM;
			break;
		case IBM:
			name = "IBM Volume";
			csv = IBM;
			break;
		case MSFT:
			name = "MSFT Volume";
			csv = MSFT;
			break;
		case YAHOO:
			name = "YAHOO Volume";
			csv = YAHOO;
			break;
		case EXTENSION1:
		case EXTENSION2:
		case EXTENSION3:
		case EXTENSION4:
		case EXTENSION5:
		case EXTENSION6:
		case EXTENSION7:
		case EXTENSION8:
		case EXTENSION9:
		case EXTENSION10:
			// EXTENSION entries build their legend and path from their own metadata instead of a
			// fixed constant.
			name = dataset.getName() + " Volume";
			csv = dataset.getFilename();
			break;
		default:
			// Indices, economic series, and _VOLUME or _MA values themselves have no volume series
			// and return null.
			return null;
		}

		return getVolumeForTimeSeries(name, csv, range);
	}

	/**
	 * parsing volume data of CSV file
	 *
	 * @param name
	 *            name of data
	 * @param csv
	 *            filename
	 * @return timeseries of volume data
	 */
	public static TimeSeries getVolumeForTimeSeries(final String name,
			final String csv, ERange range) {
		// Same row limits as the price series, so a volume series and its price series cover the
		// same rows of the file.
		Vector<String[]> v = readCSV(csv, range);

		// Date
		int dateIndex = -1;

		// Volume
		int volumeIndex = -1;

		// Header finden
		String[] header = v.get(0);
		// Missing date or volume headers leave an index at -1, and the row loop then throws.
		for (int i = 0; i < header.length; i++) {
			String headerPart = header[i];
			if (headerPart.equalsIgnoreCase("date")) {
				dateIndex = i;
			} else if (headerPart.equalsIgnoreCase("volume")) {
				volumeIndex = i;
			}
		}

		TimeSeries s1 = new TimeSeries(name, Day.class);
		// Row 0 is the header, so data starts at 1; duplicate days throw SeriesException, as in
		// convertToTimeSeries.
		for (int i = 1; i < v.size(); i++) {
			String[] s = v.get(i);
			s1.add(new Day(convertStringToDate(s[dateIndex])), Double
					.valueOf(s[volumeIndex]).doubleValue());
		}
		return s1;
	}

	/**
	 * parses Dataseries from name string
	 *
	 * @param s
	 *            dataseries name
	 * @return Dataseries
	 */
	public static Dataset getDatasetFromName(String s) {
		if (s == null)
			return null;

		// Returns the first value in declaration order whose toString matches case-insensitively,
		// so "aapl" finds AAPL.
		for (Dataset d : Dataset.values()) {
			if (d.toString().equalsIgnoreCase(s)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Keeps the input order and appends one MA entry per stock at the end. If the input already
	 * holds AAPL_MA alongside AAPL, the result contains AAPL_MA twice.
	 */
	public Dataset[] addMA(Dataset[] dataseries) {
		ArrayList<Dataset> datasetList = new ArrayList<Dataset>(
				Arrays.asList(dataseries));
		for (Dataset d : dataseries) {
			if (getTypeFromDataset(d) == Datatype.STOCK) {
				datasetList.add(getMADatasetFromStock(d));
			}
		}
		return datasetList.toArray(new Dataset[0]);
	}

	public Dataset[] removeMA(Dataset[] dataseries) {
		// Keeps every non-MA entry in its original order; null entries classify as null and are
		// kept.
		ArrayList<Dataset> datasetList = new ArrayList<Dataset>();
		for (Dataset d : dataseries) {
			if (getTypeFromDataset(d) != Datatype.MA) {
				datasetList.add(d);
			}
		}
		return datasetList.toArray(new Dataset[0]);
	}

	/**
	 * Works like addMA but appends _VOLUME partners, with the same chance of duplicates.
	 */
	public Dataset[] addVolume(Dataset[] dataseries) {
		ArrayList<Dataset> datasetList = new ArrayList<Dataset>(
				Arrays.asList(dataseries));
		for (Dataset d : dataseries) {
			if (getTypeFromDataset(d) == Datatype.STOCK) {
				datasetList.add(getVolumeDatasetFromStock(d));
			}
		}
		return datasetList.toArray(new Dataset[0]);
	}

	public Dataset[] removeVolume(Dataset[] dataseries) {
		// Filters out only VOLUME-typed entries, leaving stock, MA, index and economic entries in
		// order.
		ArrayList<Dataset> datasetList = new ArrayList<Dataset>();
		for (Dataset d : dataseries) {
			if (getTypeFromDataset(d) != Datatype.VOLUME) {
				datasetList.add(d);
			}
		}
		return datasetList.toArray(new Dataset[0]);
	}

}
