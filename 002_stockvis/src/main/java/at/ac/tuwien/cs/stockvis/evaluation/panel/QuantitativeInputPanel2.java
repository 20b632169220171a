/*
 * Two-value version of the range answer panel: two rows in a two-row grid, each with a name label,
 * a six-range percentage combo, a unit label and a decrease/increase combo. setRightValue stores
 * both signed expected values and resets all four combos to index 0. setNames and setMeasurement
 * fill the labels, and that text goes straight into both answer strings. checkAnswers passes only
 * when each row has the direction matching its value's sign and a range containing its magnitude,
 * with the range test shared through check.
 */
package at.ac.tuwien.cs.stockvis.evaluation.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuantitativeInputPanel2 extends javax.swing.JPanel {
	private static final long serialVersionUID = -6094557059243907021L;
	private JComboBox jComboBox1;
	private JComboBox jComboBox2;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JComboBox jComboBox3;
	private JComboBox jComboBox4;
	private JLabel jLabel3;
	private JLabel jLabel4;
	/**
	 * Each row builds its own model from this array, so the two range combos keep separate
	 * selections.
	 */
	private String[] values = { "0 <= ... <= 10", "10 < ... <= 20",
			"20 < ... <= 30", "30 < ... <= 40", "40 < ... <= 50",
			"50 < ... <= 60" };
	private String[] prefix = { "decrease", "inrease" };

	public QuantitativeInputPanel2() {
		
		// Row 0 holds the first value's controls and row 1 the second's.
		GridLayout thisLayout = new GridLayout(2, 1);
		thisLayout.setHgap(5);
		thisLayout.setVgap(5);
		this.setLayout(thisLayout);
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();

		panel1.setBackground(Color.WHITE);
		panel2.setBackground(Color.WHITE);
		this.add(panel1);
		this.add(panel2);
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		{
			jLabel1 = new JLabel();
			panel1.add(Box.createRigidArea(new Dimension(5, 5)));
			panel1.add(jLabel1);
			jLabel1.setBackground(Color.WHITE);
			panel1.add(Box.createGlue());

			ComboBoxModel jComboBox11Model = new DefaultComboBoxModel(values);
			jComboBox1 = new JComboBox();
			panel1.add(jComboBox1);
			panel1.add(Box.createRigidArea(new Dimension(5, 5)));
			jComboBox1.setModel(jComboBox11Model);

			jLabel2 = new JLabel();
			panel1.add(jLabel2);
			panel1.add(Box.createRigidArea(new Dimension(15, 5)));
			jLabel2.setText("%");
			jLabel2.setSize(30, 22);
			jLabel2.setBackground(Color.WHITE);

			ComboBoxModel jComboBox12Model = new DefaultComboBoxModel(prefix);
			jComboBox2 = new JComboBox();
			panel1.add(jComboBox2);
			panel1.add(Box.createRigidArea(new Dimension(5, 5)));
			jComboBox2.setModel(jComboBox12Model);
			jComboBox2.setSize(60, 22);
		}

		{
			jLabel3 = new JLabel();
			panel2.add(Box.createRigidArea(new Dimension(5, 5)));
			panel2.add(jLabel3);
			jLabel3.setBackground(Color.WHITE);
			panel2.add(Box.createGlue());

			ComboBoxModel jComboBox13Model = new DefaultComboBoxModel(values);
			jComboBox3 = new JComboBox();
			panel2.add(jComboBox3);
			panel2.add(Box.createRigidArea(new Dimension(5, 5)));
			jComboBox3.setModel(jComboBox13Model);

			jLabel4 = new JLabel();
			panel2.add(jLabel4);
			panel2.add(Box.createRigidArea(new Dimension(15, 5)));
			jLabel4.setText("%");
			jLabel4.setSize(30, 22);
			jLabel4.setBackground(Color.WHITE);

			ComboBoxModel jComboBox14Model = new DefaultComboBoxModel(prefix);
			jComboBox4 = new JComboBox();
			panel2.add(jComboBox4);
			panel2.add(Box.createRigidArea(new Dimension(5, 5)));
			jComboBox4.setModel(jComboBox14Model);
			jComboBox4.setSize(60, 22);
		}
	}

	/**
	 * Signed expected values: positive expects direction index 1, negative index 0, and zero
	 * accepts either.
	 */
	private double rightValue1 = 0.0;
	private double rightValue2 = 0.0;

	public void setRightValue(double rightValue1, double rightValue2) {
		this.rightValue1 = rightValue1;
		this.rightValue2 = rightValue2;
		
		jComboBox1.setSelectedIndex(0);
		jComboBox2.setSelectedIndex(0);
		jComboBox3.setSelectedIndex(0);
		jComboBox4.setSelectedIndex(0);
	}

	public void setNames(String name1, String name2) {
		jLabel1.setText(name1);
		jLabel3.setText(name2);
	}

	public void setMeasurement(String measurement1, String measurement2) {
		jLabel2.setText(measurement1);
		jLabel4.setText(measurement2);
	}

	public String getGivenAnswers() {
		String prefix1 = (jComboBox2.getSelectedIndex() == 0 ? "-" : "+");
		String prefix2 = (jComboBox4.getSelectedIndex() == 0 ? "-" : "+");
		// e.g. names A and B, first row index 0 for direction and range, second row index 1 for
		// both: 'A -0 <= ... <= 10 % B +10 < ... <= 20 %'.
		String s1 = jLabel1.getText() + " " + prefix1
				+ jComboBox1.getSelectedItem().toString() + " "
				+ jLabel2.getText();
		String s2 = jLabel3.getText() + " " + prefix2
				+ jComboBox3.getSelectedItem().toString() + " "
				+ jLabel4.getText();
		return s1 + " " + s2;
	}

	public String getValidAnswers() {
		// Unlike the given answers, the values appear signed and unrounded, e.g. 'A -12.5 % B 3.0
		// %'.
		String s1 = jLabel1.getText() + " " + rightValue1 + " "
				+ jLabel2.getText();
		String s2 = jLabel3.getText() + " " + rightValue2 + " "
				+ jLabel4.getText();
		return s1 + " " + s2;
	}

	/**
	 * Direction checks for both rows run before any range check, and any failure returns false at
	 * once.
	 */
	public boolean checkAnswers() {
		if (this.rightValue1 > 0.0 && jComboBox2.getSelectedIndex() == 0)
			return false;
		if (this.rightValue1 < 0.0 && jComboBox2.getSelectedIndex() == 1)
			return false;
		if (this.rightValue2 > 0.0 && jComboBox4.getSelectedIndex() == 0)
			return false;
		if (this.rightValue2 < 0.0 && jComboBox4.getSelectedIndex() == 1)
			return false;
		// Only magnitudes go to check, so negative values are graded by size once their direction
		// has passed.
		double rightValue1 = Math.abs(this.rightValue1);
		double rightValue2 = Math.abs(this.rightValue2);
		if (!check(rightValue1, jComboBox1))
			return false;
		if (!check(rightValue2, jComboBox3))
			return false;
		return true;
	}

	/**
	 * Index i accepts magnitudes above 10i up to 10(i+1), and index 0 also accepts 0; e.g. 20.0
	 * needs index 1 while 20.01 needs index 2, and anything above 60 returns false.
	 */
	private boolean check(double rightValue, JComboBox combo) {
		if (rightValue >= 0.0 && rightValue <= 10.0 && combo.getSelectedIndex() == 0)
			return true;
		if (rightValue > 10.0 && rightValue <= 20.0 && combo.getSelectedIndex() == 1)
			return true;
		if (rightValue > 20.0 && rightValue <= 30.0 && combo.getSelectedIndex() == 2)
			return true;
		if (rightValue > 30.0 && rightValue <= 40.0 && combo.getSelectedIndex() == 3)
			return true;
		if (rightValue > 40.0 && rightValue <= 50.0 && combo.getSelectedIndex() == 4)
			return true;
		if (rightValue > 50.0 && rightValue <= 60.0 && combo.getSelectedIndex() == 5)
			return true;
		return false;
	}
}
