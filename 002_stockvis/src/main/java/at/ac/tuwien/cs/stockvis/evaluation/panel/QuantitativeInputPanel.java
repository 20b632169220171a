/*
 * Single-value answer panel: a combo of six ten-point percentage ranges from 0 to 60, a unit label
 * and a decrease/increase combo in one row. setRightValue stores the signed expected value and
 * resets both combos to their first entries. checkAnswers then requires the direction to match the
 * sign and the chosen range to contain the absolute value.
 */
package at.ac.tuwien.cs.stockvis.evaluation.panel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class QuantitativeInputPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = -6094557059243907021L;
	private JComboBox jComboBox1;
	private JComboBox jComboBox2;
	private JLabel jLabel1;
	/**
	 * Index i covers values above 10i up to 10(i+1), and index 0 also includes 0; checkAnswers
	 * relies on this order.
	 */
	private String[] values = { "0 <= ... <= 10", "10 < ... <= 20",
			"20 < ... <= 30", "30 < ... <= 40", "40 < ... <= 50",
			"50 < ... <= 60" };
	/**
	 * Index 0 means a fall and index 1 a rise; getGivenAnswers and checkAnswers read only the
	 * selected index, never the text.
	 */
	private String[] prefix = { "decrease", "inrease" };

	public QuantitativeInputPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		ComboBoxModel jComboBox1Model = new DefaultComboBoxModel(values);
		jComboBox1 = new JComboBox();
		this.add(Box.createRigidArea(new Dimension(5, 5)));
		this.add(jComboBox1);
		jComboBox1.setModel(jComboBox1Model);
		jLabel1 = new JLabel();
		this.add(Box.createRigidArea(new Dimension(5, 5)));
		this.add(jLabel1);
		this.add(Box.createRigidArea(new Dimension(15, 5)));
		jLabel1.setText("%");
		jLabel1.setSize(30, 22);
		jLabel1.setBackground(Color.WHITE);
		ComboBoxModel jComboBox2Model = new DefaultComboBoxModel(prefix);
		jComboBox2 = new JComboBox();
		this.add(jComboBox2);
		this.add(Box.createRigidArea(new Dimension(150, 5)));
		jComboBox2.setModel(jComboBox2Model);
	}

	/**
	 * Signed expected value; positive expects the second direction entry, negative the first.
	 */
	double rightValue = 0.0;

	public void setRightValue(double rightValue) {
		this.rightValue = rightValue;
	
		jComboBox1.setSelectedIndex(0);
		jComboBox2.setSelectedIndex(0);
	}

	public void setMeasurement(String measurement) {
		jLabel1.setText(measurement);
	}

	public String getGivenAnswers() {
		// e.g. the first direction with the second range and the label % gives '-10 < ... <= 20
		// %'.
		String prefix = (jComboBox2.getSelectedIndex() == 0 ? "-" : "+");
		return prefix + jComboBox1.getSelectedItem().toString() + " "
				+ jLabel1.getText();
	}

	public String getValidAnswers() {
		// Shows the signed raw value, e.g. -12.5 with label % gives '-12.5 %'.
		return rightValue + " " + jLabel1.getText();
	}

	public boolean checkAnswers() {
		// A value of exactly zero passes both sign checks, so either direction is accepted.
		if (this.rightValue > 0.0 && jComboBox2.getSelectedIndex() == 0)
			return false;
		if (this.rightValue < 0.0 && jComboBox2.getSelectedIndex() == 1)
			return false;
		// After the sign check only the magnitude matters: -15 with the first direction passes the
		// sign test and then matches range index 1; magnitudes above 60 match no range and return
		// false.
		double rightValue = Math.abs(this.rightValue);
		if (rightValue >= 0.0 && rightValue <= 10.0
				&& jComboBox1.getSelectedIndex() == 0)
			return true;
		if (rightValue > 10.0 && rightValue <= 20.0
				&& jComboBox1.getSelectedIndex() == 1)
			return true;
		if (rightValue > 20.0 && rightValue <= 30.0
				&& jComboBox1.getSelectedIndex() == 2)
			return true;
		if (rightValue > 30.0 && rightValue <= 40.0
				&& jComboBox1.getSelectedIndex() == 3)
			return true;
		if (rightValue > 40.0 && rightValue <= 50.0
				&& jComboBox1.getSelectedIndex() == 4)
			return true;
		if (rightValue > 50.0 && rightValue <= 60.0
				&& jComboBox1.getSelectedIndex() == 5)
			return true;
		return false;
	}
}
