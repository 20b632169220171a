/*
 * Keeps one shared Swing Action per command name, built once when the class loads, so every menu,
 * toolbar or key binding that asks for the same name gets the same instance. Callers look actions
 * up by the string constants declared here, and the open and insert entries differ only in their
 * randomize and insert flags.
 */
package at.ac.tuwien.cs.timeview.actions;

import at.ac.tuwien.cs.timevis.actions.MaximizeRangeAction;
import at.ac.tuwien.cs.timevis.actions.RangePanAction;
import at.ac.tuwien.cs.timevis.actions.RangeZoomAction;
import at.ac.tuwien.cs.timevis.actions.ToggleFisheyeAction;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class Actions {
    public final static String OPEN = "open";
    public final static String OPEN_RANDOMIZE = "openRandomize";
    public final static String INSERT = "insert";
    public final static String INSERT_RANDOMIZE = "insertRandomize";
    public final static String ZOOM_IN = "zoomIn";
    public final static String ZOOM_OUT = "zoomOut";
    public final static String FIT_TO_SCREEN = "fitToScreen";
    public final static String VIEW_ALL = "viewAll";
    public final static String TOGGLE_FISHEYE = "toggleFisheye";
    public final static String PAN_LEFT = "panLeft";
    public final static String PAN_RIGHT = "panRight";
    /**
     * Filled only by the static block below, so a name not put there makes getAction return null.
     */
    private static Map<String, Action> actions = new HashMap<String, Action>();

    static {
        actions.put(INSERT, new OpenAction(false, true));
        actions.put(INSERT_RANDOMIZE, new OpenAction(true, true));
        actions.put(OPEN, new OpenAction(false, false));
        actions.put(OPEN_RANDOMIZE, new OpenAction(true, false));
        // Opposite signs of one step size give the in and out pair; the pan pair below follows the
        // same pattern.
        actions.put(ZOOM_IN, new RangeZoomAction(5));
        actions.put(ZOOM_OUT, new RangeZoomAction(-5));
        actions.put(FIT_TO_SCREEN, new FitToScreenAction());
        actions.put(TOGGLE_FISHEYE, new ToggleFisheyeAction());
        actions.put(PAN_LEFT, new RangePanAction(-5.0));
        actions.put(PAN_RIGHT, new RangePanAction(5.0));
        actions.put(VIEW_ALL, new MaximizeRangeAction());
    }

    public static Action getAction(String name) {
        return actions.get(name);
    }
}
