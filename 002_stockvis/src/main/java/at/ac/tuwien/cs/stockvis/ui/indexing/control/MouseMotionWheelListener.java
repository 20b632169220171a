/*
 * Keeps a list of linked charts in step with the chart that fires mouse events. On drag and wheel
 * events, the start and end dates of the source's time scale are copied onto the time scale header
 * of every other chart in the list. On movement, a motion event from a DataDisplay is passed on to
 * the data display of each listed chart except the source. Press, release, click, enter and exit
 * are ignored.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.control;

import at.ac.tuwien.cs.stockvis.ui.AChart;
import at.ac.tuwien.cs.stockvis.ui.indexing.DataDisplay;
import at.ac.tuwien.cs.stockvis.ui.indexing.VisuExplorer;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

/**
 * Listens to <code>MouseEvent</code> and <code>MouseWheelEvent</code> on a chart with several 
 * other charts are connected.
 * This Listeners notifies the effected charts and syncs the events
 *
 */
public class MouseMotionWheelListener implements MouseListener,
        MouseMotionListener, MouseWheelListener {

    /**
     * Charts to keep in sync; every handler casts each entry to VisuExplorer, so each entry must
     * be one.
     */
    private ArrayList<AChart> chartList = new ArrayList<AChart>();

    public MouseMotionWheelListener() {
    }

    public ArrayList<AChart> getChartList() {
        return chartList;
    }

    /**
     * Stores the given list itself, so later changes to it are seen by the handlers.
     */
    public void setChartList(ArrayList<AChart> chartList) {
        this.chartList = chartList;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }
    
    /**
     * Last pointer position handled by mouseMoved; it starts at (0,0).
     */
    private Point p = new Point();
    
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {    
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
    	Object o = e.getSource();
        // -1 means no range was found; a source that is neither a DataDisplay nor a VisuExplorer
        // keeps it, and the method returns without changing anything.
        long start = -1;
        long end = -1;
        if (o instanceof DataDisplay) {
            AdvancedTimeScale as;
            as = ((DataDisplay) o).getTimeScale();
            start = as.getStartDate();
            end = as.getEndDate();
        }
        if (o instanceof VisuExplorer) {
            AdvancedTimeScale as = (AdvancedTimeScale)((VisuExplorer)o).getMidgaardView().getTimeScaleHeader().getTimeScale();
            start = as.getStartDate();
            end = as.getEndDate();
        }
        if (start == -1 || end == -1) {
            return;
        }
        for (AChart a : chartList) {
            // The identity check skips the chart that fired the event, because its range is where
            // the values came from.
            if (o != a) {
                AdvancedTimeScale as = 
                	(AdvancedTimeScale)((VisuExplorer)a).getMidgaardView().getTimeScaleHeader().getTimeScale();
                as.setStartDate(start);
                as.setEndDate(end);
            }
        }    	
    }
    
    @Override
    public void mouseMoved(MouseEvent e)
    {
    	Point newP = e.getPoint();
    	
    	// A move to the same point as the previous one is dropped, so forwarding happens once per
    	// distinct position.
    	if(p.x == newP.x && p.y == newP.y)
    		return;
    	
    	p = newP;   
    	
    	Object o = e.getSource();
        
        // Only motion over a DataDisplay is forwarded, and each other display receives the same
        // event object with its original source and coordinates.
        if (o instanceof DataDisplay) {
        	DataDisplay callerDisplay = (DataDisplay)o;
        	for(AChart a: chartList)
        	{        		        		
        		//only notify the Displays not the one that is calling
        		DataDisplay display = ((VisuExplorer)a).getMidgaardView().getDataDisplay();
        		if(callerDisplay != display)
        		{
        			display.processMouseMotionEvent(e);
        		}
        	}
        }      
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    	// Wheel events sync the charts the same way as drags: read the source's range, then set it
    	// on every other listed chart.
    	Object o = e.getSource();
        long start = -1;
        long end = -1;
        if (o instanceof DataDisplay) {
            AdvancedTimeScale as;
            as = ((DataDisplay) o).getTimeScale();
            start = as.getStartDate();
            end = as.getEndDate();
        }
        if (o instanceof VisuExplorer) {
            AdvancedTimeScale as = (AdvancedTimeScale)((VisuExplorer)o).getMidgaardView().getTimeScaleHeader().getTimeScale();
            start = as.getStartDate();
            end = as.getEndDate();
        }
        if (start == -1 || end == -1) {
            return;
        }
        for (AChart a : chartList) {
            if (o != a) {
                
                AdvancedTimeScale as = 
                	(AdvancedTimeScale)((VisuExplorer)a).getMidgaardView().getTimeScaleHeader().getTimeScale();
                as.setStartDate(start);
                as.setEndDate(end);
            }
        }
    }

}
