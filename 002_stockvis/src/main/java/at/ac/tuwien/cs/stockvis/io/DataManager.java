/*
 * A lazily created singleton builds the list of selectable datasets as {Dataset, false} rows. Six
 * built-in stocks come first. They are followed by up to ten .csv files from a relative "data"
 * directory, each bound by its position to an EXTENSIONn constant together with its _MA and
 * _VOLUME partners. Naming those enum constants changes state that every user of Dataset sees.
 * getStockData returns a new outer array on each call, but it holds the same row arrays.
 */
package at.ac.tuwien.cs.stockvis.io;

import java.io.File;
import java.util.ArrayList;

public class DataManager {
    /**
     * These row arrays are added to dataList as they are, so later changes to a row also show up
     * in this field.
     */
    private Object[][] defaultData = {{ Dataset.AAPL,false }, { Dataset.AMZN,false },
                                      { Dataset.CHINA_PETROLEUM,false }, { Dataset.IBM,false }, 
                                      { Dataset.MSFT,false }, { Dataset.YAHOO,false }};
    private ArrayList<Object[]> dataList = new ArrayList<Object[]>();
    private static DataManager instance;
    
    /**
     *  Loads the built-in datasets and up to 10 user saved .CSV files from the "data" directory
     */
    private DataManager(){
        // Built-in rows are loaded first, so they keep indices 0 to 5 and external files start at
        // index 6.
        loadInternalData();
        loadExternalData();
    }
        
    private void loadInternalData(){
        for(Object[] o : defaultData) { dataList.add(o); } 
    }
    private void loadExternalData(){
        // Resolved against the process working directory; if it is missing or is not a directory,
        // only built-in data is listed.
        File directory = new File("data");
        if(directory.isDirectory()){
            File[] files = directory.listFiles(new CSVFilter());
            // Caps external slots at ten: with 14 files only the first ten listed are used, and
            // with 3 files only EXTENSION1 to EXTENSION3 are set. The order of listFiles decides
            // which files are kept.
            int max = Math.min(files.length, 10);
            for(int i = 0; i < max; ++i){
                File f = files[i];
                Dataset d = null;
                Dataset d_MA = null;
                Dataset d_VOLUME= null;
                if(i==0){
                    d = Dataset.EXTENSION1;
                    d_MA = Dataset.EXTENSION1_MA;
                    d_VOLUME = Dataset.EXTENSION1_VOLUME;
                } else if(i==1){
                    d = Dataset.EXTENSION2;
                    d_MA = Dataset.EXTENSION2_MA;
                    d_VOLUME = Dataset.EXTENSION2_VOLUME;
                } else if(i==2){
                    d = Dataset.EXTENSION3;
                    d_MA = Dataset.EXTENSION3_MA;
                    d_VOLUME = Dataset.EXTENSION3_VOLUME;
                } else if(i==3){
                    d = Dataset.EXTENSION4;
                    d_MA = Dataset.EXTENSION4_MA;
                    d_VOLUME = Dataset.EXTENSION4_VOLUME;
                } else if(i==4){
                    d = Dataset.EXTENSION5;
                    d_MA = Dataset.EXTENSION5_MA;
                    d_VOLUME = Dataset.EXTENSION5_VOLUME;
                } else if(i==5){
                    d = Dataset.EXTENSION6;
                    d_MA = Dataset.EXTENSION6_MA;
                    d_VOLUME = Dataset.EXTENSION6_VOLUME;
                } else if(i==6){
                    d = Dataset.EXTENSION7;
                    d_MA = Dataset.EXTENSION7_MA;
                    d_VOLUME = Dataset.EXTENSION7_VOLUME;
                } else if(i==7){
                    d = Dataset.EXTENSION8;
                    d_MA = Dataset.EXTENSION8_MA;
                    d_VOLUME = Dataset.EXTENSION8_VOLUME;
                } else if(i==8){
                    d = Dataset.EXTENSION9;
                    d_MA = Dataset.EXTENSION9_MA;
                    d_VOLUME = Dataset.EXTENSION9_VOLUME;
                } else if(i==9){
                    d = Dataset.EXTENSION10;
                    d_MA = Dataset.EXTENSION10_MA;
                    d_VOLUME = Dataset.EXTENSION10_VOLUME;
                } 
                // Only the main dataset gets a row; the _MA and _VOLUME constants are named and
                // given a file path but not listed.
                Object[] o = initDataset(d,f,"");
                initDataset(d_MA,f,"_MA");
                initDataset(d_VOLUME,f,"_VOLUME");
                dataList.add(o);
            }
        }
    }
    
    private Object[] initDataset(Dataset d, File f, String suffix){
        d.setName("");//reset
        // Strips text from the last dot, so "prices.v2.csv" becomes "prices.v2", and the MA slot
        // then becomes "prices.v2_MA". The filter ensures that a dot exists.
        String name = f.getName().substring(0, f.getName().lastIndexOf("."));
        d.setName(name + suffix);
        // The stored path is "/data/" plus the file name, for example "/data/prices.csv". This
        // does not depend on the directory used for listing.
        d.setFilename("/data/" + f.getName());
        Object[] o = { d , false };
        return o;
    }

    public static DataManager getInstance() {
        // The first call runs the constructor, which loads all data; later calls return the same
        // instance.
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }
    
    public Object[][] getStockData(){
        return dataList.toArray(new Object[0][0]);
    }
}
