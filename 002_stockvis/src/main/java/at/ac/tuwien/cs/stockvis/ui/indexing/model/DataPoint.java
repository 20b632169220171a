/*
 * Typed accessors over a prefuse TableNode that read and write one point's fields by the column
 * names declared as constants, so the backing node table must define every column used. Each
 * getter and setter touches only its own column. The current value, log value and their original
 * copies are independent, so callers must set them together to keep them consistent.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.model;

import java.util.Date;

import prefuse.data.tuple.TableNode;

public class DataPoint extends TableNode {

	public static final String DATE = "date";
	public static final String FORMATED_DATE = "formated_date";
	public static final String FORMATED_VALUE = "formated_value";
	public static final String VALUE = "value";
	public static final String LOG_VALUE = "log_value";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String COLOR = "color";
	/**
	 * Kept beside VALUE and LOG_VALUE; setValue and setLogValue never overwrite these columns.
	 */
	public static final String ORIGINAL_VALUE = "original_value";
	public static final String ORIGINAL_LOG_VALUE = "original_log_value";

	/**
	 * @return the date
	 */
	public Date getDate() {
		return getDate(DATE);
	}

	/**
	 * @param date
	 *            the date to set; null is stored as the epoch
	 */
	public void setDate(Date date) {
		setDate(DATE, notNull(date));
	}

	public String getFormatedDate() {
		return getString(FORMATED_DATE);
	}

	public void setFormatedDate(String date) {
		setString(FORMATED_DATE, date);
	}

	public double getOriginalValue() {
		return getDouble(ORIGINAL_VALUE);
	}

	public void setOriginalLogValue(double val) {
		setDouble(ORIGINAL_LOG_VALUE, val);
	}

	public double getOriginalLogValue() {
		return getDouble(ORIGINAL_LOG_VALUE);
	}

	public void setOriginalValue(double val) {
		setDouble(ORIGINAL_VALUE, val);
	}

	public String getFormatedValue() {
		return getString(FORMATED_VALUE);
	}

	public void setFormatedValue(String value) {
		setString(FORMATED_VALUE, value);
	}

	public double getValue() {
		return getDouble(VALUE);
	}

	public void setValue(double value) {
		setDouble(VALUE, value);
	}

	public double getLogValue() {
		return getDouble(LOG_VALUE);
	}

	public void setLogValue(double value) {
		setDouble(LOG_VALUE, value);
	}

	/**
	 * Holds a packed int color, the form DataColorFactory.getIntColorForDataset returns.
	 */
	public int getColor() {
		return getInt(COLOR);
	}

	public void setColor(int col) {
		setInt(COLOR, col);
	}

	public void setName(String name) {
		setString(NAME, name);
	}

	public String getName() {
		return getString(NAME);
	}

	public void setType(String type) {
		setString(TYPE, type);
	}

	public String getType() {
		return getString(TYPE);
	}

	/**
	 * Substituting new Date(0) keeps the date column free of null, so getDate on a point set with
	 * null returns the epoch rather than null.
	 */
	private Date notNull(Date d) {
		return d != null ? d : new Date(0);
	}

}
