/*
 * A panel that stacks a time scale header above a data viewer that scrolls vertically. Horizontal
 * movement is left to the time scale, so no horizontal scrollbar is shown. Setting the time scale
 * forwards it to the viewer.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

public class JMidgaardViewer extends JPanel {

	private static final long serialVersionUID = 1L;
	private JDataViewer dataviewer = new JDataViewer();
	private TimeScaleHeader timeScaleHeader;

	public JMidgaardViewer() {
		super();
		setLayout(new BorderLayout() );
		setBorder(new LineBorder(Color.LIGHT_GRAY));
		setBackground(Color.WHITE);
		add( getTimeScaleHeader(),BorderLayout.NORTH);
		
		dataviewer.setDoubleBuffered(true);
		
		// The scroll pane supplies vertical scrolling; the border is dropped because the outer
		// panel already draws one.
		JScrollPane myscrollpane = new JScrollPane(dataviewer);
		myscrollpane.setBorder(null);		
		// no horizontal scrollbar
		myscrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					
		add(myscrollpane, BorderLayout.CENTER);
	}

	/**
	 * Created on first call and the same instance returned afterwards, so removeTimeScaleHeader
	 * removes the header that the constructor added.
	 */
	public TimeScaleHeader getTimeScaleHeader() {
		if (timeScaleHeader == null) {
			timeScaleHeader = new TimeScaleHeader();

		}
		return timeScaleHeader;

	}

	public void removeTimeScaleHeader() {
		remove(getTimeScaleHeader());
	}

	public DataDisplay getDataDisplay() {
		
		return dataviewer.getDataDisplay();
	}

	public void setTimeScale (AdvancedTimeScale ts) {
		dataviewer.setTimeScale(ts);
	}

	public JDataViewer getDataViewer() {
		return dataviewer;
	}
	
}
