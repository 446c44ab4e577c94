/*
 * Loads every finished simulation run under the given experiment directories, meaning every run
 * directory holding results/globalStats.xml, and pairs its statistics with the run's properties
 * file. Runs are grouped first by an ExperimentFourKey, chosen from which evaluation flag the
 * run's properties switch off, and then by north spawn rate. printResults condenses each group
 * into an AvgExperimentFourResult and prints one row per spawn rate, as a fixed-width table, LaTeX
 * rows or separator-delimited rows. The constructor fills resultsMap, which all later printing
 * reads. printRunningStatistics rescans the disk on its own.
 */
package cylelor.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import cylelor.simulator.AIMStats;
import cylelor.simulator.SimulationProperties;

public class ExperimentFourAnalyzer {

	/**
	 * Outer key is the run category, inner key the north spawn rate; each list holds every run
	 * sharing both, and no list is ever created empty.
	 */
	private Map<ExperimentFourKey, Map<Double, List<ExperimentFourResult>>> resultsMap = new HashMap<ExperimentFourKey, Map<Double, List<ExperimentFourResult>>>();
	private List<File> experiments;

	public ExperimentFourAnalyzer(List<File> experiments) throws IOException, JAXBException {
		this.experiments = experiments;
		
		for(File experimentDir : experiments) {
			// A child counts as finished only when its results/globalStats.xml exists, so running,
			// unstarted and analytics entries are all skipped here.
			File[] finishedRuns = experimentDir.listFiles(pathname -> new File(pathname + File.separator + "results" + File.separator + "globalStats.xml").exists());
			// listFiles returns null when the path is not a readable directory, so a misspelled
			// experiment path fails here instead of yielding zero runs.
			if (finishedRuns == null) {
				throw new FileNotFoundException("No experiment directory: " + experimentDir.getAbsolutePath());
			}
			for(int i = 0; i < finishedRuns.length; i++) {
				File resultfile = new File(finishedRuns[i].getAbsolutePath() + File.separator + "results" + File.separator + "globalStats.xml");
				AIMStats stats  = AIMStats.readFromFile(resultfile);
				// The properties file sits inside the run directory and is named after it, e.g.
				// run directory 3-x is read from 3-x/3-x.properties.
				SimulationProperties props = new SimulationProperties(
						finishedRuns[i].getAbsolutePath() + File.separator
						+ finishedRuns[i].getName() + ".properties");
				ExperimentFourResult experimentFourResult = new ExperimentFourResult(props, stats);
				// Only the north spawn rate splits runs within a category; rates of other
				// directions play no part in the grouping.
				double innerMapKey = experimentFourResult.getProperties().getSpawnRateNorth();
				
				// Two-level insert that creates whichever level is missing, so repeated runs with
				// the same category and rate pile up in one list.
				if(resultsMap.containsKey(experimentFourResult.getKey())) {
					if(resultsMap.get(experimentFourResult.getKey()).containsKey(innerMapKey)) {
						resultsMap.get(experimentFourResult.getKey()).get(innerMapKey).add(experimentFourResult);
					} else {
						List<ExperimentFourResult> tempList = new ArrayList<ExperimentFourResult>();
						tempList.add(experimentFourResult);
						resultsMap.get(experimentFourResult.getKey()).put(innerMapKey, tempList);
					}
				} else {
					List<ExperimentFourResult> tempList = new ArrayList<ExperimentFourResult>();
					tempList.add(experimentFourResult);
					Map<Double, List<ExperimentFourResult>>  innerMap = new HashMap<Double, List<ExperimentFourResult>>();
					innerMap.put(innerMapKey, tempList);
					resultsMap.put(experimentFourResult.getKey(), innerMap);
				}
				
				
				
			}
		}
	}
	
