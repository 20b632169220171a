package at.ac.tuwien.cs.timeview.ui;

import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.LineBorder;

import prefuse.util.ui.JRangeSlider;

/**
 * Includes components to control the current view and the activities to display.
 * In detail include following components: A top view showing a timescale, a
 * scrollbar on the right and a time range slider on the bottom.
 */
public class JActivityViewer extends JPanel {

  private ActivityDisplay activityDisplay;

  private JRangeSlider rangeSlider;

  private TimeScaleHeader timeScaleHeader;

  /**
   * Creates a private visualization, which callers reach through getActivityDisplay.
   */
  public JActivityViewer() {

    this(new ActivityVisualization());
  }

  public JActivityViewer(ActivityVisualization visualization) {

    this.setLayout(new BorderLayout());
    this.setBorder(new LineBorder(Color.LIGHT_GRAY));

    // Activities
    activityDisplay = new ActivityDisplay(visualization);
    JScrollBar scrollBar = new JScrollBar();
    // Shares the display's vertical pan model, so scrolling and panning stay in step.
    scrollBar.setModel(activityDisplay.getVerticalPanModel());
    add(scrollBar, BorderLayout.EAST);
    
    // Header
    add(this.getTimeScaleView(), BorderLayout.NORTH);

    // The slider sits in this inner panel, so it spans only the display and not the scrollbar.
    JPanel p = new JPanel(new BorderLayout());
    p.add(activityDisplay, BorderLayout.CENTER);

    // Range slider
    p.add(this.getRangeSlider(), BorderLayout.SOUTH);
    this.add(p, BorderLayout.CENTER);
  }

  public JRangeSlider getRangeSlider() {

    if (rangeSlider == null) {
      // Starts with an empty 0..0 range. Minimum, maximum and thumbs must be set before it is
      // useful.
      rangeSlider = new JRangeSlider(0, 0, 0, 0,
          JRangeSlider.HORIZONTAL);
      rangeSlider.setThumbColor(Color.ORANGE);
    }
    return rangeSlider;
  }

  public TimeScaleHeader getTimeScaleView() {

    // Created lazily, but the constructor calls this, so after construction it never returns null.
    if (timeScaleHeader == null) {
      timeScaleHeader = new TimeScaleHeader();
    }
    return timeScaleHeader;
  }

  /**
   * Gives access to the underlying activity display.
   * @return Returns the underlying activity display.
   */
  public ActivityDisplay getActivityDisplay() {

    return activityDisplay;
  }
}
