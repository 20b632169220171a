/*
 * Starts the application: main configures log4j from logging.xml and the look and feel, then
 * builds the single TimeViewer on the Swing event thread. That instance shows a TimeViewFrame and
 * queues a silent load of the path remembered in Prefs. openFile reads an MS Project file,
 * optionally merging it into the current graph, processes it and hands the result to the frame.
 */
package at.ac.tuwien.cs.timeview;

import at.ac.tuwien.cs.timeview.io.MSProjectReader;
import at.ac.tuwien.cs.timeview.model.ActivityGraph;
import at.ac.tuwien.cs.timeview.model.ActivityProcessor;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class TimeViewer implements Thread.UncaughtExceptionHandler {
    private static final Logger log = Logger.getLogger(TimeViewer.class);
    private static TimeViewer instance;

    public static void main(String[] args) {
        initLogging();
        initLnf();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new TimeViewer();
            }
        });
    }

    // ==== start logging
    public static void initLogging() {
        DOMConfigurator.configure("logging.xml");
    }

    // ==== init look and feel ====
    public static void initLnf() {
        // These Apple properties are set before any Swing component exists; a failed look-and-feel
        // change is only logged and the default stays.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("apple.awt.showGrowBox", "false");
        System.setProperty("apple.awt.brushMetalLook", "false");
        System.setProperty("apple.awt.brushMetalRounded", "true");
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            log.warn("could not set lnf", e);
        }
    }

    private final TimeViewFrame frame;

    private TimeViewer() {
        // The constructor runs inside invokeLater, so this handler covers the event dispatch
        // thread, and uncaught exceptions there are logged at error level.
        Thread.currentThread().setUncaughtExceptionHandler(this);
        TimeViewer.instance = this;
        frame = new TimeViewFrame();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Queued after the frame is shown; showError is false, so a missing or unreadable
                // path, including the working-directory fallback, is only logged at info level.
                openFile(new File(new Prefs().getLastOpenFile()), false, false, false);
            }
        });
    }

    public void openFile(File file, boolean randomize, boolean insert) {
        openFile(file, randomize, insert, true);
    }

    public void openFile(File file, boolean randomize, boolean insert, boolean showError) {
        // Inserting with no loaded model gives a null graph and offset 0, so it behaves like a
        // plain open.
        ActivityGraph graph = insert ? frame.getModel() : null;
        int offset = 0;
        if (graph != null) {
            offset = graph.getNodeCount();
        }
        try {
            ActivityGraph newGraph = new MSProjectReader().readFile(file, graph);
            // The offset is the existing node count, so with 12 nodes already loaded, process(12)
            // handles only the new ones.
            new ActivityProcessor(newGraph, randomize).process(offset);
            frame.setModel(newGraph);
        } catch (Exception e) {
            if (showError) {
                reportError(e);
            } else {
                log.info("failed to load file.", e);
            }
        }
    }

    /**
     * Show an error to the User.
     *
     * @param e the failure to report.
     */
    private void reportError(Throwable e) {
        log.info("reporting error", e);
        // A null exception message shows up as the text "null" after the class name.
        JOptionPane.showMessageDialog(getFrame(), "Error while loading File.\n"
                + e.getClass() + ":\n" + e.getMessage() + ".");
    }

    public static TimeViewer getInstance() {
        return instance;
    }

    public TimeViewFrame getFrame() {
        return frame;
    }

    public void uncaughtException(Thread thread, Throwable e) {
        log.error(e.getMessage(), e);
    }
}
