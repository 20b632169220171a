package at.ac.tuwien.cs.stockvis.evaluation.question;

/**
 * Selects how a Question's answers are presented and entered. It is chosen in the Question
 * constructor and can be replaced through setType.
 */
public enum QuestionType {

    /**
     * Multiple answers to choose: true or false per answer
     */
    CHECKBOXES,

    /**
     * Calendar for date choice. Allows only one choice
     */
    CALENDAR,

    /**
     * monthly based multiple/single choice answer
     */
    MONTHLY_CHECKBOXES,

    /**
     * input spinner/slider for quantitative answer
     */
    QUANTITATIVE_INPUT,

    /**
     * one or two input spinner/slider for quantitative answer depending on a second one shown
     */
    QUANTITATIVE_INPUT_2
}
