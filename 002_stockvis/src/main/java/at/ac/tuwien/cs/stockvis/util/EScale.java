/*
 * The two value-axis scales, linear or logarithmic, that chart panels switch between.
 */
package at.ac.tuwien.cs.stockvis.util;

public enum EScale
{
	LINEAR, LOGARITHMIC
}
