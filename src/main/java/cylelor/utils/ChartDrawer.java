/*
 * Opens a window at once with a line chart of every given series. The list is kept so that
 * subclasses can append points, which the chart then shows.
 */
package cylelor.utils;

import java.util.List;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A window with an XY line chart of the given series.
 */
public class ChartDrawer extends JFrame {

	protected final List<XYSeries> series;

	public ChartDrawer(List<XYSeries> series, String title) {
		super(title);
		this.series = series;
		XYSeriesCollection dataset = new XYSeriesCollection();
		for (XYSeries xySeries : series) {
			dataset.addSeries(xySeries);
		}
		// No axis labels; legend and tooltips on, URLs off.
		JFreeChart chart = ChartFactory.createXYLineChart(title, null, null, dataset, PlotOrientation.VERTICAL,
				true, true, false);
		setContentPane(new ChartPanel(chart));
		// Closing the window frees it without ending the program.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
	}
}
