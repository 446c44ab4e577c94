/*
 * Lists the entries of the playbacks folder, reads playback.xml from the entry the user picks by
 * index, and replays its recorded states through a SimulatorController one at a time. For each
 * state that has vehicles, the controller is rebuilt from that state and stepped with the recorded
 * speed vector. The user is then asked whether to save that single state as its own playback under
 * scenariosForMe. One Scanner on standard input is shared by main and playBack for every prompt.
 */
package cylelor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

import javax.xml.bind.JAXBException;

import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;
import cylelor.simulator.sim.MOEASimulationState;
import cylelor.simulator.sim.SimulatorController;
import cylelor.simulator.sim.playback.ScenarioStorer;
import cylelor.simulator.sim.playback.SimulationPlayback;

public class ScenarioCreator {
	public static void main(String[] args) {
		File playbacksFolder = new File("playbacks/");
		File[] filesList = playbacksFolder.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read. An empty
		// folder gives an empty array, so only the prompt is printed.
		if (filesList == null) {
			System.out.println("No playbacks found in " + playbacksFolder.getAbsolutePath());
			return;
		}
		System.out.println("Please choose a experiment index");
		for (int i = 0; i < filesList.length; i++) {
			System.out.print(i);
			System.out.println(":\t " + filesList[i].getName());
		}

		Scanner scanner = new Scanner(System.in);
		System.out.print("Enter experiment index: ");
		// A non-numeric token throws NumberFormatException, and an index outside 0 to length-1
		// throws ArrayIndexOutOfBoundsException; neither is caught here.
		int index = Integer.parseInt(scanner.next());

		try {
			// Each listed entry is treated as a folder holding playback.xml, so choosing 2 reads
			// playback.xml inside the third listed entry.
			SimulationPlayback chosenPlayback = SimulationPlayback.readFromFile(new File(filesList[index], "playback.xml"));
			playBack(chosenPlayback, scanner);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}

	private static void playBack(SimulationPlayback chosenPlayback, Scanner scanner) throws JAXBException {
		// State 0 only seeds the controller; the replay loop below starts at index 1.
		MOEASimulationState initialState = chosenPlayback.getStates().get(0);

		SimulatorController controller = new SimulatorController(initialState.getState());
		controller.removeAllVehicles();
		controller.setAsMainSimulator(false);

		initialState.getSimulationTime();
		// The pass over states 1 to n-1 repeats without end, and the method leaves only when an
		// exception propagates, for example from scanner.nextInt on non-numeric or exhausted
		// input.
		while (true) {

				for (int i = 1; i < chosenPlayback.getStates().size(); i++) {
					MOEASimulationState state = chosenPlayback.getStates().get(i);

					// Clearing before each state keeps vehicles from the previous state from
					// mixing with the ones reinitialized next.
					controller.removeAllVehicles();
					// States recorded with a null vehicle list are skipped without any prompt or
					// step.
					if (state.getState().getVehicleStates() != null) {
						controller.reinitializeFromState(state.getState());
						// One step with the recorded speeds, so the collision count checked after
						// the prompt reflects those speeds.
						controller.step(state.getSpeedVector());
						System.out.println("Store? (1 or 0)");
						// Any value other than 1 skips saving.
						int store = scanner.nextInt();
						if (store == 1) {
							SimulationPlayback playback = new SimulationPlayback();
							playback.addState(state);
							// The file is named after the state's index, so state 7 is written to
							// scenariosForMe/7.xml, and the same file is written again on later
							// passes.
							playback.writeToFile(new File("scenariosForMe" + File.separator + i + ".xml"));
						}
						if (controller.getNumberOfCollisions() > 0) {
							System.out.println("Crash!");
						}
					}

				}
		}
	}

	/**
	 * Wraps one state, its speeds and its time in a single-state playback and hands it to a
	 * ScenarioStorer built from the car count and the four spawn rates. IO and JAXB failures are
	 * printed, not rethrown.
	 */
	private static void storeScenario(SimulationProperties simulationProperties, double simulationTime, SimulationState state, double[] speeds) {
		try {
			ScenarioStorer storer = new ScenarioStorer(simulationProperties.getCarsInScenraio(), simulationProperties.getSpawnRateSouth(),
							simulationProperties.getSpawnRateNorth(), simulationProperties.getSpawnRateEast(), simulationProperties.getSpawnRateWest());
			SimulationPlayback playback = new SimulationPlayback();
			MOEASimulationState moeaState = new MOEASimulationState(state, speeds, simulationTime);

			playback.addState(moeaState);

			storer.recordSimulationPlayback(playback);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JAXBException e) {
			e.printStackTrace();
		}

	}
}
