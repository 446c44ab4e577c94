/*
 * Creates one timestamped folder per scenario under a shared scenarios directory, copies the
 * working directory's test.properties into it and writes a SimulationPlayback there as state.xml;
 * getStateFromFile reads such a file back and returns only its final state. The static block
 * creates the parent directory when the class loads, and the constructor's mkdir relies on that
 * because it makes only one level of folder.
 */
package cylelor.simulator.sim.playback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.bind.JAXBException;

import cylelor.simulator.sim.MOEASimulationState;

import org.moeaframework.util.io.FileUtils;

public class ScenarioStorer {
    private final File scenarioFolder;
    private final File playbackFile;


    public static final transient String scenariosFolder = "scenarios/";

    private static void makeSureFolderExists(File folder) {
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    static {
        File folder = new File(scenariosFolder);
        makeSureFolderExists(folder);
    }

    public ScenarioStorer(int numOfCars, double spawnRateSouth, double spawnRateNorth, double spawnRateEast,
                          double spawnRateWest) throws IOException {
        // The name puts north before south, the reverse of the parameter order: 10 cars with south
        // 0.3, north 0.5, east 0.1 and west 0.2 gives scenarios/10-0.5-0.3-0.1-0.2-<millis>.
        scenarioFolder = new File(scenariosFolder + numOfCars + "-" + spawnRateNorth + "-"
                + spawnRateSouth + "-" + spawnRateEast + "-" + spawnRateWest + "-" + System.currentTimeMillis());
        makeSureFolderExists(scenarioFolder);
        FileUtils.copy(new File("test.properties"), new File(scenarioFolder, "test.properties"));
        playbackFile = new File(scenarioFolder, "state.xml");
    }

    public void recordSimulationPlayback(SimulationPlayback playback) throws JAXBException {
        playback.writeToFile(playbackFile);
    }

    /**
     * Given a SimulationPlayback file, retrieve last MOEASimulationState
     *
     * @param file file to read from
     * @return MOEASimulationState
     * @throws FileNotFoundException file not found
     * @throws JAXBException         error unmarshalling contents
     */
    public static MOEASimulationState getStateFromFile(File file) throws FileNotFoundException, JAXBException {
        SimulationPlayback playback = SimulationPlayback.readFromFile(file);
        // An empty state list makes get(-1) throw IndexOutOfBoundsException.
        return playback.getStates().get(playback.getStates().size() - 1);
    }

    public File getPlaybackFile() {
        return playbackFile;
    }
}
