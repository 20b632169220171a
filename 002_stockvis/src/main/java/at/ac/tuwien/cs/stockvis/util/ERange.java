/*
 * Time spans a chart can be set to show, from five days to five years.
 */
package at.ac.tuwien.cs.stockvis.util;

public enum ERange
{
	FIVE_DAYS, TWO_WEEKS, ONE_MONTH, THREE_MONTHS, 
	SIX_MONTHS, ONE_YEAR, TWO_YEARS, FIVE_YEARS
}
