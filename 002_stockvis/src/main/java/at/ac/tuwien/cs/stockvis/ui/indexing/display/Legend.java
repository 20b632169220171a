/*
 * Paints a legend box at a fixed screen spot after each repaint of a prefuse display. The box
 * lists the sorted series names of the current DataPointGraph, each with a coloured swatch and its
 * value at the date under the last mouse position. mouseMoved records the pointer, and postPaint
 * swaps in an identity transform, so pan or zoom does not move the box. In indexing mode each row
 * also shows an indexed percentage, and the box is wider. Nothing is drawn until a DataPointGraph
 * is set.
 */
package at.ac.tuwien.cs.stockvis.ui.indexing.display;

import at.ac.tuwien.cs.stockvis.io.Dataset;
import at.ac.tuwien.cs.stockvis.io.DatasetFactory;
import at.ac.tuwien.cs.stockvis.ui.indexing.DataDisplay;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataColorFactory;
import at.ac.tuwien.cs.stockvis.ui.indexing.model.DataPointGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import prefuse.Display;
import prefuse.util.display.PaintListener;

/**
 * Draws the Legend on each VisuExplorer
 *
 */
public class Legend extends MouseMotionAdapter implements PaintListener{

    private DataDisplay dataDisplay;
    private DataPointGraph dataPointGraph;
    /**
     * Chooses between the indexing layout (value, percentage, name) and the plain layout (value,
     * name); the choice also changes the box width.
     */
    private boolean isIndexingLegend = true;

    public Legend(DataDisplay dataDisplay) {
        this.dataDisplay = dataDisplay;
    }

    public boolean isIndexingLegend() {
        return isIndexingLegend;
    }

    public void setIndexingLegend(boolean isIndexingLegend) {
        this.isIndexingLegend = isIndexingLegend;
    }

    public void setDataPointGraph(DataPointGraph dataPointGraph) {
        this.dataPointGraph = dataPointGraph;
    }
    // dpg kann sich verändern

    private DataPointGraph getDataPointGraph() {
        return dataPointGraph;
    }
    
    /**
     * Identity matrix that postPaint installs so the legend is drawn in plain screen pixels.
     */
    AffineTransform nullTransform = new AffineTransform(); //neutrale Transformationsmatrix

