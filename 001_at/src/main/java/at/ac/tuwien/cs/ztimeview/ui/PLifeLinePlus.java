package at.ac.tuwien.cs.ztimeview.ui;

import at.ac.tuwien.cs.ztimeview.time.Interval;
import at.ac.tuwien.cs.ztimeview.time.TimeInterval;
import at.ac.tuwien.cs.ztimeview.util.PLifeLinePlusFactory;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;

/**
 * A <code>PNode</code> that is able to represent a node of a task tree.
 *
 * <b>Notes:</b>
 *  <ul>
 *  <li> This class is initialized with a {@link javax.swing.tree.MutableTreeNode}
 *       that will be used later on for expansion;
 *  </ul>
 */
public class PLifeLinePlus extends PTimeLayer implements PropertyChangeListener {
 
  /** type- and constant-specific items */
  static final Color SUMMARY_LINE_COLOR = Color.lightGray;
  static final Color EXPAND_HANDLE_COLOR = Color.lightGray;
  static final Color EXPAND_HANDLE_BORDER_COLOR = Color.white;
  /**
   * Default height is 4% of width but never below MIN_HEIGHT, e.g. width 1000 gives 40, width 500
   * gives 30.
   */
  static final double HEIGHT_TO_WIDTH_RATIO = 0.04;
  static final double SUMMARY_LINE_TO_HEIGHT_RATIO = 0.25;
  static final double HORIZONTAL_SPACING_RATIO = 0.2;
  static final double VERTICAL_SPACING_RATIO = 0.25;
  static final double EXPAND_HANDLE_INSET_RATIO = 0.25;
  static final int MIN_VISIBLE_HEIGHT = 5;
  static final int MIN_VISIBLE_FONT_HEIGHT = 6;
  static final int MIN_HEIGHT = 30;  // lowest height that is good to work with

  /** all nodes are of the same height */
  static final boolean ALL_SAME_HEIGHT = false;  

  /** node reference if expanded */
  MutableTreeNode userObject = null;
  /**
   * Re-extended after expand and collapse so the enclosing line grows or shrinks with this one.
   */
  PLifeLinePlus parentLine = null;

  /** a list for caching child nodes when collapsing */
  ArrayList childCache = null;

  /** title of this LifeLine+ */
  String title = null;

  /** true if children visible */
  boolean childrenVisible = false;

  /** the label */
  PText label = null;

  /** child layers */
  PTimeLayer childLayer = null;
  PSummaryLine summaryLine = null;
  PPath expandHandle = null;

  /** 
   * empty constructor does not make much sense, since PLifeLinePlus
   * requires a MutableTreeNode instance
   */
  public PLifeLinePlus() {
    // Zero-length interval at the current time and no tree node, so no summary line, child layer
    // or expand handle is built.
    this("LifeLine+", new TimeInterval(new Date(), new Date()), null);
  }
  
  /**
   * constructor for a LifeLine+ representing node n
   */
  public PLifeLinePlus (String title, Interval interval, MutableTreeNode n) {
    super(interval);
    this.userObject = n;
    this.title = title;
    initialize();
  }


