/*
 * Keeps the time (domain) axes of a registered set of JFreeChart charts in step. When a registered
 * chart changes, its domain range is read and copied to every registered chart. Panels add each
 * chart with addChart and also attach this listener to it, so events from charts not in the list
 * fail the identity check and are ignored. For plain XY plots the range axis is also set to
 * auto-range, so the vertical scale refits the new window.
 */
package at.ac.tuwien.cs.stockvis.ui.stockcharts.listener;

import java.util.ArrayList;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;

public class ChartZoomChangeListener implements ChartChangeListener {

	/**
	 * Only charts in this list count as event sources and receive range updates.
	 */
	private ArrayList<JFreeChart> chartList;

	public ChartZoomChangeListener() {
		chartList = new ArrayList<JFreeChart>();
	}

	public void addChart(JFreeChart chart) {
		if (chart != null)
			chartList.add(chart);
	}

	public void removeChart(JFreeChart chart) {
		chartList.remove(chart);
	}

	/**
	 * A fresh list replaces the old one, so charts that still carry this listener stop driving
	 * updates.
	 */
	public void removeAll() {
		chartList = new ArrayList<JFreeChart>();
	}

	@Override
	public void chartChanged(ChartChangeEvent event) {

		try {
			JFreeChart source = event.getChart();
			for (JFreeChart chart : chartList) {
				if (source == chart) {

					ValueAxis domainaxis = null;
					Plot plot = chart.getPlot();
					if(plot instanceof CombinedDomainXYPlot) {
						domainaxis = ((CombinedDomainXYPlot)chart.getPlot()).getDomainAxis();	
					}
					else if(plot instanceof XYPlot) {
						chart.getXYPlot().getRangeAxis().setAutoRange(true);
						domainaxis = chart.getXYPlot().getDomainAxis();					
					}
					else {
						return;
					}
					zoomCharts(domainaxis.getLowerBound(), domainaxis.getUpperBound());
					return;
				}
			}
		}
		catch (Exception ex) {
			return;
		}
	}
	
	
	private void zoomCharts(double lower, double upper) throws Exception {

		for (JFreeChart chart : chartList) {

			ValueAxis axis = null;
			Plot plot = chart.getPlot();
			if(plot instanceof CombinedDomainXYPlot) {
				axis = ((CombinedDomainXYPlot)chart.getPlot()).getDomainAxis();
			}
			else if(plot instanceof XYPlot) {
				chart.getXYPlot().getRangeAxis().setAutoRange(true);
				axis = chart.getXYPlot().getDomainAxis();
			}
			else {
				return;
			}
			
			// setRange makes that chart fire chartChanged again with itself as source; skipping
			// axes already at the target range ends that chain.
			if (axis.getLowerBound() == lower && axis.getUpperBound() == upper)
				continue;
			axis.setRange(lower, upper);
		}
		
	}
}
