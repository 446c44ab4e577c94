/*
 * Lists the entries of the playbacks folder, asks on standard input for one by index, and loads
 * that entry's playback.xml. It then replays the recorded states in a controller seeded from the
 * first state, with main-simulator mode off. It loops over the states forever and prints a message
 * whenever a replayed step has collisions.
 */
package cylelor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import javax.xml.bind.JAXBException;

import cylelor.simulator.sim.MOEASimulationState;
import cylelor.simulator.sim.SimulatorController;
import cylelor.simulator.sim.playback.SimulationPlayback;

public class ExperimentReplayer {


  public static void main(String[] args) {
    File playbacksFolder = new File("playbacks/");
    File[] filesList = playbacksFolder.listFiles();
    // listFiles gives null when the folder is missing or is not a directory; an empty folder gives
    // an empty list and a prompt with no choices.
    if (filesList == null) {
      System.out.println("No playbacks found in " + playbacksFolder.getAbsolutePath());
      return;
    }

    System.out.println("Please choose an experiment index");
    for (int i = 0; i < filesList.length; i++) {
      System.out.print(i);
      System.out.println(":\t "+filesList[i].getName());
    }
    Scanner scanner = new Scanner(System.in);
    System.out.print("Enter experiment index: ");
    // Input that is not a number, or an index outside the list, throws here or below and is not
    // caught.
    int index = Integer.parseInt(scanner.next());

    try {
      SimulationPlayback chosenPlayback = SimulationPlayback.readFromFile(new File(filesList[index],"playback.xml"));
      playBack(chosenPlayback);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (JAXBException e) {
      e.printStackTrace();
    }

  }

  private static void playBack(SimulationPlayback chosenPlayback) {
    // An empty recording throws here, since state 0 seeds the controller and is never stepped
    // itself.
    MOEASimulationState initialState = chosenPlayback.getStates().get(0);

    SimulatorController controller = new SimulatorController(initialState.getState());
    controller.removeAllVehicles();
    controller.setAsMainSimulator(false);

    initialState.getSimulationTime();

    // This never ends: the whole recording replays again and again until the process is stopped.
    while(true){

      for (int i = 1; i < chosenPlayback.getStates().size(); i++) {
        MOEASimulationState state = chosenPlayback.getStates().get(i);
        controller.removeAllVehicles();

        if (state.getState().getVehicleStates() != null) {
          controller.reinitializeFromState(state.getState());
          // Each recorded state is paired with the speeds applied from it, so this redoes exactly
          // one recorded step.
          controller.step(state.getSpeedVector());
          if (controller.getNumberOfCollisions() > 0){
            System.out.println("Crash!");
          }
        }

      }
    }
  }


}
