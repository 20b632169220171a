/*
 * Builds the main window: a toolbar with zoom, pan and fisheye controls on top, a horizontal split
 * of a tree and a detail activity viewer, a vertical split putting an overview viewer beneath it,
 * and a status bar. Two time scales drive the views: fullScale covers the whole model and feeds
 * the overview, while detailScale is a fisheye scale built on fullScale and feeds the detail
 * display, its scale view, the status bar and the fisheye toggle action. A RangeAdapter over both
 * scales is the one range model shared by the detail view's mouse controls, the zoom, pan and
 * view-all actions and the overview's range slider, so each of them moves the same visible range.
 * Components are created lazily by getters and cached in fields. The constructor wires them
 * together, and setModel later loads an ActivityGraph into the tree, both views, the search panel
 * and the scales.
 */
package at.ac.tuwien.cs.timeview;

import at.ac.tuwien.cs.swing.PrefuseTreeModel;
import at.ac.tuwien.cs.timeview.actions.AbstractDisplayAction;
import at.ac.tuwien.cs.timeview.actions.Actions;
import at.ac.tuwien.cs.timeview.model.Activity;
import at.ac.tuwien.cs.timeview.model.ActivityGraph;
import at.ac.tuwien.cs.timeview.ui.ActivityVisualization;
import at.ac.tuwien.cs.timeview.ui.JActivityViewer;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.FisheyeTimeScale;
import at.ac.tuwien.cs.timevis.RangeAdapter;
import at.ac.tuwien.cs.timevis.actions.MaximizeRangeAction;
import at.ac.tuwien.cs.timevis.actions.RangePanAction;
import at.ac.tuwien.cs.timevis.actions.RangeZoomAction;
import at.ac.tuwien.cs.timevis.actions.ToggleFisheyeAction;
import at.ac.tuwien.cs.timevis.prefuse.control.RangePanControl;
import at.ac.tuwien.cs.timevis.prefuse.control.RangeZoomControl;
import at.ac.tuwien.cs.timevis.ui.FisheyeSlider;
import at.ac.tuwien.cs.timevis.ui.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prefuse.controls.PanControl;
import prefuse.controls.ZoomControl;
import prefuse.util.ui.JSearchPanel;

public class TimeViewFrame extends JFrame {
    private static final String FRAME_TITLE = "TimeViewer";
    private JActivityViewer detailView;
    private StatusBar statusBar;
    private JTree tree;
    private JActivityViewer overView;
    /**
     * Field initializers run before the constructor body, so both scales and both range controls
     * already exist when the lazy view getters attach them.
     */
    private AdvancedTimeScale fullScale = new AdvancedTimeScale();
    private FisheyeTimeScale detailScale = new FisheyeTimeScale(fullScale);
    private RangeZoomControl rangeZoomControl = new RangeZoomControl();
    private RangePanControl rangePanControl = new RangePanControl();
    private JToolBar toolBar;
    private JSearchPanel searchPanel;
    private ActivityGraph model;
    private JSlider fisheyeSlider;
    private RangeAdapter rangeAdapter;

