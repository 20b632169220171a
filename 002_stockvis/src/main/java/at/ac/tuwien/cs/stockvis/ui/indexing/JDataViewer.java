/*
 * A Swing panel that holds one DataDisplay over a DataVisualization and feeds it a data point
 * graph. setModel swaps the graph into the visualization's "graph" group and binds the y axis and
 * its labels to a range over the node values. setShowOriginalValues rebinds that range to the
 * original values. The time scale goes to both the visualization and the display.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPoint;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPointGraph;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import prefuse.data.query.RangeQueryBinding;
import prefuse.util.ui.ValuedRangeModel;
import prefuse.visual.VisualGraph;

public class JDataViewer extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private DataDisplay dataDisplay;
    private DataVisualization dataVisualization;
    private static final String GRAPH = "graph";
    private VisualGraph vg;
    
	public JDataViewer() {
		this(new DataVisualization());
	}
	
	public JDataViewer(DataVisualization vis) {
		setLayout(new BorderLayout());
		
		this.dataVisualization = vis;
		
		dataDisplay = new DataDisplay(dataVisualization);
		
		add(dataDisplay,BorderLayout.CENTER);
		
		this.setBackground(Color.WHITE);
	}
	
	public DataDisplay getDataDisplay() {
		return dataDisplay;
	}
	
	/**
	 * The old graph group is removed first, so one graph sits under GRAPH; the legend gets the
	 * same graph.
	 */
	public void setModel(DataPointGraph dpg) {
        dataDisplay.getLegend().setDataPointGraph(dpg);
        
        dataVisualization.removeGroup(DataVisualization.GRAPH);
		vg = dataVisualization.addGraph(DataVisualization.GRAPH, dpg);
		
		// The range spans the VALUE field of all nodes and drives both the y axis and its labels.
		RangeQueryBinding valueQ = new RangeQueryBinding(vg.getNodes(),DataPoint.VALUE);
		
		ValuedRangeModel rm = valueQ.getModel();
		dataVisualization.ylabels.setRangeModel(rm);
		dataVisualization.yaxis.setRangeModel(rm);
		dataVisualization.ylabels.setSpacing(20);
		
	}
	
	/**
	 * Does nothing before setModel. True binds the range to ORIGINAL_VALUE and false binds it back
	 * to VALUE, with the same label spacing of 20.
	 */
	public void setShowOriginalValues(boolean show) {
		if ( vg != null ) {
			
			if ( show ) {
				RangeQueryBinding valueQ = new RangeQueryBinding(vg.getNodes(),DataPoint.ORIGINAL_VALUE);
				ValuedRangeModel rm = valueQ.getModel();
				dataVisualization.ylabels.setRangeModel(rm);
				dataVisualization.yaxis.setRangeModel(rm);
				dataVisualization.ylabels.setSpacing(20);
			}
			else {
				RangeQueryBinding valueQ = new RangeQueryBinding(vg.getNodes(),DataPoint.VALUE);
				ValuedRangeModel rm = valueQ.getModel();
				dataVisualization.ylabels.setRangeModel(rm);
				dataVisualization.yaxis.setRangeModel(rm);
				dataVisualization.ylabels.setSpacing(20);
				
			}
		}
	}
	/**
	 * The group name is the dataset's toString, so removeGraph removes it only when given a
	 * dataset with the same string.
	 */
	public void addGraph(Dataset d, DataPointGraph dpg) {
		if ( dataVisualization != null )
			dataVisualization.addGraph(d.toString(), dpg);
	}
	
	public void removeGraph(Dataset d) {
		if ( dataVisualization != null )
			dataVisualization.removeGroup(d.toString());
	}
	
	/**
	 * The visualization gets the scale first; the display then listens to it, so later scale
	 * changes rerun the layout.
	 */
	public void setTimeScale(AdvancedTimeScale timeScale) {
		dataVisualization.setTimeScale(timeScale);
		dataDisplay.setTimeScale(timeScale);
	}

	public AdvancedTimeScale getTimeScale() {
		return dataDisplay.getTimeScale();
	}
}
