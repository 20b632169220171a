package at.ac.tuwien.cs.ztimeview.core;

import java.util.Date;

/**
 * A task with planning attributes: the earliest and latest starting and finishing times and a
 * minimum and maximum duration. A duration that was never set follows from the dates.
 */
public class PlanningTask extends Task
{
	Date earliestStartingTime = null;
	Date latestStartingTime = null;
	Date earliestFinishingTime = null;
	Date latestFinishingTime = null;
	Long maximumDuration = null;
	Long minimumDuration = null;

	public Date getEarliestStartingTime()
	{
		return earliestStartingTime;
	}

	public void setEarliestStartingTime(Date d)
	{
		earliestStartingTime = d;
	}

	public Date getLatestStartingTime()
	{
		return latestStartingTime;
	}

	public void setLatestStartingTime(Date d)
	{
		latestStartingTime = d;
	}

	public Date getEarliestFinishingTime()
	{
		return earliestFinishingTime;
	}

	public void setEarliestFinishingTime(Date d)
	{
		earliestFinishingTime = d;
	}

	public Date getLatestFinishingTime()
	{
		return latestFinishingTime;
	}

	public void setLatestFinishingTime(Date d)
	{
		latestFinishingTime = d;
	}

	/**
	 * Unset, the maximum duration is the latest finish minus the earliest start.
	 */
	public long getMaximumDuration()
	{
		if (maximumDuration == null)
			return latestFinishingTime.getTime() - earliestStartingTime.getTime();
		return maximumDuration.longValue();
	}

	public void setMaximumDuration(Long d)
	{
		maximumDuration = d;
	}

	/**
	 * Unset, the minimum duration is the earliest finish minus the latest start.
	 */
	public long getMinimumDuration()
	{
		if (minimumDuration == null)
			return earliestFinishingTime.getTime() - latestStartingTime.getTime();
		return minimumDuration.longValue();
	}

	public void setMinimumDuration(Long d)
	{
		minimumDuration = d;
	}
}
