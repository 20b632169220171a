/*
 * Swing panel that asks for one date in 2008 through a JDateChooser and grades it against a stored
 * right date. setRightDate stores the expected date. The answer getters return the chosen and
 * expected dates as yyyy-MM-dd strings, and checkAnswers tests them for equality.
 */
package at.ac.tuwien.cs.stockvis.evaluation.panel;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = -929148647059448025L;
	private JDateChooser jDate;
	private Date min;
	private Date max;
	private Date rightDate;

	public CalendarPanel() {
		try {
			min = new SimpleDateFormat("yyyy-MM-dd").parse("2008-01-01");
			max = new SimpleDateFormat("yyyy-MM-dd").parse("2008-12-31");
		} catch (ParseException e) {
			return;
		}
		this.setLayout(new BorderLayout());
		// The chooser starts on the range minimum, and selectable days are bounded to min through
		// max.
		jDate = new JDateChooser(min);
		jDate.setMinSelectableDate(min);
		jDate.setMaxSelectableDate(max);
		this.add(jDate, BorderLayout.CENTER);
	}

	public void setRightDate(Date rightDate) {
		this.rightDate = rightDate;

		// Each new question resets the chooser to the first day of the range instead of keeping
		// the previous pick.
		jDate.setDate(min);
	}

	public String getGivenAnswers() {
		return jDate.getDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(jDate.getDate());
	}

	public String getValidAnswers() {
		return new SimpleDateFormat("yyyy-MM-dd").format(rightDate);
	}

	public boolean checkAnswers() {
		// Date.equals compares exact milliseconds, and a null chooser date gives false.
		return this.rightDate.equals(jDate.getDate());
	}
}
