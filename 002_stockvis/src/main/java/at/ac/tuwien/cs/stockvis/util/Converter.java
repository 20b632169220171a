/*
 * Resamples a time series into fixed-width candles starting at the first period's start. Index z
 * walks forward to the first item of each candle, then y scans the items that start before the
 * candle ends. Open is the first item, close the last, and high and low the extremes; volume is
 * always 0.
 */
package at.ac.tuwien.cs.stockvis.util;

import java.util.Collection;
import java.util.Date;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.xy.DefaultHighLowDataset;

public class Converter
{
	public DefaultHighLowDataset convertToDefaultHighLowDataset(TimeSeries in, long candlewidth)
	{
	
		{
			Collection c = in.getTimePeriods();
			int n = c.size();
			// The span is truncated to whole candles: a 10,000 ms span with width 3,000 gives 3
			// candles. An empty series or a zero width makes this line throw.
			long numberOfCandles = (in.getTimePeriod(n-1).getLastMillisecond() - in.getTimePeriod(0).getFirstMillisecond())/candlewidth ;
			Date[] dates = new Date[(int) numberOfCandles];
			double[] opens = new double[(int) numberOfCandles];
			double[] highs = new double[(int) numberOfCandles];
			double[] lows = new double[(int) numberOfCandles];
			double[] closes = new double[(int) numberOfCandles];
			double[] volumes = new double[(int) numberOfCandles];
			
			long msindex = in.getTimePeriod(0).getFirstMillisecond();
			double open =0;
			double hi =0;
			double low=0;
			double close=0;
			int z = 0;
			for (int i=0; i < numberOfCandles; i++)
			{
				// Once z reaches the last item, no later candle is filled.
				if (z >= n-1)
					continue;
				//get the first in range element of the minutesdata
				long h1 = in.getTimePeriod(z).getFirstMillisecond();
				while (h1<(i*candlewidth+msindex) & z<n-1)
				{
					z++;
					h1 =  in.getTimePeriod(z).getFirstMillisecond();
				}
				// A candle starts with all four prices equal to its first item's value.
				close = low = hi = open = in.getDataItem(z).getValue().doubleValue();
				int y = z;
				// h2 is the time of the next item, which joins the candle only if it starts before the next one.
				long h2 =  in.getTimePeriod(Math.min(y+1, n-1)).getFirstMillisecond();
				// Near the end of the series the candle holds only item z.
				if (z<n-2)
				{
					// Worked example with the first item at 0 ms, width 3,000 and items every
					// 1,000 ms: candle 0 takes the items at 0, 1,000 and 2,000, and stops at
					// 3,000.
					long h3 = (i+1)*candlewidth+msindex;
					while (h2<h3 && y<n-1)
					{
						y++;
						
						if (in.getDataItem(y).getValue().doubleValue() > hi)
						{
							hi = in.getDataItem(y).getValue().doubleValue();
						}
						if (in.getDataItem(y).getValue().doubleValue() < low)
						{
							low = in.getDataItem(y).getValue().doubleValue();
						}
						h2 = in.getTimePeriod(Math.min(y+1, n-1)).getFirstMillisecond();	
					}
				}

				close = in.getDataItem(y).getValue().doubleValue();
					
				// The date is the candle's nominal start, not the time of its first item.
				dates[i] = new Date(msindex+i*candlewidth);
				opens[i] = open;
				highs[i] = hi;
				lows[i] = low;
				closes[i] = close; 
				volumes[i] = 0;
			}
			DefaultHighLowDataset ret =  new DefaultHighLowDataset("name",dates,highs,lows,opens,closes,volumes);
			// Prints the six array lengths to standard output.
			System.out.println(new StringBuilder(String.valueOf(dates.length)).append("/").append(opens.length).append("/").append(highs.length).append("/").append(lows.length).append("/").append(closes.length).append("/").append(volumes.length));
			return ret;
		}
	}

}
