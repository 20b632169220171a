package at.ac.tuwien.cs.timevis.prefuse;

import at.ac.tuwien.cs.timevis.BasicTimeScale;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

import prefuse.action.layout.Layout;
import prefuse.data.tuple.TupleSet;
import prefuse.visual.VisualItem;

/**
 * Diese Klasse implementiert eine zeitachsenbasierte {@link Layout}-Variante.
 * Es baut auf der in {@link BasicTimeScale} definierten generischen Zeitachse
 * {@link #timeScale} auf und positioniert alle {@link VisualItem}s auf der
 * horizontalen x-Achse. Welche Felder des items für die Positionierung
 * berücksichtigt werden, kann mit {@link #dateField} definiert werden.
 */
public class TimeLayout
	extends Layout
{
	/**
	 * Logging-Instanz
	 */
	protected final Logger log = Logger.getLogger(this.getClass());
	
	/**
	 * Bestimmt die {@link VisualItem}-Gruppe die für das Layout
	 * berücksichtigt werden soll.
	 */
	protected String group;
	/**
	 * Bestimmt in welchem {@link VisualItem}-Feld das Datum gespeichert ist
	 */
	protected String dateField;
	/**
	 * Bestimmt die aktuelle Zeitachse {@link BasicTimeScale}, wird für die
	 * Positionierung der {@link VisualItem}s benötigt.
	 */
	protected BasicTimeScale timeScale;
	
	/**
	 * (ohne Zeitachse/{@link #timeScale})
	 * @param group
	 * @param dateField
	 */
	public TimeLayout(String group, String dateField) {
		this(group, dateField, null);
	}
	
	/**
	 * @param group
	 * @param dateField
	 * @param timeScale
	 */
	public TimeLayout(String group, String dateField, BasicTimeScale timeScale) {
		this.group = group;
		this.dateField = dateField;
		this.timeScale = timeScale;
	}
	
	/**
	 * Führt das Layout der in {@link #group} befindlichen {@link VisualItem}s durch.
	 * Es wird nur die x-Achse bearbeitet.
	 * @param frac Anteil der Zeit die für das Layout zur Verfügung steht
	 * @see Layout#run(double)
	 */
	@Override
	public void run(double frac) {
		// Wenn keine Zeitachse vorhanden ist, koennen keine Items gelayout werden.
		if (timeScale == null) {
			// Without a time scale the run does nothing, and items keep their previous x
			// positions.
			log.debug("cannot layout without timescale");
			return;
		}
		// Iteriere alle Items der entsprechenden Gruppe
		TupleSet group = getVisualization().getGroup(this.group);
		// A group name that the visualization does not know yields null, which is treated as
		// nothing to lay out.
		if (group == null) {
			log.debug("nothing to layout");
			return;
		}
		// Every tuple of the group is cast to VisualItem, so the group must contain only visual
		// items.
		Iterator i = group.tuples();
		
		while (i.hasNext()) {
			VisualItem item = (VisualItem) i.next();
			layoutItem(item);
		}
	}
	
	/**
	 * Positioniert das Item anhand seines Datums auf der x-Achse.
	 * @param item das {@link VisualItem}
	 */
	protected void layoutItem(VisualItem item) {
		Date date = item.getDate(dateField);
		// Only x is set here; y and the other coordinates are left to other actions. The item must
		// hold a non-null date in dateField, because getTime() is called unchecked. Subclasses
		// must call this method to get the start position.
		item.setX(timeScale.getPixelForDate(date.getTime()));
	}
	
	//
	// G E T T E R  /  S E T T E R
	//
	
	/**
	 * @return {@link VisualItem}-Feldname des Datum
	 */
	public String getDateField() {
		return dateField;
	}
	
	/**
	 * @param dateField
	 */
	public void setDateField(String dateField) {
		this.dateField = dateField;
	}
	
	/**
	 * @return die aktuelle {@link VisualItem}-Gruppe für das auszuführende Layout
	 */
	public String getGroup() {
		return group;
	}
	
	/**
	 * @param group
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	
	/**
	 * @return die aktuelle Zeitachse
	 */
	public BasicTimeScale getTimeScale() {
		return timeScale;
	}
	
	/**
	 * @param timeScale
	 */
	public void setTimeScale(BasicTimeScale timeScale) {
		// Setting null disables layout, as run() returns early. A new scale is used from the next
		// run onward.
		this.timeScale = timeScale;
	}
}
