/*
 * Accepts only file names ending in .csv, in any letter case, such as data.CSV.
 */
package at.ac.tuwien.cs.stockvis.io;

import java.io.File;
import java.io.FilenameFilter;

public class CSVFilter implements FilenameFilter {
    @Override
    public boolean accept(File f, String s) {
        return s.toLowerCase().endsWith(".csv");
    }
}
