/*
 * Pans the first display of the dragged item's visualization by how far the mouse moved between
 * successive drag events, starting from the point where the item was pressed.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.control;

import java.awt.Point;
import java.awt.event.MouseEvent;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

/**
 * Drags the Visualization when an item is dragged 
 */
public class DragAdapter extends ControlAdapter
{
	private String group;
	private String runAfter;
	/**
	 * Last mouse position seen, in screen pixels; each drag measures its offset against it.
	 */
	private Point p = new Point();	
	
	public DragAdapter(String group){
		this.group = group;
	}
	@Override
	public void itemPressed(VisualItem item, MouseEvent e)
    {
        p = e.getPoint();
    }
	@Override
    public void itemDragged(VisualItem item, MouseEvent e)
    {   
        double diffx =e.getX() - p.getX();
        double diffy =e.getY() - p.getY();
        
        Display d = item.getVisualization().getDisplay(0);
        d.pan(diffx, diffy);
        
        // Resetting the reference makes each pan cover only the latest step: press at (10,10),
        // drag to (15,12) pans by (5,2), and a further drag to (16,12) pans by (1,0).
        p= e.getPoint();
               
    }

	
}
