package at.ac.tuwien.cs.ztimeview.time;

import java.util.Date;

/**
 * A start and an end date.
 */
public class TimeInterval implements Interval
{
	Date start;
	Date end;

	public TimeInterval(Date start, Date end)
	{
		this.start = start;
		this.end = end;
	}

	public TimeInterval(Interval i)
	{
		this(i.getStart(), i.getEnd());
	}

	public Date getStart()
	{
		return start;
	}

	public Date getEnd()
	{
		return end;
	}

	/**
	 * @return end minus start in milliseconds
	 */
	public long getDuration()
	{
		return end.getTime() - start.getTime();
	}
}
