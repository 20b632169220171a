package at.ac.tuwien.cs.ztimeview.ui;

/**
 * One tick of a time axis: its canvas x position and its label ("" for a plain tick mark).
 */
public class PTick {
    private double canvasX = 0;
    private String label = "";
    private boolean mainLabel = false;
    private boolean smallerGranularity = false;

    public double getCanvasX() {
        return canvasX;
    }

    public void setCanvasX(double canvasX) {
        this.canvasX = canvasX;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** a main label is drawn in bold */
    public boolean getMainLabel() {
        return mainLabel;
    }

    public void setMainLabel(boolean mainLabel) {
        this.mainLabel = mainLabel;
    }

    /** a tick of smaller granularity is drawn as a short mark */
    public boolean getSmallerGranularity() {
        return smallerGranularity;
    }

    public void setSmallerGranularity(boolean smallerGranularity) {
        this.smallerGranularity = smallerGranularity;
    }
}
