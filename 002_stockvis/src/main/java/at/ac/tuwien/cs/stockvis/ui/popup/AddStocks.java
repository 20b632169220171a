package at.ac.tuwien.cs.stockvis.ui.popup;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.SwingApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog for choosing which stocks are shown. The buttons, table and selection flags are static
 * fields, shared by every instance.
 */
public class AddStocks extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;
	static JButton jButton1;
	static JTable jTable1;
	static JScrollPane jScrollPane1;
	static JButton jButton2;
	
	// class that controls the aspects of the table
	static class MyTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		
		Object[][] data;
		String[]   columnNames;
		
		MyTableModel(Object[][] data, String[] columnNames) {
            this.data = data;
            this.columnNames = columnNames;
        }
		
		public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }
		
        public String getColumnName(int col) {
            return columnNames[col];
        }
        
        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /*
         * JTable uses this method to determine the default renderer/
         * editor for each cell.  If we didn't implement this method,
         * then the last column would contain text ("true"/"false"),
         * rather than a check box.
         */
        public Class getColumnClass(int c) {
            // Uses row 0 to pick the class for each column, so the table needs at least one row.
            // The Boolean in the "Show" column gets a check box renderer.
            return getValueAt(0, c).getClass();
        }

        /*
         * No cell of this table is editable.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }
		
	}
	
	public static void showPopup(final SwingApp s){
		AddStocks.s = s;
		// Flags are set from the app's current series before the dialog is built, so the rows
		// below start with those values.
		initBooleanValues();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame jfr = new JFrame();
				
				final AddStocks inst = new AddStocks(jfr);
				inst.setVisible(true);
				inst.getContentPane().setLayout(null);
				jButton1 = new JButton();
				inst.getContentPane().add(jButton1);
				jButton1.setText("Ok");
				jButton1.setBounds(240, 337, 60, 21);
				jButton1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Hands over whatever getSelectedDataseries returns, including null when
						// nothing is ticked.
						s.setDataSeries(getSelectedDataseries());
						inst.dispose();
					}
				});
				jButton2 = new JButton();
				inst.getContentPane().add(jButton2);
				jButton2.setText("Cancel");
				jButton2.setBounds(310, 337, 73, 21);
				jButton2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						inst.dispose();
					}
				});
				jScrollPane1 = new JScrollPane();
				inst.getContentPane().add(jScrollPane1);
				jScrollPane1.setBounds(12, 12, 371, 313);

				// Each row holds the Boolean the static field refers to at this moment. Later
				// assignments to those fields do not change the rows.
				Object[][] data = {
						{"AAPL",aapl},
						{"AMZN",amzn},
						{"CHINA_PETROLEUM",cp},
						{"IBM",ibm},
						{"MSFT",msft},
						{"YAHOO",yahoo}};
				String[] columnNames = {"Stock", "Show"};
				
				jTable1 = new JTable(new MyTableModel(data, columnNames));
				jTable1.setShowVerticalLines(false);
				try {
					jTable1.getColumnModel().getColumn(1).setMaxWidth(50);
				} catch (Exception e) {
				}
				jScrollPane1.setViewportView(jTable1);

				inst.setSize(403, 400);
			}
		});
	}
	
	/**
	 * The order is the fixed order of the list below, not the order the series were selected in.
	 * Returns null rather than an empty array when no flag is set.
	 */
	static Dataset[] getSelectedDataseries() {
		List<Dataset> d = new ArrayList<Dataset>();
		if (aapl) d.add(Dataset.AAPL);
		if (amzn) d.add(Dataset.AMZN);
		if (cp) d.add(Dataset.CHINA_PETROLEUM);
		if (ibm) d.add(Dataset.IBM);
		if (msft) d.add(Dataset.MSFT);
		if (yahoo) d.add(Dataset.YAHOO);
		if(d.isEmpty()) return null;
		return d.toArray(new Dataset[0]);
	}
	
	/**
	 * Only ever sets flags to true. Datasets not listed here are ignored.
	 */
	private static void initBooleanValues() {
		for (Dataset d : s.getDataSeries()) {
			if (d == Dataset.AAPL) aapl = new Boolean(true);
			else if (d == Dataset.AMZN) amzn = new Boolean(true);
			else if (d == Dataset.CHINA_PETROLEUM) cp = new Boolean(true);
			else if (d == Dataset.IBM) ibm = new Boolean(true);
			else if (d == Dataset.MSFT) msft = new Boolean(true);
			else if (d == Dataset.YAHOO) yahoo = new Boolean(true);
		}
	}
	
	private static SwingApp s;
	static Boolean aapl = new Boolean(false);
	static Boolean amzn = new Boolean(false);
	static Boolean cp = new Boolean(false);
	static Boolean ibm = new Boolean(false);
	static Boolean msft = new Boolean(false);
	static Boolean yahoo = new Boolean(false);
	
	public AddStocks(JFrame frame) {
		super(frame);
		try {
			//GUI for JDialog AddStocks
			this.setSize(400, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
