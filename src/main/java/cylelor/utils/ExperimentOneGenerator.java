/*
 * Builds experiment scenario directories as the cross product of each .properties file in the
 * source setup directory with each state directory inside each density subdirectory. Every
 * scenario receives the chosen properties file under its own name, the state XML as state.xml, the
 * state's generating properties, and an additional.properties recording density and state names.
 * removeResults deletes per-scenario results directories after a console confirmation.
 */
package cylelor.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.Scanner;

import org.moeaframework.util.io.FileUtils;

public class ExperimentOneGenerator {
	
	public static void generateScenarios(File sourceSetupDirectory, File destinationSetupDirectory) {
		// Proceeds only if the destination exists and is empty; otherwise it returns without
		// touching anything.
		if(!(destinationSetupDirectory.exists() && destinationSetupDirectory.list().length == 0)) {
			System.out.println("Aborted! Directory is either not created or non-empty.");
			return;
		}
		
		File[] propertiesList = sourceSetupDirectory.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".properties");
			}
		});
		
		File[] densityDirectories = sourceSetupDirectory.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return new File(dir, name).isDirectory();
			}
		});
		
		int scenarioNumber = 0;
		// scenarioNumber is shared by all three loops, so every scenario name starts with a
		// distinct number.
		for(int i = 0; i < propertiesList.length; i++) {
			File properties = propertiesList[i]; 
			for(int j = 0; j < densityDirectories.length; j++) {
				File densityDirectory = densityDirectories[j];
				for(File stateDir : densityDirectory.listFiles()) {
					// Only state directories with exactly two entries are used, expected to be one
					// .xml and one .properties file, because [0] below is taken from each filter.
					if(!stateDir.isDirectory() || stateDir.listFiles().length != 2)
						continue;
					File state = stateDir.listFiles(new FilenameFilter() {
						
						@Override
						public boolean accept(File dir, String name) {
							return name.endsWith(".xml");
						}
					})[0];
					File generatedProperties = stateDir.listFiles(new FilenameFilter() {
						
						@Override
						public boolean accept(File dir, String name) {
							return name.endsWith(".properties");
						}
					})[0];
					// Example: scenario 5, density d1, state s2, properties t.properties give
					// 5-d1-s2-timestep-t.
					String scenarioName = scenarioNumber + "-" + densityDirectory.getName() + "-" + stateDir.getName() + "-" + "timestep-" +properties.getName().replace(".properties", "");
					File scenarioDir = new File(destinationSetupDirectory, scenarioName);
					scenarioDir.mkdir();
					try {
						// Naming the copy after the scenario directory gives the layout the
						// analyzers read, runDir/runDir.properties.
						FileUtils.copy(properties, new File(scenarioDir, scenarioDir.getName() + ".properties"));
						FileUtils.copy(state, new File(scenarioDir, "state.xml"));
						FileUtils.copy(generatedProperties, new File(scenarioDir, "usedForGenerating.properties"));
						Properties scenarioProperties = new Properties();
						scenarioProperties.setProperty("trafficDensity", densityDirectory.getName());
						scenarioProperties.setProperty("state", stateDir.getName());
						File propertiesFile = new File(scenarioDir, "additional.properties");
						FileOutputStream fileOutputStream = new FileOutputStream(propertiesFile);
						scenarioProperties.store(fileOutputStream, "Additional properties");
						fileOutputStream.close();
					} catch (IOException e) {
						// A copy failure aborts the whole generation; scenarios already written
						// stay on disk.
						throw new UncheckedIOException("Failed generating " + scenarioDir, e);
					}
					scenarioNumber++;
				}
			}
		}
	}
	
	/**
	 * Only the answer 1 deletes anything, and non-numeric input makes nextInt throw. Only files
	 * directly inside results are deleted before the directory itself. Both counters count
	 * attempts, whatever File.delete returns.
	 */
	public static void removeResults(File experimentDirectory) {
		Scanner scanner = new Scanner(System.in);
		System.out.println("Are you sure you want to delete all results in " + experimentDirectory.getAbsolutePath() + "?");
		System.out.println("0 for no\n1 for yes");
		System.out.print("$ ");
		int ans = scanner.nextInt();
		if(ans == 1) {
			File[] scenarios = experimentDirectory.listFiles();
			int resultCount = 0;
			int fileCount = 0;
			for(int i = 0; i < scenarios.length; i++) {
				File scenario = scenarios[i];
				File results = new File(scenario, "results");
				if(results.exists()) {
					File[] files = results.listFiles();
					for(int j = 0; j < files.length; j++) {
						File file = files[j];
						file.delete();
						fileCount++;
					}
					results.delete();
					resultCount++;
				}
			}
			System.out.println("Deleted " + resultCount + " results.");
			System.out.println("Deleted " + fileCount + " files.");
		} else {
			System.out.println("Puh!");
		}
	}
	
	public static void main(String[] args) {
		ExperimentOneGenerator.generateScenarios(
				new File("setups" + File.separator + "ex1v8_5runs"),
				new File("experiments" + File.separator + "ex1p1_5runs")
				);
	}

}
