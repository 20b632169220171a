/*
 * Builds the question sets for a chart evaluation from stock and index datasets: three private
 * builders each produce fourteen questions for one chart kind (plain line chart, superimposed line
 * chart, indexing chart). Each question carries its answer options, flags marking which options
 * are right and, for numeric questions, expected values, labels and units. The builders add the
 * same sequence of question types, so position i holds the same kind of task in each list.
 * randomize takes the three lists and, at each position, hands the three questions to three output
 * blocks in a random permutation, restyling each question with the chart and scale of the block it
 * lands in. Six public entry points call randomize with every ordering of the builders, and a
 * separate method returns a fixed introduction set.
 */
package at.ac.tuwien.cs.stockvis.evaluation.question;

import static at.ac.tuwien.cs.stockvis.evaluation.question.QuestionType.*;
import static at.ac.tuwien.cs.stockvis.io.Dataset.*;

import at.ac.tuwien.cs.stockvis.evaluation.EChart;
import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.util.ERange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds only static members. Each public getQuestions call runs the builders again and so gets new
 * Question objects, which keeps the in-place restyling done by randomize from reaching lists
 * returned by an earlier call.
 */
public class QuestionFactory
{

    /**
     * When true, each question text in the three builders gets a bracketed prefix naming its task
     * category and chart, e.g. "(Lookup Line chart) AAPL: On which day...".
     * getIntroductionQuestions never adds the prefix. Nothing in this class changes the value, so
     * the prefixes appear only if this initializer is edited.
     */
    private static boolean debug = false;

