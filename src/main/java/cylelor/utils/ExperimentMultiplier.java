/*
 * Clones an existing experiment setup a given number of times. Only each run's properties file is
 * copied into a fresh destination directory, and the run is renamed so its leading dash-separated
 * field becomes the copy number.
 */
package cylelor.utils;

import java.io.File;
import java.io.IOException;

import org.moeaframework.util.io.FileUtils;

public class ExperimentMultiplier {
	private final File setupDir;
	
	public ExperimentMultiplier(File setupDir) {
		this.setupDir = setupDir;
	} 
	
	public void multiplyExperimentTwo(String fileName, String destinationDirName, int multiplier) throws IOException {
		File destinationExperiment = new File(setupDir,  destinationDirName);
		if(destinationExperiment.exists()) {
			// Refuses to write into an existing destination, so earlier copies are never mixed
			// with new ones.
			throw new RuntimeException("Destination already exists");
		} 
		destinationExperiment.mkdir();
		
		File sourceExperiment = new File(setupDir, fileName);
		File[] runs = sourceExperiment.listFiles();
		
		// Copy numbers run from 1 to multiplier inclusive.
		for(int i = 1; i < multiplier+1; i++) {
			
			for(int j = 0; j < runs.length; j++) {
				File run = runs[j];
				String newName = createNewName(run.getName(), i);
		
				File newRun = new File(destinationExperiment, newName);
				
				newRun.mkdir();
				FileUtils.copy(new File(run, run.getName()  + ".properties"), new File(newRun, newRun.getName() + ".properties"));
			}
		}
	}
	
	/**
	 * Replaces the part before the first dash, e.g. ("7-a-b", 3) gives "3-a-b". A name without a
	 * dash becomes just "3".
	 */
	private String createNewName(String name, int copyNum) {
		String[] split = name.split("-");
		String newstring = Integer.toString(copyNum);
		for(int i = 1; i < split.length; i++) {
			newstring += "-" + split[i];
		}
		return newstring;
	}

	public static void main(String[] args) throws IOException{
		ExperimentMultiplier experimentMultiplier = new ExperimentMultiplier(new File("setups"));
		
		experimentMultiplier.multiplyExperimentTwo("ex2fixed_collisions", "ex2fixed_collisions_significant", 15);

	}
}