    /**
     * rangeAdapter is only assigned after the views are built, so every piece that takes it as a
     * range model is set up after it is created.
     */
    public TimeViewFrame() {
        setTitle(FRAME_TITLE);
        setJMenuBar(createMenuBar());
        add(getToolbar(), BorderLayout.NORTH);
        JSplitPane topPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        topPane.setBorder(null);
        topPane.setRightComponent(getDetailView());
        topPane.setLeftComponent(new JScrollPane(getTree()));
        topPane.setOneTouchExpandable(true);
        // A resize weight of 0.2 gives the tree side 20% of any extra width and the detail view
        // 80%; the divider starts at 0, leaving the tree hidden until the user drags it or uses
        // the one-touch arrows.
        topPane.setResizeWeight(0.2d);
        topPane.setDividerLocation(0);
        JSplitPane mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        mainPane.setBorder(null);
        mainPane.setBottomComponent(getOverView());
        mainPane.setTopComponent(topPane);
        mainPane.setOneTouchExpandable(true);
        mainPane.setResizeWeight(0.8d);
        // The proportional location 1.0 asks for the divider at the bottom edge, so the overview
        // is pushed out of sight at first, while the 0.8 weight gives the top area most of the
        // extra height.
        mainPane.setDividerLocation(1.0d);
        add(mainPane, BorderLayout.CENTER);
        add(getStatusBar(), BorderLayout.SOUTH);

        // init the toolbar and actions
        ((ToggleFisheyeAction) Actions.getAction(Actions.TOGGLE_FISHEYE)).setTimeScale(detailScale);

        // set up the time scales

        getOverView().getActivityDisplay().setTimeScale(fullScale);
        // The detail display and its scale view share the fisheye scale, so fisheye and range
        // changes apply to both at once.
        getDetailView().getActivityDisplay().setTimeScale(detailScale);
        getDetailView().getTimeScaleView().setTimeScale(detailScale);
        getStatusBar().setTimeScale(detailScale);
        // The adapter links the full and detail scales, and the same instance is handed to every
        // range-changing control and action.
        rangeAdapter = new RangeAdapter(fullScale, detailScale);
        rangeZoomControl.setRangeModel(rangeAdapter);
        rangePanControl.setRangeModel(rangeAdapter);
        ((RangeZoomAction) Actions.getAction(Actions.ZOOM_IN)).setRangeModel(rangeAdapter);
        ((RangeZoomAction) Actions.getAction(Actions.ZOOM_OUT)).setRangeModel(rangeAdapter);
        ((RangePanAction) Actions.getAction(Actions.PAN_LEFT)).setRangeModel(rangeAdapter);
        ((RangePanAction) Actions.getAction(Actions.PAN_RIGHT)).setRangeModel(rangeAdapter);
        ((MaximizeRangeAction) Actions.getAction(Actions.VIEW_ALL)).setRangeModel(rangeAdapter);
        // The overview's slider edits the same range model as the detail view's mouse controls,
        // keeping the two views in step.
        getOverView().getRangeSlider().setModel(rangeAdapter);
        ((AbstractDisplayAction) Actions.getAction(Actions.FIT_TO_SCREEN)).setDisplay(
                getOverView().getActivityDisplay());
    }

