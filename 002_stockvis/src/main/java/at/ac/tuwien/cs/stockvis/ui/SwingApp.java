/*
 * Main window of a stock-chart prototype, which is also its own IChartPanel controller. The
 * constructor shows a loading image and queues Loader, which builds a tab pane of chart panels and
 * a settings panel in a vertical split. The window keeps the shared view state: scale, time range,
 * moving-average and volume flags, the selected datasets, and an indexing point or date. Most
 * setters store a value and forward it to the panel in the selected tab, and switching tabs
 * replays the stored state onto the new panel. In evaluation mode each setter also pushes its
 * value back into the matching settings control.
 */
package at.ac.tuwien.cs.stockvis.ui;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.EIndexingPoint;
import at.ac.tuwien.cs.stockvis.ui.indexing.panels.IndexingPanel;
import at.ac.tuwien.cs.stockvis.ui.panels.IChartPanel;
import at.ac.tuwien.cs.stockvis.ui.panels.SettingsPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.CandlestickChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.HLOCChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.LineChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.LineChartSuperimpositionPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.PrefuseLineChartPanel;
import at.ac.tuwien.cs.stockvis.ui.stockcharts.panels.PrefuseLineChartSuperimpositionPanel;
import at.ac.tuwien.cs.stockvis.util.ERange;
import at.ac.tuwien.cs.stockvis.util.EScale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SwingApp extends JFrame implements IChartPanel{

	private static final long serialVersionUID = 1L;
	private IndexingPanel indexingPanel;
	private SettingsPanel settingsPanel;
	private LineChartPanel lineChartsPanel;
	private PrefuseLineChartPanel indexingLineChartsPanel;
	private PrefuseLineChartSuperimpositionPanel indexingLineChartsPanel2;
	private LineChartSuperimpositionPanel lineChartsPanel2;
	private HLOCChartPanel hlocChartsPanel;
	private CandlestickChartPanel candlestickChartsPanel;
	private JTabbedPane jTabbedPane1;
	private JLabel startingLoadingLabel;
	private JSplitPane spltMain;
	private JScrollPane indexingScrollPane;
	/**
	 * When true, every setter mirrors its value into the settings panel, and the indexing legend
	 * is hidden.
	 */
	private boolean evaluationMode;

	private EScale scale;
	private ERange time;
	private boolean ma;
	private boolean volume;
	private Dataset[] dataseries;

	/**
	 * Only one of point and date is non-null after either indexing setter runs, because each
	 * setter clears the other field.
	 */
	private EIndexingPoint point;
	private Date date;

	public boolean isEvaluationMode() {
		return evaluationMode;
	}

	/**
	 * Reaches into indexingPanel, so it must only be called after Loader has run initGUI; before
	 * that the field is null.
	 */
	public void setEvaluationMode(boolean evaluationMode) {
		this.evaluationMode = evaluationMode;
		indexingPanel.getChart().getMidgaardView().getDataDisplay().getLegend().setIndexingLegend(!evaluationMode);
	}

	public JTabbedPane getJTabbedPane1() {
		return jTabbedPane1;
	}

	public SwingApp() {
		super();
		try {
			// A look-and-feel failure is ignored and the default look stays in place.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		}

		evaluationMode = false;
		scale = EScale.LINEAR;
		time = ERange.FIVE_YEARS;

		// The window starts with a single dataset, which refreshIChartPanel later replays onto
		// whichever tab is shown.
		dataseries = new Dataset[] { Dataset.MSFT };

		point = null;
		date = null;

		Dimension d = new Dimension(900, 800);
		this.setSize(d);

		startingLoadingLabel = new JLabel(new ImageIcon(SwingApp.class.getResource("/loading.gif")),JLabel.CENTER);

		getContentPane().setBackground(Color.white);
		getContentPane().add(startingLoadingLabel);

		// The window becomes visible with only the loading label. invokeLater defers the tab
		// build, so the label is on screen while the chart panels are created.
		setVisible(true);
		this.setLocationRelativeTo(null);
		SwingUtilities.invokeLater(new Loader());
	}

	/**
	 * Builds every tab and the settings panel hidden, then Loader.run reveals them. Exceptions are
	 * printed and the window keeps showing the loading label.
	 */
	private void initGUI() {
		try {
			this.setTitle("Indexing Prototype");
			this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

			{
				jTabbedPane1 = new JTabbedPane();
				jTabbedPane1.setVisible(false);
				jTabbedPane1.setBackground(Color.WHITE);
				jTabbedPane1.setPreferredSize(new java.awt.Dimension(817, 539));
				// addTab and setSelectedComponent fire this listener before settingsPanel exists,
				// which is why jTabbedPane1StateChanged checks it for null.
				jTabbedPane1.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent evt) {
						jTabbedPane1StateChanged(evt);
					}
				});
				{
					lineChartsPanel = new LineChartPanel();
					GridBagLayout stockPanelLayout = new GridBagLayout();
					jTabbedPane1.addTab("Line Chart (J)", null, lineChartsPanel, "Line Chart - Juxtaposition (JFreeChart)");
					stockPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					stockPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				}
				{
					lineChartsPanel2 = new LineChartSuperimpositionPanel();
					GridBagLayout stockPanelLayout = new GridBagLayout();
					jTabbedPane1.addTab("Line Chart (S)", null, lineChartsPanel2, "Line Chart - Superimposition (JFreeChart)");
					stockPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					stockPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				}
				{
					hlocChartsPanel = new HLOCChartPanel();
					GridBagLayout stockPanelLayout = new GridBagLayout();
					jTabbedPane1.addTab("OHLC Chart", null, hlocChartsPanel, "OHLC Chart (JFreeChart)");
					stockPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					stockPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				}
				{
					candlestickChartsPanel = new CandlestickChartPanel();
					GridBagLayout stockPanelLayout = new GridBagLayout();
					jTabbedPane1.addTab("Candlestick Chart", null,candlestickChartsPanel, "Candlestick Chart (JFreeChart)");
					stockPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					stockPanelLayout.columnWeights = new double[] { 0.1, 0.1,0.1, 0.1 };
					stockPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				}
				{
					indexingPanel = new IndexingPanel();
					GridBagLayout indexingPanelLayout = new GridBagLayout();
					// The indexing panel is the only tab wrapped in a scroll pane.
					// getCurrentIChartPanel and the tab-change handler therefore compare against
					// indexingScrollPane, not indexingPanel.
					indexingScrollPane=new JScrollPane(indexingPanel);
					indexingScrollPane.setBorder(null);
					jTabbedPane1.addTab("Prefuse: Indexing Chart", null, indexingScrollPane, "Indexing Chart (Prefuse)");
					indexingPanelLayout.rowWeights = new double[] { 0.1,0.1, 0.1, 0.1 };
					indexingPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					indexingPanelLayout.columnWeights = new double[] { 0.1,0.1, 0.1, 0.1 };
					indexingPanelLayout.columnWidths = new int[] { 7, 7, 7,7 };
				}
				{
					indexingLineChartsPanel = new PrefuseLineChartPanel();
					GridBagLayout stockPanelLayout = new GridBagLayout();
					jTabbedPane1.addTab("Prefuse: Line Chart (J)", null, indexingLineChartsPanel, "Line Chart - Juxtaposition (Prefuse)");
					stockPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1,0.1 };
					stockPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					stockPanelLayout.columnWeights = new double[] { 0.1, 0.1,0.1, 0.1 };
					stockPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				}
				{
					indexingLineChartsPanel2 = new PrefuseLineChartSuperimpositionPanel();
					GridBagLayout stockPanelLayout = new GridBagLayout();
					jTabbedPane1.addTab("Prefuse: Line Chart (S)", null, indexingLineChartsPanel2, "Line Chart - Superimposition (Prefuse)");
					stockPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
					stockPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
					stockPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				}
			}
			// The indexing tab is the one selected at start-up.
			jTabbedPane1.setSelectedComponent(indexingScrollPane);

			{
				settingsPanel = new SettingsPanel(this);
				settingsPanel.setVisible(false);
			}
			// Tells the settings panel whether the indexing tab is active, so its indexing-point
			// controls match the starting tab.
			settingsPanel.setIndexingPointLabel(jTabbedPane1.getSelectedComponent()==indexingScrollPane);

			spltMain = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			spltMain.setBorder(null);
			spltMain.setBottomComponent(new JScrollPane(settingsPanel));
			spltMain.setTopComponent(jTabbedPane1);
			spltMain.setOneTouchExpandable(true);
			spltMain.setDividerLocation(550);

			getContentPane().add(spltMain, BorderLayout.CENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLinearScale() {
		scale = EScale.LINEAR;

		getCurrentIChartPanel().setLinearScale();
		
		if (evaluationMode)
			settingsPanel.getJComboBox4().setSelectedIndex(0);
	}

	@Override
	public void setLogScale() {
		scale = EScale.LOGARITHMIC;

		// The log scale resets AChart's tick spacing before the current panel redraws.
		// setTimeRange, showVolume and setDataSeries do the same under the log scale or on a
		// volume change.
		AChart.resetTickNumberDistance();
		getCurrentIChartPanel().setLogScale();
		
		// In the scale combo box, index 0 is linear and index 1 is logarithmic.
		if (evaluationMode)
			settingsPanel.getJComboBox4().setSelectedIndex(1);
	}

	/**
	 * The indexing tab's component is the scroll pane, so it is mapped back to indexingPanel.
	 * Every other tab's component is cast directly, which assumes each one implements IChartPanel.
	 */
	private IChartPanel getCurrentIChartPanel() {
		if (jTabbedPane1.getSelectedComponent() == indexingScrollPane)
			return indexingPanel;
		return ((IChartPanel) jTabbedPane1.getSelectedComponent());
	}

	/**
	 * Applies the stored range without changing it; refreshIChartPanel uses this when it replays
	 * state.
	 */
	private void setTimeRange(IChartPanel chart) {
		chart.setTimeRange(time);
	}

	@Override
	public void setTimeRange(ERange time) {
		this.time = time;

		if (scale == EScale.LOGARITHMIC)
			AChart.resetTickNumberDistance();

		getCurrentIChartPanel().setTimeRange(time);

		// Turns the range into the label used by the time combo box, for example ONE_MONTH becomes
		// "1m". Any value without a case keeps the empty string.
		String s = "";
		switch (time) {
		case FIVE_DAYS:
			s = "5d";
			break;
		case TWO_WEEKS:
			s = "2w";
			break;
		case ONE_MONTH:
			s = "1m";
			break;
		case THREE_MONTHS:
			s = "3m";
			break;
		case SIX_MONTHS:
			s = "6m";
			break;
		case ONE_YEAR:
			s = "1y";
			break;
		case TWO_YEARS:
			s = "2y";
			break;
		case FIVE_YEARS:
			s = "5y";
			break;
		default:
			break;
		}
		
		if (evaluationMode)
			settingsPanel.getJComboBox1().setSelectedItem(s);

	}

	/**
	 * Applies the stored flag to the given panel and leaves this window's state unchanged.
	 */
	public void showMA(IChartPanel chart) {
		chart.showMA(ma);
	}

	@Override
	public void showMA(boolean ma) {
		// Returns at once when the flag is unchanged, so repeated calls with the same value cause
		// no redraw.
		if (this.ma == ma)
			return;

		this.ma = ma;

		getCurrentIChartPanel().showMA(ma);

		// Toggling the moving average redraws the chart, so the current indexing reference is
		// applied again. The point takes priority, although only one of point and date is set.
		if(point!=null)
			setIndexingPoint(point);
		else if(date!=null)
			setIndexingDate(date);
		
		if (evaluationMode)
			settingsPanel.getJCheckBox5().setSelected(ma);
	}

	/**
	 * Runs on every tab switch, including the ones fired during initGUI; the settingsPanel null
	 * check skips those.
	 */
	private void jTabbedPane1StateChanged(ChangeEvent evt) {
		if(settingsPanel!=null)
		{
			settingsPanel.setIndexingPointLabel(jTabbedPane1.getSelectedComponent()==indexingScrollPane);
			refreshIChartPanel(getCurrentIChartPanel());
		}
	}

	public void refreshTab() {
		refreshIChartPanel(getCurrentIChartPanel());
	}

	/**
	 * Replays the whole stored state onto a panel: datasets, range, moving average and volume. The
	 * scale is then reapplied through this window's own setters, which act on the current tab and
	 * reset ticks for the log scale.
	 */
	private void refreshIChartPanel(IChartPanel chart) {
		
		settingsPanel.jDate.setEnabled(false);
		
		// The date picker is enabled only on the indexing tab and only while "select date" is
		// chosen; on every other tab it stays disabled.
		if (getCurrentIChartPanel() == indexingPanel && settingsPanel.jRadioButtonSelectDate.isSelected())
			settingsPanel.jDate.setEnabled(true);

		chart.setDataSeries(dataseries);
		setTimeRange(chart);
		showMA(chart);
		showVolume(chart);

		switch (scale) {
			case LINEAR:
				setLinearScale();
				break;
			case LOGARITHMIC:
				setLogScale();
				break;
		}
	}

	public void showVolume(IChartPanel chart) {
		chart.showVolume(volume);
	}

	@Override
	public void showVolume(boolean volume) {
		
		// Same guard as showMA. A real change always resets the tick spacing, whatever the scale.
		if(this.volume==volume)
			return;
		
		this.volume = volume;

		AChart.resetTickNumberDistance();
		getCurrentIChartPanel().showVolume(volume);

		if(point!=null)
			setIndexingPoint(point);
		else if(date!=null)
			setIndexingDate(date);

		if (evaluationMode)
			settingsPanel.getJCheckBox4().setSelected(volume);
	}

	public Dataset[] getDataSeries() {
		return dataseries;
	}

	@Override
	public void addDataSeries(Dataset dataset) {

		// Copies the current array into one that is one slot longer and puts the new dataset last,
		// for example [MSFT] plus X gives [MSFT, X]. A dataset already present is not rejected and
		// would appear twice.
		if (dataset == null || getDataSeries() == null)
			return;

		Dataset[] newDataset = new Dataset[getDataSeries().length + 1];

		int i = 0;
		for (Dataset d : getDataSeries()) {
			newDataset[i] = d;
			i++;
		}

		newDataset[i] = dataset;

		// Goes through setDataSeries, so the current tab is updated and the indexing reference is
		// applied again afterwards.
		setDataSeries(newDataset);

		if (point != null)
			setIndexingPoint(point);
		else if (date != null)
			setIndexingDate(date);
	}

	@Override
	public void removeDataSeries(Dataset dataset) {
		
		if (dataset == null || getDataSeries() == null)
			return;
		
		// Matches by reference, and list removal drops only one occurrence. If nothing matches,
		// the rebuilt array has the same contents and setDataSeries returns without a redraw.
		ArrayList<Dataset> dsl = new ArrayList<Dataset>(Arrays.asList(getDataSeries()));
		Dataset d2 = null;
		for(Dataset d : dsl)
			if(d == dataset)
				d2 = d;

		if(d2 != null)
			dsl.remove(d2);

		setDataSeries(dsl.toArray(new Dataset[0]));
		
		if (point != null)
			setIndexingPoint(point);
		else if (date != null)
			setIndexingDate(date);
	}


	/**
	 * Compares without regard to order by sorting both arrays in place with their natural
	 * ordering. This also reorders the caller's array and the stored dataseries.
	 */
	private boolean areArraysEqual(Dataset[] first, Dataset[] second) {
		Arrays.sort(first);
		Arrays.sort(second);
		return Arrays.equals(first, second);
	}

	@Override
	public void setDataSeries(Dataset[] dataset) {

		// Does nothing when the contents match in any order. Otherwise it stores the given array
		// itself, mirrors it in evaluation mode, and forwards it to the current tab only.
		if(areArraysEqual(dataset,dataseries))
			return;
		else
		{
			dataseries = dataset;
			
			if (evaluationMode)
				settingsPanel.setDataSeries(dataseries);

			if (scale == EScale.LOGARITHMIC)
				AChart.resetTickNumberDistance();

			getCurrentIChartPanel().setDataSeries(dataseries);
		}
	}

	/**
	 * Always sent to indexingPanel, whatever tab is selected, and it clears any stored date so
	 * later redraws reapply this point.
	 */
	public void setIndexingPoint(EIndexingPoint point) {

		indexingPanel.setIndexingPoint(point);

		this.point = point;
		this.date = null;

		if (evaluationMode) {
			switch (point) {
			case FIRST_DAY:
				settingsPanel.jRadioButtonFirstDay.setSelected(true);
				break;
			case MEAN_VALUE:
				settingsPanel.jRadioButtonMeanValue.setSelected(true);
				break;
			case LAST_DAY:
				settingsPanel.jRadioButtonLastDay.setSelected(true);
				break;
			}
		}
	}

	/**
	 * The counterpart of setIndexingPoint: it sends the date to indexingPanel, clears the point,
	 * and in evaluation mode selects the date radio button and fills the date picker.
	 */
	public void setIndexingDate(Date date) {

		indexingPanel.setIndexingDate(date);

		this.point = null;
		this.date = date;

		if (evaluationMode) {
			settingsPanel.jRadioButtonSelectDate.setSelected(true);
			settingsPanel.jDate.setDate(date);
		}
	}

	/**
	 * Runs later on the event thread: it builds the GUI, shows the hidden tab pane and settings
	 * panel, and hides the loading label.
	 */
	class Loader implements Runnable {

		@Override
		public void run() {
			initGUI();
			settingsPanel.setVisible(true);
			jTabbedPane1.setVisible(true);
			// The divider position is set again after the components become visible, repeating the
			// value from initGUI.
			spltMain.setDividerLocation(550);
			startingLoadingLabel.setVisible(false);
		}

	}

}
