package at.ac.tuwien.cs.ztimeview.core;

import at.ac.tuwien.cs.ztimeview.time.Interval;

import java.util.Date;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class Task extends DefaultMutableTreeNode implements Interval
{
	
	static int INDENT_SIZE=2;
	  
	String name=null;
	Date start=null;
	Date end=null;
	
	public Task() throws IllegalArgumentException
	{
		this("",null,null);
	}
	
	public Task(String name,Interval i) throws IllegalArgumentException
	{
		this(name,i.getStart(),i.getEnd());
	}
	
	public Task(String name,Date start,Date end) throws IllegalArgumentException
	{
		setName(name);
			setStart(start);
			setEnd(end);
	}

	
	public void printHierarchy()
	{
		printHierarchy(0);
	}
	
	protected void printHierarchy(int indent)
	{
		for (int i = 0; i<indent; i++)
			System.out.print(" ");
		System.out.print(toString()+"\n");
		Enumeration children=this.children();
		while(children.hasMoreElements())
		{
			Task c=(Task)children.nextElement();
			c.printHierarchy(indent+INDENT_SIZE);
		}
	}
	
	public String toString()
	{
		return getName()+" ("+getStart()+" - "+getEnd()+")";
	}

	/**
	 * Sets the value of name
	 *
	 * @param argName Value to assign to this.name
	 */
	public void setName(String argName)
	{
		this.name = argName;
	}

	/**
	 * Gets the value of name
	 *
	 * @return the value of name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the value of start
	 *
	 * @param argStart Value to assign to this.start
	 */
	public void setStart(Date argStart) 
	{
		this.start = argStart;
	}

	/**
	 * Gets the value of start
	 *
	 * @return the value of start
	 */
	public Date getStart() 
	{
		return this.start;
	}

	/**
	 * Sets the value of end
	 *
	 * @param argEnd Value to assign to this.end
	 */
	public void setEnd(Date argEnd) 
	{
		this.end = argEnd;
	}

	/**
	 * Gets the value of end
	 *
	 * @return the value of end
	 */
	public Date getEnd() 
	{
		return this.end;
	}
}