    public void drawLegend(Display d, Graphics2D g) {
        int w = 200;
        int offset_x = 50; //Abstand Fensteranfang x
        int offset_y = 20; //Abstand Fenstersanfang y
        int padding_outside = 6; //Abstand zu oberer Linie oberhalb vom Datum
        int padding_inside = 4;
        int fontHeight = 10;
        int offsetDateToValue = 6;
        int indexingSpace = 70;

        if (!isIndexingLegend) {
            indexingSpace = 0;
        }

        int item = 1;  //Position des Eintrags (von oben nach unten)

        DataPointGraph dpg = getDataPointGraph();
        if (dpg == null) {
            return;
        }
        String array[] = getDataPointGraph().getNames();
        Arrays.sort(array);

        // With three names: 2*6 + 6 + 2*4 + 4*10 = 66 px, which fits the date line plus one row
        // per name.
        int h = 2 * padding_outside + offsetDateToValue + (array.length - 1) * padding_inside + (array.length + 1) * fontHeight; //Höhe des Kastens

        //Breite ermitteln
        Font font = g.getFont();
        FontRenderContext frc = g.getFontMetrics().getFontRenderContext();

        //Breite ermitteln für nicht-monowidthfont.
        double width = 0;
        // Measures the widest name as it is shown (underscores as spaces) with the current font,
        // since character widths differ.
        for (String s : array) {
            Rectangle2D rect = font.getStringBounds(s.replace("_", " "), frc);
            width = Math.max(width, rect.getWidth());
        }
            if (isIndexingLegend) {
                // For a widest name of 60 px, indexing gives 90+70+60 = 220 px and the plain
                // layout gives 105+0+60 = 165 px.
                w = (int) (90 + indexingSpace + width); //Breite vom Kasten
            } else {
                w = (int) (105 + indexingSpace + width);
            }
        

        Point p = new Point(lastX, lastY);
        Rectangle r = new Rectangle(offset_x, offset_y, w, h);

        // While the pointer is inside the box, the white fill is skipped and only the outline and
        // text are drawn over the chart.
        if (!r.contains(p)) {
            g.setColor(Color.WHITE);
            g.fillRect(offset_x, offset_y, w, h);
        }
        g.setColor(Color.BLACK);
        g.drawRect(offset_x, offset_y, w, h);

        //Datum in "TagMonatJahr" umwandeln
        Date date = new Date(dataDisplay.getTimeScale().getDateAtPixel(lastX));
        String dateString = new SimpleDateFormat("dd-MM-yyyy").format(date);

        g.setColor(Color.BLACK);
        g.drawString(dateString, offset_x + 20, offset_y + padding_outside + fontHeight);

        for (String s : array) {
            Color c = DataColorFactory.getColorForDatasetString(s);
            g.setColor(c);

            String value = "";
            String indexingValue = "";

            // Values are looked up only after the pointer has moved. Missing data shows NA: a null
            // array in indexing mode, an empty string otherwise.
            if (lastX >= 0) {
                if (isIndexingLegend) {
                    String[] tmp = dpg.getIndexingAndRealValue(DatasetFactory.getDatasetFromName(s), date);
                    if (tmp == null) {
                        indexingValue = "NA";
                        value = "NA";
                    } else {
                        indexingValue = tmp[0] + "%";
                        value = tmp[1];
                    }
                } else {
                    value = dpg.getValue(DatasetFactory.getDatasetFromName(s), date);
                    if (value.equalsIgnoreCase("")) {
                        value = "NA";
                    }
                }
            }
            // Row baseline: item 1 gives 20+6+6+20+3 = 55 and item 2 gives 68, so rows are 13 px
            // apart (font height plus padding_inside minus one).
            int item_y = offset_y + padding_outside + offsetDateToValue + (item + 1) * fontHeight + (padding_inside - 1) * item;
            //Malt zwei Linien, eine dritte wenn kein Volumen, zwei weitere wenn Stock
            g.drawLine(offset_x + 5, item_y - (fontHeight / 2), offset_x + 15, item_y - (fontHeight / 2));
            g.drawLine(offset_x + 5, item_y - (fontHeight / 2) - 1, offset_x + 15, item_y - (fontHeight / 2) - 1);
            // The swatch therefore varies in thickness; a matching stock name without VOLUME gets
            // a 5 px band at offsets -2 to +2.
            if (!s.contains("VOLUME")) {
                g.drawLine(offset_x + 5, item_y - (fontHeight / 2) + 1, offset_x + 15, item_y - (fontHeight / 2) + 1);
            }
            for (Dataset d2 : DatasetFactory.getAllStocks()) {
                if (s.equalsIgnoreCase(d2.toString())) {
                    g.drawLine(offset_x + 5, item_y - (fontHeight / 2) + 2, offset_x + 15, item_y - (fontHeight / 2) + 2);
                    g.drawLine(offset_x + 5, item_y - (fontHeight / 2) - 2, offset_x + 15, item_y - (fontHeight / 2) - 2);
                    break;
                }
            }

            g.setColor(Color.BLACK);
            // Columns sit at +20 for the value, indexingSpace+5 for the percentage and
            // indexingSpace+80 for the name, which fits the width base of 90; the plain layout
            // puts the name at +95.
            if (isIndexingLegend) {
                g.drawString(value, offset_x + 20, item_y);
                g.drawString("(" + indexingValue + ")", offset_x + indexingSpace + 5, item_y);
                g.drawString(s.replace("_", " "), offset_x + 80 + indexingSpace, item_y);
            } else {
                g.drawString(value, offset_x + 20, item_y);
                g.drawString(s.replace("_", " "), offset_x + 95 + indexingSpace, item_y);
            }
            item++;
        }
    }

    @Override
    public void postPaint(Display d, Graphics2D g) {

        Paint p = g.getPaint();
        //Transformationsmatrix zurücksetzen und danach wiederherstellen
        AffineTransform old = d.getTransform();
        // The transform is replaced before drawing, and afterwards the paint and the display's
        // transform are restored, so later painting is unaffected.
        g.setTransform(nullTransform);
        drawLegend(d, g);
        g.setPaint(p);
        g.setTransform(old);

    }

    @Override
    public void prePaint(Display d, Graphics2D g) {
    }
    /**
     * Stays -1 until the first mouse movement; drawLegend checks this to skip value lookups.
     */
    private int lastX = -1;
    private int lastY = -1;

    @Override
    public void mouseMoved(MouseEvent e) {
        lastX = e.getX(); //Übernimmt die x-Koordinate
        lastY = e.getY();
    }
}
