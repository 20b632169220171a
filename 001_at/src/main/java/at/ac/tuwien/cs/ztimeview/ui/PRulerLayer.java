package at.ac.tuwien.cs.ztimeview.ui;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JLabel;

/**
 * A <code>PLayer</code> showing a vertical ruler and the time
 * at the ruler's position.
 */
public class PRulerLayer extends PLayer {

    
    /**
     * height of the background strip
     */
    private int BACKGROUNDHEIGHT = 40;
    
    /**
     * y position of the ruler top
     */
    private int AXISTOP = BACKGROUNDHEIGHT;
    
    /**
     * time represented by scalestart (in GMT Timezone)
     */
    Date scaleStart = new Date();
    /**
     * time represented by scaleend(in GMT Timezone)
     */
    Date scaleEnd = new Date();

    /**
     * time represented by current view start (in GMT Timezone)
     */
    long currentStart = 0;
    /**
     * time represented by current view end (in GMT Timezone)
     */
    long currentEnd = 0;

    /**
     * width of cavas in pixels
     */
    int canvasWidth;
    /**
     * height of cavas in pixels
     */
    int canvasHeight;
       
    
    /**
     * the cavas to draw on
     */
    PCanvas canvas = null;
    
    /**
     * current ruler pos
     */
    int rulerPos = 0;
    
    /**
     * current ruler
     */
    PPath ruler = new PPath();
    
    /**
     * the label wich displays the current time at ruler
     */
    PText label = new PText("");
    
    /**
     * One view unit is read as 1 / PRECISION = 1,000,000 ms, e.g. a view origin of 0.5 gives an
     * offset of 500,000 ms.
     */
    private double PRECISION = 1E-6;

    /**
     * construct a new ruler layer for a canvas of the given size.
     * The ruler starts in the middle of the canvas and can be dragged with Alt down.
     * @param width the width of the cavas.
     * @param height the height of the cavas.
     * @param startTime time for the left end of scale (in GMT timezone)
     * @param endTime time for the right end of scale (in GMT timezone)
     */
    public PRulerLayer(int width, int height, Date startTime, Date endTime){    
    	this.scaleStart = startTime;
    	this.currentStart = startTime.getTime();
    	this.scaleEnd = endTime;
    	this.currentEnd = startTime.getTime();
    	this.canvasWidth = width;
    	this.canvasHeight = height;
    	
    	// The ruler starts in the middle of the canvas.
    	this.rulerPos = canvasWidth/2;
    	
    	// A white strip BACKGROUNDHEIGHT tall along the bottom; the rectangle's height extends
    	// below the canvas edge.
    	PPath p = PPath.createRectangle(0,height - BACKGROUNDHEIGHT ,canvasWidth,canvasHeight);
    	p.setPaint(java.awt.Color.WHITE);
    	p.setStroke(null);
    	addChild(0,p);

    	ruler.moveTo(canvasWidth/2,AXISTOP);
    	ruler.lineTo(canvasWidth/2,canvasHeight - BACKGROUNDHEIGHT);
    	ruler.setStrokePaint(Color.red);    	
    	addChild(ruler);

    	PBasicInputEventHandler rulerListener = new PBasicInputEventHandler() {
    	    public void mouseDragged(PInputEvent event) {
    	    	super.mouseDragged(event);
    	    	
    	    	if (event.isAltDown()){
		    		// The ruler follows the pointer's canvas x only while Alt is held.
		    		rulerPos = (int) event.getCanvasPosition().getX();
		    	    drawRuler();
		    	   writeLabel();
    	    	}
    	    }
    	}; 
    	
    	rulerListener.setEventFilter(new PInputEventFilter(0));
	    ruler.addInputEventListener(rulerListener);
    	
    	addChild(label);
    	writeLabel();
	    
    }
   
    
    
    
    final void drawRuler(){
		 // update Ruler
	     	ruler.reset();
	     	// The ruler spans from AXISTOP down to the top of the bottom strip.
	     	ruler.moveTo(rulerPos,AXISTOP);
	     	ruler.lineTo(rulerPos,canvasHeight - BACKGROUNDHEIGHT);
	     	// update path to adjust node position
	     	ruler.updateBoundsFromPath();

	     	// update time label
    		writeLabel();

    	}
    
    final void writeLabel(){
    	// update time label
		GregorianCalendar c = new GregorianCalendar();
		c.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Divides before multiplying, e.g. an 800,000 ms span over 800 px gives 1000 ms per pixel;
		// rulerPos 400 adds 400,000 ms. Spans under one millisecond per pixel give 0.
		c.setTimeInMillis(currentStart +
    		((currentEnd - currentStart) / this.canvasWidth * rulerPos));
		// Shown in GMT with minute resolution.
		SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yyyy HH:mm");

		label.setText(sdf.format(c.getTime()));
		// life hack to get textwidth
		JLabel th = new JLabel("");
		th.setFont(label.getFont());
		th.setText(label.getText());
		int labelwidth = (int)th.getPreferredSize().getWidth();
		
		// adapt label offset
		label.setBounds(rulerPos-labelwidth/2, canvasHeight - BACKGROUNDHEIGHT + 5, label.getBounds().getSize().getWidth(), label.getBounds().getSize().getHeight());

    }   
    
	public void addChild(int index, PNode child) {
        super.addChild(index,child);
    }

	
	/* (non-Javadoc)
	 * @see edu.umd.cs.piccolo.PNode#fullPaint(edu.umd.cs.piccolo.util.PPaintContext)
	 */
	public void fullPaint(PPaintContext paintContext) {
		PBounds viewBounds = paintContext.getCamera().getViewBounds();
		
		// the camera spans the whole canvas, also when only a part of it is repainted
		this.canvasWidth = (int)paintContext.getCamera().getWidth();
		long offsetFrom = (long)(viewBounds.getOrigin().getX()/PRECISION);
		long period = (long)(viewBounds.getSize().getWidth()/PRECISION);

		Date viewEnd = new Date(scaleStart.getTime() + offsetFrom + period );
		Date viewStart = new Date(scaleStart.getTime() + offsetFrom); 

		this.currentEnd = viewEnd.getTime();
		this.currentStart = viewStart.getTime();

		// Ruler and label are refreshed from the current view range before the children are
		// painted.
		this.drawRuler();
		
		super.fullPaint(paintContext);		
    }
	
	
	
}
