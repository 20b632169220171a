package at.ac.tuwien.cs.stockvis.io;

/**
 * Represents a type of data for the @see Dataset enumeration.
 *
 */
public enum Datatype {
    /**
     * These groups correspond to the constant groups in Dataset: stocks, indices, economic data,
     * volume and moving average.
     */
    STOCK, INDICES, ECONOMIC_DATA,VOLUME,MA
}
