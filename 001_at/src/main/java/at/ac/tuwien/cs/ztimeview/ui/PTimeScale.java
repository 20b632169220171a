/*
 * Turns a time range and an axis of given pixel length into tick marks for a horizontal time
 * ruler. The constructor stores the range in milliseconds, the axis length and its left pixel, and
 * picks one display granularity from the length of the span. calculateTicks then counts how many
 * units of that granularity fit, snaps the first tick to a round calendar value in GMT, and walks
 * the axis placing one tick per unit. It labels only ticks with room for a label and adds smaller
 * ticks when units are wide. getDateFormatter chooses each label's pattern, switching to a longer
 * one on the boundary of the next larger unit, which also marks the tick as a main label.
 */
package at.ac.tuwien.cs.ztimeview.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class PTimeScale {
    /**
     * Granularity codes stored in displayGranularity; each code from MILLISECONDS to YEARS selects
     * a calendar field to step by, a start alignment and a label format. AUTO is only the initial
     * value: the constructor always replaces it, because setAutoDisplayGranularity assigns one of
     * the other codes in every branch.
     */
    public static final int AUTO = 0;
    public static final int MILLISECONDS = 1;
    public static final int SECONDS = 2;
    public static final int MINUTES = 3;
    public static final int HOURS = 4;
    public static final int DAYS = 5;
    public static final int WEEKS = 6;
    public static final int MONTHS = 7;
    public static final int YEARS = 8;

    /**
     * Each unit has a plain pattern and an _EXTENDED one used for ticks on the boundary of the
     * next larger unit. Several constants share the same text (SECOND_FORMAT_EXTENDED,
     * MINUTE_FORMAT_EXTENDED and HOUR_FORMAT are all HH:mm), and calculateTicks relies on that
     * when it compares pattern text to find main labels.
     */
    public static final String MILLISECOND_FORMAT = "ss.SSS";
    public static final String MILLISECOND_FORMAT_EXTENDED = "ss";
    public static final String SECOND_FORMAT = "ss";
    public static final String SECOND_FORMAT_EXTENDED = "HH:mm";
    public static final String MINUTE_FORMAT = "mm";
    public static final String MINUTE_FORMAT_EXTENDED = "HH:mm";
    public static final String HOUR_FORMAT = "HH:mm";
    public static final String HOUR_FORMAT_EXTENDED = "d.M.";
    public static final String DAY_FORMAT = "d.M.";
    public static final String DAY_FORMAT_EXTENDED = "d.M.yy";
    public static final String WEEK_FORMAT = "d.M.";
    public static final String WEEK_FORMAT_EXTENDED = "d.M.yy";
    public static final String MONTH_FORMAT = "MMM";
    public static final String MONTH_FORMAT_EXTENDED = "MMM.yy";
    public static final String YEAR_FORMAT = "yyyy";
    /**
     * Step used to snap the first tick, in the field one level below the display unit:
     * milliseconds for SECONDS, seconds for MINUTES, minutes for HOURS, 12-hour clock hours for
     * DAYS and months for YEARS. HOURS_SMALL_TICKS of 60 leaves only minute 0, so hourly ticks
     * start on the full hour.
     */
    public static final int SECONDS_SMALL_TICKS = 250; //1/4 of a second
    public static final int MINUTES_SMALL_TICKS = 15; //1/4 of a minute
    public static final int HOURS_SMALL_TICKS = 60;
    public static final int DAYS_SMALL_TICKS = 6;
    public static final int WEEKS_SMALL_TICKS = 1;
    public static final int MONTHS_SMALL_TICKS = 7;
    public static final int YEARS_SMALL_TICKS = 3; //quarter of a year

    int displayGranularity = AUTO;
    private Date start = null;
    private Date end = null;
    /**
     * Pixel length of the axis and the pixel x of its left end, where the range start lies; tick
     * positions are axisX plus time offsets scaled by axisLength over the range.
     */
    private int axisLength;
    private int axisX;

    private int LABELSIZE = 50; //max. size of tick label that is shown in the scale section
    private int TICKSOFFSET = 50; //minimum number of pixels between major-section ticks for submajor ticks to be shown

    /**
     * The millisecond values are wrapped in new Date objects, so start and end are never null
     * afterwards and the granularity is always chosen here.
     */
    public PTimeScale(long start, long end, int axisLength, int axisX) {
        this.start = new Date(start);
        this.end = new Date(end);
        this.axisLength = axisLength;
        this.axisX = axisX;
        setAutoDisplayGranularity();
    }

    /**
     * returns a vector of all ticks to draw in the current scale and time range (based on the canvas
     * coordinate as provided int PTIck)
     */
    Vector calculateTicks() {
        Vector ticks = new Vector();

        int fieldgranularity = 0;

        // timeDiff is the range in milliseconds; ticksneeded below is how many display units fit
        // in it, as a fraction, e.g. 6 hours under HOURS gives 21600000 / 3600000 = 6.0.
        long timeDiff = end.getTime() - start.getTime();

        double ticksneeded = 0.0;

        switch (displayGranularity) {
        case AUTO:
            break;
        case MILLISECONDS:
            ticksneeded = timeDiff;
            fieldgranularity = GregorianCalendar.MILLISECOND;
            break;
        case SECONDS:
            ticksneeded = timeDiff / (1000.0);
            fieldgranularity = GregorianCalendar.SECOND;
            break;
        case MINUTES:
            ticksneeded = timeDiff / (60000.0); //(1000*60);
            fieldgranularity = GregorianCalendar.MINUTE;
            break;
        case HOURS:
            ticksneeded = timeDiff / (3600000.0); //(1000*60*60)
            fieldgranularity = GregorianCalendar.HOUR;
            break;
        case DAYS:
            ticksneeded = timeDiff / (24 * 3600000.0); //(1000*60*60*24)
            fieldgranularity = GregorianCalendar.DATE;
            break;
        case WEEKS:
            ticksneeded = timeDiff / (24 * 3600000.0 * 7);
            fieldgranularity = GregorianCalendar.WEEK_OF_YEAR;
            break;
        // Months and years use average lengths of 30.5 and 365 days, so the tick count is
        // approximate, while labels still step by real calendar months or years.
        case MONTHS:
            ticksneeded = (timeDiff / (24 * 3600000.0)) / 30.5;
            fieldgranularity = GregorianCalendar.MONTH;
            break;
        case YEARS:
            ticksneeded = (timeDiff / (24 * 3600000.0)) / 365.0;
            fieldgranularity = GregorianCalendar.YEAR;
        }
        // Pixels per unit, e.g. 600 pixels over 6.0 hours gives 100. For AUTO ticksneeded stays 0
        // and this is infinite, but the loop below then runs zero times; a zero or negative range
        // likewise yields no ticks.
        double ticksize = axisLength / ticksneeded;

        // Position of the previous label, starting at -25 (integer division of 50 by -2), so with
        // the 75-pixel gap required below the first label needs a tick right of pixel 50.
        double lastX = LABELSIZE / -2;

        int canvasx;

        PTick tick;

        // Ticks are aligned and labelled in GMT, like the ruler's time.
        GregorianCalendar labeldate = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        labeldate.setTime(start);

        // labeldate is moved forward from start to the next round value of the finer field;
        // startincrementreached records whether it already sits on one.
        boolean startincrementreached = false;

        switch (displayGranularity) {
        case AUTO:
            break;
        case MILLISECONDS:

            break;
        case SECONDS:
            //determine start date
            for (int i = 0; i < 1000 && !startincrementreached; i += SECONDS_SMALL_TICKS)
                startincrementreached = labeldate.get(GregorianCalendar.MILLISECOND) == i;
            // Millisecond must be 0, 250, 500 or 750; otherwise it moves up to the next of these,
            // e.g. 130 ms gets (1000 - 130) % 250 = 120 added, reaching 250.
            if (!startincrementreached)
                labeldate.add(GregorianCalendar.MILLISECOND,
                    (1000 - labeldate.get(GregorianCalendar.MILLISECOND)) % SECONDS_SMALL_TICKS);
            break;
        case MINUTES:
            //determine start date
            for (int i = 0; i < 60 && !startincrementreached; i += MINUTES_SMALL_TICKS)
                startincrementreached = labeldate.get(GregorianCalendar.SECOND) == i;
            // E.g. second 20 gets (60 - 20) % 15 = 10 added and lands on 30.
            if (!startincrementreached)
                labeldate.add(GregorianCalendar.SECOND,
                    (60 - labeldate.get(GregorianCalendar.SECOND)) % MINUTES_SMALL_TICKS);
            labeldate.set(GregorianCalendar.MILLISECOND, 0); //avoid problems with displaying times
            break;
        case HOURS:
            //determine start date
            for (int i = 0; i < 60 && !startincrementreached; i += HOURS_SMALL_TICKS)
                startincrementreached = labeldate.get(GregorianCalendar.MINUTE) == i;
            // Any minute other than 0 moves up to the next full hour, e.g. minute 20 gets (60 -
            // 20) % 60 = 40 added.
            if (!startincrementreached)
                labeldate.add(GregorianCalendar.MINUTE,
                    (60 - labeldate.get(GregorianCalendar.MINUTE)) % HOURS_SMALL_TICKS);
            labeldate.set(GregorianCalendar.SECOND, 0);
            labeldate.set(GregorianCalendar.MILLISECOND, 0); //avoid problems with displaying times
            break;
        case DAYS:
            //determine start date
            for (int i = 0; i < 12 && !startincrementreached; i += DAYS_SMALL_TICKS)
                startincrementreached = labeldate.get(GregorianCalendar.HOUR) == i;
            // HOUR is the 12-hour field, so targets 0 and 6 mean 0, 6, 12 and 18 o'clock; e.g.
            // HOUR 8 gets (12 - 8) % 6 = 4 added and lands on HOUR 0 of the next half day.
            if (!startincrementreached)
                labeldate.add(GregorianCalendar.HOUR,
                    (12 - labeldate.get(GregorianCalendar.HOUR)) % DAYS_SMALL_TICKS);
            labeldate.set(GregorianCalendar.MINUTE, 0);
            labeldate.set(GregorianCalendar.SECOND, 0);
            labeldate.set(GregorianCalendar.MILLISECOND, 0); //avoid problems with displaying times
            break;
        case WEEKS:
            //determine start date
            //just move to the beginning of next day if it's not the start of a day
            startincrementreached = labeldate.get(GregorianCalendar.HOUR_OF_DAY) == 0;
            // A start not at midnight moves to the next date; the following sets move it to
            // midnight and clear minutes, seconds and milliseconds.
            if (!startincrementreached)
                labeldate.set(GregorianCalendar.DATE, labeldate.get(GregorianCalendar.DATE) + 1);
            // Weeks are stepped with WEEK_OF_YEAR, i.e. seven days at a time from this midnight,
            // not from a fixed weekday.
            labeldate.set(GregorianCalendar.HOUR_OF_DAY, 0); //midnight
            labeldate.set(GregorianCalendar.MINUTE, 0);
            labeldate.set(GregorianCalendar.SECOND, 0);
            labeldate.set(GregorianCalendar.MILLISECOND, 0); //avoid problems with displaying times
            break;
        case MONTHS:
            //determine start date
            //just move to the beginning of next day if it's not the start of a day
            startincrementreached = labeldate.get(GregorianCalendar.HOUR_OF_DAY) == 0;
            // As for WEEKS the start only moves to a midnight, not to the first of a month, so
            // month steps count from that day.
            if (!startincrementreached)
                labeldate.set(GregorianCalendar.DATE, labeldate.get(GregorianCalendar.DATE) + 1);
            labeldate.set(GregorianCalendar.HOUR_OF_DAY, 0); //midnight
            labeldate.set(GregorianCalendar.MINUTE, 0);
            labeldate.set(GregorianCalendar.SECOND, 0);
            labeldate.set(GregorianCalendar.MILLISECOND, 0); //avoid problems with displaying times
            break;
        case YEARS:
            //determine start date
            for (int i = 0; i < 24 && !startincrementreached; i += YEARS_SMALL_TICKS)
                startincrementreached = labeldate.get(GregorianCalendar.MONTH) == i;
            // MONTH runs 0 to 11, so only targets 0, 3, 6 and 9 can match; e.g. MONTH 4 gets (24 -
            // 4) % 3 = 2 added, reaching 6, and the day and time are then reset to the first of
            // that month at midnight.
            if (!startincrementreached)
                labeldate.add(GregorianCalendar.MONTH,
                    (24 - labeldate.get(GregorianCalendar.MONTH)) % YEARS_SMALL_TICKS);
            labeldate.set(GregorianCalendar.DATE, 1);
            labeldate.set(GregorianCalendar.HOUR_OF_DAY, 0);
            labeldate.set(GregorianCalendar.MINUTE, 0);
            labeldate.set(GregorianCalendar.SECOND, 0);
            labeldate.set(GregorianCalendar.MILLISECOND, 0); //avoid problems with displaying times
            break;
        default:
        }


        //TODO: make sure that canvasx isn't left of axisx at any time!
        int axisX = (int) (this.axisX + //(pixels) to next tick
            (
            ((double) labeldate.getTime().getTime()) - ((double) start.getTime())) * ((double) axisLength /
            (double) timeDiff));

        // The local axisX is the field's axisX advanced by the pixel offset of the aligned first
        // date, so a second call starts from the same place; e.g.
        // start 10:20, 6 hours on 600 pixels, first tick 11:00 gives 2400000 * 600 / 21600000 =
        // 66.7, stored as 66. tickdelta holds the index of the last labelled tick.
        int tickdelta = 0;
        // One major tick per unit, counted from 0 while i is below the fractional count, so 6.0
        // units give ticks 0 to 5 and 6.4 give 0 to 6; each sits i * ticksize pixels, truncated to
        // int, right of the aligned first date.
        for (int i = 0; i < ticksneeded; i++) {
            tick = new PTick();
            int pixeldelta = (int) (i * ticksize);
            canvasx = axisX + pixeldelta;
            tick.setCanvasX(canvasx);

            // A tick is labelled only if it lies more than 75 pixels (1.5 * LABELSIZE) right of
            // the previous label and more than 25 pixels left of axisLength; otherwise it gets the
            // empty string as label.
            if ((tick.getCanvasX() - lastX) > 1.5 * LABELSIZE && axisLength - tick.getCanvasX() > LABELSIZE / 2) {
                //cool this label does fit
                labeldate.add(fieldgranularity, i - tickdelta);

                // The add just above advanced labeldate by the units since the previous label,
                // e.g. labels at i = 2 and i = 5 add 2 and then 3; unlabelled ticks leave
                // labeldate unchanged.
                tickdelta = i;
                SimpleDateFormat formatter= getDateFormatter(labeldate);
                // A new SimpleDateFormat uses the default time zone, so it is switched to
                // labeldate's GMT zone to print the same field values the alignment and format
                // choice looked at.
                formatter.setTimeZone(labeldate.getTimeZone());

                // The test below marks a main label when getDateFormatter picked the extended
                // pattern; it compares pattern text, e.g. DAYS and WEEKS both test against d.M.yy.
                // YEARS has one pattern and is never marked.
                tick.setLabel(formatter.format(labeldate.getTime()));

                //check if date formatter displays a date, then make displayed text bold
                if (displayGranularity == MILLISECONDS && formatter.toPattern().compareTo(SECOND_FORMAT)==0 ||
                    displayGranularity == SECONDS && formatter.toPattern().compareTo(HOUR_FORMAT)==0 ||
                    displayGranularity == MINUTES && formatter.toPattern().compareTo(HOUR_FORMAT)==0 ||
                    displayGranularity == HOURS && formatter.toPattern().compareTo(DAY_FORMAT)==0 ||
                    displayGranularity == DAYS && formatter.toPattern().compareTo(DAY_FORMAT_EXTENDED)==0 ||
                    displayGranularity == WEEKS && formatter.toPattern().compareTo(DAY_FORMAT_EXTENDED)==0 ||
                    displayGranularity == MONTHS && formatter.toPattern().compareTo(MONTH_FORMAT_EXTENDED)==0)
                    tick.setMainLabel(true);

                // Only labelled ticks move lastX, so the 75-pixel spacing is measured between
                // labels, not between ticks.
                lastX = tick.getCanvasX();
            } else
                tick.setLabel("");
            ticks.add(tick);

            // When units are wider than 50 pixels, each is split into four parts (seven for WEEKS,
            // one per day) and the inner points get short ticks; e.g. a 100-pixel unit gets three
            // at 25, 50 and 75 pixels past its major tick.
            if (ticksize>TICKSOFFSET) {
                //see if and how many submajor ticks we'll need
                int submajorticks=4;
                if (displayGranularity==PTimeScale.WEEKS) submajorticks=7;
                for (int k=1; k<submajorticks; k++) {
                    //add submajor ticks
                    PTick submajortick=new PTick();
                    submajortick.setCanvasX(axisX + pixeldelta + k*(ticksize/submajorticks) );
                    submajortick.setSmallerGranularity(true);

                    ticks.add(submajortick);
                }
            }
        }

        return ticks;
    }

    /**
     * Builds a day.month.year label such as 5.3.2020; MONTH is zero-based, hence the + 1. This
     * calendar uses the default time zone, not GMT, and ignores displayGranularity.
     */
    public String dateToLabel(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(time));

        /**
         * @todo: take display granularity into account!
         */
        StringBuffer label = new StringBuffer(
            Integer.toString(calendar.get(GregorianCalendar.DATE)));
        label.append('.');
        label.append(Integer.toString(calendar.get(GregorianCalendar.MONTH) + 1));
        label.append('.');

        label.append(Integer.toString(calendar.get(GregorianCalendar.YEAR)));

        return label.toString();
    }

    /**
     * Reads the span as a moment after 1 January 1970 GMT, so its calendar fields measure the
     * span: YEAR - 1970 counts whole years and DATE is one more than whole days. E.g. 3 days 5
     * hours gives 4 January 05:00, DATE 4 > 3, so DAYS; 90 minutes gives HOUR_OF_DAY 1, so
     * MINUTES.
     */
    private void setAutoDisplayGranularity() {
        //determine which unit of measurement we'll need for the ruler (granularity)
        if (start != null && end != null) {
            long timeDiff = end.getTime() - start.getTime();

            GregorianCalendar timecal = new GregorianCalendar();
            timecal.setTimeZone(TimeZone.getTimeZone("GMT"));
            timecal.setTime(new Date(timeDiff));

            // A span ending in 1972 or later uses YEARS; one reaching 1971 or at least 151 days
            // (June, MONTH 5) uses MONTHS.
            if (timecal.get(GregorianCalendar.YEAR) - 1970 > 1) {
                displayGranularity = YEARS;
            } else if (timecal.get(GregorianCalendar.YEAR) - 1970 == 1 ||
                       timecal.get(GregorianCalendar.MONTH) > 4) {
                displayGranularity = MONTHS;
            } else if (timecal.get(GregorianCalendar.MONTH) >= 1 || timecal.get(GregorianCalendar.DATE) > 10) {
                displayGranularity = WEEKS;
            } else if (timecal.get(GregorianCalendar.DATE) > 3) {
                displayGranularity = DAYS;
            } else if (timecal.get(GregorianCalendar.DATE) > 1 ||
                       timecal.get(GregorianCalendar.HOUR_OF_DAY) > 1) {
                displayGranularity = HOURS;
            } else if (timecal.get(GregorianCalendar.HOUR_OF_DAY) == 1 ||
                       timecal.get(GregorianCalendar.MINUTE) >= 1) {
                displayGranularity = MINUTES;
            } else {
                // Under one minute: SECONDS from one whole second up, MILLISECONDS below that,
                // including a zero span.
                if (timecal.get(GregorianCalendar.SECOND) >= 1)
                    displayGranularity = SECONDS;
                else
                    displayGranularity = MILLISECONDS;
            }
        }
    }

    /**
     * Returns null for AUTO. Patterns use the default locale, so MMM month names follow it.
     */
    private SimpleDateFormat getDateFormatter(Calendar caltime) {
        SimpleDateFormat formatter = null;
        switch (displayGranularity) {
            case AUTO:
                break;
            case MILLISECONDS:
                if (caltime.get(Calendar.MILLISECOND) == 0)
                    formatter = new SimpleDateFormat(MILLISECOND_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(MILLISECOND_FORMAT);
                break;
            case SECONDS:
                if (caltime.get(Calendar.SECOND) == 0)
                    formatter = new SimpleDateFormat(SECOND_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(SECOND_FORMAT);
                break;
            case MINUTES:
                if (caltime.get(Calendar.MINUTE) == 0)
                    formatter = new SimpleDateFormat(MINUTE_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(MINUTE_FORMAT);
                break;
            case HOURS:
                // A tick at midnight shows the date d.M. instead of 00:00.
                if (caltime.get(Calendar.HOUR_OF_DAY) == 0)
                    formatter = new SimpleDateFormat(HOUR_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(HOUR_FORMAT);
                break;
            case DAYS:
                // The first of a month adds the year; in WEEKS and MONTHS only 1 January does.
                if (caltime.get(Calendar.DATE) == 1)
                    formatter = new SimpleDateFormat(DAY_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(DAY_FORMAT);
                break;
            case WEEKS:
                if (caltime.get(Calendar.MONTH) == 0 && caltime.get(Calendar.DATE) == 1)
                    formatter = new SimpleDateFormat(WEEK_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(WEEK_FORMAT);
                break;
            case MONTHS:
                if (caltime.get(Calendar.MONTH) == 0 && caltime.get(Calendar.DATE) == 1)
                    formatter = new SimpleDateFormat(MONTH_FORMAT_EXTENDED);
                else
                    formatter = new SimpleDateFormat(MONTH_FORMAT);
                break;
            case YEARS:
                formatter = new SimpleDateFormat(YEAR_FORMAT);
        }
        return formatter;
    }

    /**
     * Only replaces the range; displayGranularity keeps the value chosen in the constructor.
     */
    void setRange(long start, long end) {
        this.start = new Date(start);
        this.end = new Date(end);
    }

    /**
     * Changes the pixel length used by the next calculateTicks call; axisX stays as given to the
     * constructor.
     */
    void setLength(int axisLength) {
        this.axisLength = axisLength;
    }
}
