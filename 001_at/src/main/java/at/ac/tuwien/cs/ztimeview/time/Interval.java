package at.ac.tuwien.cs.ztimeview.time;

import java.util.Date;

/**
 * A span of time from a start to an end date.
 */
public interface Interval
{
	public Date getStart();

	public Date getEnd();
}
