/*
 * Builds a demo window that shows a Task tree either as a PLifeLine or as an expanded
 * PLifeLinePlus, and mirrors it in a small overview frame. The main canvas gets a hover tooltip, a
 * click handler that prints the time under the pointer, and a fixed time scale and ruler. In the
 * overview, a red rectangle follows the main camera's visible region. main builds the tree from a
 * directory through TaskGenerator and uses the first argument as the kind. initialize reads both
 * topTask and kind.
 */
package at.ac.tuwien.cs.ztimeview.ui;

import at.ac.tuwien.cs.ztimeview.core.Task;
import at.ac.tuwien.cs.ztimeview.test.TaskGenerator;
import at.ac.tuwien.cs.ztimeview.util.PLifeLineFactory;
import at.ac.tuwien.cs.ztimeview.util.PLifeLinePlusFactory;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolox.PFrame;
import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;

public class PLifeLinePlusExample extends PFrame {

  /** construction-specific items */
  static final String LIFE_LINE = "lifeline";
  static final String LIFE_LINE_PLUS = "lifelineplus";
  static final String PLANNING_LINE = "planningline";
  static final int ANIMATION_SPEED = 1000;
  static final Color DETAIL_RECT_COLOR = Color.red;

  /**
   * topTask is the root of the tree shown, and kind selects the line type.
   */
  Task topTask = null;
  String kind = null;
  
  public PLifeLinePlusExample() {
  }

  public PLifeLinePlusExample(Task top, String k) {
    topTask = top;
    kind = k;
  }


