/*
 * Typed view of one row of the ActivityGraph node table, reading and writing its columns by the
 * name constants below. Null dates are stored as DateUtil.NULL_DATE, and the has methods test for
 * that sentinel. Setting any of the four planned dates recomputes the derived real start or real
 * end, so those columns stay in step only when changes go through these setters.
 */
package at.ac.tuwien.cs.timeview.model;

import at.ac.tuwien.cs.timevis.util.DateUtil;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DurationFormatUtils;

import prefuse.data.tuple.TableNode;

public class Activity extends TableNode {

    public static final String NAME = "name";
    public static final String EARLIEST_START = "earliestStart";
    public static final String LATEST_START = "latestStart";
    public static final String EARLIEST_END = "earliestEnd";
    public static final String LATEST_END = "latestEnd";
    public static final String REAL_START = "realStart";
    public static final String REAL_END = "realEnd";
    public static final String MINIMUM_DURATION = "minimumDuration";
    public static final String MAXIMUM_DURATION = "maximumDuration";
    public static final String MIN_START = "minStart";
    public static final String MAX_START = "maxStart";

    public String getName() {
        return getString(NAME);
    }

    public void setName(String name) {
        setString(NAME, name);
    }

    public Date getEarliestEnd() {
        return getDate(EARLIEST_END);
    }

    public void setEarliestEnd(Date earliestEnd) {
        setDate(EARLIEST_END, notNull(earliestEnd));
        setDate(REAL_END, calcRealEnd());
    }

    public Date getLatestEnd() {
        return getDate(LATEST_END);
    }

    public void setLatestEnd(Date latestEnd) {
        setDate(LATEST_END, notNull(latestEnd));
        setDate(REAL_END, calcRealEnd());
    }

    /**
     * Prefers the latest end and falls back to the earliest end, which may itself be the null
     * sentinel.
     */
    private Date calcRealEnd() {
        if (hasLatestEnd()) {
            return getLatestEnd();
        } else {
            return getEarliestEnd();
        }
    }

    public Date getEarliestStart() {
        return getDate(EARLIEST_START);
    }

    public void setEarliestStart(Date earliestStart) {
        setDate(EARLIEST_START, notNull(earliestStart));
        setDate(REAL_START, calcRealStart());
    }

    public Date getLatestStart() {
        return getDate(LATEST_START);
    }

    public void setLatestStart(Date latestStart) {
        setDate(LATEST_START, notNull(latestStart));
        setDate(REAL_START, calcRealStart());
    }

    /**
     * Prefers the earliest start and falls back to the latest start, the mirror of calcRealEnd.
     */
    private Date calcRealStart() {
        if(!DateUtil.isNull(getEarliestStart())) {
            return getEarliestStart();
        } else {
            return getLatestStart();
        }
    }

    public long getMinimumDuration() {
        return getLong(MINIMUM_DURATION);
    }

    /**
     * Package-private, so only code in the model package sets the duration columns, which toString
     * reads as milliseconds.
     */
    void setMinimumDuration(long minimumDuration) {
        setLong(MINIMUM_DURATION, minimumDuration);
    }

    public long getMaximumDuration() {
        return getLong(MAXIMUM_DURATION);
    }

    void setMaximumDuration(long maximumDuration) {
        setLong(MAXIMUM_DURATION, maximumDuration);
    }

    public Date getMaxStart() {
        return getDate(MAX_START);
    }

    /**
     * Minimum and maximum start are stored as given, with null turned into the sentinel, and feed
     * no derived column.
     */
    public void setMaxStart(Date maxStart) {
        setDate(MAX_START, notNull(maxStart));
    }

    public Date getMinStart() {
        return getDate(MIN_START);
    }

    public void setMinStart(Date minStart) {
        setDate(MIN_START, notNull(minStart));
    }

    public Date getRealStart() {
        return getDate(REAL_START);
    }

    public Date getRealEnd() {
        return getDate(REAL_END);
    }

    public boolean hasEarliestEnd() {
        return !DateUtil.isNull(getEarliestEnd());
    }

    public boolean hasLatestStart() {
        return !DateUtil.isNull(getLatestStart());
    }

    public boolean hasEarliestStart() {
        return !DateUtil.isNull(getEarliestStart());
    }

    public boolean hasLatestEnd() {
        return !DateUtil.isNull(getLatestEnd());
    }

    /**
     * Recomputed from the stored dates rather than read from the real start and end columns, in
     * milliseconds: a real start of 10:00 and a real end of 12:00 give 7,200,000.
     */
    public long calcMaxDuration() {
        return calcRealEnd().getTime() - calcRealStart().getTime();
    }

    /**
     * Zero length counts as a milestone, which also holds when start and end both resolve to the
     * same sentinel date.
     */
    public boolean isMilestone() {
        return calcMaxDuration() == 0;
    }

    /**
     * Equal when both tuples sit on the same node-table row; name and dates are not compared.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Activity) {
            return getRow() == ((Activity)obj).getRow();
        }
        return false;
    }

    /**
     * Produces [row]name (earliestStart[latestStart] - [earliestEnd]latestEnd) min: ..., max: ...,
     * with sentinel dates printed as empty text and durations as words such as 1 minute 30
     * seconds.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.
                append("[").append(this.getRow()).append("]").
                append(getName()).append(" (").append(format(getEarliestStart())).
                append("[").append(format(getLatestStart())).append("] - [").
                append(format(getEarliestEnd())).
                append("]").append(format(getLatestEnd())).append(")").
                append(" min:").append(DurationFormatUtils.formatDurationWords(getMinimumDuration(), true, true)).
                append(", max:").append(DurationFormatUtils.formatDurationWords(getMaximumDuration(), true, true));

        return builder.toString();
    }

    private Date notNull(Date date) {
        return date != null ? date : DateUtil.NULL_DATE;
    }

    private String format(Date date) {
        return DateUtil.isNull(date) ? "" : DateFormat.getInstance().format(date);
    }
}