	/**
	 * Counts come from the disk at call time, not from resultsMap. A current run has a results
	 * directory but no globalStats.xml yet. The total counts every entry except analytics,
	 * whatever its state.
	 */
	public void printRunningStatistics() {
		for(File experiment : experiments) {
			File[] finishedRuns = experiment.listFiles(pathname -> new File(pathname + File.separator + "results" + File.separator + "globalStats.xml").exists());
			File[] currentRuns = experiment.listFiles(pathname -> !new File(pathname + File.separator + "results" + File.separator + "globalStats.xml").exists() && new File(pathname + File.separator + "results").exists());
			File[] totalRuns = experiment.listFiles(pathname -> !pathname.getName().equals("analytics"));
			
			System.out.println("Experiment: " + experiment.getName());
			System.out.println("finished runs: " + finishedRuns.length);
			System.out.println("current runs: " + currentRuns.length);
			System.out.println("total runs: " + totalRuns.length);
			for(int i = 0; i < currentRuns.length; i++) {
				File currentRun = currentRuns[i];
				System.out.println(currentRun);
			}
			
		}
	}
	

	public void printResults(boolean latex, String separator) {
		// resultsMap is a HashMap, so category blocks come out in no fixed order. Within a block,
		// spawn rates are sorted ascending on the next lines.
		for(ExperimentFourKey experimentFourKey: resultsMap.keySet()) {
			System.out.println();
			System.out.println("ObjectKey: " + experimentFourKey.toString());
			System.out.println();
			Map<Double, List<ExperimentFourResult>> innerMap = resultsMap.get(experimentFourKey);
			printHeader(latex, separator);
			for(Double spawnRate : innerMap.keySet().stream().sorted().collect(Collectors.toList())) {
				List<ExperimentFourResult> results = innerMap.get(spawnRate);
				AvgExperimentFourResult result = getAvgResult(results);
				if(!latex) {
					printResult(result.getSpawn(), result.getAvgMet(), result.getAvgChrash(), result.getAvgThroughput(),
							result.getAvgEk(), result.getPercentChrash(), result.size());
				} else {
					printLatexResult(result.getSpawn(), result.getAvgMet(), result.getAvgChrash(), result.getAvgThroughput(),
							result.getAvgEk(), result.getPercentChrash(), result.size(), separator);
				}
				
			}
		}
		
	}
	
	// Iterates the results but does not write any graph output yet
	public void writeLatexGraphs() {
		for(ExperimentFourKey experimentFourKey: resultsMap.keySet()) {
			Map<Double, List<ExperimentFourResult>> innerMap = resultsMap.get(experimentFourKey);
			for(Double d : innerMap.keySet()) {
			}
		}
	}
	
	
	/**
	 * Relies on a non-empty list for get(0); the constructor never stores an empty one. The assert
	 * only runs when the JVM has assertions enabled.
	 */
	private AvgExperimentFourResult getAvgResult(List<ExperimentFourResult> results) {
		double spawnRate = results.get(0).getProperties().getSpawnRateNorth();
		AvgExperimentFourResult avgExperimentFourResult = new AvgExperimentFourResult(spawnRate);
		for(ExperimentFourResult result : results) {
			SimulationProperties props = result.getProperties();
			AIMStats stats = result.getStats();
			
			avgExperimentFourResult.addMET(stats.getMeanEvacTime());
			avgExperimentFourResult.addChrashes(stats.getNofChrashedVehicles());
			avgExperimentFourResult.addThroughput(stats.getThroughput());
			avgExperimentFourResult.addEk(stats.getTotalSpentEk());
			
			assert props.getSpawnRateNorth() == spawnRate;
		}
		return avgExperimentFourResult;
	}
	
	
	
	
	/**
	 * There are three header forms. LaTeX with "&" gives bold cells ending in \\ \hline. LaTeX
	 * with any other separator gives a plain delimited line, which is CSV with ",". Non-LaTeX
	 * gives a fixed-width line whose column order matches printResult.
	 */
	private void printHeader(boolean latex, String separator) {
		if(latex) {
			if(separator.equals("&")) {
				System.out.println("\\textbf{Spawn Rate} " + separator + " \\textbf{\\# Runs} " + separator + " \\textbf{MET} " + separator + " \\textbf{Collisions} " 
						+ separator + " \\textbf{\\% Collisions} " + separator + " \\textbf{Throughput} " + separator 
						+ " \\textbf{Total Kinetic Energy Lost} \\\\ \\hline");
			} else {
				System.out.println("spawn rate" + separator + "nof runs" + separator + "met" + separator
						+ "collisions" + separator + "percent collisions" + separator + "throughput" + separator
						+ "total kinetic energy lost");
			}
		}else {
			System.out.println("Spawn Rate    # Runs     MET        Collisions   Percent Collisions   Throughput   Total Kinetic Energy Lost");
		}
	}
	
	
	
