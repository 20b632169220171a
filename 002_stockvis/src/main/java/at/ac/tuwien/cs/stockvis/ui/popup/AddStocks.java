package at.ac.tuwien.cs.stockvis.ui.popup;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.ui.SwingApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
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
         * Only the "Show" column is editable.
         */
        public boolean isCellEditable(int row, int col) {
            return col == 1;
        }

        /*
         * A ticked or unticked box sets the flag of its row; the rows are in the order of the
         * flags.
         */
        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            aapl = (Boolean) data[0][1];
            amzn = (Boolean) data[1][1];
            cp = (Boolean) data[2][1];
            ibm = (Boolean) data[3][1];
            msft = (Boolean) data[4][1];
            yahoo = (Boolean) data[5][1];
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

				// Each row starts with the Boolean the static field refers to at this moment; the
				// model's setValueAt writes a changed box back to its field.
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
	 * Sets each flag to whether its stock is shown now. Datasets not listed here are ignored.
	 */
	private static void initBooleanValues() {
		List<Dataset> shown = Arrays.asList(s.getDataSeries());
		aapl = shown.contains(Dataset.AAPL);
		amzn = shown.contains(Dataset.AMZN);
		cp = shown.contains(Dataset.CHINA_PETROLEUM);
		ibm = shown.contains(Dataset.IBM);
		msft = shown.contains(Dataset.MSFT);
		yahoo = shown.contains(Dataset.YAHOO);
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
