/*
 * Typed int and String accessors over a prefuse TableEdge for its "color" and "type" columns,
 * which the backing edge table must define.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.model;

import prefuse.data.tuple.TableEdge;

public class DataEdge extends TableEdge {

	public static final String COLOR = "color";
	public static final String TYPE = "type";

	public int getColor() {
		return getInt(COLOR);
	}

	public void setColor(int col) {
		setInt(COLOR, col);
	}

	public void setType(String type) {
		setString(TYPE, type);
	}

	public String getType() {
		return getString(TYPE);
	}

}