	private void printResult(double spawnRate, double meanEvacTime, double nofChrashedVehicles, double throughput,
			double totalSpentEk, double percentChrash, int nofRuns) {

		System.out.format("%10.6f   ", spawnRate);
		System.out.format("% 10d  ", nofRuns);
		System.out.format("%10.5f   ", meanEvacTime);
		System.out.format("%10.2f   ", nofChrashedVehicles);
		System.out.format("%17.2f  ", percentChrash);
		System.out.format("%10.2f   ", throughput);
		System.out.format("%10.3f   ", totalSpentEk);
		System.out.println();
	}
	/**
	 * Every value after the spawn rate is preceded by the separator. The row terminator \\ \hline
	 * is added only for "&", so with "," each row is a plain CSV line. The spawn rate is shown
	 * with one decimal, and MET and kinetic energy are rounded to two places first.
	 */
	private void printLatexResult(double spawnRate, double meanEvacTime, double nofChrashedVehicles,double throughput, double totalSpentEk, double percentChrash, int nofRuns,  String separator) {
		
		System.out.format("% 18.1f  ", spawnRate);
		System.out.format(separator +" %14d  ", nofRuns);
		System.out.format(separator +" %11.2f  ", round(meanEvacTime,2));
		System.out.format(separator +" %17.2f   ", nofChrashedVehicles);
		System.out.format(separator +" %21.2f  ", percentChrash);
		System.out.format(separator + " %18.2f  ", throughput);
		System.out.format(separator +" %33.2f  ", round(totalSpentEk, 2));
		if(separator.equals("&")) {
			System.out.print("\\\\ \\hline");
		}
		
		System.out.println();
	}
	
	/**
	 * Scales, rounds to the nearest long and scales back, e.g. round(3.14159, 2) gives 314.159,
	 * then 314, then 3.14.
	 */
	public double round(double val, int nofDecimals) {
		double decimalConst = Math.pow(10, nofDecimals);
		return Math.round(val*decimalConst)/decimalConst;
	}

	
	public enum ExperimentFourKey {
		TINY, DT, EK, STARVE, DEFAULT
	}
	
	/**
	 * Inner, non-static class, so instances need an enclosing analyzer, as in the constructor
	 * loop.
	 */
	public class ExperimentFourResult {

		private SimulationProperties properties;
		private AIMStats stats;
		private ExperimentFourKey key;
		
		public ExperimentFourResult(SimulationProperties properties, AIMStats stats) {
			this.properties = properties;
			this.stats = stats;
			key = findKey(properties);
		}
		
		/**
		 * Flags are tested in a fixed order and the first one switched off decides, so a run with
		 * both distance travelled and Ek off lands in DT. DEFAULT means all four flags are on.
		 */
		private ExperimentFourKey findKey(SimulationProperties properties) {
			
			if (!properties.isEvaluateDistanceTravelled()) {
				return ExperimentFourKey.DT;
			} 
			
			if (!properties.isEvaluateEk()) {
				return ExperimentFourKey.EK;
			}
			
			if (!properties.isEvaluateStarvation()) {
				return ExperimentFourKey.STARVE;
			}
			if (!properties.isEvaluateTinyThroughput()) {
				return ExperimentFourKey.TINY;
			}
			return ExperimentFourKey.DEFAULT;
		}

		public SimulationProperties getProperties() {
			return properties;
		}

		public AIMStats getStats() {
			return stats;
		}
		
		public ExperimentFourKey getKey() {
			return key;
		}
		
	}
	
	/**
	 * Paths are relative to the working directory. Results are printed in the LaTeX branch with
	 * "," as separator, which yields CSV rows, followed by the run counts.
	 */
	public static void main(String[] args) throws IOException, JAXBException {
		File experimentsFolder = new File("experiments");
		List<File> experiments = new ArrayList<File>();
		experiments.add(new File(experimentsFolder, "ex4fixed"));
		ExperimentFourAnalyzer analyzer = new ExperimentFourAnalyzer(experiments);

		analyzer.printResults(true, ",");
		analyzer.printRunningStatistics();
		
		

	}
	
	
}
