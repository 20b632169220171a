package at.ac.tuwien.cs.stockvis.ui.indexing.model;

/**
 * Which point of each series becomes the 100 reference.
 */
public enum EIndexingPoint {
	
	FIRST_DAY,
	MEAN_VALUE,
	LAST_DAY
}
