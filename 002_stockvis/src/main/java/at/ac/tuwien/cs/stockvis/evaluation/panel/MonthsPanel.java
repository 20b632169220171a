/*
 * Panel of twelve month checkboxes in a four-by-three grid, January to December in reading order,
 * used to pick the months that form the right answer. setRightMonths stores the expected month
 * names and unticks every box; it must run before getValidAnswers or checkAnswers, which read that
 * array. Grading matches each box against whether its English month name occurs in the stored
 * array, and getGivenAnswers reports ticked months in calendar order. The month names live in
 * static fields shared by labels, output and comparison, so the text a box shows is the same text
 * it is checked against.
 */
package at.ac.tuwien.cs.stockvis.evaluation.panel;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;

public class MonthsPanel extends javax.swing.JPanel {
	
	private static final long serialVersionUID = 8096394206383374532L;
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	/**
	 * Screen order comes from the add calls in the constructor, not from the order of these
	 * fields.
	 */
	private JCheckBox jCheckBox12;
	private JCheckBox jCheckBox11;
	private JCheckBox jCheckBox10;
	private JCheckBox jCheckBox9;
	private JCheckBox jCheckBox8;
	private JCheckBox jCheckBox7;
	private JCheckBox jCheckBox6;
	private JCheckBox jCheckBox5;
	private JCheckBox jCheckBox4;
	private JCheckBox jCheckBox3;
	/**
	 * Expected month names as passed to setRightMonths; their order is kept for getValidAnswers.
	 */
	private String[] months;
    
	public MonthsPanel() {
		    
		// Four rows of three columns; GridLayout fills row by row, so the first row is January,
		// February and March.
		GridLayout thisLayout = new GridLayout(4, 3);
		thisLayout.setHgap(5);
		thisLayout.setVgap(5);
		this.setLayout(thisLayout);
		jCheckBox1 = new JCheckBox();
		this.add(jCheckBox1);
		// The static month fields are already set here, because static initialisers run before any
		// instance is built.
		jCheckBox1.setText(january);
		jCheckBox1.setBackground(Color.WHITE);
		jCheckBox2 = new JCheckBox();
		this.add(jCheckBox2);
		jCheckBox2.setText(february);
		jCheckBox2.setBackground(Color.WHITE);
		jCheckBox3 = new JCheckBox();
		this.add(jCheckBox3);
		jCheckBox3.setText(march);
		jCheckBox3.setBackground(Color.WHITE);
		jCheckBox4 = new JCheckBox();
		this.add(jCheckBox4);
		jCheckBox4.setText(april);
		jCheckBox4.setBackground(Color.WHITE);
		jCheckBox5 = new JCheckBox();
		this.add(jCheckBox5);
		jCheckBox5.setText(may);
		jCheckBox5.setBackground(Color.WHITE);
		jCheckBox6 = new JCheckBox();
		this.add(jCheckBox6);
		jCheckBox6.setText(june);
		jCheckBox6.setBackground(Color.WHITE);
		jCheckBox7 = new JCheckBox();
		this.add(jCheckBox7);
		jCheckBox7.setText(july);
		jCheckBox7.setBackground(Color.WHITE);
		jCheckBox8 = new JCheckBox();
		this.add(jCheckBox8);
		jCheckBox8.setText(august);
		jCheckBox8.setBackground(Color.WHITE);
		jCheckBox9 = new JCheckBox();
		this.add(jCheckBox9);
		jCheckBox9.setText(september);
		jCheckBox9.setBackground(Color.WHITE);
		jCheckBox10 = new JCheckBox();
		this.add(jCheckBox10);
		jCheckBox10.setText(october);
		jCheckBox10.setBackground(Color.WHITE);
		jCheckBox11 = new JCheckBox();
		this.add(jCheckBox11);
		jCheckBox11.setText(november);
		jCheckBox11.setBackground(Color.WHITE);
		jCheckBox12 = new JCheckBox();
		this.add(jCheckBox12);
		jCheckBox12.setText(december);
		jCheckBox12.setBackground(Color.WHITE);
	}
	
