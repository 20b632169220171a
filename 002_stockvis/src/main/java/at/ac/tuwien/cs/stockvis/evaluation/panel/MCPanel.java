/*
 * Multiple-choice panel with four checkboxes stacked in a one-column grid, graded against one
 * boolean flag per box. setAnswers must run first: it stores the flags, labels the boxes, clears
 * old ticks and hides boxes whose text is empty. After that, checkAnswers requires every box to
 * match its flag, and the two answer getters list the ticked or the correct labels.
 */
package at.ac.tuwien.cs.stockvis.evaluation.panel;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JCheckBox;

public class MCPanel extends javax.swing.JPanel {

	private static final long serialVersionUID = 6668622354214786288L;
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox4;
	private JCheckBox jCheckBox3;
	/**
	 * Index 0 to 3 maps to jCheckBox1 to jCheckBox4; the array is held as passed to setAnswers.
	 */
	private boolean[] rightAnswers;

	public MCPanel() {

		GridLayout thisLayout = new GridLayout(4, 1);
		thisLayout.setHgap(5);
		thisLayout.setVgap(5);
		this.setLayout(thisLayout);
		jCheckBox1 = new JCheckBox();
		this.add(jCheckBox1);
		jCheckBox1.setBackground(Color.WHITE);
		jCheckBox2 = new JCheckBox();
		this.add(jCheckBox2);
		jCheckBox2.setBackground(Color.WHITE);
		jCheckBox3 = new JCheckBox();
		this.add(jCheckBox3);
		jCheckBox3.setBackground(Color.WHITE);
		jCheckBox4 = new JCheckBox();
		this.add(jCheckBox4);
		jCheckBox4.setBackground(Color.WHITE);
	}

	/**
	 * Fails at the first box whose ticked state differs from its flag; a hidden box stays
	 * unticked, so it passes only when its flag is false.
	 */
	public boolean checkAnswers() {
		if (rightAnswers[0] != jCheckBox1.isSelected())
			return false;
		if (rightAnswers[1] != jCheckBox2.isSelected())
			return false;
		if (rightAnswers[2] != jCheckBox3.isSelected())
			return false;
		if (rightAnswers[3] != jCheckBox4.isSelected())
			return false;
		return true;
	}

	/**
	 * Builds a list of the ticked labels in box order with a space before each, e.g. boxes 1 and 3
	 * labelled A and C give ' A C'; nothing ticked gives an empty string.
	 */
	public String getGivenAnswers() {
		String tmp = "";
		if (jCheckBox1.isSelected()) {
			tmp += " " + jCheckBox1.getText();
		}
		if (jCheckBox2.isSelected()) {
			tmp += " " + jCheckBox2.getText();
		}
		if (jCheckBox3.isSelected()) {
			tmp += " " + jCheckBox3.getText();
		}
		if (jCheckBox4.isSelected()) {
			tmp += " " + jCheckBox4.getText();
		}
		return tmp;
	}

	/**
	 * Same format as getGivenAnswers, but driven by the flags, so both strings can be compared
	 * side by side.
	 */
	public String getValidAnswers() {
		String tmp = "";
		if (rightAnswers[0]) {
			tmp += " " + jCheckBox1.getText();
		}
		if (rightAnswers[1]) {
			tmp += " " + jCheckBox2.getText();
		}
		if (rightAnswers[2]) {
			tmp += " " + jCheckBox3.getText();
		}
		if (rightAnswers[3]) {
			tmp += " " + jCheckBox4.getText();
		}
		return tmp;
	}

	/**
	 * Both arrays need at least four entries. Visibility is restored first so that a box hidden by
	 * an earlier question reappears unless its new text is empty.
	 */
	public void setAnswers(String[] answers, boolean[] rightAnswers) {
		this.rightAnswers = rightAnswers;

		jCheckBox1.setVisible(true);
		jCheckBox2.setVisible(true);
		jCheckBox3.setVisible(true);
		jCheckBox4.setVisible(true);

		jCheckBox1.setSelected(false);
		jCheckBox2.setSelected(false);
		jCheckBox3.setSelected(false);
		jCheckBox4.setSelected(false);
		jCheckBox1.setText(answers[0]);
		jCheckBox2.setText(answers[1]);
		jCheckBox3.setText(answers[2]);
		jCheckBox4.setText(answers[3]);

		if (answers[0].equalsIgnoreCase(""))
			jCheckBox1.setVisible(false);
		if (answers[1].equalsIgnoreCase(""))
			jCheckBox2.setVisible(false);
		if (answers[2].equalsIgnoreCase(""))
			jCheckBox3.setVisible(false);
		if (answers[3].equalsIgnoreCase(""))
			jCheckBox4.setVisible(false);
	}

}
