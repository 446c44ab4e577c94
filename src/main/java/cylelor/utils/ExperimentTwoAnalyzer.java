/*
 * Loads every finished run of a single experiment directory, meaning every run with
 * results/globalStats.xml, into two parallel lists of statistics and raw properties. It then
 * prints one formatted line per run. Lines follow the order listFiles returned, which is not
 * sorted.
 */
package cylelor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import cylelor.simulator.AIMStats;

public class ExperimentTwoAnalyzer {
	
	private List<AIMStats> results = new ArrayList<AIMStats>();
	private List<Properties> properties = new ArrayList<Properties>();
	
	public ExperimentTwoAnalyzer(File experimentDir) throws IOException, JAXBException {
		File[] finishedRuns = experimentDir.listFiles(pathname -> new File(pathname + File.separator + "results" + File.separator + "globalStats.xml").exists());
		// listFiles returns null when the path is not a readable directory.
		if (finishedRuns == null) {
			throw new FileNotFoundException("No experiment directory: " + experimentDir.getAbsolutePath());
		}
		// Prints the number of finished runs found before loading them.
		System.out.println(finishedRuns.length);
		for(int i = 0; i < finishedRuns.length; i++) {
			File resultfile = new File(finishedRuns[i].getAbsolutePath() + File.separator + "results" + File.separator + "globalStats.xml");
			results.add(AIMStats.readFromFile(resultfile));
			// The properties file lives in the run directory under the run's own name, e.g.
			// 2-x/2-x.properties, keeping index i aligned with results.
			properties.add(readPropertiesFile(new File(finishedRuns[i].getAbsolutePath() + File.separator + finishedRuns[i].getName() + ".properties")));
		}
	}

	private Properties readPropertiesFile(File propertiesFile) throws IOException {
		FileInputStream fileInput = new FileInputStream(propertiesFile);
		Properties properties = new Properties();
		properties.load(fileInput);
		fileInput.close();
		
		return properties;
	}
	
	public void printResults() {
		for(int i = 0; i < results.size(); i++) {
			AIMStats result = results.get(i);
			Properties prop = properties.get(i);
			// spawnRateNorth is read as raw text from the properties and parsed here, so its
			// absence or a non-numeric value stops printing at that run.
			printResult(Double.parseDouble(prop.get("spawnRateNorth").toString()), result.getMeanEvacTime(), result.getNofChrashedVehicles(), result.getThroughput(), result.getTotalSpentEk());
		}
	}
	
	/**
	 * Crash count and throughput are integers here, printed with widths of 3 and 5.
	 */
	private void printResult(double spawnRate, double meanEvacTime, int nofChrashedVehicles, int throughput, double totalSpentEk) {
		
		System.out.format("Spawn: %10.6f   ", spawnRate);
		System.out.format("MET: %8.5f   ", meanEvacTime);
		System.out.format("Crash: %3d   ", nofChrashedVehicles);
		System.out.format("Throughput: %5d   ", throughput);
		System.out.format("Total Ek: %10.3f   ", totalSpentEk);
		
		System.out.println();
	}
	
	/**
	 * The experiment path is relative to the working directory.
	 */
	public static void main(String[] args) throws IOException, JAXBException {
		ExperimentTwoAnalyzer analyzer = new ExperimentTwoAnalyzer(new File("experiments" + File.separator + "ex2v10"));
		analyzer.printResults();
	}

}