    /**
     * The same action instances appear here and in the toolbar, so enabling or setting up an
     * action affects both places.
     */
    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menu.add(Actions.getAction(Actions.OPEN));
        menu.add(Actions.getAction(Actions.OPEN_RANDOMIZE));
        menu.addSeparator();
        menu.add(Actions.getAction(Actions.INSERT));
        menu.add(Actions.getAction(Actions.INSERT_RANDOMIZE));
        bar.add(menu);
        JMenu viewMenu = new JMenu("View");
        viewMenu.add(Actions.getAction(Actions.ZOOM_IN));
        viewMenu.add(Actions.getAction(Actions.ZOOM_OUT));
        viewMenu.add(Actions.getAction(Actions.VIEW_ALL));
        viewMenu.addSeparator();
        viewMenu.add(Actions.getAction(Actions.PAN_LEFT));
        viewMenu.add(Actions.getAction(Actions.PAN_RIGHT));
        bar.add(viewMenu);
        return bar;
    }

    public JTree getTree() {
        if (tree == null) {
            tree = new JTree();
        }
        return tree;
    }

    public StatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new StatusBar();
        }
        return statusBar;
    }

    /**
     * The detail view hides its own range slider, and navigation goes through the range zoom and
     * pan controls instead, which act on the shared range model rather than on the display
     * transform.
     */
    public JActivityViewer getDetailView() {
        if (detailView == null) {
            detailView = new JActivityViewer();
            detailView.getRangeSlider().setVisible(false);
            detailView.getActivityDisplay().addControlListener(rangeZoomControl);
            detailView.getActivityDisplay().addControlListener(
                    rangePanControl);
        }
        return detailView;
    }

    /**
     * Unlike the detail view, the overview gets prefuse's plain zoom and pan controls, which
     * change only its own display and leave the shared range alone.
     */
    public JActivityViewer getOverView() {
        if (overView == null) {
            overView = new JActivityViewer();
            overView.setPreferredSize(new Dimension(100, 100));
            overView.getActivityDisplay().addControlListener(
                    new ZoomControl());
            overView.getActivityDisplay().addControlListener(new PanControl());
        }
        return overView;
    }

    private JToolBar getToolbar() {
        if (toolBar == null) {
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.add(Actions.getAction(Actions.ZOOM_IN));
            toolBar.add(Actions.getAction(Actions.ZOOM_OUT));
            toolBar.add(Actions.getAction(Actions.VIEW_ALL));
            toolBar.addSeparator();
            toolBar.add(Actions.getAction(Actions.PAN_LEFT));
            toolBar.add(Actions.getAction(Actions.PAN_RIGHT));
            toolBar.addSeparator();
            toolBar.add(Box.createHorizontalStrut(10));
            toolBar.add(new JLabel("Fisheye"));
            toolBar.add(getFisheyeSlider());
            toolBar.add(Box.createGlue());
        }
        return toolBar;
    }

    /**
     * The width is fixed at 150 pixels (minimum 80), and the height is kept at the slider's own
     * preferred height so it fits in the toolbar row.
     */
    private JSlider getFisheyeSlider() {
        if (fisheyeSlider == null) {
            fisheyeSlider = new FisheyeSlider(detailScale);
            int height = (int) fisheyeSlider.getPreferredSize().getHeight();
            fisheyeSlider.setPreferredSize(new Dimension(150, height));
            fisheyeSlider.setMaximumSize(new Dimension(150, height));
            fisheyeSlider.setMinimumSize(new Dimension(80, height));
            fisheyeSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    // Slider values are scaled down by ten, so a value of 5 sets a fisheye
                    // intensity of 0.5.
                    detailScale.setFisheyeIntensity(fisheyeSlider.getValue() / 10d);
                }
            });
        }
        return fisheyeSlider;
    }

    /**
     * The panel searches the activity node group of the detail visualization by Activity.NAME, so
     * it is tied to whatever graph that visualization holds when it is built.
     */
    private JSearchPanel getSearchPanel() {
        if (searchPanel == null) {
            searchPanel = new JSearchPanel(getDetailView().getActivityDisplay()
                    .getVisualization(), ActivityVisualization.ACTIVITY_NODES,
                    Activity.NAME, true, true);
            searchPanel.setShowCancel(true);
            searchPanel.setShowResultCount(true);
            searchPanel.setOpaque(false);
        }
        return searchPanel;
    }

    /**
     * model must not be null, since its name is read first; both visualizations receive the same
     * graph.
     */
    public void setModel(ActivityGraph model) {
        this.model = model;
        setTitle(FRAME_TITLE + " - " + model.getName());
        getTree().setModel(new PrefuseTreeModel(model.getSpanningTree()));
        // add ActivityGraph to views
        getOverView().getActivityDisplay().getActivityVisualization().setGraph(
                model);
        getDetailView().getActivityDisplay().getActivityVisualization()
                .setGraph(model);
        // change the searchpanel
        getToolbar().remove(getSearchPanel());
        // Clearing the cached field makes the next getSearchPanel call build a fresh panel for the
        // new graph. The search panel only reaches the toolbar here, so before the first model
        // there is none; on that first call, the remove above takes away a panel that was never
        // added.
        searchPanel = null;
        getToolbar().add(getSearchPanel());
        // set the new time scale interval
        fullScale.changeInterval(model.getVirtualRoot().getRealStart().getTime(), model.getVirtualRoot()
                .getRealEnd().getTime());
        // fullScale first takes the virtual root's real start and end times in milliseconds, and
        // the detail scale then copies that interval so both start from the same bounds.
        detailScale.changeInterval(fullScale.getStartDate(), fullScale.getEndDate());
        // Maximizing after both intervals are set makes the visible range cover the whole new
        // model; called earlier, it would use the old bounds.
        rangeAdapter.maximize();
        getDetailView().repaint();
        getOverView().repaint();
    }

    public ActivityGraph getModel() {
        return model;
    }
}
