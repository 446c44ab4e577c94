/*
 * Gives each recorded run its own folder under playbacks/, prefixed imp- or not- by importance and
 * suffixed with the creation time in milliseconds, and writes SimulationPlayback objects into it
 * as XML. The static block creates playbacks/ when the class loads, so the per-run mkdir, which
 * makes only one level, has a parent.
 */
package cylelor.simulator.sim.playback;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

public class SimulationRecordingKeeper {
    private final File simulationPlaybackFolder;
    private final File playbackFile;

    public static final transient String replayFolder = "playbacks/";

    /**
     * Make sure the folder exists, create if it doesnt
     *
     * @param folder folder to check for
     */
    private static void makeSureFolderExists(File folder) {
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    static {
        File folder = new File(replayFolder);
        makeSureFolderExists(folder);
    }

    public SimulationRecordingKeeper(boolean isImportant, String title) throws IOException {
        // For isImportant true and title "run", this yields playbacks/imp-run-<millis>.
        simulationPlaybackFolder = new File(replayFolder + (isImportant ? "imp-" : "not-") + title + "-" + System.currentTimeMillis());
        makeSureFolderExists(simulationPlaybackFolder);
        playbackFile = new File(simulationPlaybackFolder, "playback.xml");
    }

    public void recordSimulationPlayback(SimulationPlayback playback) throws JAXBException {
        playback.writeToFile(playbackFile);
    }

    /**
     * Writes to the given file instead of playback.xml, so the per-run folder made by the
     * constructor is bypassed.
     */
    public void recordSimulationPlayback(SimulationPlayback playback, File storageFile) throws JAXBException {
        playback.writeToFile(storageFile);
    }

    public File getPlaybackFile() {
        return playbackFile;
    }
}
