/*
 * Tests the production simulator through SimulatorController: vehicles routed through the
 * intersection, collision detection, argument checks, spawning by direction, and the lane and
 * direction mappings of SimUtils. The controller helper writes a temporary copy of test.properties
 * with the requested key=value changes and forces the prod simulator type. Vehicles are placed by
 * distance along a lane, using the map of a throwaway controller. AIMStats is checked directly on
 * hand-made vehicle statistics.
 */
package cylelor.simulator.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aim4.map.lane.Lane;
import aim4.vehicle.VehicleSimView;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import cylelor.TestFiles;
import cylelor.simulator.AIMStats;
import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;
import cylelor.simulator.sim.stats.VehicleStatistics;
import cylelor.utils.CarSpawnStats;

public class SimulatorTest {

    private static SimulatorController controller(Set<VehicleState> vehicles, String... changes) throws Exception {
        // Each call writes its own temporary properties file, so changes made for one controller
        // never leak into another.
        SimulationProperties properties = TestFiles.properties(changes);
        properties.setSimulatorType("prod");
        return new SimulatorController(new SimulationState(vehicles, properties));
    }

    /** A vehicle at the given distance along the lane, at 25 m/s, heading for the destination lane. */
    private static VehicleState vehicleOnLane(int lane, int destinationLane, double distance, int vin) throws Exception {
        // A controller without vehicles is built only to read the map's lane geometry by lane id.
        Lane start = controller(null).getSimulator().getMap().getLaneRegistry().get(lane);
        Point2D position = start.getLeadPoint(start.getStartPoint(), distance);
        return new VehicleState(lane, destinationLane, start.getHeading(), 0, 25, 0, vin,
                position.getX(), position.getY(), "SEDAN");
    }

    @Test
    public void vehiclesOnEachLaneGoStraightOrTurnIntoTheLaneSimUtilsNamesAndLeave() throws Exception {
        // Lanes 0 to 7 are tried; even lanes test a left turn, odd lanes a right turn, each along
        // with straight ahead.
        for (int lane = 0; lane < 8; lane++) {
            SimUtils.Direction turn = lane % 2 == 0 ? SimUtils.Direction.LEFT : SimUtils.Direction.RIGHT;
            for (SimUtils.Direction direction : new SimUtils.Direction[]{SimUtils.Direction.STRAIGHT, turn}) {
                int destination = SimUtils.resolveCorrectLaneIDfromCurrentLaneIDAndDirection(lane, direction);
                SimulatorController controller = controller(
                        Collections.singleton(vehicleOnLane(lane, destination, 0, 1000)));
                controller.setAsMainSimulator(true);
                Point2D lastPosition = null;
                // Stops after 20 steps or as soon as the car has left the simulation, whichever
                // comes first.
                for (int second = 0; second < 20 && controller.getNumberOfActiveCars() > 0; second++) {
                    // The position is read before each step, so after the loop it holds the last
                    // position the vehicle had while still active.
                    lastPosition = controller.getSimulator().getActiveVehicle(1000).getPosition();
                    // The speed vector has one entry per active car, here only the one vehicle.
                    controller.step(new double[]{25});
                }
                String path = lane + " -> " + destination;
                assertEquals(path, 1, controller.getThroughput());
                Lane destinationLane = controller.getSimulator().getMap().getLaneRegistry().get(destination);
                // Ending within 1 m of the destination lane shows that the vehicle took the
                // expected turn.
                assertTrue(path, destinationLane.nearestDistance(lastPosition) < 1.0);
            }
        }
    }

    @Test
    public void vehiclesMeetingInTheIntersectionCollideButNotInASpawnZone() throws Exception {
        // lanes 0 (eastbound) and 4 (southbound) cross 159 m and 166.5 m from their starts
        Set<VehicleState> meeting = new HashSet<>();
        // Each vehicle starts 50 m before the crossing point; at 25 m/s that is two seconds, which
        // the two steps below are expected to cover.
        meeting.add(vehicleOnLane(0, 0, 159 - 50, 1000));
        meeting.add(vehicleOnLane(4, 4, 166.5 - 50, 1001));
        SimulatorController controller = controller(meeting);
        assertTrue(controller.getSimulator().calculateCrashedVINs().isEmpty());
        controller.step(new double[]{25, 25});
        controller.step(new double[]{25, 25});
        // Both vehicles of the collision are counted.
        assertEquals(2, controller.getNumberOfCollisions());

        Set<VehicleState> atSpawnPoint = new HashSet<>();
        // Two vehicles 2 m apart near the lane start are not reported as crashed, while the same
        // gap at 45 m and 47 m is.
        atSpawnPoint.add(vehicleOnLane(0, 0, 5, 1000));
        atSpawnPoint.add(vehicleOnLane(0, 0, 7, 1001));
        assertTrue(controller(atSpawnPoint).getSimulator().calculateCrashedVINs().isEmpty());
        Set<VehicleState> pastSpawnZone = new HashSet<>();
        pastSpawnZone.add(vehicleOnLane(0, 0, 45, 1000));
        pastSpawnZone.add(vehicleOnLane(0, 0, 47, 1001));
        assertEquals(2, controller(pastSpawnZone).getSimulator().calculateCrashedVINs().size());
    }

