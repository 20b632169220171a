/*
 * Maps each Dataset value to a fixed java.awt.Color so that a series keeps a stable color, and
 * converts that color to prefuse's packed int form for visual items. The palette lives in public
 * static fields grouped into price, moving average, volume, and index or indicator colors.
 * getColorForDataset reads these fields at call time through a single switch. Lookups by name
 * first resolve the string through DatasetFactory, and anything that maps to null or to no case
 * falls back to DEFAULT_C.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.model;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;

import java.awt.Color;
import java.util.Random;

import prefuse.util.ColorLib;

public class DataColorFactory {

	/**
	 * The fields are public and non-final, so any class can recolor a series by reassigning one.
	 * Nothing caches a result, so the next lookup picks up the change.
	 */
	public static Color AAPL_C = new Color(0, 0, 255); // blue
	public static Color AMZN_C = Color.CYAN;
	public static Color CHINA_PETROLEUM_C = Color.DARK_GRAY;
	public static Color IBM_C = Color.GREEN;
	public static Color MSFT_C = Color.RED;
	public static Color YAHOO_C = Color.ORANGE;

	/**
	 * Palette for the EXTENSION1 to EXTENSION10 datasets, matched to them by number in
	 * getColorForDataset.
	 */
	public static Color E1_C = new Color(49, 0, 0);
	public static Color E2_C = new Color(211, 190, 83);
	public static Color E3_C = new Color(60, 15, 46);
	public static Color E4_C = new Color(82, 162, 219);
	public static Color E5_C = new Color(223, 68, 55);
	public static Color E6_C = new Color(93, 240, 162);
	public static Color E7_C = new Color(192, 160, 177);
	public static Color E8_C = new Color(5, 47, 33);
	public static Color E9_C = new Color(91, 107, 163);
	public static Color E10_C = new Color(174, 211, 0);

	/**
	 * Moving-average colors differ from the matching price colors; for example, AAPL_MA (109, 109,
	 * 255) is a lighter blue than AAPL_C (0, 0, 255).
	 */
	public static Color AAPL_MA = new Color(109, 109, 255); // blue
	public static Color AMZN_MA = new Color(130, 205, 205);
	public static Color CHINA_PETROLEUM_MA = new Color(141, 141, 141);
	public static Color IBM_MA = new Color(0, 117, 0);
	public static Color MSFT_MA = new Color(182, 0, 0);
	public static Color YAHOO_MA = new Color(255, 150, 0);

	/**
	 * Each E*_MA is the matching E*_C with every channel lowered by 10 where the result stays
	 * non-negative. E3_C (60, 15, 46) becomes (50, 5, 36), while the 0 channels of E1_C and E10_C
	 * and the red 5 of E8_C are kept.
	 */
	public static Color E1_MA = new Color(39, 0, 0);
	public static Color E2_MA = new Color(201, 180, 73);
	public static Color E3_MA = new Color(50, 5, 36);
	public static Color E4_MA = new Color(72, 152, 209);
	public static Color E5_MA = new Color(213, 58, 45);
	public static Color E6_MA = new Color(83, 230, 152);
	public static Color E7_MA = new Color(182, 150, 167);
	public static Color E8_MA = new Color(5, 37, 23);
	public static Color E9_MA = new Color(81, 97, 153);
	public static Color E10_MA = new Color(164, 201, 0);

	/**
	 * Volume colors repeat the price colors' RGB values. AAPL_VOLUME is a separate Color instance
	 * that is equal in value to AAPL_C.
	 */
	public static Color AAPL_VOLUME = new Color(0, 0, 255); // blue
	public static Color AMZN_VOLUME = Color.CYAN;
	public static Color CHINA_PETROLEUM_VOLUME = Color.DARK_GRAY;
	public static Color IBM_VOLUME = Color.GREEN;
	public static Color MSFT_VOLUME = Color.RED;
	public static Color YAHOO_VOLUME = Color.ORANGE;

	/**
	 * These share the very Color objects of E1_C to E10_C at class initialisation, so reassigning
	 * an E*_C field later leaves its E*_VOLUME field unchanged.
	 */
	public static Color E1_VOLUME = E1_C;
	public static Color E2_VOLUME = E2_C;
	public static Color E3_VOLUME = E3_C;
	public static Color E4_VOLUME = E4_C;
	public static Color E5_VOLUME = E5_C;
	public static Color E6_VOLUME = E6_C;
	public static Color E7_VOLUME = E7_C;
	public static Color E8_VOLUME = E8_C;
	public static Color E9_VOLUME = E9_C;
	public static Color E10_VOLUME = E10_C;

	public static Color DJIA_C = new Color(128, 63, 63);
	public static Color DAX_C = new Color(170, 0, 255);
	public static Color NASDAQ_C = Color.PINK;
	public static Color CPI_C = Color.MAGENTA;
	public static Color PPI_C = Color.YELLOW;
	public static Color INTEREST_RATE_C = new Color(111, 34, 0);
	public static Color UNEMPLOYMENT_RATE_C = new Color(0, 60, 255);

	/**
	 * Returned for a null dataset and for any Dataset constant that has no case in the switch.
	 */
	public static Color DEFAULT_C = Color.BLACK;
	/**
	 * Unseeded, so getRandomColor yields different colors on each run; one instance is shared
	 * across the class.
	 */
	private static Random numGen = new Random();

	/**
	 * Each channel comes from nextInt(256), giving 0 to 255 inclusive. The three-argument Color
	 * constructor leaves alpha fully opaque.
	 */
	private static Color getRandomColor() {
		return new Color(numGen.nextInt(256), numGen.nextInt(256),
				numGen.nextInt(256));
	}

	/**
	 * Resolves the name through DatasetFactory and then applies getColorForDataset, so a name that
	 * resolves to null yields DEFAULT_C.
	 */
	public static Color getColorForDatasetString(String datasetName) {
		return getColorForDataset(DatasetFactory.getDatasetFromName(datasetName));
	}

	/**
	 * Packs the chosen Color into prefuse's int color form, the form held in the color columns of
	 * DataPoint and DataEdge. A null dataset yields packed black.
	 */
	public static int getIntColorForDataset(Dataset dataset) {
		return ColorLib.color(DataColorFactory.getColorForDataset(dataset));
	}

	public static Color getColorForDataset(Dataset dataset) {
		Color returnColor = DataColorFactory.DEFAULT_C;
		// This guard must stay before the switch, because switching on a null enum throws
		// NullPointerException.
		if (dataset == null) {
			return returnColor;
		}

		// Each case assigns one field and breaks. With no default branch, any enum constant
		// missing here keeps the DEFAULT_C set above.
		switch (dataset) {
		case AAPL:
			returnColor = DataColorFactory.AAPL_C;
			break;
		case AMZN:
			returnColor = DataColorFactory.AMZN_C;
			break;
		case CHINA_PETROLEUM:
			returnColor = DataColorFactory.CHINA_PETROLEUM_C;
			break;
		case IBM:
			returnColor = DataColorFactory.IBM_C;
			break;
		case MSFT:
			returnColor = DataColorFactory.MSFT_C;
			break;
		case YAHOO:
			returnColor = DataColorFactory.YAHOO_C;
			break;
		case DAX:
			returnColor = DataColorFactory.DAX_C;
			break;
		case NASDAQ:
			returnColor = DataColorFactory.NASDAQ_C;
			break;
		case DJIA:
			returnColor = DataColorFactory.DJIA_C;
			break;
		case PPI:
			returnColor = DataColorFactory.PPI_C;
			break;
		case INTEREST_RATE:
			returnColor = DataColorFactory.INTEREST_RATE_C;
			break;
		case UNEMPLOYMENT_RATE:
			returnColor = DataColorFactory.UNEMPLOYMENT_RATE_C;
			break;
		case CPI:
			returnColor = DataColorFactory.CPI_C;
			break;

			// volume
		case AAPL_VOLUME:
			returnColor = DataColorFactory.AAPL_VOLUME;
			break;
		case AMZN_VOLUME:
			returnColor = DataColorFactory.AMZN_VOLUME;
			break;
		case CHINA_PETROLEUM_VOLUME:
			returnColor = DataColorFactory.CHINA_PETROLEUM_VOLUME;
			break;
		case IBM_VOLUME:
			returnColor = DataColorFactory.IBM_VOLUME;
			break;
		case MSFT_VOLUME:
			returnColor = DataColorFactory.MSFT_VOLUME;
			break;
		case YAHOO_VOLUME:
			returnColor = DataColorFactory.YAHOO_VOLUME;
			break;

			// moving averages
		case AAPL_MA:
			returnColor = DataColorFactory.AAPL_MA;
			break;
		case AMZN_MA:
			returnColor = DataColorFactory.AMZN_MA;
			break;
		case CHINA_PETROLEUM_MA:
			returnColor = DataColorFactory.CHINA_PETROLEUM_MA;
			break;
		case IBM_MA:
			returnColor = DataColorFactory.IBM_MA;
			break;
		case MSFT_MA:
			returnColor = DataColorFactory.MSFT_MA;
			break;
		case YAHOO_MA:
			returnColor = DataColorFactory.YAHOO_MA;
			break;

			// extensions
		case EXTENSION1:
			returnColor = DataColorFactory.E1_C;
			break;
		case EXTENSION2:
			returnColor = DataColorFactory.E2_C;
			break;
		case EXTENSION3:
			returnColor = DataColorFactory.E3_C;
			break;
		case EXTENSION4:
			returnColor = DataColorFactory.E4_C;
			break;
		case EXTENSION5:
			returnColor = DataColorFactory.E5_C;
			break;
		case EXTENSION6:
			returnColor = DataColorFactory.E6_C;
			break;
		case EXTENSION7:
			returnColor = DataColorFactory.E7_C;
			break;
		case EXTENSION8:
			returnColor = DataColorFactory.E8_C;
			break;
		case EXTENSION9:
			returnColor = DataColorFactory.E9_C;
			break;
		case EXTENSION10:
			returnColor = DataColorFactory.E10_C;
			break;

			// extensions moving avg.
		case EXTENSION1_MA:
			returnColor = DataColorFactory.E1_MA;
			break;
		case EXTENSION2_MA:
			returnColor = DataColorFactory.E2_MA;
			break;
		case EXTENSION3_MA:
			returnColor = DataColorFactory.E3_MA;
			break;
		case EXTENSION4_MA:
			returnColor = DataColorFactory.E4_MA;
			break;
		case EXTENSION5_MA:
			returnColor = DataColorFactory.E5_MA;
			break;
		case EXTENSION6_MA:
			returnColor = DataColorFactory.E6_MA;
			break;
		case EXTENSION7_MA:
			returnColor = DataColorFactory.E7_MA;
			break;
		case EXTENSION8_MA:
			returnColor = DataColorFactory.E8_MA;
			break;
		case EXTENSION9_MA:
			returnColor = DataColorFactory.E9_MA;
			break;
		case EXTENSION10_MA:
			returnColor = DataColorFactory.E10_MA;
			break;

			// extensions volume
		case EXTENSION1_VOLUME:
			// Because each E*_VOLUME aliases its E*_C, an extension's volume series draws in the
			// same color as its price series unless one of those fields is reassigned.
			returnColor = DataColorFactory.E1_VOLUME;
			break;
		case EXTENSION2_VOLUME:
			returnColor = DataColorFactory.E2_VOLUME;
			break;
		case EXTENSION3_VOLUME:
			returnColor = DataColorFactory.E3_VOLUME;
			break;
		case EXTENSION4_VOLUME:
			returnColor = DataColorFactory.E4_VOLUME;
			break;
		case EXTENSION5_VOLUME:
			returnColor = DataColorFactory.E5_VOLUME;
			break;
		case EXTENSION6_VOLUME:
			returnColor = DataColorFactory.E6_VOLUME;
			break;
		case EXTENSION7_VOLUME:
			returnColor = DataColorFactory.E7_VOLUME;
			break;
		case EXTENSION8_VOLUME:
			returnColor = DataColorFactory.E8_VOLUME;
			break;
		case EXTENSION9_VOLUME:
			returnColor = DataColorFactory.E9_VOLUME;
			break;
		case EXTENSION10_VOLUME:
			returnColor = DataColorFactory.E10_VOLUME;
			break;

		}

		return returnColor;
	}
}
