/*
 * A prefuse visualization for data point graphs. Edges use a multicolor edge renderer, y axis
 * labels live in their own group, and nodes are placed by date along a time scale and by a value
 * field on the y axis. All layout goes through the one action list "transitionslayout", which sets
 * y positions, labels, label colour and time positions, then repaints. Which value field the y
 * axis reads depends on two flags: the linear or logarithmic scale, and whether original values
 * are shown.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing;

import at.ac.tuwien.cs.stockvis.ui.indexing.display.CustomAxisLabelLayout;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPoint;
import at.ac.tuwien.cs.stockvis.ui.indexing.renderer.MultiColorEdgeRenderer;
import at.ac.tuwien.cs.stockvis.util.EScale;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.prefuse.TimeLayout;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Iterator;

import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.AxisLayout;
import prefuse.data.Graph;
import prefuse.data.expression.Predicate;
import prefuse.render.AxisRenderer;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.Renderer;
import prefuse.util.ColorLib;
import prefuse.util.PrefuseLib;
import prefuse.visual.VisualGraph;
import prefuse.visual.VisualItem;
import prefuse.visual.VisualTable;
import prefuse.visual.expression.InGroupPredicate;
import prefuse.visual.expression.VisiblePredicate;

public class DataVisualization extends Visualization {

    public static final String GRAPH = "graph";
    
    private final String YLABEL = "ylabel";
    
    public static final String GRAPH_NODES =
        PrefuseLib.getGroupName(GRAPH, Graph.NODES);
    public static final String GRAPH_EDGES =
        PrefuseLib.getGroupName(GRAPH, Graph.EDGES);
    
    /**
     * Selects edges in the graph group so the renderer factory gives them the multicolor edge
     * renderer.
     */
    private Predicate edgePredicate =
	new InGroupPredicate(GRAPH_EDGES);
    
    /**
     * Selects the label items so they are drawn by the axis renderer.
     */
    private Predicate axisPredicate =
	new InGroupPredicate(YLABEL);
    
    private TimeLayout timeLayout;
    
    public AxisLayout yaxis;
    public AxisLayout axis;
    
    private AdvancedTimeScale timeScale;
    
    public CustomAxisLabelLayout ylabels;
    
    private Rectangle2D axisLabelRectangle = new Rectangle2D.Double();
    
    private DefaultRendererFactory rf;
    
	  
	public DataVisualization() {
		super();
		
        // setup the renderer
		rf = new DefaultRendererFactory();
		
		// activate the graph
		setGraphVisibility(GRAPH,true);
		
        Renderer arY = new AxisRenderer(0, 4);

        MultiColorEdgeRenderer edgeRenderer = new MultiColorEdgeRenderer(0, 0);
        
        rf.add(edgePredicate, edgeRenderer);
        rf.add(axisPredicate, arY);
        
        setRendererFactory(rf);
		
		// timeScale is still null during construction; setTimeScale supplies the real one later.
		timeLayout = new TimeLayout(GRAPH_NODES, DataPoint.DATE,timeScale);
		
		yaxis = new AxisLayout(GRAPH_NODES, dataPointFieldScale(), 1, VisiblePredicate.TRUE);
		
		// Labels come from yaxis and are placed inside axisLabelRectangle, which runLayout resizes
		// before each run.
		ylabels = new CustomAxisLabelLayout(YLABEL,yaxis, axisLabelRectangle);
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		ylabels.setNumberFormat(nf);
        // Draws the label lines in mid grey.
        ColorAction fill = new ColorAction(YLABEL,
                VisualItem.STROKECOLOR, ColorLib.rgb(128,128,128));
		
		checkScale();
		
		// Only this layout is in the action list; yaxis is used only through the label layout.
		axis = new AxisLayout(GRAPH_NODES, dataPointFieldScale(), 1);
		
        // The order matters: y positions and labels come first, then colour and time positions,
        // and the repaint comes last so it shows the finished layout.
        ActionList transitionsActionList = new ActionList();
        transitionsActionList.add(axis);
        transitionsActionList.add(ylabels);
        
        transitionsActionList.add(fill);
        transitionsActionList.add(timeLayout);
        transitionsActionList.add(new RepaintAction());
        
        putAction("transitionslayout", transitionsActionList);
        
	}
	/**
	 * Changing this flag alone does nothing until updateUIScale switches the data fields.
	 */
	private boolean normalValues = false;
	public void setShowNormalValues(boolean show) {
		normalValues = show;
	}
	/**
	 * Four cases. For example, normalValues true with LOGARITHMIC gives ORIGINAL_LOG_VALUE, and
	 * false with LINEAR gives VALUE. Field initializers run before the constructor body, so during
	 * construction scale is LINEAR and normalValues is false.
	 */
	private String dataPointFieldScale() {
		if ( normalValues ) {
			if (scale == EScale.LOGARITHMIC ) {
				return DataPoint.ORIGINAL_LOG_VALUE;
			} else {
				return DataPoint.ORIGINAL_VALUE;
			}				
		} else {
			if (scale == EScale.LOGARITHMIC ) {
				return DataPoint.LOG_VALUE;
			} else {
				return DataPoint.VALUE;
			}
		}
	}
	public void updateUIScale() {
		yaxis.setDataField(dataPointFieldScale());
		axis.setDataField(dataPointFieldScale());
	}
	/**
	 * Uses 0 for linear and 1 for logarithmic on both labels and yaxis; any other EScale value
	 * leaves them unchanged.
	 */
	private void checkScale() {
		if ( scale == EScale.LINEAR) {
			ylabels.setScale(0);
			yaxis.setScale(0);
		}
		else if ( scale == EScale.LOGARITHMIC) {
			ylabels.setScale(1);
			yaxis.setScale(1);
		}		
	}
	
	private EScale scale = EScale.LINEAR;
	
	/**
	 * Switches the label and axis scale and reruns the layout; the value field read by the axes
	 * changes only when updateUIScale is called.
	 */
	public void setScale(EScale scale) {
		this.scale = scale;
		checkScale();
		run("transitionslayout");
	}
	
	public void setTimeScale(AdvancedTimeScale timeScale) {
		timeLayout.setTimeScale(timeScale);
		this.timeScale = timeScale;
		
	}
	public AdvancedTimeScale getTimeScale() {
		return timeScale;
	}

	/**
	 * Needs at least one display attached. The label strip starts 7 pixels from the left inset and
	 * 2 below the top inset, is 20 wide and spans the display height: insets of 0 and height 500
	 * give (7, 2, 20, 500). If no graph group exists, the rectangle is still updated but no layout
	 * runs.
	 */
	public void runLayout() {
		Insets i = getDisplay(0).getInsets();
		int h = getDisplay(0).getHeight();
		axisLabelRectangle.setRect(i.left + 7, i.top+2, 20, h);
        VisualGraph vg = (VisualGraph)getGroup(GRAPH);
        if ( vg == null )
        	return;
        checkScale();
        run("transitionslayout");
        
    }
    
    /**
     * A missing group is ignored; otherwise every tuple in it gets the same visibility.
     */
    public void setTableVisibility( String group, boolean visible ) {
        VisualTable vt = (VisualTable)getGroup(group);
        if ( vt == null )
            return;
            
        Iterator<VisualItem> it = vt.tuples();
        while (it.hasNext()) {
            VisualItem item = it.next();
            item.setVisible(visible);
        }
    }
    
    /**
     * Called from the constructor, where it applies to whatever GRAPH group exists at that moment.
     */
    public void setGraphVisibility( String group, boolean visible ) {
        VisualGraph vg = (VisualGraph)getGroup(group);
        if ( vg == null )
            return;
            
        Iterator<VisualItem> it = vg.tuples();
        while (it.hasNext()) {
            VisualItem item = it.next();
            item.setVisible(visible);
        }
    }
}