	public void setRightMonths(String[] months) {
		this.months = months;
		
		jCheckBox1.setSelected(false);
		jCheckBox2.setSelected(false);
		jCheckBox3.setSelected(false);
		jCheckBox4.setSelected(false);
		jCheckBox5.setSelected(false);
		jCheckBox6.setSelected(false);
		jCheckBox7.setSelected(false);
		jCheckBox8.setSelected(false);
		jCheckBox9.setSelected(false);
		jCheckBox10.setSelected(false);
		jCheckBox11.setSelected(false);
		jCheckBox12.setSelected(false);
	}
	
	/**
	 * Output always follows calendar order with a space before each name, e.g. ticking December
	 * and March gives ' March December'.
	 */
	public String getGivenAnswers() {
		//save given answer
		String tmp = "";
		if (jCheckBox1.isSelected())
			tmp += " " + january;
		if (jCheckBox2.isSelected())
			tmp += " " + february;
		if (jCheckBox3.isSelected())
			tmp += " " + march;
		if (jCheckBox4.isSelected())
			tmp += " " + april;
		if (jCheckBox5.isSelected())
			tmp += " " + may;
		if (jCheckBox6.isSelected())
			tmp += " " + june;
		if (jCheckBox7.isSelected())
			tmp += " " + july;
		if (jCheckBox8.isSelected())
			tmp += " " + august;
		if (jCheckBox9.isSelected())
			tmp += " " + september;
		if (jCheckBox10.isSelected())
			tmp += " " + october;
		if (jCheckBox11.isSelected())
			tmp += " " + november;
		if (jCheckBox12.isSelected())
			tmp += " " + december;
		return tmp;
	}
	
	/**
	 * Lists the stored names in their given order with a space before each; an empty array gives
	 * an empty string.
	 */
	public String getValidAnswers() {
		//save right answer
		String tmp = "";
		for (String  month : months)
			tmp += " " + month;
		return tmp;
	}
	
	public boolean checkAnswers() {
		// The list provides contains; matching is exact and case-sensitive, so 'march' counts as
		// absent. Duplicates in the array change nothing, and strings that are not month names are
		// ignored.
		ArrayList<String> monthsList = new ArrayList<String>(Arrays.asList(months));
		// Each box must be ticked exactly when its month is expected; the first mismatch fails the
		// whole answer, e.g. expected {March} with March and May ticked fails at May.
		if (jCheckBox1.isSelected() != monthsList.contains(january))
			return false;
		if (jCheckBox2.isSelected() != monthsList.contains(february))
			return false;
		if (jCheckBox3.isSelected() != monthsList.contains(march))
			return false;
		if (jCheckBox4.isSelected() != monthsList.contains(april))
			return false;
		if (jCheckBox5.isSelected() != monthsList.contains(may))
			return false;
		if (jCheckBox6.isSelected() != monthsList.contains(june))
			return false;
		if (jCheckBox7.isSelected() != monthsList.contains(july))
			return false;
		if (jCheckBox8.isSelected() != monthsList.contains(august))
			return false;
		if (jCheckBox9.isSelected() != monthsList.contains(september))
			return false;
		if (jCheckBox10.isSelected() != monthsList.contains(october))
			return false;
		if (jCheckBox11.isSelected() != monthsList.contains(november))
			return false;
		if (jCheckBox12.isSelected() != monthsList.contains(december))
			return false;
		return true;
	}
	
	/**
	 * Shared by labels, given answers and grading, so changing one name changes all three
	 * together.
	 */
	private static String january   = "January";
	private static String february  = "February";
	private static String march     = "March";
	private static String april     = "April";
	private static String may       = "May";
	private static String june      = "June";
	private static String july      = "July";
	private static String august    = "August";
	private static String september = "September";
	private static String october   = "October";
	private static String november  = "November";
	private static String december  = "December";

}