    @Test
    public void controllerRefusesAStepShorterThanTheSimulatorsAndAWrongSpeedVector() throws Exception {
        SimulatorController controller = controller(Collections.singleton(vehicleOnLane(0, 0, 50, 1000)),
                "evaluationSimulationTime=0.01");
        try {
            controller.evaluate(new double[]{25});
            fail("a time shorter than one step");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Two speeds for a single active vehicle must be refused.
            controller.step(new double[]{25, 25});
            fail("a speed vector of the wrong length");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void vehiclesSpawnAtTheRatesOfTheirDirection() throws Exception {
        // CarSpawnStats reads spawnMeasure.properties from the working directory
        Files.copy(TestFiles.projectFile("spawnMeasure.properties").toPath(),
                new File("spawnMeasure.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
        double rate = 0.1053383170998845;
        int spawned = CarSpawnStats.count(rate, 400);
        // 8 × 0.1053383… × 400 ≈ 337.1, so any count between about 202 and 371 passes, allowing
        // for randomness.
        double expected = 8 * rate * 400;
        assertTrue("spawned " + spawned, spawned > 0.6 * expected && spawned < 1.1 * expected);

        // Only the west spawn rate is nonzero, and playback recording and the important-run flag
        // are switched on so they can be checked on the state afterwards.
        SimulatorController controller = controller(null, "spawnRateWest=250", "spawnRateNorth=0",
                "spawnRateEast=0", "spawnRateSouth=0", "recordForPlayback=true", "isImportantRun=true");
        controller.setAsMainSimulator(true);
        controller.setSpawnVehicles(true);
        // No vehicle is active before the first step, so the speed vector is empty.
        controller.step(new double[0]);
        assertTrue(controller.getNumberOfActiveCars() > 0);
        for (VehicleSimView vehicle : controller.getSimulator().getActiveVehicles()) {
            // With only the west rate nonzero, every spawned vehicle is expected at heading 0,
            // within 0.01 rad.
            assertEquals(0, vehicle.getHeading(), 0.01);
        }
        // the state handed to the next MOEA run keeps the run's settings
        SimulationProperties stateProperties = controller.getState().getSimulationProperties();
        assertEquals(250, stateProperties.getSpawnRateWest(), 0);
        assertTrue(stateProperties.isRecordForPlayback() && stateProperties.isImportantRun());
    }

    @Test
    public void simUtilsResolvesDirectionsAndLanes() {
        assertEquals(SimUtils.Direction.STRAIGHT, SimUtils.resolveDirection(1, 0));
        assertEquals(SimUtils.Direction.RIGHT, SimUtils.resolveDirection(1, 5));
        assertEquals(SimUtils.Direction.LEFT, SimUtils.resolveDirection(0, 6));
        assertEquals(SimUtils.Direction.RIGHT, SimUtils.resolveDirection(6, 1));
        assertTrue(SimUtils.checkIsUturn(3, 0));
        assertFalse(SimUtils.checkIsUturn(3, 4));
        // vehicles keep their lane: the index lane turns left, the other right
        assertEquals(6, SimUtils.resolveCorrectLaneIDfromCurrentLaneIDAndDirection(0, SimUtils.Direction.RIGHT));
        assertEquals(5, SimUtils.resolveCorrectLaneIDfromCurrentLaneIDAndDirection(1, SimUtils.Direction.LEFT));
        assertEquals(3, SimUtils.resolveCorrectLaneIDfromCurrentLaneIDAndDirection(3, SimUtils.Direction.STRAIGHT));
        try {
            // The map has lanes 0 to 7 only, so lane 8 must throw.
            SimUtils.resolveDirection(8, 0);
            fail("no such lane on the 1x1 map");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void statsCountOnlyVehiclesThatLeftInMeanEvacuationTimeAndThroughput() {
        Map<Integer, VehicleStatistics> vehicles = new HashMap<>();
        vehicles.put(1, new VehicleStatistics(1, 5, 2));
        vehicles.put(2, new VehicleStatistics(2, 0, 3));
        vehicles.put(3, new VehicleStatistics(0, 10, 0));
        // Vehicles 1 and 3 have a nonzero second value and count as having left: throughput 2,
        // evacuation times 5 − 1 = 4 and 10 − 0 = 10, mean 7. The third values are summed over all
        // three vehicles: 2 + 3 + 0 = 5.
        AIMStats stats = new AIMStats(vehicles, 1);
        assertEquals(2, stats.getThroughput());
        assertEquals(7, stats.getMeanEvacTime(), 1e-9);
        assertEquals(5, stats.getTotalSpentEk(), 1e-9);
        // With no vehicles, the mean evacuation time is 0 rather than a division by zero.
        assertEquals(0, new AIMStats(new HashMap<>(), 0).getMeanEvacTime(), 0);
    }
}
