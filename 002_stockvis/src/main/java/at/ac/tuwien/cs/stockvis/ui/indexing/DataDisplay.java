/*
 * A prefuse display that sends horizontal panning and zooming to a shared time scale instead of
 * its own view transform, and handles vertical scrolling through a bounded range model. A change
 * on the time scale reruns the visualization's layout. A resize updates the time scale's pixel
 * width and the range model. The range model's value becomes the vertical translation of the view.
 * Each paint draws the time scale behind the items and the mouse time readout over them.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing;

import at.ac.tuwien.cs.stockvis.ui.indexing.control.DragAdapter;
import at.ac.tuwien.cs.stockvis.ui.indexing.display.Legend;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPoint;
import at.ac.tuwien.cs.timevis.ui.MouseTracker;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.ui.TimeScalePainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prefuse.Display;
import prefuse.controls.PanControl;
import prefuse.controls.ToolTipControl;
import prefuse.controls.WheelZoomControl;
import prefuse.controls.ZoomControl;
import prefuse.util.display.ItemBoundsListener;
import prefuse.util.display.PaintListener;

public class DataDisplay extends Display {
	
	private static final long serialVersionUID = 1L;
	private TimeScalePainter timeScalePainter = new TimeScalePainter(this);
	private MouseTracker mouseTracker;
	private AdvancedTimeScale timeScale;
	private ChangeHandler changeHandler = new ChangeHandler();
	private PanHandler panHandler = new PanHandler();
	private ResizeHandler resizeHandler = new ResizeHandler();
	/**
	 * Maximum is the preferred height, extent the visible height, and the value is how many pixels
	 * the content is scrolled up.
	 */
	private DefaultBoundedRangeModel verticalPanModel = new DefaultBoundedRangeModel();
    private DataVisualization dataVisualization;
    private Legend legend = new Legend(this);
    
    public Legend getLegend() {
		return legend;
	}

	public void setLegend(Legend legend) {
		this.legend = legend;
	}

	private DataDisplay() {
	}
    
    public DataDisplay(DataVisualization vis) {
        if ( vis != null ) {
            setVisualization(vis);
        } else {
        	vis = new DataVisualization();
        }
       
        dataVisualization = vis; 
        		
        setBackground(Color.WHITE);

        setHighQuality(true);
        
        // timeScale is still null at this point; setTimeScale gives the tracker its scale later.
        mouseTracker = new MouseTracker(this, timeScale);

        addControlListener(new PanControl());
        addControlListener(new ZoomControl());
        addControlListener(new WheelZoomControl());
        addControlListener(new DragAdapter(DataVisualization.GRAPH));

        addComponentListener(resizeHandler);
        
        addPaintListener(new PaintListener() {
            public void postPaint(Display d, Graphics2D g) {
            	mouseTracker.paintTimeAtPosition(g);
            }

            public void prePaint(Display d, Graphics2D g) {
                // paint the time scale in screen coordinates
                g.transform(d.getInverseTransform());
            	timeScalePainter.paint(g);
                // Restores the view transform so that the items are drawn in data coordinates
                // after the time scale.
                g.transform(d.getTransform());
            }
        });
        
        addItemBoundsListener(new ItemBoundsListener() {
            public void itemBoundsChanged(Display d) {
                // Item bounds changed, so layout is refreshed and the vertical scroll range is
                // recomputed from the new preferred height.
                revalidate();
                updateVerticalPanModel();
            }
        });
        
        verticalPanModel.addChangeListener(panHandler);
        
        ToolTipControl ttc = new ToolTipControl(new String[]{DataPoint.NAME,DataPoint.FORMATED_DATE,DataPoint.FORMATED_VALUE});
        addControlListener(ttc);
        
    	addPaintListener(legend);
    	addMouseMotionListener(legend);
    	}
    
    public void processMouseMotionEvent(MouseEvent e){
    	super.processMouseMotionEvent(e);
    }

	public synchronized void pan(double dx, double dy) {
		panAbs(dx, dy);
	}

	/**
	 * Only dx is used, truncated to whole pixels (12.7 becomes 12) and passed to the time scale;
	 * dy is dropped because vertical movement goes through verticalPanModel. Does nothing until
	 * setTimeScale has been called.
	 */
	public synchronized void panAbs(double dx, double dy) {
		if ( timeScale != null )
			timeScale.pan((int)dx);
	}

	public synchronized void zoom(Point2D p, double scale) {
		zoomAbs(p, scale);
	}

	/**
	 * Zoom applies to the time scale only: the anchor point p is ignored, and nothing happens
	 * before a time scale is set.
	 */
	public synchronized void zoomAbs(Point2D p, double scale) {
		if ( timeScale != null )
			timeScale.zoom(scale);
	}
	
    /**
     * newTimeScale must not be null. The listener comes off the old scale so that only the current
     * one triggers layout. The width is reduced by one, so an 800-pixel display gives a display
     * width of 799. The painter and tracker then get the same scale.
     */
    public void setTimeScale(AdvancedTimeScale newTimeScale) {
    	if ( timeScale != null ) timeScale.removeChangeListener(changeHandler);
    	timeScale = newTimeScale;
    	timeScale.setDisplayWidth(getWidth() - 1);
    	timeScale.addChangeListener(changeHandler);
    	timeScalePainter.setTimeScale(timeScale);
    	mouseTracker.setTimeScale(timeScale);
    }
    
	public MouseTracker getMouseTracker() {
		return mouseTracker;
	}
	
	public AdvancedTimeScale getTimeScale() {
		return timeScale;
	}
	
    public DataVisualization getDataVisualization() {
		return dataVisualization;
	}
    
    public void fitDataPoints() {
    }
	
	/**
	 * Example: a preferred height of 1200 in a 400-pixel view gives maximum 1200 and extent 400,
	 * so the value runs from 0 to 800.
	 */
	private void updateVerticalPanModel() {
		verticalPanModel.setMaximum((int)getPreferredSize().getHeight());
		verticalPanModel.setExtent(getHeight());
	}
	
	class ChangeHandler implements ChangeListener {

		/**
		 * Any time scale change reruns the full layout; this needs the display's visualization to
		 * be a DataVisualization.
		 */
		public void stateChanged(ChangeEvent e) {
			((DataVisualization)getVisualization()).runLayout();
		}
		
	}
	
	class PanHandler implements ChangeListener {

		public synchronized void stateChanged(ChangeEvent e) {
			// Marks the display for repaint before the transform changes.
			damageReport();
			// Keeps the horizontal translation and sets the vertical one to minus the model value,
			// so a value of 150 shifts everything up 150 pixels. The inverse is rebuilt because
			// prefuse uses it to map screen points back to item coordinates.
			m_transform.setToTranslation(m_transform.getTranslateX(),-verticalPanModel.getValue());
			try {
				m_itransform = m_transform.createInverse();
			} catch (Exception e1) {
			}
			
			DataDisplay.this.repaint();
		}
		
	}	
	
	class ResizeHandler extends ComponentAdapter {
		public void componentResized(ComponentEvent e) {
	    	// Keeps the time scale width and the vertical scroll range in step with the new size.
	    	if ( timeScale != null ) timeScale.setDisplayWidth(getWidth() - 1);
			updateVerticalPanModel();
		}

		class DisplayMode {
			  public static final String colorCoded = "colorcoded";
			  public static final String dataPoints = "datapoints";
		}
	}
}
