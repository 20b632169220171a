package at.ac.tuwien.cs.timevis.prefuse;

import at.ac.tuwien.cs.timevis.BasicTimeScale;

import java.util.Date;

import prefuse.visual.VisualItem;

/**
 * Diese Klasse implementiert eine Interval basierte {@link TimeLayout}
 * Variante. Die Positionierung der Objekte im Layout basiert auf zwei
 * Eckpunkten (xl=x_left; xr=x_right).
 */
public class IntervalLayout
	extends TimeLayout
{
	/**
	 * Bestimmt in welchem {@link VisualItem}-Feld das max. Datum gespeichert ist
	 */
	private String maxDateField;
	/**
	 * Bestimmt in welchem {@link VisualItem}-Feld der max. X-Wert gespeichert ist
	 */
	private String maxXField;
	
	/**
	 * (ohne Zeitachse)
	 * @param group
	 * @param dateField
	 * @param maxDateField
	 * @param maxXField
	 */
	public IntervalLayout(String group, String dateField, String maxDateField, String maxXField) {
		this(group, dateField, maxDateField, maxXField, null);
	}
	
	/**
	 * @param group
	 * @param dateField
	 * @param maxDateField
	 * @param maxXField
	 * @param timeScale
	 */
	public IntervalLayout(String group, String dateField, String maxDateField, String maxXField, BasicTimeScale timeScale) {
		super(group, dateField, timeScale);
		this.maxDateField = maxDateField;
		this.maxXField = maxXField;
	}
	
	/**
	 * {@inheritDoc}<br/>
	 * @param item
	 */
	@Override
	protected void layoutItem(VisualItem item) {
		// Parent
		super.layoutItem(item);
		
		// Positioniere den max. Punkt auf der Zeitachse (x-Pixel)
		Date date = item.getDate(maxDateField);
		// This runs after super.layoutItem, so x holds the start point and maxXField holds the end
		// point. The item must hold a non-null date in maxDateField, because getTime() is called
		// unchecked.
		item.set(maxXField, timeScale.getPixelForDate(date.getTime()));
	}
	
	//
	// G E T T E R  /  S E T T E R
	//
	
	/**
	 * @return {@link VisualItem}-Feldname des max. Datums
	 */
	public String getMaxDateField() {
		return maxDateField;
	}
	
	/**
	 * @param maxDateField
	 */
	public void setMaxDateField(String maxDateField) {
		// A changed field name takes effect on the next layout run.
		this.maxDateField = maxDateField;
	}
	
	/**
	 * @return {@link VisualItem}-Feldname des max. X-Wertes
	 */
	public String getMaxXField() {
		return maxXField;
	}
	
	/**
	 * @param maxXField
	 */
	public void setMaxXField(String maxXField) {
		this.maxXField = maxXField;
	}
}
