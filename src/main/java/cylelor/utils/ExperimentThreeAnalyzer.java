/*
 * Reads the statistics XML and raw properties of every finished run into two parallel lists. It
 * then turns the scaling data points into an XYSeries of the mean number of evaluations needed
 * before no collisions, keyed either by the number of cars in the intersection or by a converted
 * spawn rate. A series can be shown through ChartDrawer or, for the car-count series, written to a
 * CSV file.
 */
package cylelor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import cylelor.simulator.AIMStats;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

public class ExperimentThreeAnalyzer {

	/**
	 * Parallel to properties: index i in both lists describes the same run, which
	 * createSpawnRatesDataset depends on.
	 */
	private List<AIMStats> results = new ArrayList<AIMStats>();
	private List<Properties> properties = new ArrayList<Properties>();

	public ExperimentThreeAnalyzer(List<File> experiments) throws IOException, JAXBException {

		for (File experimentDir : experiments) {
			File[] finishedRuns = experimentDir.listFiles(
					pathname -> new File(pathname + File.separator + "results" + File.separator + "globalStats.xml")
							.exists());
			if (finishedRuns == null) {
				throw new FileNotFoundException("No experiment directory: " + experimentDir.getAbsolutePath());
			}
			for (int i = 0; i < finishedRuns.length; i++) {
				File resultfile = new File(finishedRuns[i].getAbsolutePath() + File.separator + "results"
						+ File.separator + "globalStats.xml");
				results.add(AIMStats.readFromFile(resultfile));
				properties.add(readPropertiesFile(new File(finishedRuns[i].getAbsolutePath() + File.separator
						+ finishedRuns[i].getName() + ".properties")));
			}
		}
	}

	private Properties readPropertiesFile(File propertiesFile) throws IOException {
		FileInputStream fileInput = new FileInputStream(propertiesFile);
		Properties properties = new Properties();
		properties.load(fileInput);
		fileInput.close();

		return properties;
	}

	public void showGraphWithNofCars() {

		List<XYSeries> xySeries = new ArrayList<XYSeries>();
		xySeries.add(createNofCarsEvaluationsDataset());
		new ChartDrawer(xySeries, "scalingTest");

	}

	/**
	 * Groups evaluation counts by car count, then keeps only car counts with more than 10 samples,
	 * i.e. at least 11, and plots their mean. Runs without scaling data are skipped. An XYSeries
	 * built with just a key keeps items sorted by x.
	 */
	public XYSeries createNofCarsEvaluationsDataset() {

		HashMap<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();

		int tot_datapoints = 0;

		for (AIMStats result : results) {
			if (result.getScalingDataPoints() != null) {
				for (ScalingDataPoint scalingDataPoint : result.getScalingDataPoints()) {

					tot_datapoints++;

					int x = scalingDataPoint.getNofCarsInIntersection();
					int y = scalingDataPoint.getNofEvaluationsBeforeNoCollisions();

					if (map.containsKey(x)) {
						map.get(x).add(y);
					} else {
						List<Integer> tempList = new ArrayList<Integer>();
						tempList.add(y);
						map.put(x, tempList);
					}
				}
			}
		}
		System.out.println("tot: " + tot_datapoints);
		XYSeries xySeries = new XYSeries("Scaling");
		for (Integer integer : map.keySet()) {
			if (map.get(integer).size() > 10) {
				double averageEvals = avg(map.get(integer));
				xySeries.add(integer.intValue(), averageEvals);
			}
		}

		System.out.println(xySeries.getItemCount());

		return xySeries;

	}

	/**
	 * Example: [2, 3, 4] gives 9 / 3.0 = 3.0. Callers pass only lists with more than 10 entries.
	 */
	private double avg(List<Integer> integers) {
		int sum = 0;
		for (Integer integer : integers) {
			sum += integer;
		}
		return (sum / (double) integers.size());
	}

