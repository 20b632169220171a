package at.ac.tuwien.cs.timevis.demo;

import at.ac.tuwien.cs.timevis.AdvancedTimeScale;
import at.ac.tuwien.cs.timevis.RangeAdapter;
import at.ac.tuwien.cs.timevis.ui.TimeScaleHeader;
import at.ac.tuwien.cs.timevis.ui.TimeScalePainter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.xml.DOMConfigurator;

import prefuse.util.ui.JRangeSlider;

/**
 * Die Klasse {@code RangeDemo} demonstriert ein Overview+Detail-Szenario
 * mit der Verwendung eines {@link JRangeSlider}.
 */
public class RangeDemo
	extends JSplitPane
{
	/**
	 * The overview and detail scales are separate instances; they are linked only through the
	 * RangeAdapter created below.
	 */
	private final AdvancedTimeScale detailTimeScale = new AdvancedTimeScale();
	private final AdvancedTimeScale overviewTimeScale = new AdvancedTimeScale();
	
	/**
	 * Im Konstruktor werden die Overview- und die Detail-Ansicht aufgebaut
	 * und ueber einen {@link RangeAdapter} miteinander verbunden
	 */
	public RangeDemo() {
		// In a vertical split the top component sits above the bottom one, so the overview is
		// shown above the detail view.
		super(JSplitPane.VERTICAL_SPLIT);
		
		// TOP = OVERVIEW
		JPanel top = new JPanel(new BorderLayout());
		top.add(new TimeScaleHeader(overviewTimeScale), BorderLayout.NORTH);
		top.add(new TimeScalePanel(overviewTimeScale), BorderLayout.CENTER);
		
		// Die RangeAdapter Instanz verbindet die beiden TimeScales
		RangeAdapter adapter = new RangeAdapter(overviewTimeScale, detailTimeScale);
		// The adapter is the slider's range model. Moving the slider therefore changes the detail
		// scale in terms of the overview scale.
		top.add(new JRangeSlider(adapter, JRangeSlider.HORIZONTAL, JRangeSlider.LEFTRIGHT_TOPBOTTOM), BorderLayout.SOUTH);
		
		// BOTTOM = DETAIL
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(new TimeScaleHeader(detailTimeScale), BorderLayout.NORTH);
		bottom.add(new TimeScalePanel(detailTimeScale), BorderLayout.CENTER);
		
		setTopComponent(top);
		setBottomComponent(bottom);
	}
	
	/**
	 * Hauptroutine
	 * @param args
	 */
	public static void main(String[] args) {
		// configure aqua look and feel for mac-os-x
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		// These properties must be set before any AWT or Swing class starts up, because the
		// toolkit reads them at startup. That is why they come before demo() builds the frame.
		System.setProperty("apple.awt.showGrowBox", "false");
		System.setProperty("apple.awt.brushMetalLook", "false");
		System.setProperty("apple.awt.brushMetalRounded", "true");
        
		// configure log4j logging
		DOMConfigurator.configure("logging.xml");
        
		// Any exception while building or showing the frame ends the process with exit status 1.
		try {
			JFrame frame = demo();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
    }
	
	/**
	 * Stellt ein Testfenster zur Verfuegung
	 * @return {@link JFrame} mit der RangeDemo {@link JSplitPane}
	 */
	public static JFrame demo() {
		RangeDemo demo = new RangeDemo();

		JFrame frame = new JFrame("t i m e v i s  |  o v e r v i e w - d e t a i l");
		frame.add(demo, BorderLayout.CENTER);
		// The size is set before centering, because setLocationRelativeTo(null) centers the frame
		// using its current size.
		frame.setSize(new Dimension(700, 400));
		frame.setLocationRelativeTo(null);
		return frame;
	}
	
	/**
	 * Implementiert die Anzeige einer {@link AdvancedTimeScale}
	 * mittels {@link TimeScalePainter}.
	 */
	class TimeScalePanel
		extends JPanel
	{
		/**
		 * Referenz auf den {@link TimeScalePainter}
		 */
		private TimeScalePainter tsp = new TimeScalePainter(this);
		
		public TimeScalePanel(AdvancedTimeScale tsc) {
			tsp.setTimeScale(tsc);
			
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// The scale's display width follows the panel width, so the time range always
					// spans the visible pixels. Before the first resize event, the scale keeps
					// whatever width it already had.
					tsc.setDisplayWidth(getWidth());
				}
			});
			
			tsc.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// Any change to the scale, including one made through the slider, repaints
					// this panel.
					repaint();
				}
			});
		}
		
		/**
		 * Diese Methode ueberschreibt nur die {@code paintComponent}
		 * Methode von {@link JPanel} und ruft {@link TimeScalePainter}.paint
		 * auf, zur Darstellung der {@link AdvancedTimeScale}
		 * @param g
		 */
		@Override
		protected void paintComponent(Graphics g) {
			// The default painting clears the background first, so the painter never draws over a
			// previous frame.
			super.paintComponent(g);
			tsp.paint((Graphics2D)g);
		}
	}
}