  public void initialize() {
    PTimeLayer dateTask = null;
    
    /** prepare a window to draw in */
    setSize(800, 600);
    setLocation(0,0);

    validate();

    PScrollPane sp = new PScrollPane(getCanvas());
    // The canvas is the frame's content pane, so the scroll pane takes its place.
    setContentPane(sp);
    validate();

    // Any kind other than "lifeline" (case ignored) gives a PLifeLinePlus, so "planningline" takes
    // this else branch too; kind must be non-null here.
    if (kind.equalsIgnoreCase(LIFE_LINE)) {
      dateTask = PLifeLineFactory.getPLifeLineFor(topTask);
    } else {
      // Expanding the root shows its direct children at once instead of a single compact line with
      // an expand handle.
      dateTask = PLifeLinePlusFactory.getPLifeLinePlusFor(topTask);
      ((PLifeLinePlus)dateTask).expand();
    }

   
    // add date scales etc.
    getCanvas().getLayer().addChild(dateTask);
    PCamera camera = getCanvas().getCamera();

    PText tooltip = new PText();
    tooltip.setPickable(false);
    camera.addChild(tooltip);
    // The tooltip sits 20 units below the pointer. Its text changes only when the picked node has
    // a "tooltip" client property, so over other nodes the previous text stays.
    camera.addInputEventListener(new PBasicInputEventHandler() {
      public void mouseMoved(PInputEvent evnt) {
	tooltip.setBounds(evnt.getPosition().getX(),
			  evnt.getPosition().getY() + 20,
			  tooltip.getWidth(),
			  tooltip.getHeight()
			  );
	tooltip.setOffset(evnt.getPosition().getX(),
			  evnt.getPosition().getY() + 20);
	tooltip.moveToFront();
	String tt = (String)(evnt.getPath().getPickedNode()).getClientProperty("tooltip");
	if (tt!= null) { tooltip.setText(tt); }
      }
    });

    
    // react to mouse-click
    PBasicInputEventHandler mouseclickHandler = new PBasicInputEventHandler() {
      public void mouseClicked(PInputEvent evnt) {
	// The cast assumes the node under the mouse is a PTimeLayer, whose getTimeAt turns the click's
	// x position into a Date.
	Date timeatclick = ((PTimeLayer)(evnt.getInputManager().getMouseOver().getPickedNode())).getTimeAt(evnt.getPosition().getX());
	System.out.println("\nCLICK at " + evnt.getPosition().getX() + "(remote TIME: "+timeatclick.getTime()+")");
      }
    };
    // Accepts button-1 clicks but rejects them when the button-2 mask is also set.
    mouseclickHandler.setEventFilter(new PInputEventFilter((InputEvent.BUTTON1_MASK),InputEvent.BUTTON2_MASK));
    dateTask.addInputEventListener(mouseclickHandler);


    // Scale and ruler are children of the camera, not the layer, so they stay fixed on screen
    // while the view pans and zooms; both span dateTask's start to end.
    PScaleLayer timeScale = new PScaleLayer(getCanvas().getWidth(), dateTask.getStart(), dateTask.getEnd());
    getCanvas().getCamera().addChild(timeScale);
    PRulerLayer timeRuler = new PRulerLayer(getCanvas().getWidth(), getCanvas().getHeight(), dateTask.getStart(), dateTask.getEnd());
    getCanvas().getCamera().addChild(timeRuler);

    // no panning while alt is down
    getCanvas().getPanEventHandler().setEventFilter(new PInputEventFilter(0,InputEvent.ALT_MASK));

    // put the LifeLine in the overview window
    PCamera dc = new PCamera();
    // A second camera looks at the same dateTask node, so the overview shows the live tree without
    // copying it.
    dc.addLayer(dateTask);
    getCanvas().getRoot().addChild(dc);
    PLayer overviewlayer = new PLayer();
    overviewlayer.setBounds(dateTask.getBounds());
    PBasicInputEventHandler overviewHandler = new PBasicInputEventHandler() {
      public void mouseDragged(PInputEvent evnt) {
      }
    };
    overviewHandler.setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK));
    overviewlayer.addInputEventListener(overviewHandler);
    dc.addLayer(overviewlayer);

    // set up the overview window itself
    PCanvas dcanv = new PCanvas();
    dcanv.setCamera(dc);
    PFrame overviewframe = new PFrame("", false, dcanv);
    overviewframe.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    overviewframe.setSize(200,200);
    overviewframe.setLocation(800,0);

    // the 'view rectangle' in the overview window
    final PPath detail = PPath.createRectangle(1,1,100,100);
    detail.setPaint(null);
    detail.setStrokePaint(DETAIL_RECT_COLOR);
    dc.addChild(detail);
    // overview view rectangle change rectangle when view changes
    camera.addPropertyChangeListener(PCamera.PROPERTY_VIEW_TRANSFORM, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evnt) {
	// The main camera's view bounds are mapped into the overview camera's local coordinates, so
	// the rectangle outlines exactly what the main window shows.
	detail.setBounds(dc.viewToLocal(camera.getViewBounds()));
      }
    });


    getContentPane().validate();
    overviewframe.validate();

    // move view to show complete LifeLine
    PBounds bounds = dateTask.getFullBounds();
    growBounds(bounds, SCREEN_BORDER);
    // With AUTO_ANIMATION_TIME at 0, the overview jumps to its framing instead of animating.
    dc.animateViewToCenterBounds(bounds, true, AUTO_ANIMATION_TIME);
    doViewAll(getCanvas());
  }
  

  public void doViewAll(PCanvas canvas) {
    PLayer layer = canvas.getLayer();
    PCamera camera = canvas.getCamera();
    // Frames only the layer's first child, which is the dateTask added in initialize.
    PBounds bounds = layer.getChild(0).getBounds();
    growBounds(bounds, SCREEN_BORDER);
    camera.animateViewToCenterBounds(bounds, true, ANIMATION_SPEED);
  }

  /**
   * Expand the specified bounds on each size by the specified amount.
   */
  static void growBounds(final PBounds bounds, final double by) {
    // Mutates bounds in place. For example, width 1000 with by 0.1 moves x left by 100 and makes
    // the width 1200, a 10% margin on each side.
    bounds.x -= bounds.width * by;
    bounds.y -= bounds.height * by;
    bounds.width += bounds.width * by * 2;
    bounds.height += bounds.height * by * 2;
  }

  /** domain-specific constants */
  final static double SCREEN_BORDER = 0.1;
  final static int AUTO_ANIMATION_TIME = 0;
    
  public static void main(String[] args) {
    String usage = "PLifeLinePlusExample (" + LIFE_LINE + " | " + LIFE_LINE_PLUS + " | " + PLANNING_LINE + ") topDir";
    // With fewer than two arguments, only the usage text is printed and no window is built.
    if (args.length < 2) {
      System.out.println(usage);
    } else {
      Task testTask = null;
      try {
	testTask = TaskGenerator.generateTaskFromDir(new File(args[1]),args[0].equalsIgnoreCase(PLANNING_LINE));
      } catch (NullPointerException e) {
	System.err.println(e.getMessage());
      }
      // If generation throws a NullPointerException, its message is printed and the frame is still
      // constructed with a null task.
      new PLifeLinePlusExample(testTask, args[0]);
    }
  }

}
