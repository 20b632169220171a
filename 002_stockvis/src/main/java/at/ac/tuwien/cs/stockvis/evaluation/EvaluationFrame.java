/*
 * Runs a timed evaluation session on top of the chart application: each question sets the app's
 * data series, indicators, time range, scale and chart tab, and shows the one answer panel that
 * fits the question type. The first click on the main button picks a question list from the
 * ordering combo box and loads the first question. Each later click stops the timer, appends one
 * CSV row with timing and correctness to a log file opened when the frame is built, then loads the
 * next question or, after the last one, closes the log and disposes the frame. Pause disables that
 * button and moves the start time forward so paused time is not counted.
 */
package at.ac.tuwien.cs.stockvis.evaluation;

import at.ac.tuwien.cs.stockvis.evaluation.panel.CalendarPanel;
import at.ac.tuwien.cs.stockvis.evaluation.panel.MCPanel;
import at.ac.tuwien.cs.stockvis.evaluation.panel.MonthsPanel;
import at.ac.tuwien.cs.stockvis.evaluation.panel.QuantitativeInputPanel;
import at.ac.tuwien.cs.stockvis.evaluation.panel.QuantitativeInputPanel2;
import at.ac.tuwien.cs.stockvis.evaluation.question.Question;
import at.ac.tuwien.cs.stockvis.evaluation.question.QuestionFactory;
import at.ac.tuwien.cs.stockvis.evaluation.question.QuestionType;
import at.ac.tuwien.cs.stockvis.ui.SwingApp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

/**
 * Frame class which contains the JFrame for the evaluation of the application.
 *
 */
public class EvaluationFrame extends JFrame {

	private static final long serialVersionUID = 708222546429270551L;
	/**
	 * Application whose charts are switched for each question; if the constructor receives null it
	 * stays null and the frame is never laid out or shown.
	 */
	private SwingApp s;

	private JTextPane jTextPane1;
	private JButton pauseButton;
	private JComboBox jComboBox1;
	private JButton jButton1;
	/**
	 * Default list, replaced on Start by the list matching the combo box selection.
	 */
	private ArrayList<Question> questions = QuestionFactory.getQuestionsABC();
	private Question currentQuestion;

	/**
	 * Index of the next question to load; after each load it equals the 1-based number of the
	 * question on screen, which is what the title and the first log column show.
	 */
	private int currentQuestionIndex = 0;
	/**
	 * start is set when a question has finished loading and end when the button is clicked again;
	 * their difference in milliseconds is the logged time.
	 */
	private Date start, end;

	private CalendarPanel calendarPanel = new CalendarPanel();
	private MCPanel mcPanel = new MCPanel();
	private MonthsPanel monthsPanel = new MonthsPanel();
	private QuantitativeInputPanel quantitativeInputPanel = new QuantitativeInputPanel();
	private QuantitativeInputPanel2 quantitativeInputPanel2 = new QuantitativeInputPanel2();

	private static String title = "Evaluation";

	/**
	 * Header row only; createWriter writes it once as the first line of the log file.
	 */
	private StringBuffer log = new StringBuffer("task,chart,time,question,task correctness,valid answers,given answers\n");
	/**
	 * Field initialisers run before the constructor body, so the log file is created even when a
	 * null app makes the constructor return early; if the file cannot be created, construction
	 * fails with IllegalStateException.
	 */
	FileWriter writer = createWriter();

	private boolean isPause = false;
	private Date pauseStart;

