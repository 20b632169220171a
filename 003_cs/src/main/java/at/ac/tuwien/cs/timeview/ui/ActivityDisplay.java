package at.ac.tuwien.cs.timeview.ui;

import at.ac.tuwien.cs.timeview.model.Activity;
import at.ac.tuwien.cs.timeview.ui.control.ExpandedStateToggler;
import at.ac.tuwien.cs.timeview.ui.control.TooltipCreator;
import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.ui.MouseTracker;
import at.ac.tuwien.cs.timevis.ui.TimeScalePainter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import prefuse.Display;
import prefuse.util.display.ItemBoundsListener;
import prefuse.util.display.PaintListener;

/**
 * Custom Display that holds all necessary data related to the time scale
 *
 */
public class ActivityDisplay extends Display {

	/**
	 * Null until setTimeScale is called; pan, zoom and fitActivities do nothing while it is null.
	 */
	private AdvancedTimeScale timeScale;
	private TimeScalePainter timeScalePainter = new TimeScalePainter(this);
	private ChangeHandler changeHandler = new ChangeHandler();
	private PanHandler panHandler = new PanHandler();
	private ResizeHandler resizeHandler = new ResizeHandler();
	private DefaultBoundedRangeModel verticalPanModel = new DefaultBoundedRangeModel();
	private MouseTracker mouseTracker;

	public ActivityDisplay() {
		this(null);
	}

	/**
	 * @param viz the visualization to show, or null to create a new one
	 */
	public ActivityDisplay(ActivityVisualization viz) {

		setVisualization(viz != null ? viz : new ActivityVisualization());
		addControlListener(new ExpandedStateToggler(ActivityVisualization.ACTIVITY_NODES, "layout"));
		addControlListener(new TooltipCreator());
		ToolTipManager.sharedInstance().registerComponent(this);
		// These settings apply to the shared ToolTipManager, so they affect every component in the
		// application.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

		setHighQuality(false);

		mouseTracker = new MouseTracker(this);
		addComponentListener(resizeHandler);

		addPaintListener(new PaintListener() {
			@Override
			public void prePaint(Display d, Graphics2D g) {
				// paint the time scale in screen coordinates
				g.transform(d.getInverseTransform());
				timeScalePainter.paint(g);
				// Restores the display transform so items are painted in their own coordinates
				// after the scale.
				g.transform(d.getTransform());
			}

			@Override
			public void postPaint(Display d, Graphics2D g) {
				mouseTracker.paintTimeAtPosition(g);
			}
		});

		addItemBoundsListener(new ItemBoundsListener() {
			@Override
			public void itemBoundsChanged(Display d) {
				// Changed item bounds change the preferred height, so the scroll range must
				// follow.
				revalidate();
				updateVerticalPanModel();
			}
		});

		verticalPanModel.addChangeListener(panHandler);
	}


	/**
	 * sets the current time scale
	 *
	 * @param timeScale
	 */
	public void setTimeScale(AdvancedTimeScale timeScale) {

		// Detaches the old scale so its changes no longer trigger layout here.
		if (this.timeScale != null) {
			this.timeScale.removeChangeListener(changeHandler);
		}

		// init/set time scale and pass it to all components that need it
		this.timeScale = timeScale;
		// Throws NullPointerException for a null scale. The width is kept in sync later by
		// ResizeHandler.
		this.timeScale.setDisplayWidth(getWidth() - 1);
		this.timeScale.addChangeListener(changeHandler);
		getActivityVisualization().setTimeScale(this.timeScale);
		this.timeScalePainter.setTimeScale(this.timeScale);
		mouseTracker.setTimeScale(this.timeScale);
		getActivityVisualization().runLayout();

	}

	public AdvancedTimeScale getTimeScale() {
		return timeScale;
	}

	/**
	 * @see prefuse.Display#pan(double, double)
	 */
	@Override
	public synchronized void pan(double x, double y) {
		// Relative panning is handled as absolute. Horizontal movement goes to the time scale and
		// vertical movement to the pan model.
		panAbs(x, y);
	}

	/**
	 * @see prefuse.Display#panAbs(double, double)
	 */
	@Override
	public synchronized void panAbs(double x, double y) {

		if (timeScale != null) {
			timeScale.pan((int) x);
		}
		// DefaultBoundedRangeModel clamps the value to [min, max - extent], so panning stops at
		// the content edges.
		verticalPanModel.setValue((int) (verticalPanModel.getValue() - y)); // invert y to make dragging
		// flow naturally
	}

	/**
	 * @see prefuse.Display#zoom(Point2D, double)
	 */
	@Override
	public synchronized void zoom(Point2D point, double scaleFactor) {
		zoomAbs(point, scaleFactor);
	}

	/**
	 * @see prefuse.Display#zoomAbs(Point2D, double)
	 */
	@Override
	public synchronized void zoomAbs(Point2D point, double scaleFactor) {

		if (timeScale != null) {
			// Only the time axis zooms; the point is ignored and the vertical scale never changes.
			timeScale.zoom(scaleFactor);
		}
	}

	/**
	 * Adjusts the time scale to the interval of the root activity.
	 */
	public void fitActivities() {
		if (timeScale == null || getActivityVisualization().getGraph() == null) {
			return;
		}

		Activity rootActivity =
			((ActivityNode) getActivityVisualization().getGraph().getSpanningTree().getRoot()).getActivity();
		// Requires the root activity's real start and end to be non-null.
		timeScale.changeInterval(rootActivity.getRealStart().getTime(), rootActivity.getRealEnd().getTime());
	}

	/**
	 * @see prefuse.Display#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// Height follows the item bounds, which defines the scrollable content.
		return new Dimension(getWidth(), (int) m_bounds.getHeight());
	}

	public DefaultBoundedRangeModel getVerticalPanModel() {
		return verticalPanModel;
	}

	private void updateVerticalPanModel() {
		// Maximum is the content height and extent is the visible height.
		verticalPanModel.setMaximum((int) getPreferredSize().getHeight());
		verticalPanModel.setExtent(getHeight());
	}

	public ActivityVisualization getActivityVisualization() {
		return (ActivityVisualization) getVisualization();
	}

	/**
	 * Handles component resizes
	 *
	 */
	class ResizeHandler extends ComponentAdapter {

		@Override
		public void componentResized(ComponentEvent event) {

			if (timeScale != null) {
				timeScale.setDisplayWidth(getWidth() - 1);
			}

			updateVerticalPanModel();
		}
	}

	/**
	 * Handles changes to the vertical pan model
	 *
	 */
	class PanHandler implements ChangeListener {

		@Override
		public synchronized void stateChanged(ChangeEvent event) {

			// Marks the whole display as damaged, since every item moves.
			damageReport();
			// Only the y translation is replaced; x is kept. The pan value is negated so that
			// scrolling down moves content up.
			m_transform.setToTranslation(m_transform.getTranslateX(), -verticalPanModel.getValue());

			try {
				// The inverse must be rebuilt together with the transform because screen-to-item
				// mapping uses it. On failure the old inverse stays.
				m_itransform = m_transform.createInverse();
			} catch (Exception e) { /* ignore */
			}

			repaint();
		}
	}

	/**
	 * listens to changes of the time scale
	 *
	 */
	class ChangeHandler implements ChangeListener {

		/**
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		@Override
		public void stateChanged(ChangeEvent event) {

			// time scale changed - inform visualization so it can run layout
			getActivityVisualization().runLayout();
		}
	}
}
