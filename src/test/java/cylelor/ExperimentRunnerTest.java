package cylelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import cylelor.simulator.AIMStats;
import cylelor.simulator.sim.MOEASimulationState;
import cylelor.simulator.sim.SimulatorController;
import cylelor.simulator.sim.VehicleState;
import cylelor.simulator.sim.playback.ScenarioStorer;
import cylelor.simulator.sim.playback.SimulationPlayback;

/**
 * Both tests write into the working directory and clear their folders first, so leftovers of an
 * earlier run can't satisfy the asserts.
 */
public class ExperimentRunnerTest {

    /**
     * This runs once, before any test, so the name is already waiting on standard input when
     * ExperimentRunner first loads, which happens once per JVM.
     */
    @BeforeClass
    public static void answerWhoAreYou() {
        // ExperimentRunner asks for a name when it loads
        System.setIn(new ByteArrayInputStream("test\n".getBytes()));
    }

    @Test
    public void experimentRunsEachUnfinishedScenarioAndItsRecordingReplays() throws Exception {
        File experiments = new File("experiments");
        TestFiles.delete(experiments);
        File scenario = new File(experiments, "small/1-scenario");
        TestFiles.writeProperties(new File(scenario, "1-scenario.properties"), "simulatorType=prod",
                "numberOfSteps=30", "populationSize=10", "preferredEvaluations=10", "maxEvaluations=30",
                "recordForPlayback=true", "evaluateDistanceTravelled=true", "spawnRateNorth=0.3",
                "spawnRateSouth=0.3", "spawnRateEast=0.3", "spawnRateWest=0.3");
        // A run folder that already holds a results folder counts as finished. The runner must
        // leave it alone, so its results folder stays empty.
        File finished = new File(experiments, "small/2-finished/results");
        finished.mkdirs();
        // There is no recordForPlayback change here, so this run is expected to write its stats
        // but no playback.xml.
        File unrecorded = new File(experiments, "small/0-unrecorded");
        TestFiles.writeProperties(new File(unrecorded, "0-unrecorded.properties"), "simulatorType=prod",
                "numberOfSteps=2", "populationSize=10", "maxEvaluations=20");

        ExperimentRunner.run_experiments(0);

        AIMStats stats = AIMStats.readFromFile(new File(scenario, "results/globalStats.xml"));
        assertTrue(stats.getThroughput() > 0);
        assertTrue(stats.getMeanEvacTime() > 0);
        assertFalse(stats.getScalingDataPoints().isEmpty());
        assertFalse(stats.getMoeaRunStatistics().isEmpty());
        assertEquals(0, finished.list().length);
        assertTrue(new File(unrecorded, "results/globalStats.xml").exists());
        assertFalse(new File(unrecorded, "results/playback.xml").exists());

        // replayed as ExperimentReplayer does, without its window
        File recording = new File(scenario, "results/playback.xml");
        SimulationPlayback playback = SimulationPlayback.readFromFile(recording);
        assertTrue(playback.getStates().size() > 1);
        MOEASimulationState first = playback.getStates().get(0);
        // States order by compareTo, and a recording lists them in that order, so the first sorts
        // before the second.
        assertEquals(0, first.compareTo(first));
        assertTrue(first.compareTo(playback.getStates().get(1)) < 0);
        // The controller starts from the first recorded state. Each later state that has vehicles
        // resets it and is stepped with the speeds stored for that state.
        SimulatorController controller = new SimulatorController(playback.getStates().get(0).getState());
        int replayed = 0;
        for (int i = 1; i < playback.getStates().size(); i++) {
            MOEASimulationState state = playback.getStates().get(i);
            // States recorded without a vehicle set are skipped and not counted as replayed.
            if (state.getState().getVehicleStates() != null) {
                controller.reinitializeFromState(state.getState());
                controller.step(state.getSpeedVector());
                replayed++;
            }
        }
        assertTrue(replayed > 0);

        // as ScenarioCreator stores a state: it reads back equal
        File stored = new File("stored.xml");
        playback.writeToFile(stored);
        // A round trip through writeToFile and readFromFile must give an equal list of states.
        assertEquals(playback.getStates(), SimulationPlayback.readFromFile(stored).getStates());
    }

    @Test
    public void scenarioCreationStoresAStateThatAScenarioRunStartsFrom() throws Exception {
        Files.copy(TestFiles.projectFile("test.properties").toPath(), new File("test.properties").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        File scenarios = new File(ScenarioStorer.scenariosFolder);
        TestFiles.delete(scenarios);
        scenarios.mkdir();
        File creation = TestFiles.writeProperties(new File("creation.properties"), "simulatorType=prod",
                "isScenarioCreation=true", "carsInScenraio=3", "populationSize=10", "maxEvaluations=20",
                "spawnRateNorth=2", "spawnRateSouth=2", "spawnRateEast=2", "spawnRateWest=2");

        ExperimentRunner.run_test(creation.getPath());

        // Exactly one scenario folder must be created, and it must hold test.properties and
        // state.xml.
        File[] created = scenarios.listFiles(File::isDirectory);
        assertEquals(1, created.length);
        assertTrue(new File(created[0], "test.properties").exists());
        File state = new File(created[0], "state.xml");
        Set<VehicleState> storedVehicles = ScenarioStorer.getStateFromFile(state).getState().getVehicleStates();
        assertTrue(storedVehicles.size() > 3);

        // The stored state is copied to the top of the scenarios folder, where the startScenario
        // run is expected to find it.
        Files.copy(state.toPath(), new File(scenarios, "state.xml").toPath());
        File start = TestFiles.writeProperties(new File("start.properties"), "simulatorType=prod",
                "startScenario=true", "spawnVehiclesInMain=false", "numberOfSteps=1", "populationSize=10",
                "maxEvaluations=20");
        Set<Integer> storedVins = new HashSet<>();
        for (VehicleState vehicle : storedVehicles) {
            storedVins.add(vehicle.VIN);
        }
        Set<Integer> vins = new HashSet<>();
        // With spawnVehiclesInMain=false and one step, the run's vehicles must be exactly the
        // stored ones, compared by VIN.
        for (VehicleState vehicle : new ExperimentRunner(start.getPath()).run().getState().getVehicleStates()) {
            vins.add(vehicle.VIN);
        }
        assertEquals(storedVins, vins);
    }
}