  private void initialize() {

    /** required by PLifeLinePlus */
    setCollisionFreeLayout(false);

    /** default height */
    double potHeight = getWidth()*HEIGHT_TO_WIDTH_RATIO;
    defaultHeight = (potHeight > MIN_HEIGHT? potHeight : MIN_HEIGHT);
    // Runs before the label exists, so setLabelSize does nothing here.
    setExtent();
    
    /** add a property listener */
    addPropertyChangeListener(this);


    /** add children in case they are visible */
    // 1 add label
    addClientProperty("tooltip",title);
    label = new PText(title);
    label.setPickable(false);
    addChild(label);


    /** visible children optional */
    // a) don't add summary line or expand handle in case
    //      we have no children
    if (userObject==null || userObject.getChildCount()<=0) {
      // For a leaf or null node, summaryLine, childLayer and expandHandle stay null;
      // propertyChange and layoutChildren check expandHandle for that.
      return;
    }

    // b) summary line
    summaryLine = new PSummaryLine(this);
    setSummaryLineBounds();
    summaryLine.setPaint(SUMMARY_LINE_COLOR);
    summaryLine.addClientProperty("tooltip","^ "+title);
    PBasicInputEventHandler summaryLineInputHandler = new PBasicInputEventHandler() {
      public void mouseClicked(PInputEvent evnt) {
	// The picked node is the summary line, a direct child, so its parent is this line.
	PNode p = evnt.getPath().getPickedNode().getParent();
	if (PLifeLinePlus.class.isInstance(p)) {
	  ((PLifeLinePlus)p).collapse();
	}
      }
    };
    // Only left-button clicks collapse.
    summaryLineInputHandler.setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK));
    summaryLine.addInputEventListener(summaryLineInputHandler);
    addChild(summaryLine);
    // Hidden until expand() shows it.
    summaryLine.setVisible(false);

    // c) add child layer (empty for now)
    childLayer = new PTimeLayer(this);
    childLayer.addClientProperty("tooltip",title);
    addChild(childLayer);

    // d) expand handle
    expandHandle = new PPath();
    expandHandle.setPaint(EXPAND_HANDLE_COLOR);
    expandHandle.setStrokePaint(EXPAND_HANDLE_BORDER_COLOR);
    // Bounds must be set before the path is built, because the triangle corners read the handle's
    // width and height.
    setExpandHandleBounds();
    expandHandle.append(new Line2D.Double(0,0,0,expandHandle.getHeight()),true);
    // Together with the first segment and closePath this forms a triangle pointing right.
    expandHandle.append(new Line2D.Double(0,expandHandle.getHeight(),expandHandle.getWidth(),expandHandle.getHeight()/2.0),true);
    expandHandle.closePath();
    expandHandle.addClientProperty("tooltip","> "+title);
    PBasicInputEventHandler expandHandleInputHandler = new PBasicInputEventHandler() {
      public void mouseClicked(PInputEvent evnt) {
	PNode p = evnt.getPath().getPickedNode().getParent();
	if (PLifeLinePlus.class.isInstance(p)) {
	  ((PLifeLinePlus)p).expand();
	}	  
      }
    };
    expandHandleInputHandler.setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK));
    expandHandle.addInputEventListener(expandHandleInputHandler);
    addChild(expandHandle);
  }


  private void setExpandHandleBounds() {
    // For height 40 the inset is 10, giving a 20 × 20 handle at (10,10).
    double inset = getHeight() * EXPAND_HANDLE_INSET_RATIO;
    double tmpheight = getHeight() - (2 * inset);
    expandHandle.setBounds(0,0,tmpheight,tmpheight);
    expandHandle.setOffset(inset,inset);
  }


  private void setSummaryLineBounds() {
    // The summary line takes the top quarter of the height, e.g. 10 of 40.
    summaryLine.setBounds(0,0,getWidth(), getHeight() * SUMMARY_LINE_TO_HEIGHT_RATIO);
    summaryLine.setOffset(0,0);
  }


  /**
   * Method <code>setExtent</code> sets the extent of a PLifeLinePlus
   * node. default height is always either set to the default height, or
   * to the summed up height of all direct children, whichever is greater.
   */
  public void setExtent() {
    // The label font is shrunk to 0 first so the label does not inflate the children's union
    // below; propertyChange sets it back from the new height.
    setLabelSize(0);
    super.setExtent();    
    // Height is the larger of the children's union height and defaultHeight.
    double h = ((getUnionOfChildrenBounds(null).getHeight() > defaultHeight)? getUnionOfChildrenBounds(null).getHeight() : defaultHeight);
    setBounds(getX(),getY(),getWidth(),h);
  }


  /**
   * react to changes in property values
   */
  public void propertyChange(PropertyChangeEvent evnt) {

    boolean boundsChanged = ((PNode.PROPERTY_BOUNDS == evnt.getPropertyName()) ||
			     (PNode.PROPERTY_FULL_BOUNDS == evnt.getPropertyName()));
    
    if (boundsChanged) {
      // Font size is 70% of the line height, e.g. 21 for height 30.
      setLabelSize((float)(getHeight() * 0.7));
      if (expandHandle != null) {
	setExpandHandleBounds();
      }
    }
  }
  

  /**
   * relayout children
   */
  public void layoutChildren() {
    super.layoutChildren();
    
    // if expanded, position child layer below the summary line
    if (isExpanded()) {
      // Child layer starts 1.25 summary heights down, e.g. 12.5 for a summary line of height 10.
      childLayer.setOffset(0,summaryLine.getHeight() + summaryLine.getHeight() * VERTICAL_SPACING_RATIO);
    }

    // position label
    double lo = getHeight()*HORIZONTAL_SPACING_RATIO;
    // With a handle the label moves past it plus two gaps, e.g. height 40: 8 + 20 + 16 = 44.
    lo += (expandHandle != null? expandHandle.getWidth()+lo*2 : 0);
    if (label != null) {
      label.setOffset(lo,0);
    }
  }
  

  /**
   * paint myselfish
   */
  public void paint(PPaintContext paintContext) {

    // expanded lines are not painted themselves
    if (isExpanded()) {
      // Only this node's own paint is skipped; Piccolo still paints its children.
      return;
    }

    // make label invisible if text height too small
    double scale = paintContext.getScale();
    // The label is shown only when its on-screen height exceeds MIN_VISIBLE_FONT_HEIGHT pixels.
    label.setVisible(label.getHeight()*scale > MIN_VISIBLE_FONT_HEIGHT);

    super.paint(paintContext);
  }


  /**
   * Method <code>expand()</code> expands this LifeLine+
   * and changes its representation from a compact to a 
   * full LifeLine
   */
  public void expand() {
    Object myChild;
    PLifeLinePlus myChildLine;

    if (userObject.getChildCount() <= 0) { 
      return; 
    }

    // add PLinePlus children
    if (childCache != null) { // restore from cache
      // The cache is built on the first expansion only, so later changes to the tree node's
      // children are not picked up.
      childLayer.addChildren(childCache);
    } else {
      Enumeration childNodes = userObject.children();
      while (childNodes.hasMoreElements()) {
	myChild = childNodes.nextElement();
	myChildLine = PLifeLinePlusFactory.getPLifeLinePlusFor(myChild);
	myChildLine.setParentLine(this);
	childLayer.addChild(myChildLine);
      }
      // A copy is kept because collapse() removes these nodes from the layer.
      childCache = new ArrayList(childLayer.getChildrenReference());
    }
    
    // re-layout self and parent
    setExtent();
    if (parentLine != null) {
      parentLine.setExtent();
    }
    label.setVisible(false);


    // summary line becomes visible, expand handle invisible
    summaryLine.setVisible(true);
    summaryLine.setPickable(true);
    expandHandle.setVisible(false);
    expandHandle.setPickable(false);

    childrenVisible = true;
  }


  /**
   * Method <code>collapse()</code> collapses this 
   * LifeLine+ and changes its representation from a 
   * full LifeLine to a compact LifeLine+
   */
  public void collapse() {
    
    // remove my children
    childLayer.removeAllChildren();
    // The emptied child layer is re-measured first so setExtent below sees the reduced union.
    childLayer.setExtent();
    
    // re-layout parent(s) and self
    setExtent();
    // Only the direct parent line is re-extended.
    if (parentLine != null) {
      parentLine.setExtent();
    }
    label.setVisible(true);
    
    // summary line becomes invisible, expand handle visible
    summaryLine.setVisible(false);
    summaryLine.setPickable(false);
    expandHandle.setVisible(true);
    expandHandle.setPickable(true);
    
    childrenVisible = false;
  }


  /**
   * signal whether or not line is expanded
   */
  public boolean isExpanded() {
    return childrenVisible;
  }


  private void setLabelSize(float h) {
    if (label != null)
      label.setFont(label.getFont().deriveFont(h));
  }
  

  /** 
   * Method <code>getParentLine()</code> return my parent line
   *
   * @return PLifeLinePlus a PLifeLinePlus 
   */
  public PLifeLinePlus getParentLine() {
    return parentLine;
  }


  /** 
   * Method <code>setParentLine()</code> sets my parent line
   *
   * @param p a PLifeLinePlus 
   */
  public void setParentLine(PLifeLinePlus p) {
    parentLine = p;
  }


  public String getTitle() {
    return title;
  }


  public MutableTreeNode getUserObject() {
    return userObject;
  }


  /**
   * Class <code>PSummaryLine<code> represents the summary line
   * that appears on expanded LifeLine+s.
   */
  static class PSummaryLine extends PNode {
    private final PLifeLinePlus owner;

    public PSummaryLine(PLifeLinePlus owner) {
     this.owner = owner;
    }

    /**
     * Draws a bar over the upper half of the height with a triangle at each end, each as wide as
     * the height; nothing is drawn without a paint.
     */
    public void paint(PPaintContext paintContext) {
      Graphics2D g2 = paintContext.getGraphics();
      if (getPaint() != null) {
	g2.setPaint(getPaint());
	// fill rect
	g2.fill(new Rectangle2D.Double(0,0,getWidth(),getHeight()/2.0));
	// fill right triangle
	GeneralPath triangle = new GeneralPath();
	triangle.append(new Line2D.Double(getWidth()-getHeight(),0,getWidth(),getHeight()),true);
	triangle.append(new Line2D.Double(getWidth(),getHeight(),getWidth(),0),true);
	triangle.closePath();
	g2.fill(triangle);
	// fill left triangle
	triangle = new GeneralPath();
	triangle.append(new Line2D.Double(getHeight(),0,0,getHeight()),true);
	triangle.append(new Line2D.Double(0,getHeight(),0,0),true);
	triangle.closePath();
	g2.fill(triangle);
      }
    }
        
  }


}
