/*
 * Holds stock price series as a directed prefuse graph: each node is a dated price point, and
 * edges link consecutive points of the same series. Rebasing (indexing) rewrites each node's
 * displayed value relative to a chosen reference value per series, always computing from the
 * untouched original value. Reference values come from a day (setIndexingDate) or from first, mean
 * or last points (setIndexingPoint), and both routes feed setIndexingValue. Lookups find a series
 * by name, then match its nodes on the yyyy-MM-dd form of their date.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.model;

import at.ac.tuwien.cs.stockvis.io.Dataset;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import prefuse.data.Graph;
import prefuse.data.expression.Predicate;
import prefuse.data.expression.parser.ExpressionParser;
import prefuse.data.tuple.TableEdge;
import prefuse.data.tuple.TableTuple;
import prefuse.data.tuple.TupleManager;
import prefuse.data.tuple.TupleSet;

public class DataPointGraph extends Graph {

	
	/**
	 * Writes the change from 100 with an explicit sign, e.g. 12.5 becomes "+12.5" and -3 becomes
	 * "-3".
	 */
	NumberFormat signFormat = new DecimalFormat("'+',###.##;'-',###.##");

	NumberFormat format = new DecimalFormat(",###.##");

	public DataPointGraph() {

		// true makes the graph directed, so an edge runs from predecessor to successor.
		super(true);
		
		this.getNodeTable().addColumn(DataPoint.VALUE, double.class);
		this.getNodeTable().addColumn(DataPoint.DATE, java.util.Date.class);
		this.getNodeTable().addColumn(DataPoint.COLOR, int.class);
		this.getNodeTable().addColumn(DataPoint.NAME, String.class);
		this.getNodeTable().addColumn(DataPoint.TYPE, String.class);
		this.getNodeTable().addColumn(DataPoint.LOG_VALUE, double.class);
		this.getNodeTable().addColumn(DataPoint.ORIGINAL_VALUE, double.class);
		this.getNodeTable().addColumn(DataPoint.ORIGINAL_LOG_VALUE, double.class);
		this.getNodeTable().addColumn(DataPoint.FORMATED_VALUE, String.class);
		this.getNodeTable().addColumn(DataPoint.FORMATED_DATE, String.class);
		// Registering DataPoint and DataEdge as tuple classes is what lets addNode and addEdge
		// results be cast to them below.
		TupleManager nodeTupleManager = new TupleManager(this.getNodeTable(),
				this, DataPoint.class);
		
		this.getEdgeTable().addColumn(DataEdge.COLOR, int.class);
		this.getEdgeTable().addColumn(DataEdge.TYPE, String.class);
		TupleManager edgeTupleManager = new TupleManager(this.getEdgeTable(),
				this, DataEdge.class);
		this.setTupleManagers(nodeTupleManager, edgeTupleManager);

	}

	/**
	 * Sets value and log value equal to their originals, so an unindexed point reads as its raw
	 * price; a value of zero or below yields a non-finite log.
	 */
	public DataPoint addDataPoint(String name, String type, double value, Date date, int color) {

		DataPoint dp = (DataPoint) this.addNode();
		dp.setName(name);
		dp.setType(type);
		dp.setDate(date);
		dp.setValue(value);
		dp.setOriginalValue(value);
		dp.setOriginalLogValue(Math.log10(value));
		dp.setLogValue(Math.log10(value));
		dp.setColor(color);
		dp.setFormatedDate(new SimpleDateFormat("dd.MM.yyyy").format(date));
			dp.setFormatedValue(format.format(value));
		return dp;

	}

	public TableEdge connectPoints(DataPoint predecessor, DataPoint successor) {
		// The edge takes its color and type from the predecessor point.
		DataEdge te = (DataEdge) this.addEdge(predecessor,
				successor);
		te.setColor(predecessor.getColor());
		te.setType(predecessor.getType());
		return te;

	}
	
	/**
	 * Returns the signed change and formatted price for the nearest day at or before the given
	 * date that has a point, or null when stepping back leaves 2004–2008.
	 */
	public String[] getIndexingAndRealValue(Dataset d, Date date)
	{
		String[] value = null;
		if(d != null && date != null)
		{
			// step back one day at a time until a value is found within 2004-2008
			do
			{
				value = (getIndexingAndRealValue(d, df.format(date)));
				if(value == null)
				{

					date = new Date(date.getTime() - MILLIS_IN_DAY);
					
					if(date.getYear()  < (2004 - 1900))
						return null;
					else
						if(date.getYear()  > (2008 - 1900))
							return null;
				}
			}
			while(value == null);
			
		}
		return value;
	}

	/**
	 * The first element is the indexed value minus 100, signed; the second is the original price
	 * as formatted when the point was added. Returns null if the series has no point on that day.
	 */
	public String[] getIndexingAndRealValue(Dataset d, String date)
	{
		if(d != null )
		{
			Predicate namePredicate = ExpressionParser
					.predicate("name  == '"
							+ d.toString() + "' ");
			TupleSet ts = this.getNodes();
			Iterator<TableTuple> it = ts.tuples(namePredicate);
	
			while (it.hasNext()) {
				TableTuple item = it.next();
			    Date tmpDate = item.getDate(DataPoint.DATE);
			    if(df.format(tmpDate).equals(date))
			    {
			    	String[] array = new String[2];
			    	array[0] = signFormat.format((Double.valueOf(item.getString(DataPoint.VALUE)).doubleValue() - 100));
			    	array[1] = (item.getString(DataPoint.FORMATED_VALUE));
			    	return array;
			    }
			}
		}
		
		
		return null;
	}
	
	/**
	 * Same backward day search as getIndexingAndRealValue, but the empty string marks "not found"
	 * both during the search and as the final result.
	 */
	public String getValue(Dataset d, Date date)
	{
		String value = "";
		if(d != null && date != null)
		{
			do
			{
				value = getValue(d, df.format(date));
				if(value.equalsIgnoreCase(""))
				{
					date = new Date(date.getTime() - MILLIS_IN_DAY);
					
					if(date.getYear()  < (2004 - 1900))
						return "";
					else
						if(date.getYear()  > (2008 - 1900))
							return "";
				}
			}
			while(value.equalsIgnoreCase(""));
			
		}
		return value;
	}
	
	private int MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * The date must be in yyyy-MM-dd form, matching df.
	 */
	public String getValue(Dataset d, String date)
	{
		
		String value = "";
		if(d != null )
		{
			Predicate namePredicate = ExpressionParser
					.predicate("name  == '"
							+ d.toString() + "' ");
			TupleSet ts = this.getNodes();
			Iterator<TableTuple> it = ts.tuples(namePredicate);
	
			while (it.hasNext()) {
				TableTuple item = it.next();
			    Date tmpDate = item.getDate(DataPoint.DATE);
			    if(df.format(tmpDate).equals(date))
					return item.getString(DataPoint.FORMATED_VALUE);
			}
		}
		
		
		return value;
	}
	
	/**
	 * Distinct series names in no particular order, since they come from a HashSet.
	 */
	public String[] getNames()
	{
		HashSet<String> h = new HashSet<String>();
		TupleSet ts = this.getNodes();
		Iterator<TableTuple> it = ts.tuples();
		String name = "";
		while (it.hasNext()) {
			TableTuple item = it.next();
			name =  item.getString(DataPoint.NAME);
			h.add(name);
		}
		return h.toArray(new String[0]);
	}

	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Rebases every name so that its value on this day becomes 100. When a name has no point that
	 * day, the whole method recurses one day earlier, down to the end of 2004 at the lowest, and
	 * the remaining names are left to that call.
	 */
	public void setIndexingDate(Date date) {
		// Matching is on the calendar day in the default time zone, so a point's time of day does
		// not matter.
		String d = df.format(date);
		
		for (String s : this.getNames()) {
			Predicate namePredicate = ExpressionParser
					.predicate("name  == '"
							+ s + "' ");
			TupleSet ts = this.getNodes();
			Iterator<TableTuple> it = ts.tuples(namePredicate);
			boolean hasFound = false;
			while (it.hasNext()) {
				TableTuple item = it.next();
				Date tmpDate = item.getDate(DataPoint.DATE);

				String d2 = df.format(tmpDate);

				if (d2.equals(d)) {
					double value = item.getDouble(DataPoint.ORIGINAL_VALUE);
					setIndexingValue(s, value);
					hasFound = true;
					break;
				}
			}
			// When the recursive call happens, it re-indexes every name, including those already
			// indexed in this loop.
			if(!hasFound)
			{
				Date newDate = new Date(date.getTime() - MILLIS_IN_DAY);
				if(newDate.getYear()  >= (2004 - 1900) && newDate.getYear()  <= (2008 - 1900))
				{
					setIndexingDate(newDate);
					return;
					
				}
			}
		}

	}
	
	/**
	 * Each mode computes one reference value per series and passes it to setIndexingValue.
	 */
	public void setIndexingPoint(EIndexingPoint point)
	{
		if(point == EIndexingPoint.LAST_DAY)
		{
			for (String s : this.getNames()) {
			
				Predicate namePredicate = ExpressionParser
						.predicate("name  == '"
								+ s + "' ");
				TupleSet ts = this.getNodes();
				Iterator<TableTuple> it = ts.tuples(namePredicate);
				// Uses the first point the iterator yields, which is the last day only if points
				// were stored newest first.
				if (it.hasNext()) {
					TableTuple item = it.next();
					double oValue = item.getDouble(DataPoint.ORIGINAL_VALUE);
					setIndexingValue(s, oValue);
				}
				
			}
		}
		else if(point == EIndexingPoint.MEAN_VALUE)
		{
			for (String s : this.getNames()) {
				
				Predicate namePredicate = ExpressionParser
						.predicate("name  == '"
								+ s + "' ");
				TupleSet ts = this.getNodes();
				Iterator<TableTuple> it = ts.tuples(namePredicate);
				double sum = 0.0d;
				double count = 0.0d;
				while (it.hasNext()) {
					double oValue = it.next().getDouble(DataPoint.ORIGINAL_VALUE);
					sum = sum + oValue;
					count = count + 1;
				}
				// Skips series whose originals sum to zero, including series with no points, so
				// count is never zero in the division.
				if(sum != 0.0d)
				{
					setIndexingValue(s, sum / count);
				}
				
			}
		}
		else if(point == EIndexingPoint.FIRST_DAY)
		{
			for (String s : this.getNames()) {
				
				Predicate namePredicate = ExpressionParser
						.predicate("name  == '"
								+ s + "' ");
				TupleSet ts = this.getNodes();
				Iterator<TableTuple> it = ts.tuples(namePredicate);
				TableTuple item = null;
				
				// Keeps the last point the iterator yields, which is the first day under the same
				// ordering that LAST_DAY relies on.
				while (it.hasNext()) {
					item = it.next();
				}
				
				if(item != null)
				{
					double oValue = item.getDouble(DataPoint.ORIGINAL_VALUE);
					setIndexingValue(s, oValue);
				}
			}
		}
	}

	private void setIndexingValue(String name, double indexValue) {
		if(name != null)
		{
			Predicate namePredicate = ExpressionParser
					.predicate("name  == '"
							+ name + "' ");
			TupleSet ts = this.getNodes();
			Iterator<TableTuple> it = ts.tuples(namePredicate);
	
			while (it.hasNext()) {
				TableTuple item = it.next();
				double oValue = item.getDouble(DataPoint.ORIGINAL_VALUE);
				// For example, an original of 50 with a reference of 40 gives 125, so the
				// reference point itself always becomes 100.
				double value = oValue / indexValue * 100f;
				item.setDouble(DataPoint.VALUE, value);
				item.setDouble(DataPoint.LOG_VALUE, Math.log10(value));
			}
		}
		
	}

}
