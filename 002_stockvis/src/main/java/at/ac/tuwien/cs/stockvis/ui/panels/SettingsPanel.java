/*
 * Builds the control strip of the stock chart window and turns each user choice into a call on the
 * SwingApp passed to the constructor. Radio buttons pick the indexing point, a date chooser
 * supplies a custom indexing day, a table and eight checkboxes add or remove data series, and two
 * combo boxes set the value scale and the zoom range. State also flows back: setDataSeries and
 * updateTableEntries reread the application's series and reset the checkboxes and table flags to
 * match. The SwingApp reference must be stored before initGUI runs, because building the table
 * already asks it for the current series. The table model fires no change events, so each flag
 * change is followed by an explicit repaint.
 */
package at.ac.tuwien.cs.stockvis.ui.panels;

import at.ac.tuwien.cs.stockvis.evaluation.EvaluationFrame;
import at.ac.tuwien.cs.stockvis.io.DataManager;
import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.SwingApp;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.EIndexingPoint;
import at.ac.tuwien.cs.stockvis.ui.popup.AddStocks;
import at.ac.tuwien.cs.stockvis.util.ERange;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.toedter.calendar.JDateChooser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class SettingsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JTable jTable1;
    private JScrollPane jScrollPane1;
    private JCheckBox jCheckBoxPPI;
    private JCheckBox jCheckBoxUnemploymentRate;
    private JCheckBox jCheckBoxSP500;
    private JLabel jLabel4;
    private JLabel jLabel3;
    private JComboBox jComboBox1;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox4;
    private JButton jButton3;
    private JComboBox jComboBox4;
    private JPanel jPanel5;
    private JCheckBox jCheckBoxInterestRate;
    private JPanel jPanel4;
    private JLabel jLabel2;
    private JLabel jLabel1;
    private JCheckBox jCheckBoxDAX;
    private JCheckBox jCheckBoxDJIA;
    private JCheckBox jCheckBoxNASDAQ;
    private JCheckBox jCheckBoxCPI;
    /**
     * Exposed publicly; the ButtonGroup built in initGUI keeps at most one of these four selected.
     */
    public JRadioButton jRadioButtonSelectDate;
    public JRadioButton jRadioButtonMeanValue;
    public JRadioButton jRadioButtonLastDay;
    public JRadioButton jRadioButtonFirstDay;
    private JPanel jPanel3;
    private JPanel jPanel2;

    /**
     * Application window that receives every setting change and supplies the current data series;
     * assigned only in the constructor, before initGUI.
     */
    private SwingApp s;
    /**
     * Chooser for the custom indexing day; jRadioButtonAction enables it only when "set day:" is
     * chosen, and its date changes reach the application only while it is enabled.
     */
    public JDateChooser jDate;
    /**
     * Model behind the stocks table; created in getJTable1, so updateTableEntries cannot run
     * before the table is built.
     */
    private MyTableModel tm;
    private JButton jButton1;

    /**
     * Constructor of this panel
     * @param s the application window
     */
    public SettingsPanel(SwingApp s) {
	// Must be assigned before initGUI: building the table calls updateTableEntries, which reads
	// this.s.getDataSeries().
	this.s = s;
	// Field initializers such as date have already run at this point, so getMinDate inside initGUI
	// parses "2004-01-01" rather than a null string.
	initGUI();

	// All four indexing choices start disabled with "first" preselected;
	// setIndexingPointLabel(true) unlocks them later. setSelected fires no ActionEvent, so no
	// indexing point is sent to the application here.
	this.jRadioButtonFirstDay.setEnabled(false);
	this.jRadioButtonFirstDay.setSelected(true);

	this.jRadioButtonLastDay.setEnabled(false);
	this.jRadioButtonMeanValue.setEnabled(false);
	this.jRadioButtonSelectDate.setEnabled(false);
    }

    /**
     * Enables or disables the indexing point radio buttons
     * @param enabled
     */
    public void setIndexingPointLabel(boolean enabled) {
	// Toggles only the four radio buttons; the date chooser keeps whatever enabled state
	// jRadioButtonAction last gave it.
	this.jRadioButtonFirstDay.setEnabled(enabled);
	this.jRadioButtonLastDay.setEnabled(enabled);
	this.jRadioButtonMeanValue.setEnabled(enabled);
	this.jRadioButtonSelectDate.setEnabled(enabled);
    }

    /**
     * Initializes the GUI
     */
    private void initGUI() {
	try {
	    // Two-by-two grid: column 0 holds the indexing point panel (row 0) and the stocks panel
	    // (row 1), column 1 holds settings (row 0) and indicators (row 1). Only row 1 has a
	    // nonzero weight, so extra height goes to the lower row.
	    GridBagLayout thisLayout = new GridBagLayout();
	    this.setPreferredSize(new java.awt.Dimension(769, 195));
	    thisLayout.rowWeights = new double[] { 0.0, 0.1 };
	    thisLayout.rowHeights = new int[] { 52, 7 };
	    thisLayout.columnWeights = new double[] { 0.0, 0.0 };
	    thisLayout.columnWidths = new int[] { 414, 33 };
	    this.setLayout(thisLayout);
	    {
		jPanel2 = new JPanel();
		this
			.add(
				jPanel2,
				new GridBagConstraints(
					0,
					0,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 5, 5), 0, 0));
		jPanel2.setBorder(BorderFactory
			.createTitledBorder("Indexing Point"));
		// BoxLayout places the radio buttons and date chooser left to right, so the setBounds
		// calls on these children are replaced when the layout runs; rigid areas supply the
		// spacing.
		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));
		jPanel2.add(Box.createRigidArea(new Dimension(5, 5)));
		jPanel2.setBounds(12, 373, 369, 48);
		jPanel2.setPreferredSize(new java.awt.Dimension(360, 62));
		{
		    jRadioButtonFirstDay = new JRadioButton();
		    jPanel2.add(jRadioButtonFirstDay);
		    jPanel2.add(Box.createRigidArea(new Dimension(15, 5)));
		    jRadioButtonFirstDay.setText("first");
		    jRadioButtonFirstDay.setBounds(41, 19, 59, 18);
		    jRadioButtonFirstDay.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
				    jRadioButtonAction(evt);
				}
			    });

		}
		{
		    jRadioButtonLastDay = new JRadioButton();
		    jPanel2.add(jRadioButtonLastDay);
		    jPanel2.add(Box.createRigidArea(new Dimension(15, 5)));
		    jRadioButtonLastDay.setText("last");
		    jRadioButtonLastDay.setBounds(100, 19, 49, 18);
		    jRadioButtonLastDay.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
				    jRadioButtonAction(evt);
				}
			    });
		}
		{
		    jRadioButtonMeanValue = new JRadioButton();
		    jPanel2.add(jRadioButtonMeanValue);
		    jPanel2.add(Box.createRigidArea(new Dimension(15, 5)));
		    jRadioButtonMeanValue.setText("mean");
		    jRadioButtonMeanValue.setBounds(160, 19, 63, 18);
		    jRadioButtonMeanValue.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
				    jRadioButtonAction(evt);
				}
			    });
		}
		{
		    jRadioButtonSelectDate = new JRadioButton();
		    jPanel2.add(jRadioButtonSelectDate);
		    jPanel2.add(Box.createRigidArea(new Dimension(5, 5)));
		    jRadioButtonSelectDate.setText("set day:");
		    jRadioButtonSelectDate.setBounds(223, 19, 82, 18);
		    jRadioButtonSelectDate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
				    jRadioButtonAction(evt);
				}
			    });
		}
		{
		    // Makes the four radio buttons mutually exclusive, so selecting one clears the
		    // previous choice.
		    ButtonGroup group = new ButtonGroup();
		    group.add(jRadioButtonFirstDay);
		    group.add(jRadioButtonLastDay);
		    group.add(jRadioButtonMeanValue);
		    group.add(jRadioButtonSelectDate);
		    // The chooser starts on getMinDate and is bounded by getMinDate and getMaxDate, the
		    // same values refreshJDate reapplies after each zoom change.
		    jDate = new JDateChooser(getMinDate());
		    jDate.setBounds(305, 18, 92, 20);
		    jPanel2.add(jDate);
		    jPanel2.add(Box.createRigidArea(new Dimension(5, 5)));
		    jDate.setMinSelectableDate(getMinDate());
		    jDate.setMaxSelectableDate(getMaxDate());
		    // Disabled until "set day:" is chosen; the listener below checks this flag, so date
		    // edits made before then are not forwarded.
		    jDate.setEnabled(false);
		    jDate.getDateEditor().addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
				    // Reacts only to the editor's "date" property while "set day:" is selected.
				    // Any exception thrown by setIndexingDate is swallowed.
				    if (evt.getPropertyName().equals("date") && jDate.isEnabled()) {
					try {
					    SettingsPanel.this.s
						    .setIndexingDate((Date) evt
							    .getNewValue());
					} catch (Exception e) {}
				    }
				}
			    });
		}
	    }
	    {
		jPanel3 = new JPanel();
		this
			.add(
				jPanel3,
				new GridBagConstraints(
					0,
					1,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));

		this
			.add(
				getJPanel4(),
				new GridBagConstraints(
					1,
					1,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));
		this
			.add(
				getJPanel5(),
				new GridBagConstraints(
					1,
					0,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 5, 5), 0, 0));
		jPanel3.setBorder(BorderFactory.createTitledBorder("Stocks"));
		// With a null layout the children keep the absolute bounds set in their getters, so those
		// coordinates decide placement here, unlike in the other panels.
		jPanel3.setLayout(null);
		jPanel3.setBounds(12, 433, 369, 142);
		jPanel3.setPreferredSize(new java.awt.Dimension(348, 220));
		// Without a layout the panel's minimum size is its current size; once a squeezed layout
		// shrank it, it would stay hidden.
		jPanel3.setMinimumSize(new java.awt.Dimension(348, 142));

		jPanel3.add(getJScrollPane1());
		jPanel3.add(getJButton3());
		jPanel3.add(getJCheckBox4());
		jPanel3.add(getJCheckBox5());
		jPanel3.add(getJButton1());

	    }
	} catch (Exception e) {
	    // Any exception while building stops the rest of initGUI and is only printed; the
	    // constructor goes on, and components created after the failure stay null for later calls
	    // such as setDataSeries.
	    e.printStackTrace();
	}
    }

    /**
     * Returns the Indicator panel
     * @return
     */
    private JPanel getJPanel4() {
	if (jPanel4 == null) {
	    jPanel4 = new JPanel();

	    // Four columns and six rows: column 2 holds the stock-index checkboxes and column 4 the US
	    // indicators, with column 3 as a fixed 23dlu gap; rows 3 and 6 have a 15dlu minimum
	    // height.
	    FormLayout jPanel4Layout = new FormLayout(
		    "max(p;5dlu), 52dlu, 23dlu, 79dlu",
		    "max(p;5dlu), max(p;5dlu), max(p;15dlu), max(p;5dlu), max(p;5dlu), max(p;15dlu)");
	    jPanel4.setLayout(jPanel4Layout);

	    jPanel4.setBounds(393, 433, 364, 142);
	    jPanel4.setBorder(BorderFactory.createTitledBorder("Indicators"));
	    {
		jLabel2 = new JLabel();
		// CellConstraints strings read column, row, column span, row span, then horizontal and
		// vertical alignment; this puts the heading in column 4, row 1.
		jPanel4.add(jLabel2, new CellConstraints(
			"4, 1, 1, 1, default, default"));
		jLabel2.setText("US Economic Indicators:");
		jLabel2.setBounds(439, 20, 120, 14);
	    }
	    {
		// Rows in column 4 run CPI (2), PPI (3), Interest Rate (4), Unemployment Rate (5), which
		// is not the order in which these checkboxes are created.
		jCheckBoxPPI = new JCheckBox();
		jPanel4.add(jCheckBoxPPI, new CellConstraints(
			"4, 3, 1, 1, default, default"));
		jCheckBoxPPI.setText("PPI");
		jCheckBoxPPI.setBounds(439, 38, 104, 18);
		jCheckBoxPPI.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent evt) {
				jCheckBox1ActionPerformed(evt);
			    }
			});
	    }
	    {
		jCheckBoxUnemploymentRate = new JCheckBox();
		jPanel4.add(jCheckBoxUnemploymentRate, new CellConstraints(
			"4, 5, 1, 1, default, default"));
		jCheckBoxUnemploymentRate
			.setText("Unemplyoment Rate");
		jCheckBoxUnemploymentRate.setBounds(439, 65, 132, 18);
		jCheckBoxUnemploymentRate.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent evt) {
				jCheckBox2ActionPerformed(evt);
			    }
			});
	    }
	    {
		jCheckBoxCPI = new JCheckBox();
		jPanel4.add(jCheckBoxCPI, new CellConstraints(
			"4, 2, 1, 1, default, default"));
		jCheckBoxCPI.setText("CPI (Inflation)");
		jCheckBoxCPI.setBounds(439, 90, 53, 18);
		jCheckBoxCPI.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent evt) {
				jCheckBox3ActionPerformed(evt);
			    }
			});
	    }

	    {
		// This is the only call to getJCheckBox11, so building this panel is what creates the
		// Interest Rate checkbox that setDataSeries dereferences.
		jPanel4.add(getJCheckBox11(), new CellConstraints(
			"4, 4, 1, 1, default, default"));
	    }
	    {
		jLabel1 = new JLabel();
		jPanel4.add(jLabel1, new CellConstraints(
			"2, 1, 1, 1, default, default"));
		jLabel1.setText("Stock Indices:");
		jLabel1.setBounds(322, 20, 60, 14);
	    }
	    {
		jCheckBoxDJIA = new JCheckBox();
		jPanel4.add(jCheckBoxDJIA, new CellConstraints(
			"2, 2, 1, 1, default, default"));
		jCheckBoxDJIA.setText("DJIA");
		jCheckBoxDJIA.setBounds(322, 38, 60, 18);
		jCheckBoxDJIA.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent evt) {
				jCheckBox9ActionPerformed(evt);
			    }
			});
	    }
	    {
		jCheckBoxNASDAQ = new JCheckBox();
		jPanel4.add(jCheckBoxNASDAQ, new CellConstraints(
			"2, 3, 1, 1, default, default"));
		jCheckBoxNASDAQ.setText("NASDAQ");
		jCheckBoxNASDAQ.setBounds(322, 65, 79, 18);
		jCheckBoxNASDAQ.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent evt) {
				jCheckBox8ActionPerformed(evt);
			    }
			});
	    }
	    {
		jCheckBoxDAX = new JCheckBox();
		jPanel4.add(jCheckBoxDAX, new CellConstraints(
			"2, 4, 1, 1, default, default"));
		// SP500 goes in row 5 below DAX; like Interest Rate it is created only here, through
		// getJCheckBox6, and setDataSeries needs it to exist.
		jPanel4.add(getJCheckBox6(), new CellConstraints(
			"2, 5, 1, 1, default, default"));
		jCheckBoxDAX.setText("DAX");
		jCheckBoxDAX.setBounds(322, 90, 79, 18);
		jCheckBoxDAX.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent evt) {
				jCheckBox10ActionPerformed(evt);
			    }
			});

	    }
	}

	return jPanel4;
    }

    /**
     * creates the interest rate checkbox
     * @return
     */
    private JCheckBox getJCheckBox11() {
	if (jCheckBoxInterestRate == null) {
	    jCheckBoxInterestRate = new JCheckBox();
	    jCheckBoxInterestRate.setText("Interest Rate");
	    jCheckBoxInterestRate.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
			    jCheckBox11ActionPerformed(evt);
			}
		    });
	}
	return jCheckBoxInterestRate;
    }

    /**
     * Returns the settings panel
     * @return
     */
    private JPanel getJPanel5() {
	// Places the Scale label, scale combo, Zoom label and zoom combo left to right with rigid
	// spacers; BoxLayout replaces the bounds those getters set.
	if (jPanel5 == null) {
	    jPanel5 = new JPanel();
	    jPanel5.setBorder(BorderFactory.createTitledBorder("Settings"));
	    jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.X_AXIS));
	    jPanel5.setPreferredSize(new Dimension(189, 54));
	    jPanel5.add(Box.createRigidArea(new Dimension(5, 5)));
	    jPanel5.add(getJLabel3());
	    jPanel5.add(Box.createRigidArea(new Dimension(5, 5)));
	    jPanel5.add(getJComboBox4());
	    jPanel5.add(Box.createRigidArea(new Dimension(15, 5)));
	    jPanel5.add(getJLabel4());
	    jPanel5.add(Box.createRigidArea(new Dimension(5, 5)));
	    jPanel5.add(getJComboBox1());
	    jPanel5.add(Box.createRigidArea(new Dimension(5, 5)));
	}
	return jPanel5;
    }

    /**
     * Creates the jcombobox for the scale (linear, logarithmic)
     * @return
     */
    public JComboBox getJComboBox4() {
	if (jComboBox4 == null) {
	    // These strings must match the ones tested in jComboBox4ActionPerformed. The model selects
	    // "linear" by default, and no event fires for that because the listener is attached
	    // afterwards.
	    ComboBoxModel jComboBox4Model = new DefaultComboBoxModel<>(
		    new String[] { "linear", "logarithmic" });
	    jComboBox4 = new JComboBox<>();
	    jComboBox4.setModel(jComboBox4Model);
	    jComboBox4.setBounds(48, 16, 103, 21);
	    jComboBox4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    jComboBox4ActionPerformed(evt);
			}
		    });
	}
	return jComboBox4;
    }

    /**
     * Scrollpane containing the stocksTable
     * @return
     */
    private JScrollPane getJScrollPane1() {
	if (jScrollPane1 == null) {
	    jScrollPane1 = new JScrollPane();
	    jScrollPane1.setBounds(17, 19, 208, 117);
	    // The viewport shows the table from getJTable1, which also fills its flags from the
	    // application's current series.
	    jScrollPane1.setViewportView(getJTable1());
	}
	return jScrollPane1;
    }

    /**
     * Sets the dataseries to this settings panel (updates views)
     * @param dataset
     */
    public void setDataSeries(Dataset[] dataset) {
	// reset all checkboxes:

	jCheckBoxCPI.setSelected(false);
	// setSelected changes only the visual state and fires no ActionEvent, so resetting and
	// reselecting here never calls addDataSeries or removeDataSeries back on the application.
	jCheckBoxDAX.setSelected(false);
	jCheckBoxDJIA.setSelected(false);
	jCheckBoxInterestRate.setSelected(false);
	jCheckBoxNASDAQ.setSelected(false);
	jCheckBoxPPI.setSelected(false);
	jCheckBoxSP500.setSelected(false);
	jCheckBoxUnemploymentRate.setSelected(false);

	// The table is refreshed from s.getDataSeries(), not from the dataset argument, while the
	// checkboxes below follow the argument; both agree when the caller passes the application's
	// current series.
	updateTableEntries();

	// select checkboxes according to datset
	for (Dataset d : dataset) {
	    // Each entry selects at most one checkbox. Datasets other than these eight leave every
	    // checkbox unchanged, and a duplicate entry just reselects the same box.
	    if (d == Dataset.CPI) {
		jCheckBoxCPI.setSelected(true);
	    } else if (d == Dataset.DAX) {
		jCheckBoxDAX.setSelected(true);
	    } else if (d == Dataset.DJIA) {
		jCheckBoxDJIA.setSelected(true);
	    } else if (d == Dataset.INTEREST_RATE) {
		jCheckBoxInterestRate.setSelected(true);
	    } else if (d == Dataset.NASDAQ) {
		jCheckBoxNASDAQ.setSelected(true);
	    } else if (d == Dataset.PPI) {
		jCheckBoxPPI.setSelected(true);
	    } else if (d == Dataset.SP500) {
		jCheckBoxSP500.setSelected(true);
	    } else if (d == Dataset.UNEMPLOYMENT_RATE) {
		jCheckBoxUnemploymentRate.setSelected(true);
	    }
	}

	// updateUI reinstalls the table's look-and-feel delegate, which also forces a full repaint
	// after the flag changes.
	this.jTable1.updateUI();
    }

    /**
     * This Table shows all available stocks with a trivial boolean-selection
     * @return
     */
    private JTable getJTable1() {
	if (jTable1 == null) {

	    jTable1 = new JTable() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void configureEnclosingScrollPane() {
		    Container p = getParent();
		    if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
			    JScrollPane scrollPane = (JScrollPane) gp;
			    // Make certain we are the viewPort's view and if
			    // so, do the stuff we'd like to.
			    JViewport viewport = scrollPane.getViewport();
			    if (viewport == null
				    || viewport.getView() != this) {
				return;
			    }

			    scrollPane.getViewport().setBackingStoreEnabled(
				    true);
			    scrollPane
				    .setBorder(UIManager
					    .getBorder("Table.scrollPaneBorder"));

			}
		    }
		}
	    };

	    // Rows come from DataManager, and the model keeps this very array, so setTrue and
	    // setAllFalse write the Show flags straight into it; column 0 is expected to hold Dataset
	    // values and column 1 Boolean flags.
	    Object[][] o = DataManager.getInstance().getStockData();
	    String[] s = { "Stock", "Show" };
	    tm = new MyTableModel(o, s);

	    jTable1 = new JTable(tm);
	    jTable1.setShowVerticalLines(false);
	    try {
		// Caps the Show column at 50 pixels; any failure here is ignored and the default width
		// stays.
		jTable1.getColumnModel().getColumn(1).setMaxWidth(50);
	    } catch (Exception e) {}

	    jTable1.setShowGrid(false);
	    // Clicks, not cell edits, change the selection: the handler adds or removes the series on
	    // the application and then rereads it.
	    jTable1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
			    jTable1MouseClicked(evt);
			}
		    });

	}

	// Runs on every call, not only the first, so each call to getJTable1 resyncs the Show flags
	// with the application.
	updateTableEntries();

	return jTable1;
    }

    /**
     * Updates the selection of the stocks table
     */
    public void updateTableEntries() {
	// Clears every flag, then sets those whose row's first cell matches a current series by
	// toString, ignoring case; series without a matching row are skipped.
	tm.setAllFalse();
	for (Dataset d : this.s.getDataSeries()) {
	    tm.setTrue(d.toString());
	}
	// The model fires no change events after writing its array, so the table is repainted and its
	// UI reset explicitly.
	this.jTable1.repaint();
	this.jTable1.updateUI();
    }

    /**
     * Not Used -> "Add Stocks" button
     * @return
     */
    private JButton getJButton3() {
	if (jButton3 == null) {
	    jButton3 = new JButton();
	    // Hidden, so its popup opens only if something makes the button visible.
	    jButton3.setVisible(false);
	    jButton3.setText("add stocks ...");
	    jButton3.setBounds(237, 105, 105, 21);
	    jButton3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    AddStocks.showPopup(s);
			}
		    });
	}
	return jButton3;
    }

    /**
     * Public lazy getter for the Volume checkbox; its action passes the new selected state to
     * s.showVolume.
     */
    public JCheckBox getJCheckBox4() {
	if (jCheckBox4 == null) {
	    jCheckBox4 = new JCheckBox();
	    jCheckBox4.setText("Volume");
	    jCheckBox4.setToolTipText("Displays the volume for all selected stocks");
	    jCheckBox4
		    .setBounds(237, 19, 152, 15);
	    jCheckBox4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    jCheckBox4ActionPerformed(evt);
			}
		    });
	}
	return jCheckBox4;
    }

    public JCheckBox getJCheckBox5() {
	if (jCheckBox5 == null) {
	    jCheckBox5 = new JCheckBox();
	    jCheckBox5.setText("Moving Average");
	    jCheckBox5.setToolTipText("Displays a 30 Day Moving Average");
	    jCheckBox5.setBounds(237, 41, 152, 19);
	    jCheckBox5.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    jCheckBox5ActionPerformed(evt);
			}
		    });
	}
	return jCheckBox5;
    }

    private void jComboBox4ActionPerformed(ActionEvent evt) {
	// Compares the chosen label ignoring case; any label other than the two model items changes
	// nothing.
	String sel = jComboBox4.getSelectedItem().toString();
	if (sel.equalsIgnoreCase("linear")) {
	    s.setLinearScale();
	} else if (sel.equalsIgnoreCase("logarithmic")) {
	    s.setLogScale();
	}
    }

    /**
     * Calls method when clicking a button
     * @param evt
     */
    private void jCheckBox5ActionPerformed(ActionEvent evt) {
	s.showMA(jCheckBox5.isSelected());
    }

    /**
     * Calls method when clicking a button
     * @param evt
     */
    private void jCheckBox4ActionPerformed(ActionEvent evt) {
	s.showVolume(jCheckBox4.isSelected());
    }

    /**
     * Sets the IndexingPoint according to the selected radiobutton
     * @param evt
     */
    private void jRadioButtonAction(ActionEvent evt) {
	// Dispatches on the event source. "set day:" enables the chooser and sends its current date at
	// once; the other three send a fixed EIndexingPoint and disable the chooser, which also mutes
	// its property listener.
	if (evt.getSource() == jRadioButtonSelectDate) {
	    this.jDate.setEnabled(true);
	    // Unlike the chooser's listener, this path does not catch exceptions thrown by
	    // setIndexingDate.
	    this.s.setIndexingDate(jDate.getDate());
	} else if (evt.getSource() == jRadioButtonFirstDay) {
	    this.s.setIndexingPoint(EIndexingPoint.FIRST_DAY);
	    this.jDate.setEnabled(false);
	} else if (evt.getSource() == jRadioButtonLastDay) {
	    this.s.setIndexingPoint(EIndexingPoint.LAST_DAY);
	    this.jDate.setEnabled(false);
	} else if (evt.getSource() == jRadioButtonMeanValue) {
	    this.s.setIndexingPoint(EIndexingPoint.MEAN_VALUE);
	    this.jDate.setEnabled(false);
	}
    }

    public JComboBox getJComboBox1() {
	if (jComboBox1 == null) {
	    // These labels must match the ones tested in jComboBox1ActionPerformed.
	    ComboBoxModel jComboBox1Model = new DefaultComboBoxModel<>(
		    new String[] { "5d", "2w", "1m", "3m", "6m", "1y", "2y",
			    "5y" });
	    jComboBox1 = new JComboBox<>();
	    jComboBox1.setModel(jComboBox1Model);
	    // Index 7 is "5y", matching the initial range of FIVE_YEARS; it is set before the listener
	    // is attached, so no time range is sent at construction.
	    jComboBox1.setSelectedIndex(7);
	    jComboBox1.setBounds(213, 16, 55, 21);
	    jComboBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    jComboBox1ActionPerformed(evt);
			}
		    });

	}
	return jComboBox1;
    }

    /**
     * Returns the minimum selectable date
     * @return
     */
    private Date getMinDate() {
	// A new SimpleDateFormat is made on each call. The date field holds "2004-01-01", which parses
	// to midnight of that day in the default time zone; a parse failure returns null.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	try {
	    Date minDate = sdf.parse(this.date);
	    return minDate;
	} catch (ParseException e) {
	    return null;
	}
    }

    /**
     * Gets the maximal selectable date
     */
    private Date getMaxDate() {
	// The upper bound is fixed at 2008-12-31; the current time is used only if parsing fails.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	try {
	    Date minDate = sdf.parse("2008-12-31");
	    return minDate;
	} catch (ParseException e) {
	    return new Date();
	}
    }

    private JLabel getJLabel3() {
	if (jLabel3 == null) {
	    jLabel3 = new JLabel();
	    jLabel3.setText("Scale:");
	    jLabel3.setBounds(11, 18, 37, 15);
	}
	return jLabel3;
    }

    private JLabel getJLabel4() {
	if (jLabel4 == null) {
	    jLabel4 = new JLabel();
	    jLabel4.setText("Zoom:");
	    jLabel4.setBounds(166, 19, 47, 13);
	}
	return jLabel4;
    }

    /**
     * Last zoom range chosen; starts as FIVE_YEARS to match the combo's initial "5y" and is
     * changed only by jComboBox1ActionPerformed.
     */
    private ERange range = ERange.FIVE_YEARS;

    /**
     * Add an event when selection of combobox changes
     * @param evt
     */
    private void jComboBox1ActionPerformed(ActionEvent evt) {
	// Example: choosing "3m" stores THREE_MONTHS, resets the date chooser, then calls
	// s.setTimeRange(THREE_MONTHS); an unrecognised label returns before either step.
	String sel = jComboBox1.getSelectedItem().toString();

	if (sel.equalsIgnoreCase("5d")) {
	    this.range = ERange.FIVE_DAYS;
	} else if (sel.equalsIgnoreCase("2w")) {
	    this.range = ERange.TWO_WEEKS;
	} else if (sel.equalsIgnoreCase("1m")) {
	    this.range = ERange.ONE_MONTH;
	} else if (sel.equalsIgnoreCase("3m")) {
	    this.range = ERange.THREE_MONTHS;
	} else if (sel.equalsIgnoreCase("6m")) {
	    this.range = ERange.SIX_MONTHS;
	} else if (sel.equalsIgnoreCase("1y")) {
	    this.range = ERange.ONE_YEAR;
	} else if (sel.equalsIgnoreCase("2y")) {
	    this.range = ERange.TWO_YEARS;
	} else if (sel.equalsIgnoreCase("5y")) {
	    this.range = ERange.FIVE_YEARS;
	} else {
	    return;
	}

	// The chooser is reset before the application gets the new range; since date is only ever set
	// at its declaration, every zoom change puts the chooser back on the minimum date.
	refreshJDate();
	this.s.setTimeRange(range);
    }

    // date utils
    private String date = "2004-01-01";

    private void refreshJDate() {
	// Moves the chooser to the minimum date first, then reapplies both bounds; each getter builds
	// a fresh Date.
	this.jDate.setDate(getMinDate());
	this.jDate.setMinSelectableDate(getMinDate());
	this.jDate.setMaxSelectableDate(getMaxDate());
    }

    /**
     * adds dataseries when clicking on check-box
     * @param evt
     */
    private void jTable1MouseClicked(MouseEvent evt) {
	try {

	    // rowAtPoint and columnAtPoint return -1 outside any cell; a -1 row then fails in
	    // getValueAt and the catch below discards it.
	    int row = jTable1.rowAtPoint(evt.getPoint());
	    int column = jTable1.columnAtPoint(evt.getPoint());

	    // only the 2nd column is editable
	    if (column != 1) {
		return;
	    }

	    // The model returns column 1 unchanged, so this is the Boolean flag from before the click:
	    // false leads to add, true to remove. A null flag fails on unboxing and is swallowed.
	    Boolean oldValue = (Boolean) this.jTable1.getValueAt(row, column);

	    // getDatasetAt casts column 0 to Dataset, so the instanceof test rejects only a null
	    // entry; a non-Dataset value throws inside the cast and is swallowed.
	    Object o = tm.getDatasetAt(row);
	    Dataset d = null;
	    if (o instanceof Dataset) {
		d = (Dataset) o;
	    } else {
		return;
	    }

	    // change selection:
	    if (!oldValue) {
		this.s.addDataSeries(d);
	    } else {
		this.s.removeDataSeries(d);
	    }
	    // Rereading from the application, instead of flipping the flag locally, keeps the table
	    // equal to whatever the add or remove actually did.
	    this.updateTableEntries();

	} catch (Exception ex) {}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox9ActionPerformed(ActionEvent evt) {
	// Reads the state after the click: checked adds DJIA to the application's series, unchecked
	// removes it; the other indicator handlers below follow the same pattern with their own
	// Dataset.
	if (this.jCheckBoxDJIA.isSelected()) {
	    this.s.addDataSeries(Dataset.DJIA);
	} else {
	    this.s.removeDataSeries(Dataset.DJIA);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox8ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxNASDAQ.isSelected()) {
	    this.s.addDataSeries(Dataset.NASDAQ);
	} else {
	    this.s.removeDataSeries(Dataset.NASDAQ);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox10ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxDAX.isSelected()) {
	    this.s.addDataSeries(Dataset.DAX);
	} else {
	    this.s.removeDataSeries(Dataset.DAX);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox6ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxSP500.isSelected()) {
	    this.s.addDataSeries(Dataset.SP500);
	} else {
	    this.s.removeDataSeries(Dataset.SP500);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox3ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxCPI.isSelected()) {
	    this.s.addDataSeries(Dataset.CPI);
	} else {
	    this.s.removeDataSeries(Dataset.CPI);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox2ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxUnemploymentRate.isSelected()) {
	    this.s.addDataSeries(Dataset.UNEMPLOYMENT_RATE);
	} else {
	    this.s.removeDataSeries(Dataset.UNEMPLOYMENT_RATE);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox11ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxInterestRate.isSelected()) {
	    this.s.addDataSeries(Dataset.INTEREST_RATE);
	} else {
	    this.s.removeDataSeries(Dataset.INTEREST_RATE);
	}
    }

    /**
     * update dataseries when changing a checkbox
     * @param evt
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {
	if (this.jCheckBoxPPI.isSelected()) {
	    this.s.addDataSeries(Dataset.PPI);
	} else {
	    this.s.removeDataSeries(Dataset.PPI);
	}
    }

    /**
     * Creates a checkbox
     * @return
     */
    private JCheckBox getJCheckBox6() {
	if (jCheckBoxSP500 == null) {
	    jCheckBoxSP500 = new JCheckBox();
	    jCheckBoxSP500.setText("SP500");
	    jCheckBoxSP500.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    jCheckBox6ActionPerformed(evt);
			}
		    });
	}
	return jCheckBoxSP500;
    }

    private JButton getJButton1() {
	if (jButton1 == null) {
	    jButton1 = new JButton();
	    jButton1.setText("Start Evaluation");
	    jButton1.setBounds(237, 109, 128, 24);
	    jButton1.setMargin(new Insets(0, 0, 0, 0));
	    jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			    jButton1ActionPerformed(evt);
			}
		    });

	}
	return jButton1;
    }

    /**
     * Calls the evaluation frame
     * @param evt
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
	// Each click constructs a new EvaluationFrame for the application; no earlier frame is reused.
	new EvaluationFrame(s);
    }

    /**
     * Two-column model over a shared array: column 0 holds Dataset rows, shown by name, and column
     * 1 holds Boolean Show flags. It fires no TableModelEvents, so callers repaint after changing
     * flags.
     */
    static class MyTableModel extends AbstractTableModel implements
	    ListSelectionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The array passed in is kept by reference; setTrue, setFalse, switchValue and setAllFalse
	 * overwrite its column 1 in place.
	 */
	Object[][] data;
	String[] columnNames;

	MyTableModel(Object[][] data, String[] columnNames) {
	    this.data = data;
	    this.columnNames = columnNames;
	}

	@Override
	public int getColumnCount() {
	    return columnNames.length;
	}

	@Override
	public int getRowCount() {
	    return this.data.length;
	}

	@Override
	public String getColumnName(int col) {
	    return this.columnNames[col];
	}

	public Dataset getDatasetAt(int row) {
	    // Returns the raw Dataset from column 0, whereas getValueAt returns its display name.
	    return (Dataset) this.data[row][0];
	}

	@Override
	public Object getValueAt(int row, int col) {

	    // Dataset cells are shown through getName, while the flag setters match rows through
	    // toString.
	    if (this.data[row][col] instanceof Dataset) {
		Dataset d = (Dataset) this.data[row][col];
		return d.getName();
	    }

	    return this.data[row][col];
	}

	@Override
	public Class getColumnClass(int columnIndex) {
	    // With no rows the type is unknown, so Object is reported. Otherwise row 0 decides; a
	    // Boolean in column 1 makes JTable draw that column with its checkbox renderer.
	    if (this.data == null || this.data.length == 0) {
		return Object.class;
	    }

	    Object o = getValueAt(0, columnIndex);

	    return o == null ? Object.class : o.getClass();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
	    // Column 1 reports as editable, but setValueAt is not overridden and AbstractTableModel's
	    // version stores nothing, so values from the cell editor are not kept; the flag changes
	    // only through the mouse handler's reread.
	    if (col == 1) {
		return true;
	    } else {
		return false;
	    }
	}

	/**
	 * Sets the value of the table to "true"
	 * @param colName
	 */
	public void setTrue(String colName) {
	    if (this.data == null || colName == null) {
		return;
	    }

	    // Every row whose first cell matches is flagged, so duplicate names all change; a null
	    // first cell throws NullPointerException.
	    for (Object[] o : this.data) {
		if (o[0].toString().equalsIgnoreCase(colName)) {
		    o[1] = Boolean.TRUE;
		}
	    }
	}

	/**
	 * Sets the value of the table to "false"
	 * @param colName
	 */
	public void setFalse(String colName) {
	    if (this.data == null || colName == null) {
		return;
	    }

	    for (Object[] o : this.data) {
		if (o[0].toString().equalsIgnoreCase(colName)) {
		    o[1] = Boolean.FALSE;
		}
	    }
	}

	/**
	 * Inverts the value of the table
	 * @param colName
	 */
	public void switchValue(String colName) {
	    if (this.data == null || colName == null) {
		return;
	    }

	    for (Object[] o : this.data) {
		if (o[0].toString().equalsIgnoreCase(colName)) {
		    // Uses an identity comparison with Boolean.TRUE: only that shared instance counts as
		    // true, and a null flag becomes TRUE.
		    o[1] = (Boolean) o[1] == Boolean.TRUE ? Boolean.FALSE
			    : Boolean.TRUE;
		}
	    }
	}

	/**
	 * Sets all values to false
	 */
	public void setAllFalse() {
	    if (this.data == null) {
		return;
	    }

	    // Clears column 1 of every row; nothing changes on screen until the caller repaints.
	    for (Object[] o : this.data) {
		o[1] = Boolean.FALSE;
	    }
	}

	/**
	 * Required by ListSelectionListener; a selection event does nothing here.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {}

    }
}
