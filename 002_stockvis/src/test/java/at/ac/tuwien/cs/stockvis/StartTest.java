/*
 * Starts the program once through Start.main, finds its SwingApp frame and waits until the tab
 * pane shows, then drives that one shared window from every test. Clicks and reads run on the
 * event thread through onEventThread, and waitFor polls a Callable there until it returns
 * something. Buttons are found by their text and windows by their class, so a test breaks when a
 * caption changes. The tests share the frame's state (series, selected tab, evaluation mode), and
 * the evaluation tests also work with evaluation_*.csv files in the working directory.
 */
package at.ac.tuwien.cs.stockvis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.ac.tuwien.cs.stockvis.evaluation.EvaluationFrame;
import at.ac.tuwien.cs.stockvis.evaluation.panel.CalendarPanel;
import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.SwingApp;
import at.ac.tuwien.cs.stockvis.ui.panels.SettingsPanel;
import at.ac.tuwien.cs.stockvis.ui.popup.AddStocks;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.toedter.calendar.JDateChooser;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the program's windows; needs a display.
 */
public class StartTest {
	/**
	 * Set once in start and used by all tests, so a series or tab one test sets is still there in
	 * the next.
	 */
	private static SwingApp app;

	@BeforeClass
	public static void start() throws Exception {
		Start.main(new String[0]);
		// If more than one SwingApp frame exists, the last one found is used.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof SwingApp) {
				app = (SwingApp) f;
			}
		}
		assertNotNull(app);
		// Waiting until the tab pane is showing makes sure the window is built before any test
		// reads it.
		waitFor(new Callable<Object>() {
			public Object call() {
				JTabbedPane tabs = app.getJTabbedPane1();
				return tabs != null && tabs.isShowing() ? tabs : null;
			}
		});
	}

	/** calls c on the event thread until it gives something, at most 60 s */
	static <T> T waitFor(Callable<T> c) throws Exception {
		// 600 tries with 100 ms sleeps give the 60 s limit, plus the time the calls take.
		for (int i = 0; i < 600; i++) {
			FutureTask<T> task = new FutureTask<T>(c);
			// invokeAndWait returns once the task has run, so task.get() does not block; an
			// exception from c comes out of get as an ExecutionException and ends the wait.
			SwingUtilities.invokeAndWait(task);
			if (task.get() != null) {
				return task.get();
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	static void onEventThread(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth-first search; only showing buttons match, so a button with the same text on a tab that
	 * is not shown is skipped.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing()) {
				return (AbstractButton) k;
			}
			// The subtree is searched twice, once to test and once to return, which gives the same
			// button as long as nothing changes in between.
			if (k instanceof Container && button((Container) k, text) != null) {
				return button((Container) k, text);
			}
		}
		return null;
	}

	/**
	 * Returns null while no showing window of the type exists, which makes waitFor keep polling.
	 */
	static <T extends Window> Callable<T> window(final Class<T> type) {
		return new Callable<T>() {
			public T call() {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						return type.cast(w);
					}
				}
				return null;
			}
		};
	}

	@Test
	public void opensTheSevenTabsWithTheIndexingChart() {
		JTabbedPane tabs = app.getJTabbedPane1();
		// Index 6 is the last of the seven tabs, and the indexing chart tab is selected at start.
		assertEquals(7, tabs.getTabCount());
		assertEquals("Prefuse: Indexing Chart", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertEquals("Prefuse: Line Chart (S)", tabs.getTitleAt(6));
	}

	@Test
	public void evaluationLogsOneRowPerQuestion() throws Exception {
		// Only a log file modified at most 2000 ms before this time is taken as the one this run
		// wrote.
		long started = System.currentTimeMillis();
		onEventThread(new Runnable() {
			public void run() {
				button(app, "Start Evaluation").doClick();
			}
		});
		final EvaluationFrame evaluation = waitFor(window(EvaluationFrame.class));
		// Introduction: quantities, then the volatility checkboxes (AAPL is right), then months
		onEventThread(new Runnable() {
			public void run() {
				button(evaluation, "Start").doClick();
				button(evaluation, "Next").doClick();
				button(evaluation, "AAPL").doClick();
				button(evaluation, "Next").doClick();
			}
		});
		// After the second Next the evaluation has switched the app to tab index 4 for the months
		// question.
		assertEquals(4, app.getJTabbedPane1().getSelectedIndex());
		onEventThread(new Runnable() {
			public void run() {
				button(evaluation, "Finish").doClick();
			}
		});
		// Finish both closes the evaluation frame and leaves evaluation mode.
		assertEquals(false, evaluation.isDisplayable());
		assertEquals(false, app.isEvaluationMode());

		File log = null;
		// The pattern matches names like evaluation_yyyyMMdd_HHmmss.csv; if several match, the
		// last one listed wins.
		for (File f : new File(".").listFiles()) {
			if (f.getName().matches("evaluation_\\d{8}_\\d{6}\\.csv") && f.lastModified() >= started - 2000) {
				log = f;
			}
		}
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new FileReader(log));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			// The limit -1 keeps trailing empty fields, so every row splits into all 7 columns
			// even when the last ones are empty.
			rows.add(line.split(",", -1));
		}
		in.close();
		// One header row plus one row for each of the three questions.
		assertEquals(4, rows.size());
		assertEquals("task correctness", rows.get(0)[4]);
		// The first question was skipped without an answer, so its correctness is false.
		assertEquals("PREFUSE_LINE_CHART", rows.get(1)[1]);
		assertEquals("false", rows.get(1)[4]);
		assertEquals("2", rows.get(2)[0]);
		assertEquals("true", rows.get(2)[4]);
		// The given answer is logged with a leading space.
		assertEquals(" AAPL", rows.get(2)[5]);
		assertEquals("INDEXING_CHART", rows.get(3)[1]);
		for (String[] row : rows) {
			assertEquals(7, row.length);
		}
	}

	/** opens the add-stocks dialog and gives its table */
	static JTable addStocksTable() throws Exception {
		AddStocks.showPopup(app);
		// The dialog may not show at once, so the lookup is polled.
		return waitFor(new Callable<JTable>() {
			public JTable call() throws Exception {
				AddStocks dialog = window(AddStocks.class).call();
				// The table is reached as the view of the scroll pane at index 2 of the content
				// pane; another layout of the dialog breaks this cast.
				return dialog == null ? null : (JTable) ((JScrollPane) dialog.getContentPane().getComponent(2)).getViewport().getView();
			}
		});
	}

	@Test
	public void addStocksTicksTheShownStocksAndOkSetsTheTickedOnes() throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				app.setDataSeries(new Dataset[] { Dataset.MSFT, Dataset.DJIA });
			}
		});
		final JTable table = addStocksTable();
		// Column 1 holds the ticks; only row 4, MSFT, is ticked, as DJIA is not one of the rows.
		assertEquals(Arrays.asList(false, false, false, false, true, false), shown(table));
		// ticks AAPL and IBM, unticks MSFT
		onEventThread(new Runnable() {
			public void run() {
				for (int row : new int[] { 0, 3, 4 }) {
					// editCellAt starts the checkbox editor of the row, and clicking its button
					// flips the tick.
					table.editCellAt(row, 1);
					((AbstractButton) table.getEditorComponent()).doClick();
				}
				button(table.getTopLevelAncestor(), "Ok").doClick();
			}
		});
		// Ok replaces the whole series list with the ticked stocks in row order, so DJIA, which
		// has no row, is dropped.
		assertArrayEquals(new Dataset[] { Dataset.AAPL, Dataset.IBM }, app.getDataSeries());
		final JTable reopened = addStocksTable();
		assertEquals(Arrays.asList(true, false, false, true, false, false), shown(reopened));
		onEventThread(new Runnable() {
			public void run() {
				button(reopened.getTopLevelAncestor(), "Cancel").doClick();
			}
		});
	}

	static List<Object> shown(JTable table) {
		List<Object> shown = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++) {
			shown.add(table.getValueAt(row, 1));
		}
		return shown;
	}

	@Test
	public void aNewFrameCanBeUsedRightAfterItIsMade() throws Exception {
		// A second frame built off the event thread must take a mode change right away; it is
		// disposed so that later window lookups do not see it.
		final SwingApp other = new SwingApp();
		onEventThread(new Runnable() {
			public void run() {
				other.setEvaluationMode(true);
				other.setEvaluationMode(false);
				other.dispose();
			}
		});
	}

	@Test
	public void aZoomChangeKeepsTheChosenIndexingPoint() throws Exception {
		final SettingsPanel[] settings = new SettingsPanel[1];
		onEventThread(new Runnable() {
			public void run() {
				// Tab 4 holds the settings panel with the "mean" and "set day:" buttons.
				app.getJTabbedPane1().setSelectedIndex(4);
				settings[0] = (SettingsPanel) SwingUtilities.getAncestorOfClass(SettingsPanel.class, button(app, "mean"));
				button(app, "set day:").doClick();
				// Moves the chosen date one day (86,400,000 ms) later.
				settings[0].jDate.setDate(new Date(settings[0].jDate.getDate().getTime() + 24 * 3600000L));
				button(app, "mean").doClick();
				// in evaluation mode a new indexing date also selects "set day:"
				app.setEvaluationMode(true);
				settings[0].getJComboBox1().setSelectedItem("1m");
				app.setEvaluationMode(false);
			}
		});
		// The array is read after invokeAndWait has returned, so it holds the panel found on the
		// event thread.
		assertTrue(settings[0].jRadioButtonMeanValue.isSelected());
	}

	@Test
	public void evaluationAnswersAndLogFailuresAreReported() throws Exception {
		// a cleared date is no answer
		CalendarPanel calendar = new CalendarPanel();
		calendar.setRightDate(new Date());
		((JDateChooser) calendar.getComponent(0)).setDate(null);
		assertEquals("", calendar.getGivenAnswers());
		assertFalse(calendar.checkAnswers());
		// a log file that cannot be created, as a directory of its name stands in the way
		List<File> blocked = new ArrayList<File>();
		long now = System.currentTimeMillis();
		// Three directories named after this second and the next two block the log file names an
		// EvaluationFrame made in that time would use.
		for (long t = now; t < now + 3000; t += 1000) {
			File f = new File("evaluation_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(t)) + ".csv");
			f.mkdir();
			blocked.add(f);
		}
		try {
			// The constructor must throw IllegalStateException when it cannot create its log file;
			// fail() catches the case where it does not.
			new EvaluationFrame(null);
			fail();
		} catch (IllegalStateException e) {
		} finally {
			// Runs whether or not the constructor threw, so no blocking directory is left behind.
			for (File f : blocked) {
				f.delete();
			}
		}
	}
}
