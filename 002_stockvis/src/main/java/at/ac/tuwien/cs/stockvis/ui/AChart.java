package at.ac.tuwien.cs.stockvis.ui;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * Represents a chart for visualizing data. The design is based on the
 * <code>JFreeChart</code> library.
 *
 */
public abstract class AChart extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Currently selected time range */
    protected ERange range;

    /** Currently selected scale */
    protected EScale scale;

    /** <code>True</code> iff the moving average trend lines are visible */
    protected boolean showMA;

    /** <code>True</code> iff the volume trend lines are visible */
    protected boolean showVolume;

    /** Currently selected datasets */
    protected Dataset[] dataseries;

    /** Chart from JFreeChart */
    protected JFreeChart chart;

    /** Color for the grid */
    protected static Color grids = Color.GRAY;
    
    
    
    /**
     * @return chart the chart
     */
    public JFreeChart getChart() {
        return chart;
    }
    

    /**
     * Distance of tick numbers on the y-axis in log-scale
     */
    protected static volatile double logScaleTickNumberDistance = 0;

    
    /**
     * reset tick-number distance for log-scale y-axis
     */
    public static void resetTickNumberDistance() {
        // After a reset, the next call to calcTickNumberDistance(tsc) recomputes the value, and
        // pollers wait again.
        logScaleTickNumberDistance = 0;
    }

    
    /**
     * poll the component-wide number-tick-distance value <br />
     * blocks until the value has been calculated
     * 
     * @return double
     */
    protected double calcTickNumberDistance() {
        // poll calculated value
        while (logScaleTickNumberDistance == 0) {
            // wait a second
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        
        return logScaleTickNumberDistance;
    }
    
    
    /**
     * calculate the number-ticks distance for the y-axis for the currently shown data range
     * 
     * @param tsc
     * @return double
     */
    protected synchronized static double calcTickNumberDistance(TimeSeriesCollection tsc) {
        if (logScaleTickNumberDistance != 0)
            return logScaleTickNumberDistance;
        
        double dif;
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;

        for (Object s : tsc.getSeries()) {
            if (s instanceof TimeSeries) {
                for (Object tsi : ((TimeSeries) s).getItems()) {
                    // Only TimeSeriesDataItem entries are counted, and each item's value is read
                    // as a double.
                    if (tsi instanceof TimeSeriesDataItem) {
                        double d = ((TimeSeriesDataItem) tsi).getValue().doubleValue();
                        min = Math.min(min, d);
                        max = Math.max(max, d);
                    }
                }
            }
        }
        
        // split the value range into 360 steps
        dif = max-min;
        // For example, min 10 and max 370 give 360 / 360 = 1.0. If every value is equal, the
        // result is 0, so the cache stays unset and the next call recomputes.
        logScaleTickNumberDistance = dif / 360;

        return logScaleTickNumberDistance;
    }
}