    // Line charts
    private static ArrayList<Question> getQuestionsA()
    {
        // Questions are appended in a fixed order of types: two CALENDAR, CHECKBOXES, two
        // QUANTITATIVE_INPUT_2, CHECKBOXES, QUANTITATIVE_INPUT, two MONTHLY_CHECKBOXES, two
        // CHECKBOXES, MONTHLY_CHECKBOXES, two CHECKBOXES. getQuestionsB and getQuestionsC repeat
        // this order, and randomize depends on it because it pairs questions by index across the
        // three lists.
        ArrayList<Question> list = new ArrayList<Question>();

        // chart and linear are the styling of this set. randomize reads them back from the first
        // question only and stamps them on every question of the block that takes this list's
        // place. MA and volume stay false for every question built here.
        EChart chart = EChart.PREFUSE_LINE_CHART;
        boolean linear = true;
        boolean MA = false;
        boolean volume = false;
        // These locals are shared by all the questions below. Each block sets type, question,
        // datasets, answers, right and timerange before its add, because a value left from the
        // previous block would otherwise be passed to the next Question.
        QuestionType type;
        String question;
        Dataset[] datasets;
        String[] answers;
        boolean[] right;
        ERange timerange;

        //LOOKUP
        type = CALENDAR;
        question = "AAPL: On which day was the highest stock price in 2008?";
        if (debug)
            question = "(Lookup Line chart) " + question;
        // datasets lists the series given to the question, and it can include series the text does
        // not ask about. Here IBM is passed alongside AAPL although the question is about AAPL.
        datasets = new Dataset[] { AAPL, IBM };
        // answers and right are parallel by index. Here right[1] is true, so "01.01.2008" is the
        // option marked correct.
        answers = new String[] { "29.05.2008", "01.01.2008", "15.05.2008", "14.08.2008" };
        right = new boolean[] { false, true, false ,false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CALENDAR;
        question = "IBM: On which day was the lowest stock price in 2008?";
        if (debug)
            question = "(Lookup Line chart) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "04.08.2008", "31.12.2008", "20.11.2008", "07.02.2008" };
        right = new boolean[] { false, false, true, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
      
        
        //COMPARISON

        type = CHECKBOXES;
        question = "Compare the values of AAPL and IBM on the given dates - Which of the following statements are valid?";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        // Unused option slots hold empty strings, so answers keeps four entries to match the four
        // flags in right.
        answers = new String[] { "On 3.3.2008, AAPL was higher than IBM",
                        "On 16.10.2008, AAPL was lower than IBM", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = QUANTITATIVE_INPUT_2;
        question = "Please quantify the amount of price change for the given time periods in dollars:";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "AAPL price increases about 25.61 US-$ from 01.2008 to the start of 08.2008",
                        "AAPL price decreases about 41.61 US-$ from 01.2008 to the start of 08.2008", "", "" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        // list.get(list.size() - 1) is the question just added. Its numeric fields are set after
        // construction because the constructor takes no labels, expected values or units.
        Question q = list.get(list.size() - 1);
        q.setName1("AAPL, May 2008: ");
        q.setName2("IBM, May 2008: ");
        // The ...1 setters give the first input its label, expected value and unit, and the ...2
        // setters do the same for the second. In this question the first input expects 8.75 US-$
        // for AAPL in May 2008 and the second expects 5.82 US-$ for IBM.
        q.setRightValue1(8.75);
        q.setRightValue2(5.82);
        q.setMeasurement1("US-$");
        q.setMeasurement2("US-$");

        type = QUANTITATIVE_INPUT_2;
        question = "Please quantify the amount of price change for the given time periods in percent:";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "IBM gained 20 % in 2008", "IBM lost 20 % in 2008", "AAPL lost 7 % in 2008", "AAPL lost 57 % in 2008" };
        // Two statements are flagged here, those at indexes 1 and 3. A single question can
        // therefore have more than one right option.
        right = new boolean[] { false, true, false, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        q = list.get(list.size() - 1);
        q.setName1("AAPL, January - May 2008: ");
        q.setName2("IBM, January - May 2008: ");
        // Percent values keep their sign, so -4.71 marks a loss of 4.71 % for AAPL over January to
        // May.
        q.setRightValue1(-4.71);
        q.setRightValue2(19.73);
        q.setMeasurement1("%");
        q.setMeasurement2("%");

        type = CHECKBOXES;
        question = "Compare the values of AAPL and the NASDAQ index on the given dates - " + 
            "Which of the following statements about AAPL and NASDAQ are valid?";
        if (debug)
            question = "(Comparison Line chart heterogen) " + question;
        // The heterogeneous comparison mixes a stock with an index, AAPL with NASDAQ, instead of
        // two stocks.
        datasets = new Dataset[] { AAPL, NASDAQ };
        answers = new String[] { "On 05.06.2008 was the value of the NASDAQ over 2000", "On 20.05.2008 was the value of the AAPL under 175", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        // QUANTITATIVE_INPUT has a single input, so only the first label, expected value (-42.7 %)
        // and unit are set below.
        type = QUANTITATIVE_INPUT;
        question = "NASDAQ: How much percent did the values change in 2008?";
        if (debug)
            question = "(Comparison Line chart combination) " + question;
        // Three series are passed: both stocks of this set plus the index the question is about.
        datasets = new Dataset[] { AAPL, IBM, NASDAQ };
        answers = new String[] { "NASDAQ decreased about 40 %", "NASDAQ decreased about 10 %",
                                         "NASDAQ increased about 40 %", "NASDAQ increased about 10 %" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        q = list.get(list.size() - 1);
        q.setName1("NASDAQ: ");
        q.setRightValue1(-42.7);
        q.setMeasurement1("%");


        //RELATION SEEKING

        type = MONTHLY_CHECKBOXES;
        // For MONTHLY_CHECKBOXES the options are month names, with empty strings for unused slots
        // as in the checkbox questions.
        question = "AAPL: Which of the following months in 2008 have a higher value than the value on 05.06.2008?";
        if (debug)
            question = "(Relation-seeking Line chart) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "January", "May", "", "" };
        right = new boolean[] { true, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //PATTERN IDENTIFICATION

        type = MONTHLY_CHECKBOXES;
        question = "AAPL: Which of the following months in 2008 have a positive trend?";
        if (debug)
            question = "(Pattern identification Line chart) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "March", "April", "May", "August" };
        // Every offered month is flagged right, so the expected answer here is to select all four.
        right = new boolean[] { true, true, true, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //BEHAVIOR COMPARISON

        type = CHECKBOXES;
        question = "Which stock has a bigger percental increase from the beginning of 03.2008 to the end of 04.2008?";
        if (debug)
            question = "(Behavior comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "AAPL", "IBM", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "Which stock has a lower percental loss in 2008?";
        if (debug)
            question = "(Behavior comparison Line chart homogen) " + question;
        linear = true;
        MA = false;
        volume = false;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "AAPL", "IBM", "", "" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = MONTHLY_CHECKBOXES;
        question = "In which months of 2008 is the percental increase of AAPL greater than NASDAQ?";
        if (debug)
            question = "(Behavior comparison Line chart heterogen) " + question;
        datasets = new Dataset[] { AAPL, NASDAQ };
        answers = new String[] { "March", "April", "August", "October" };
        right = new boolean[] { true, true, true, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "Which stock or index has the highest volatility (relative variations) in September 2008?";
        if (debug)
            question = "(Behavior comparison Line chart combination) " + question;
        datasets = new Dataset[] { AAPL, IBM, NASDAQ };
        answers = new String[] { "AAPL", "IBM", "NASDAQ", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        // This last question uses FIVE_YEARS instead of ONE_YEAR and is the only question in the
        // set given an indexing date. The same holds for the closing question of the other two
        // builders.
        question = "In which year had AAPL the highest percental increase from beginning to the end of the year?";
        if (debug)
            question = "(Relation-seeking Line chart) " + question;
        datasets = new Dataset[] { AAPL, IBM };
        answers = new String[] { "2004", "2005", "2006", "2007" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.FIVE_YEARS;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        // The try exists because SimpleDateFormat.parse declares the checked ParseException. The
        // literal matches the yyyy-MM-dd pattern, so the catch is not reached for this input. If
        // it were reached, the question would stay in the list without an indexing date.
        try
        {
            q = list.get(list.size() - 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The indexing date is set on the question already in the list, since the constructor
            // has no parameter for it.
            q.setIndexingDate(dateFormat.parse("2004-01-01"));
            
        }
        catch (ParseException e)
        {
        }

        return list;
    }

    // Line chart superimposition charts
    private static ArrayList<Question> getQuestionsB()
    {
        // Follows getQuestionsA question by question, using AMZN, YAHOO and SP500 on the
        // superimposition chart, so the fourteen positions keep the same types.
        ArrayList<Question> list = new ArrayList<Question>();

        EChart chart = EChart.PREFUSE_LINE_CHART_SUPERIMPOSITION;
        // linear is false for this set. After randomize, every question placed in this list's
        // block shows this non-linear scale, whichever builder created it.
        boolean linear = false;
        boolean MA = false;
        boolean volume = false;
        QuestionType type;
        String question;
        Dataset[] datasets;
        String[] answers;
        boolean[] right;
        ERange timerange;

        //LOOKUP

        type = CALENDAR;
        question = "AMZN: On which day was the highest stock price in 2008?";
        if (debug)
            question = "(Lookup Line chart) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "02.01.2008", "19.05.2008", "11.08.2008", "07.11.2008" };
        right = new boolean[] { true, false, false ,false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CALENDAR;
        question = "YAHOO: On which day was the lowest stock price in 2008?";
        if (debug)
            question = "(Lookup Line chart) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "31.01.2008", "01.07.2008", "15.10.2008", "20.11.2008" };
        right = new boolean[] { false, false, false, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //COMPARISON

        type = CHECKBOXES;
        question = "Compare the values of AMZN and YAHOO on the given dates - Which of the following statements about AMZN and YAHOO are valid?";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "On 03.05.2008, AMZN was higher than YAHOO",
                        "On 16.10.2008, AMZN was lower than YAHOO", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = QUANTITATIVE_INPUT_2;
        question = "Please quantify the amount of price change for the given time periods in dollars:";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        // Three of the four option slots are filled here, and the last stays empty.
        answers = new String[] { "AMZN price increases about 17.25 US-$ from 01.2008 to the start of 03.2008",
                        "AMZN price decreases about 33.82 US-$ from 01.2008 to the start of 03.2008",
                        "YAHOO price decreases about 25.15 US-$ from 01.2008 to the start of 06.2008",  "" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        Question q = list.get(list.size() - 1);
        q.setName1("AMZN, January 2008: ");
        q.setName2("YAHOO, January 2008: ");
        // Both expected dollar changes are negative: -14.94 for AMZN and -4.08 for YAHOO in
        // January 2008.
        q.setRightValue1(-14.94);
        q.setRightValue2(-4.08);
        q.setMeasurement1("US-$");
        q.setMeasurement2("US-$");

        type = QUANTITATIVE_INPUT_2;
        question = "Please quantify the amount of price change for the given time periods in percent:";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "YAHOO gained 20 % in 2008", "YAHOO lost 15 % in 2008", "AMZN lost 7 % in 2008", "AMZN lost 47 % in 2008" };
        // Three of the four statements are flagged right here: indexes 0, 1 and 3.
        right = new boolean[] { true, true, false, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        q = list.get(list.size() - 1);
        q.setName1("AMZN, January - June 2008: ");
        q.setName2("YAHOO, January - June 2008: ");
        q.setRightValue1(-20.84);
        q.setRightValue2(-11.18);
        q.setMeasurement1("%");
        q.setMeasurement2("%");

        type = CHECKBOXES;
        question = "Compare the values of AMZN and the SP500 index on the given dates - Which of the following statements are valid?:";
        if (debug)
            question = "(Comparison Line chart heterogen) " + question;
        datasets = new Dataset[] { AMZN, SP500 };
        answers = new String[] { "On 02.01.2008 was the value of the SP500 over 1500", "On 20.11.2008 was the value of the AMZN under 100", "", "" };
        // Only the second statement, about AMZN on 20.11.2008, is flagged right.
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = QUANTITATIVE_INPUT;
        question = "SP500: How much percent did the values change in 2008?";
        if (debug)
            question = "(Comparison Line chart combination) " + question;
        datasets = new Dataset[] { AMZN, YAHOO, SP500 };
        answers = new String[] { "SP500 decreased about 10 %", "SP500 decreased about 38 %",
                                         "SP500 increased about 10 %", "SP500 increased about 38 %" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        q = list.get(list.size() - 1);
        q.setName1("SP500: ");
        q.setRightValue1(-39.63);
        q.setMeasurement1("%");


        //RELATION SEEKING

        type = MONTHLY_CHECKBOXES;
        question = "AMZN: Which of the following months have a higher value than the value on 11.08.2008?";
        if (debug)
            question = "(Relation-seeking Line chart) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        // Only one month is offered, and the three empty slots keep the four-entry shape.
        answers = new String[] { "January", "", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //PATTERN IDENTIFICATION

        type = MONTHLY_CHECKBOXES;
        question = "AMZN: Which months in 2008 have a positive trend?";
        if (debug)
            question = "(Pattern identification Line chart) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "March", "April", "May", "July", "August", "December" };
        right = new boolean[] { true, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //BEHAVIOR COMPARISON

        type = CHECKBOXES;
        question = "Which stock has a bigger percental increase in 01.2008?";
        if (debug)
            question = "(Behavior comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "AMZN", "YAHOO", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "Which stock has a lower percental loss in 2008?";
        if (debug)
            question = "(Behavior comparison Line chart homogen) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "AMZN", "YAHOO", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = MONTHLY_CHECKBOXES;
        question = "In which months of 2008 is the percental increase of AMZN greater than SP500?";
        if (debug)
            question = "(Behavior comparison Line chart heterogen) " + question;
        datasets = new Dataset[] { AMZN, SP500 };
        answers = new String[] { "March", "May", "July", "August", "September", "October", "December" };
        right = new boolean[] { true, true, true, true, true, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "Which stock or index has the highest volatility (relative variations) in January 2008?";
        if (debug)
            question = "(Behavior comparison Line chart combination) " + question;
        datasets = new Dataset[] { AMZN, YAHOO, SP500 };
        answers = new String[] { "AMZN", "YAHOO", "SP500", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "In which year had AMZN the highest percental increase from beginning to the end of the year";
        if (debug)
            question = "(Relation-seeking Line chart) " + question;
        datasets = new Dataset[] { AMZN, YAHOO };
        answers = new String[] { "2004", "2005", "2006", "2007" };
        right = new boolean[] { false, false, false, true };
        timerange = ERange.FIVE_YEARS;
        // As in the first builder, the five-year question closes the set and is the one that
        // receives the indexing date below.
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        try
        {
            q = list.get(list.size() - 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            q.setIndexingDate(dateFormat.parse("2004-01-01"));
        }
        catch (ParseException e)
        {
        }

        return list;
    }

    // Indexing charts
    private static ArrayList<Question> getQuestionsC()
    {
        // Builds the third set on the indexing chart with CHINA_PETROLEUM, MSFT and DJIA, in the
        // same order of question types as the other two builders.
        ArrayList<Question> list = new ArrayList<Question>();

        // linear is true here, as in getQuestionsA. Through randomize it becomes the scale of
        // every question in this list's block.
        EChart chart = EChart.INDEXING_CHART;
        boolean linear = true;
        boolean MA = false;
        boolean volume = false;
        QuestionType type;
        String question;
        Dataset[] datasets;
        String[] answers;
        boolean[] right;
        ERange timerange;

        //LOOKUP

        type = CALENDAR;
        question = "MSFT: On which day was the highest stock price in 2008?";
        if (debug)
            question = "(Lookup Line chart) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "01.01.2008", "23.04.2008", "19.06.2008", "19.09.2008" };
        right = new boolean[] { true, false, false ,false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CALENDAR;
        question = "CHINA PETROLEUM: On which day was the lowest stock price in 2008?";
        if (debug)
            question = "(Lookup Line chart) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "04.08.2008", "11.06.2008", "27.10.2008", "07.12.2008" };
        right = new boolean[] { false, false, true, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //COMPARISON

        type = CHECKBOXES;
        question = "Compare the values of CHINA PETROLEUM and MSFT on the given dates - Which of the following statements are valid?";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "On 03.03.2008, CHINA PETROLEUM was higher than MSFT",
                        "On 16.10.2008, CHINA PETROLEUM was lower than MSF", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = QUANTITATIVE_INPUT_2;
        question = "Please quantify the amount of price change for the given time periods in dollars:";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "MSFT closing price increases about 25.61 US-$ from 01.2008 to the start of 04.2008",
                        "MSFT closing price decreases about 6.1 US-$ from 01.2008 to the start of 04.2008",
                        "CHINA PETROLEUM closing price increases about 23.71 US-$ from 01.2008 to the start of 05.2008", "" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        Question q = list.get(list.size() - 1);
        q.setName1("MSFT, April 2008: ");
        q.setName2("CHINA PETROLEUM, April 2008: ");
        q.setRightValue1(-0.98);
        q.setRightValue2(15.05);
        q.setMeasurement1("US-$");
        q.setMeasurement2("US-$");

        type = QUANTITATIVE_INPUT_2;
        question = "Please quantify the amount of price change for the given time periods in percent:";
        if (debug)
            question = "(Comparison Line chart homogen) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "MSFT gained 20 % in 2008", "MSFT lost 45 % in 2008", "CHINA PETROLEUM lost 7 % in 2008", "CHINA PETROLEUM lost 58 % in 2008" };
        right = new boolean[] { false, true, false, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        q = list.get(list.size() - 1);
        // The setters are called here with the second name first, but values pair by suffix. Name1
        // (CHINA PET.) goes with -37.32 % and Name2 (MSFT) with -22.72 %, matching the earlier
        // order of set before name.
        q.setName2("MSFT, January - June 2008: ");
        q.setName1("CHINA PET., January - June 2008: ");
        q.setRightValue2(-22.72);
        q.setRightValue1(-37.32);
        q.setMeasurement1("%");
        q.setMeasurement2("%");

        type = CHECKBOXES;
        question = "Compare the values of MSFT and the DJIA index on the given dates - Which of the following statements are valid?";
        if (debug)
            question = "(Comparison Line chart heterogen) " + question;
        // This heterogeneous comparison passes only MSFT and DJIA and leaves out CHINA_PETROLEUM.
        datasets = new Dataset[] { MSFT, DJIA };
        answers = new String[] { "On 31.12.2008 was the value of DJIA under 10000", "On 06.07.2008 was the value of MSFT over 45", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = QUANTITATIVE_INPUT;
        question = "How much percent did the DJIA change in 2008?";
        if (debug)
            question = "(Comparison Line chart combination) " + question;
        // Three series are passed, both stocks plus DJIA, whose one-year change of -35.15 % is the
        // expected input.
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT, DJIA };
        answers = new String[] { "DJIA decreased about 6 %", "DJIA decreased about 35 %",
                                         "DJIA increased about 6 %", "DJIA increased about 35 %" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        q = list.get(list.size() - 1);
        q.setName1("DJIA: ");
        q.setRightValue1(-35.15);
        q.setMeasurement1("%");


        //RELATION SEEKING

        type = MONTHLY_CHECKBOXES;
        question = "MSFT: Which of the following months have a higher value than the value on 24.04.2008?";
        if (debug)
            question = "(Relation-seeking Line chart) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "January", "", "", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //PATTERN IDENTIFICATION

        type = MONTHLY_CHECKBOXES;
        question = "MSFT: Which months in 2008 have a positive trend?";
        if (debug)
            question = "(Pattern identification Line chart) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT};
        answers = new String[] { "March", "August", "December", "" };
        right = new boolean[] { true, true, true, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));


        //BEHAVIOR COMPARISON

        type = CHECKBOXES;
        question = "Which stock has a bigger percental increase the beginning of 01.2008 to the end of 03.2008?";
        if (debug)
            question = "(Behavior comparison Line chart homogen) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "CHINA PETROLEUM", "MSFT", "", "" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "Which stock has a lower percental loss in 2008?";
        if (debug)
            question = "(Behavior comparison Line chart homogen) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "CHINA PETROLEUM", "MSFT", "", "" };
        right = new boolean[] { false, true, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = MONTHLY_CHECKBOXES;
        question = "Which months in 2008 is the percentual increase of MSFT greater than DJIA?";
        if (debug)
            question = "(Behavior comparison Line chart heterogen) " + question;
        datasets = new Dataset[] { MSFT, DJIA };
        answers = new String[] { "March", "June", "August", "September", "December" };
        right = new boolean[] { true, true, true, true, true };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "Which stock or index has the highest volatility (relative variations) in January 2008?";
        if (debug)
            question = "(Behavior comparison Line chart combination) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT, DJIA };
        answers = new String[] { "CHINA_PETROLEUM", "MSFT", "DJIA", "" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.ONE_YEAR;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        type = CHECKBOXES;
        question = "In which year had MSFT the highest percental increase from beginning to the end of the year?";
        if (debug)
            question = "(Relation-seeking Line chart) " + question;
        datasets = new Dataset[] { CHINA_PETROLEUM, MSFT };
        answers = new String[] { "2004", "2005", "2006", "2007" };
        right = new boolean[] { false, false, false, true };
        timerange = ERange.FIVE_YEARS;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        try
        {
            q = list.get(list.size() - 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            q.setIndexingDate(dateFormat.parse("2004-01-01"));
        }
        catch (ParseException e)
        {
        }

        return list;
    }


    /**
     * Shared, unseeded Random used by every randomize call, so the distribution of questions to
     * blocks differs from run to run.
     */
    private static Random generator = new Random();

    /**
     * Requires all three lists to be non-empty, since it reads their first elements. list2 and
     * list3 need at least as many questions as list1, because the sizes come from list1 and each
     * position reads the same index from all three lists. The Question objects are reused and
     * changed in place rather than copied. The result holds 3 * list1.size() questions, and with
     * lists of equal length each input question appears exactly once.
     */
    public static ArrayList<Question> randomize(ArrayList<Question> list1,
                                                ArrayList<Question> list2,
                                                ArrayList<Question> list3)
    {
        // save charts and scale settings
        EChart chart1 = list1.get(0).getChart();
        // All six settings are read before any setChart call. The first question of list2 can be
        // moved into block 1 and restyled there, and reading its chart afterwards would return
        // chart1 instead of list2's own chart.
        EChart chart2 = list2.get(0).getChart();
        EChart chart3 = list3.get(0).getChart();
        boolean linear1 = list1.get(0).isShowLinearScale();
        boolean linear2 = list2.get(0).isShowLinearScale();
        boolean linear3 = list3.get(0).isShowLinearScale();

        // create random but distinct numbers for the lists
        int[] newList1Numbers = new int[list1.size()];
        // Every array takes list1's length. Entry i names the source list that supplies position i
        // of that block: 0 for list1, 1 for list2, 2 for list3.
        int[] newList2Numbers = new int[list1.size()];
        int[] newList3Numbers = new int[list1.size()];
        // Block 1 draws its source freely from 0, 1 or 2 at each position.
        for (int index = 0; index < newList1Numbers.length; index++)
            newList1Numbers[index] = generator.nextInt(3);
        // The block-2 entry is seeded with the block-1 value so the while loop runs at least once,
        // then redrawn until it differs. Each draw ends the loop with probability 2 in 3.
        for (int index = 0; index < newList2Numbers.length; index++) {
            newList2Numbers[index] = newList1Numbers[index];
            while(newList2Numbers[index] == newList1Numbers[index])
                newList2Numbers[index] = generator.nextInt(3);
        }
        // Because 0 + 1 + 2 = 3, subtracting the two chosen sources from 3 leaves the third. For
        // example, block 1 = 2 and block 2 = 0 give block 3 = 1. So at every position the three
        // blocks take their questions from three different lists.
        for (int index = 0; index < newList3Numbers.length; index++)
            newList3Numbers[index] = 3 - (newList1Numbers[index] + newList2Numbers[index]);

        // put the questions into new lists by given random numbers
        ArrayList<Question> newList1 = new ArrayList<Question>();
        // Block 1 collects, position by position, the question from its chosen source and restyles
        // it with list1's saved chart and scale. As a result, all of block 1 is shown as list1's
        // chart kind, whatever list the content came from.
        for (int index = 0; index < newList1Numbers.length; index++)
        {
            Question q = null;
            // q stays null only for a number outside 0..2, which the generation above does not
            // produce.
            if (newList1Numbers[index] == 0)
                q = list1.get(index);
            else if (newList1Numbers[index] == 1)
                q = list2.get(index);
            else if (newList1Numbers[index] == 2)
                q = list3.get(index);
            q.setChart(chart1);
            q.setShowLinearScale(linear1);
            newList1.add(q);
        }
        ArrayList<Question> newList2 = new ArrayList<Question>();
        // Same selection for block 2, restyled with list2's saved chart and scale.
        for (int index = 0; index < newList2Numbers.length; index++)
        {
            Question q = null;
            if (newList2Numbers[index] == 0)
                q = list1.get(index);
            else if (newList2Numbers[index] == 1)
                q = list2.get(index);
            else if (newList2Numbers[index] == 2)
                q = list3.get(index);
            q.setChart(chart2);
            q.setShowLinearScale(linear2);
            newList2.add(q);
        }
        ArrayList<Question> newList3 = new ArrayList<Question>();
        // Same selection for block 3, restyled with list3's saved chart and scale.
        for (int index = 0; index < newList3Numbers.length; index++)
        {
            Question q = null;
            if (newList3Numbers[index] == 0)
                q = list1.get(index);
            else if (newList3Numbers[index] == 1)
                q = list2.get(index);
            else if (newList3Numbers[index] == 2)
                q = list3.get(index);
            q.setChart(chart3);
            q.setShowLinearScale(linear3);
            newList3.add(q);
        }

        // concatenate the new lists
        ArrayList<Question> list = new ArrayList<Question>();
        
        // Blocks are concatenated in order. The first list1.size() questions show list1's chart
        // kind, then list2's, then list3's. Within each block the question types keep the
        // builders' shared order.
        list.addAll(newList1);
        list.addAll(newList2);
        list.addAll(newList3);

        return list;
    }

   /**
    * The six getQuestions methods each pass the builders in one of the six possible orders. The
    * order fixes which chart kind forms the first, second and third block, while randomize still
    * shuffles which content appears under each kind. Here the blocks are line chart,
    * superimposition, indexing chart.
    */
   public static ArrayList<Question> getQuestionsABC()
   {
       return randomize(getQuestionsA(), getQuestionsB(), getQuestionsC());
   }
   /**
    * Block order: superimposition chart, then indexing chart, then plain line chart.
    */
   public static ArrayList<Question> getQuestionsBCA()
   {
       return randomize(getQuestionsB(), getQuestionsC(), getQuestionsA());
   }
   /**
    * Block order: indexing chart, then plain line chart, then superimposition chart.
    */
   public static ArrayList<Question> getQuestionsCAB()
   {
       return randomize(getQuestionsC(), getQuestionsA(), getQuestionsB());
   }
   /**
    * Block order: plain line chart, then indexing chart, then superimposition chart.
    */
   public static ArrayList<Question> getQuestionsACB()
   {
       return randomize(getQuestionsA(), getQuestionsC(), getQuestionsB());
   }
   /**
    * Block order: superimposition chart, then plain line chart, then indexing chart.
    */
   public static ArrayList<Question> getQuestionsBAC()
   {
       return randomize(getQuestionsB(), getQuestionsA(), getQuestionsC());
   }
   /**
    * Block order: indexing chart, then superimposition chart, then plain line chart.
    */
   public static ArrayList<Question> getQuestionsCBA()
   {
       return randomize(getQuestionsC(), getQuestionsB(), getQuestionsA());
   }


    /**
     * Returns three fixed questions, one per chart kind, in the order plain line chart,
     * superimposition, indexing chart. They do not pass through randomize and get no debug prefix,
     * so each question keeps the chart and scale set for it here.
     */
    public static ArrayList<Question> getIntroductionQuestions()
    {
        ArrayList<Question> list = new ArrayList<Question>();

        boolean MA = false;
        boolean volume = false;

        EChart chart = EChart.PREFUSE_LINE_CHART;
        boolean linear = true;
        QuestionType type = QUANTITATIVE_INPUT_2;
        String question = "Please quantify the amount of price change for the given time periods in percent:";
        Dataset[] datasets = new Dataset[] { AAPL, IBM };
        String[] answers = new String[] { "January", "February", "March", "May", "September", "October" };
        // As in the builders, right marks the option at index 1, and expected values are set
        // separately below: 32.5 % for AAPL and 20.93 % for IBM.
        boolean[] right = new boolean[] { false, true, false, false };
        ERange timerange = ERange.FIVE_YEARS;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));
        Question q = list.get(list.size() - 1);
        q.setName1("AAPL, July - December 2006: ");
        q.setName2("IBM, July - December 2006: ");
        q.setRightValue1(32.5);
        q.setRightValue2(20.93);
        q.setMeasurement1("%");
        q.setMeasurement2("%");

        // chart and linear are reassigned before each of the following questions, because here
        // each question carries its own styling instead of a per-list one.
        chart = EChart.PREFUSE_LINE_CHART_SUPERIMPOSITION;
        linear = false;
        type = CHECKBOXES;
        question = "Which stock or index has the highest volatility (relative variations) in September 2007?";
        datasets = new Dataset[] { AAPL, IBM, SP500 };
        answers = new String[] { "AAPL", "IBM", "SP500", "" };
        right = new boolean[] { true, false, false, false };
        // This example covers TWO_YEARS, a range none of the builders use.
        timerange = ERange.TWO_YEARS;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        chart = EChart.INDEXING_CHART;
        linear = true;
        type = MONTHLY_CHECKBOXES;
        question = "YAHOO: Which months of 2007 have a positive trend?";
        // Only one series is passed, the YAHOO series the question is about.
        datasets = new Dataset[] { YAHOO };
        answers = new String[] { "January", "February", "March", "September", "October" };
        right = new boolean[] { true, false, false, false };
        timerange = ERange.TWO_YEARS;
        list.add(new Question(type, chart, question, linear, MA, volume, datasets, timerange, answers, right));

        return list;
    }

}