	/**
	 * Creates and shows the evaluation frame.
	 * 
	 * @param s
	 */
	public EvaluationFrame(SwingApp s) {
		// Returning here leaves the frame without components and invisible.
		if(s == null) return;
		this.s = s;
		initGUI();
		// All answer panels share grid cell (0,1) with the combo box, so they start hidden and
		// only the first loaded question makes one of them visible.
		calendarPanel.setVisible(false);
		mcPanel.setVisible(false);
		monthsPanel.setVisible(false);
		quantitativeInputPanel.setVisible(false);
		quantitativeInputPanel2.setVisible(false);

		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Loads the next question of the evaluation depending selected chart type and
	 * question index.
	 * 
	 */
	private void loadNextQuestion() {
		// Post-increment reads the question and then advances, e.g. the first call reads index 0,
		// leaves the index at 1 and the title shows "Question 1".
		currentQuestion = questions.get(currentQuestionIndex++);

		setTitle(title + " - Question " + (currentQuestionIndex));
		jTextPane1.setText(currentQuestion.getQuestion());

		// Each case shows only its own panel and hands it the expected answers; an unlisted type
		// leaves the panels as the previous question left them.
		switch (currentQuestion.getType()) {
		case QUANTITATIVE_INPUT:
			calendarPanel.setVisible(false);
			mcPanel.setVisible(false);
			monthsPanel.setVisible(false);
			quantitativeInputPanel.setVisible(true);
			quantitativeInputPanel2.setVisible(false);

			quantitativeInputPanel.setMeasurement(currentQuestion.getMeasurement1());
			quantitativeInputPanel.setRightValue(currentQuestion.getRightValue1());
			break;

		case QUANTITATIVE_INPUT_2:
			calendarPanel.setVisible(false);
			mcPanel.setVisible(false);
			monthsPanel.setVisible(false);
			quantitativeInputPanel.setVisible(false);
			quantitativeInputPanel2.setVisible(true);

			quantitativeInputPanel2.setNames(currentQuestion.getName1(), currentQuestion.getName2());
			quantitativeInputPanel2.setMeasurement(currentQuestion.getMeasurement1(), currentQuestion.getMeasurement2());
			quantitativeInputPanel2.setRightValue(currentQuestion.getRightValue1(), currentQuestion.getRightValue2());
			break;

		case CALENDAR:
			calendarPanel.setVisible(true);
			mcPanel.setVisible(false);
			monthsPanel.setVisible(false);
			quantitativeInputPanel.setVisible(false);
			quantitativeInputPanel2.setVisible(false);

			// Removing and re-adding puts the calendar panel back with its constraints and 120x20
			// size before every calendar question.
			getContentPane().remove(calendarPanel);
			getContentPane().add(calendarPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
			calendarPanel.setSize(new java.awt.Dimension(120, 20));
			calendarPanel.setPreferredSize(new java.awt.Dimension(120, 20));

			calendarPanel.setRightDate(currentQuestion.getRightDate());
			break;

		case CHECKBOXES:
			calendarPanel.setVisible(false);
			mcPanel.setVisible(true);
			monthsPanel.setVisible(false);
			quantitativeInputPanel.setVisible(false);
			quantitativeInputPanel2.setVisible(false);

			mcPanel.setAnswers(currentQuestion.getAnswers(), currentQuestion.getRightAnswers());
			break;

		case MONTHLY_CHECKBOXES:
			calendarPanel.setVisible(false);
			mcPanel.setVisible(false);
			monthsPanel.setVisible(true);
			quantitativeInputPanel.setVisible(false);
			quantitativeInputPanel2.setVisible(false);

			monthsPanel.setRightMonths(currentQuestion.getAnswers());
			break;	
			
		default:
			break;
		}
		// The app is given the question's series, moving average, volume and time range before its
		// tab is chosen and refreshed below.
		s.setDataSeries(currentQuestion.getDataseries());
		s.showMA(currentQuestion.isShowMa());
		s.showVolume(currentQuestion.isShowVolume());
		s.setTimeRange(currentQuestion.getTimerange());

		// Tab indices follow the enum order, LINE_CHART at 0 up to
		// PREFUSE_LINE_CHART_SUPERIMPOSITION at 6, so changing the tab order or the enum needs
		// this mapping changed too.
		switch (currentQuestion.getChart()) {
		case LINE_CHART:
			s.getJTabbedPane1().setSelectedIndex(0);
			break;
		case LINE_CHART_SUPERIMPOSITION:
			s.getJTabbedPane1().setSelectedIndex(1);
			break;
		case OHLC_CHART:
			s.getJTabbedPane1().setSelectedIndex(2);
			break;
		case CANDLESTICK_CHART:
			s.getJTabbedPane1().setSelectedIndex(3);
			break;
		case INDEXING_CHART:
			s.getJTabbedPane1().setSelectedIndex(4);
			if(currentQuestion.getIndexingDate() != null)
				s.setIndexingDate(currentQuestion.getIndexingDate());
			else
				try {
					// Without a date from the question, the indexing chart is anchored at the
					// start of 2008; the literal matches the pattern, so the empty catch is not
					// reached.
					s.setIndexingDate(new SimpleDateFormat("yyyy-MM-dd").parse("2008-01-01"));
				} catch (ParseException e) {}
			break;
		case PREFUSE_LINE_CHART:
			s.getJTabbedPane1().setSelectedIndex(5);
			break;
		case PREFUSE_LINE_CHART_SUPERIMPOSITION:
			s.getJTabbedPane1().setSelectedIndex(6);
			break;
		default:
			break;
		}

		if (currentQuestion.isShowLinearScale()) {
			s.setLinearScale();
		} else {
			s.setLogScale();
		}

		// Reaching the list size means the question just loaded is the last, so the button reads
		// Finish; the click handler still treats it like Next because it only tests for "Start".
		if (currentQuestionIndex == questions.size()) {
			jButton1.setText("Finish");
		}

		s.refreshTab();
		// The timer starts only after all chart changes and the refresh, so setup time is not part
		// of the measured answer time.
		start = new Date();
	}

	/**
	 * Initialise first question and hide combobox for starting future questions.
	 * 
	 */
	private void start() {
		// The combo box sits in the same cell as the answer panels and has to be hidden before one
		// of them is shown.
		jComboBox1.setVisible(false);
		s.setEvaluationMode(true);
		loadNextQuestion();
	}

	/**
	 * Initialise GUI of evaluation.
	 */
	private void initGUI() {
		try {
			// Disposing on close fires windowClosed, which resets evaluation mode and closes the
			// log.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			setTitle(title);
			{
				GridBagLayout thisLayout = new GridBagLayout();
				getContentPane().setLayout(thisLayout);
				// Three rows: question text on top with a 50 px height, the answer panels or combo
				// box in the middle, the two buttons at the bottom.
				thisLayout.rowWeights = new double[] { 0.0, 0.1, 0.1 };
				thisLayout.rowHeights = new int[] { 50, 7, 7 };
				thisLayout.columnWeights = new double[] { 0.1, 0.1, 0.1 };
				thisLayout.columnWidths = new int[] { 7, 7, 7 };
				getContentPane().setBackground(new java.awt.Color(255, 255, 255));

				addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent evt) {
						thisWindowClosed(evt);
					}
				});
			}
			// --- new JTextPane where the questions get displayed ----
			jTextPane1 = new JTextPane();
			getContentPane().add(jTextPane1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			jTextPane1.setEditable(false);
			jTextPane1.setText("Do you want to start the introductione examples or do you want to start the evaluation? Please choose the right order of the questions for the evaluation.");

			// this fills the space in the evaluationframe where all other evaluation
			// panels are shown
			getContentPane().add(calendarPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
			calendarPanel.setSize(new java.awt.Dimension(120, 20));
			calendarPanel.setPreferredSize(new java.awt.Dimension(120, 20));
			calendarPanel.setBackground(new java.awt.Color(255, 255, 255));

			getContentPane().add(mcPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
			mcPanel.setBackground(new java.awt.Color(255, 255, 255));

			getContentPane().add(monthsPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
			monthsPanel.setBackground(new java.awt.Color(255, 255, 255));

			getContentPane().add(quantitativeInputPanel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
			quantitativeInputPanel.setBackground(new java.awt.Color(255, 255, 255));

			getContentPane().add(quantitativeInputPanel2, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
			quantitativeInputPanel2.setBackground(new java.awt.Color(255, 255, 255));

			// --- new Button which start the questions and shows the next question ----
			jButton1 = new JButton();
			getContentPane().add(jButton1, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 15), 0, 0));
			jButton1.setText("Start");
			jButton1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					jButton1ActionPerformed(evt);
				}
			});
			// --- new combobox with which you can order the questions ----
			ComboBoxModel jComboBox1Model = new DefaultComboBoxModel(new String[] { "Introduction","A B C", "B C A", "C A B", "A C B", "B A C", "C B A" });
			jComboBox1 = new JComboBox();
			// Same cell as the answer panels; visible only until Start is clicked.
			getContentPane().add(jComboBox1, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jComboBox1.setModel(jComboBox1Model);
			jComboBox1.setSize(112, 26);

			pauseButton = new JButton();
			getContentPane().add(pauseButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 10, 0), 0, 0));
			pauseButton.setText("Pause");
			pauseButton.setMargin(new Insets(0, 0, 1, 0));
			pauseButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					pauseButtonActionPerformed(evt);
				}
			});
			pack();
			// Fixed size after pack, so the layout does not grow with the panels' preferred sizes.
			this.setSize(420, 280);
		} catch (Exception e) {
			// A failure while building the GUI is only printed; the constructor still shows the
			// frame.
			e.printStackTrace();
		}
	}

	/**
	 * Event-driven method which waits until next button is being clicked and then
	 * switches to next question in the list of questions.
	 * 
	 * @param evt
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		// The button text serves as the state: "Start" only before the first question, while
		// "Next" and "Finish" both fall through to logging.
		if (jButton1.getText().equalsIgnoreCase("Start")) {
			
			// If no label matched, the default list from the field initialiser stays in use.
			if(jComboBox1.getSelectedItem().toString().equalsIgnoreCase("Introduction")){
				questions = QuestionFactory.getIntroductionQuestions();
			}
			else if (jComboBox1.getSelectedItem().toString().equalsIgnoreCase("A B C")) {
				questions = QuestionFactory.getQuestionsABC();
			} else if (jComboBox1.getSelectedItem().toString().equalsIgnoreCase("B C A")) {
				questions = QuestionFactory.getQuestionsBCA();
			} else if (jComboBox1.getSelectedItem().toString().equalsIgnoreCase("C A B")) {
				questions = QuestionFactory.getQuestionsCAB();
			} else if (jComboBox1.getSelectedItem().toString().equalsIgnoreCase("A C B")) {
				questions = QuestionFactory.getQuestionsACB();
			} else if (jComboBox1.getSelectedItem().toString().equalsIgnoreCase("B A C")) {
				questions = QuestionFactory.getQuestionsBAC();
			} else if (jComboBox1.getSelectedItem().toString().equalsIgnoreCase("C B A")) {
				questions = QuestionFactory.getQuestionsCBA();
			}
			start();
			jButton1.setText("Next");
			return;
		}

		// Logging comes before loading because logInput reads currentQuestion and the index of the
		// question just answered.
		end = new Date();
		logInput();

		// When the index equals the list size every question has been answered, so the session
		// ends instead of reading past the list.
		if (currentQuestionIndex < questions.size()) {
			loadNextQuestion();
		} else {
			saveEvaluationToFile();
			s.setEvaluationMode(false);
			dispose();
		}
	}

	/**
	 * Receives input given by the user and writes the right answer, input and timespan into a drive.
	 * 
	 */
	private void logInput() {
		// Pauses are already removed from this span, because resuming moves start forward.
		long time = end.getTime() - start.getTime();
		boolean answers=false;
		String validAnswers ="";
		String givenAnswers ="";

		// An unlisted type keeps answers false and both answer strings empty, so its row is logged
		// as incorrect.
		switch (currentQuestion.getType()) {
		case QUANTITATIVE_INPUT:
			answers=quantitativeInputPanel.checkAnswers();
			validAnswers=quantitativeInputPanel.getValidAnswers();
			givenAnswers=quantitativeInputPanel.getGivenAnswers();
			break;

		case QUANTITATIVE_INPUT_2:
			answers=quantitativeInputPanel2.checkAnswers();
			validAnswers=quantitativeInputPanel2.getValidAnswers();
			givenAnswers=quantitativeInputPanel2.getGivenAnswers();
			break;

		case CALENDAR:
			answers=calendarPanel.checkAnswers();
			validAnswers=calendarPanel.getValidAnswers();
			givenAnswers=calendarPanel.getGivenAnswers();
			break;

		case CHECKBOXES:
			answers=mcPanel.checkAnswers();
			validAnswers=mcPanel.getValidAnswers();
			givenAnswers=mcPanel.getGivenAnswers();
			break;

		case MONTHLY_CHECKBOXES:
			answers=monthsPanel.checkAnswers();
			validAnswers=monthsPanel.getValidAnswers();
			givenAnswers=monthsPanel.getGivenAnswers();
			break;

		default:
			break;
		}
		try {
			// Commas are stripped from the question and answer strings so each row keeps seven CSV columns;
			// time is in milliseconds, e.g. 10:00:00.000 to 10:00:12.500 gives 12500.
			writer.append(currentQuestionIndex + "," + currentQuestion.getChart().toString() + "," + time + "," + currentQuestion.getQuestion().replaceAll(",", "") + "," + answers + "," + validAnswers.replaceAll(",", "") + "," + givenAnswers.replaceAll(",", "") + "\n");
			// Flushing after each row puts it in the file right away rather than only when the
			// session ends.
			writer.flush();
		} catch (IOException e) {}
	}

	/**
	 * Creates a new FileWriter for the log-file which is named after the current date in a yyyyMMdd_HHmmss way.
	 * @return new FileWriter which can be used to log data in a file on a drive.
	 */
	private FileWriter createWriter() {
		try {
			// Second resolution: two frames created in the same second would get the same file
			// name, and FileWriter truncates an existing file.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			//new file containing the log data
			FileWriter writer = new FileWriter("evaluation_" + sdf.format(new Date()) + ".csv");
			writer.append(log.toString());
			return writer;
		} catch (IOException e) {
			throw new IllegalStateException("The evaluation log cannot be created", e);
		}
	}

	/**
	 * After the last question is answered or the window is closed this method gets called and closes the used FileWriter.
	 */
	private void saveEvaluationToFile() {
		try {
			// Runs twice at the end of a session, once from Finish and again from windowClosed; an
			// IOException from either close is ignored.
			writer.close();
		} catch (IOException e) {}
	}

	/**
	 * Sets the evaluationMode for the application to 'false' and closes the log file.
	 * @param evt
	 */
	private void thisWindowClosed(WindowEvent evt) {
		// Also runs after the dispose() that ends the last question, so evaluation mode is reset
		// and the log closed whether the user finishes or closes the window.
		s.setEvaluationMode(false);
		saveEvaluationToFile();
	}

	/**
	 * A variable is set to true when a user clicks the 'Pause' button. The 'Next' button gets disabled while the variable is true and the timeframe for a question gets readjusted.
	 * @param evt
	 */
	private void pauseButtonActionPerformed(ActionEvent evt) {
		// The first click starts a pause, the next click ends it, and so on.
		if(isPause == false){
			pauseStart = new Date();
			// With the button disabled, no answer can be logged or skipped during the pause.
			jButton1.setEnabled(false);
			isPause = true;
		}
		else {
			Date pauseStop = new Date();
			jButton1.setEnabled(true);
			// Keeps the elapsed time before the pause: start 10:00:00, pause at 10:00:20 and
			// resume at 10:01:00 give a new start of 10:00:40, still 20 s before now; start is
			// null only if paused before the first question.
			if(start != null)
			start = new Date(pauseStop.getTime() - (pauseStart.getTime() - start.getTime()));
			isPause = false;
		}
	}
}
