/*
 * Shows a histogram of how long vehicles took to evacuate. Each addData call rebuilds the dataset
 * from the given statistics and swaps it into the chart on the event thread, so the chart reflects
 * only the latest collection.
 */
package cylelor.utils;

import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import cylelor.simulator.sim.stats.VehicleStatistics;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

/**
 * A window with a histogram of the evacuation times of the vehicles that have left the map.
 */
public class HistogramChartDrawer extends JFrame {

	/**
	 * Number of equal-width bins spread between the smallest and largest time.
	 */
	private static final int BINS = 20;
	private final JFreeChart chart;

	public HistogramChartDrawer(String title) {
		super(title);
		chart = ChartFactory.createHistogram(title, "Evacuation time (s)", "Vehicles", new HistogramDataset(),
				PlotOrientation.VERTICAL, false, true, false);
		setContentPane(new ChartPanel(chart));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
	}

	public void addData(Collection<VehicleStatistics> vehicleStatistics) {
		// Vehicles with an evacuation time of 0 are dropped. The plotted value is the time from
		// spawn to evacuation, for example 42.5 - 10.0 = 32.5 s.
		double[] evacuationTimes = vehicleStatistics.stream()
				.filter(statistics -> statistics.getEvacuationTime() != 0)
				.mapToDouble(statistics -> statistics.getEvacuationTime() - statistics.getSpawnTime())
				.toArray();
		SwingUtilities.invokeLater(() -> {
			HistogramDataset dataset = new HistogramDataset();
			// With no remaining vehicles, the plot gets an empty dataset and shows no bars.
			if (evacuationTimes.length > 0) {
				dataset.addSeries("Evacuation time", evacuationTimes, BINS);
			}
			chart.getXYPlot().setDataset(dataset);
		});
	}
}
