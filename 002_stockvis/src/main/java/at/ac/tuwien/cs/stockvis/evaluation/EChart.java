package at.ac.tuwien.cs.stockvis.evaluation;

/**
 * Enum class for different chart types
 *
 */
public enum EChart {

	/**
	 * Order matches the tab index EvaluationFrame selects for each value, 0 to 6.
	 */
	LINE_CHART,
	LINE_CHART_SUPERIMPOSITION,
	OHLC_CHART,
	CANDLESTICK_CHART,
	INDEXING_CHART,
	PREFUSE_LINE_CHART,
	PREFUSE_LINE_CHART_SUPERIMPOSITION
}