	/**
	 * Every data point of a run shares that run's spawnRateNorth, so a run adds one sample per
	 * data point at the same x. Unlisted rates all collapse to x = 0.
	 */
	private XYSeries createSpawnRatesDataset() {
		HashMap<Double, List<Integer>> map = new HashMap<Double, List<Integer>>();

		for(int i = 0; i < results.size(); i++) {
			AIMStats result = results.get(i);
			Properties prop = properties.get(i);
			if (result.getScalingDataPoints() != null) {
				for (ScalingDataPoint scalingDataPoint : result.getScalingDataPoints()) {

					double x = convertSpawnRate(Double.parseDouble(prop.get("spawnRateNorth").toString()));
					int y = scalingDataPoint.getNofEvaluationsBeforeNoCollisions();

					if (map.containsKey(x)) {
						map.get(x).add(y);
					} else {
						List<Integer> tempList = new ArrayList<Integer>();
						tempList.add(y);
						map.put(x, tempList);
					}
				}
			}
		}
		
		XYSeries xySeries = new XYSeries("Scaling");
		for (Double x : map.keySet()) {
			if (map.get(x).size() > 10) {
				double averageEvals = avg(map.get(x));
				xySeries.add(x.doubleValue(), averageEvals);
			}
		}

		System.out.println(xySeries.getItemCount());

		return xySeries;
	}

	// Maps a known spawn rate to its position in the list as 0.1, 0.2, ... 1.0; unknown rates give 0
	public double convertSpawnRate(double spawnRate) {
		double[] spawnRates = {0.1053383170998845,0.22304399484793236,0.3564206308646345,0.5103040934054393,0.6921871619826325,0.9146136040714126,1.2010783516194223,1.6042684308743838,2.2920137768080995,250.0};
		double returnRate = 0;
		for(int i = 0; i < spawnRates.length; i++) {
			double rate = spawnRates[i];
			// Exact double comparison, so the property text must parse to precisely the listed
			// value.
			if(spawnRate == rate) {
				returnRate = (i+1)/(double)10;
			}
		}
		return returnRate;
	}


	private void showGraphWithSpawnRates() {
		List<XYSeries> xySeries = new ArrayList<XYSeries>();
		xySeries.add(createSpawnRatesDataset());
		new ChartDrawer(xySeries, "scalingTest");
	}

	/**
	 * Rebuilds the car-count series, so its console counts print again. It writes a
	 * steps,evaluations header and then one x,y row per kept point.
	 */
	public void writeGraph(File graph) throws FileNotFoundException, UnsupportedEncodingException {
		PrintWriter writer = new PrintWriter(graph, "UTF-8");

		XYSeries series = createNofCarsEvaluationsDataset();

		writer.println("steps,evaluations");
		for (int i = 0; i < series.getItemCount(); i++) {
			XYDataItem dataItem = series.getDataItem(i);
			writer.println(dataItem.getXValue() + "," + dataItem.getYValue());
		}

		writer.close();

	}

	/**
	 * Both charts are shown first. The CSV then goes to
	 * experiments/ex2fixed/analytics/nofCarsScaling.csv; that directory lacks
	 * results/globalStats.xml, so it is never read back as a run.
	 */
	public static void main(String[] args) throws IOException, JAXBException {
		List<File> experiments = new ArrayList<File>();
		File experimentfolder = new File("experiments");
		experiments.add(new File(experimentfolder, "ex2fixed"));

		ExperimentThreeAnalyzer analyzer = new ExperimentThreeAnalyzer(experiments);
		analyzer.showGraphWithNofCars();
		analyzer.showGraphWithSpawnRates();

		File analyticsFile = new File(experiments.get(0) + File.separator + "analytics");
		if (!analyticsFile.exists()) {
			analyticsFile.mkdir();
		}
		String graphName = "nofCarsScaling.csv";
		analyzer.writeGraph(new File(analyticsFile, graphName));
	}

}
