/*
 * Names every series the application can chart: built-in stocks, indices, economic data, their
 * volume and moving-average companions, and ten external slots, each with _MA and _VOLUME
 * variants. Each constant carries a mutable display name and file name. getName and toString
 * return the constant's identifier until setName is called, so renaming an external slot changes
 * how it is shown everywhere.
 */
package at.ac.tuwien.cs.stockvis.io;

public enum Dataset {

    /* Stock data */
    AAPL, AMZN, CHINA_PETROLEUM, IBM, MSFT, YAHOO,

    /* Indices */
    DAX, NASDAQ, DJIA, SP500,

    /* Economic data */
    PPI, INTEREST_RATE, UNEMPLOYMENT_RATE, CPI,

    /* Volume */
    AAPL_VOLUME, AMZN_VOLUME, CHINA_PETROLEUM_VOLUME, IBM_VOLUME, MSFT_VOLUME, YAHOO_VOLUME,

    /* Moving average */
    AAPL_MA, AMZN_MA, CHINA_PETROLEUM_MA, IBM_MA, MSFT_MA, YAHOO_MA,

    /*External data sets*/
    EXTENSION1,
    EXTENSION2,
    EXTENSION3,
    EXTENSION4,
    EXTENSION5,
    EXTENSION6,
    EXTENSION7,
    EXTENSION8,
    EXTENSION9,
    EXTENSION10,
    EXTENSION1_MA,
    EXTENSION2_MA,
    EXTENSION3_MA,
    EXTENSION4_MA,
    EXTENSION5_MA,
    EXTENSION6_MA,
    EXTENSION7_MA,
    EXTENSION8_MA,
    EXTENSION9_MA,
    EXTENSION10_MA,
    EXTENSION1_VOLUME,
    EXTENSION2_VOLUME,
    EXTENSION3_VOLUME,
    EXTENSION4_VOLUME,
    EXTENSION5_VOLUME,
    EXTENSION6_VOLUME,
    EXTENSION7_VOLUME,
    EXTENSION8_VOLUME,
    EXTENSION9_VOLUME,
    EXTENSION10_VOLUME,;

    /**
     * Enum constants exist once per class loader, so this state is shared by all callers; filename
     * stays null unless set.
     */
    private String name;
    private String filename;
    public String getName() { return (name == null) ? super.name() : name; }
    public void setName(String name) { this.name = name; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    
    public String toString() { return (name == null) ? super.name() : name; }
}
