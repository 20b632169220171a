/*
 * Holds one evaluation question: its text, the chart and display flags (linear scale, moving
 * average, volume), the data series and time range to show, and candidate answers with a parallel
 * array of correctness flags. Numeric answers for up to two series, with their names and
 * measurement labels, are not constructor arguments and are filled in later through setters. For
 * date questions, getRightDate uses getRightDateIndex to find the first answer flagged correct and
 * parses that answer text. The constructor gives every instance the same fixed indexing date.
 */
package at.ac.tuwien.cs.stockvis.evaluation.question;

import at.ac.tuwien.cs.stockvis.evaluation.EChart;
import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.util.ERange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents a question and its answers/solution.
 * 
 * @see QuestionType
 */
public class Question {

    private String question = "";
    /**
     * Defaults to true, but the constructor always overwrites it with its argument.
     */
    private boolean showLinearScale = true;
    private boolean showMa;
    private boolean showVolume;
    private Dataset[] dataseries;
    private ERange timerange;
    /**
     * answers and rightAnswers are read as parallel arrays: rightAnswers[i] marks answers[i] as
     * correct, and getRightDate relies on that pairing.
     */
    private String[] answers;
    private boolean[] rightAnswers;
    private EChart chart;
    private QuestionType type;
    /**
     * The numeric answer fields stay 0, and the name and measurement labels stay empty, until
     * their setters are called.
     */
    private double rightValue1;
    private double rightValue2;
    private String name1 = "";
    private String name2 = "";
    private String measurement1 = "";
    private String measurement2 = "";
    /**
     * Stays null only if the constant date in the constructor fails to parse.
     */
    private Date indexingDate = null;

    /**
     * @return The indexing date of this question
     */
    public Date getIndexingDate() {
        return indexingDate;
    }

    /**
     * Sets the indexing date of this question
     */
    public void setIndexingDate(Date indexingDate) {
        this.indexingDate = indexingDate;
    }

    /**
     * @return The index of the first right answer, or 0 if there is none
     */
    public int getRightDateIndex() {
        // The first true flag wins: for flags {false, true, true} this returns 1.
        for (int i = 0; i < rightAnswers.length; i++) {
            if (rightAnswers[i]) {
                return i;
            }
        }

        // When no flag is true, or the array is empty, this returns 0, so getRightDate falls back
        // to the first answer.
        return 0;
    }

    /**
     * @return the date parsed from the answer at getRightDateIndex(), or the current date if it cannot be parsed
     */
    public Date getRightDate() {
        Date date;
        try {
            // Expects day.month.year text with two-digit day and month and a four-digit year;
            // answers must hold at least one element, or the index lookup throws.
            date = new SimpleDateFormat("dd.MM.yyyy").parse(answers[this.getRightDateIndex()]);
        } catch (ParseException e) {
            // Text that does not match the pattern yields the current time rather than an
            // exception.
            date = new Date();
        }
        return date;
    }

    public Question(QuestionType type, EChart chart, String question, boolean showLinearScale, boolean showMa, boolean showVolume, Dataset[] dataseries, ERange timerange, String[] answers,
                    boolean[] rightAnswers) {
        super();
        this.chart = chart;
        this.question = question;
        this.showLinearScale = showLinearScale;
        this.timerange = timerange;
        this.showMa = showMa;
        this.showVolume = showVolume;
        this.dataseries = dataseries;
        this.answers = answers;
        this.rightAnswers = rightAnswers;
        this.type = type;
        try {
            // ParseException is checked and must be caught, but this constant literal matches its
            // pattern, so the catch is not reached in practice.
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse("2008-01-01");
            this.setIndexingDate(d);
        } catch (ParseException e) {
            //just never mind
        }
    }

    /**
     * Gets the answer to the first data series to this question.
     */
    public double getRightValue1() {
        return rightValue1;
    }

    /**
     * Sets the answer to the first data series to this question.
     */
    public void setRightValue1(double rightValue1) {
        this.rightValue1 = rightValue1;
    }

    /**
     * Gets the answer to the second data series to this question.
     */
    public double getRightValue2() {
        return rightValue2;
    }

    /**
     * Sets the answer to the second data series to this question.
     */
    public void setRightValue2(double rightValue2) {
        this.rightValue2 = rightValue2;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getMeasurement1() {
        return measurement1;
    }

    public void setMeasurement1(String measurement1) {
        this.measurement1 = measurement1;
    }

    public String getMeasurement2() {
        return measurement2;
    }

    public void setMeasurement2(String measurement2) {
        this.measurement2 = measurement2;
    }

    public QuestionType getType() {
        return type;
    }

    public void setType(QuestionType type) {
        this.type = type;
    }

    public EChart getChart() {
        return chart;
    }

    public void setChart(EChart chart) {
        this.chart = chart;
    }

    public ERange getTimerange() {
        return timerange;
    }

    public void setTimerange(ERange timerange) {
        this.timerange = timerange;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isShowLinearScale() {
        return showLinearScale;
    }

    public void setShowLinearScale(boolean showLinearScale) {
        this.showLinearScale = showLinearScale;
    }

    public boolean isShowMa() {
        return showMa;
    }

    public void setShowMa(boolean showMa) {
        this.showMa = showMa;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    public void setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
    }

    public Dataset[] getDataseries() {
        return dataseries;
    }

    public void setDataseries(Dataset[] dataseries) {
        this.dataseries = dataseries;
    }

    public String[] getAnswers() {
        return answers;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers;
    }

    public boolean[] getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(boolean[] rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

}
