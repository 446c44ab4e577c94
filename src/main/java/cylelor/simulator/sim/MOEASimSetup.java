/*
 * Builds a MOEA simulator from inherited grid settings by creating a fresh grid map. Each spawn
 * point gets a uniform vehicle generator whose rate comes from the simulation properties for that
 * point's direction. Two process-wide static flags are set before the simulator is returned. The
 * main method opens the AIM viewer on a one-by-one grid with rates read from a properties file.
 */
package cylelor.simulator.sim;

import aim4.config.Debug;
import aim4.driver.pilot.V2IPilot;
import aim4.gui.Viewer;
import aim4.im.v2i.reservation.ReservationGridManager;
import aim4.map.GridMap;
import aim4.map.GridMapUtil;
import aim4.map.SpawnPoint;
import aim4.map.destination.RandomDestinationSelector;
import aim4.sim.setup.BasicSimSetup;

import cylelor.simulator.SimulationProperties;

public class MOEASimSetup extends BasicSimSetup {

    SimulationProperties properties;

    public MOEASimSetup(BasicSimSetup setup, SimulationProperties properties) {
        super(setup);
        this.properties = properties;
    }

    /**
     * Treats headings within 0.01 radians as equal, absorbing rounding in values such as
     * Math.PI/2.
     */
    private static boolean doubleCompare(double d1, double d2) {
        return Math.abs(d1 - d2) < 0.01;
    }

    /**
     * Heading 0 maps to the west rate, π/2 to north, π to east and 3π/2 to south; any other
     * heading, including 2π or π/4, falls through to the exception.
     */
    private static double resolveSpawnPointDirectionRate(SpawnPoint sp, SimulationProperties properties) {
        // Return the spawnrate based on the orientation given in sp.getHeading().
        if (doubleCompare(sp.getHeading(), 0)) {
            return properties.getSpawnRateWest();
        } else if (doubleCompare(sp.getHeading(), Math.PI/2)) {
            return properties.getSpawnRateNorth();
        } else if (doubleCompare(sp.getHeading(), Math.PI)) {
            return properties.getSpawnRateEast();
        } else if (doubleCompare(sp.getHeading(), 3*Math.PI/2)) {
            return properties.getSpawnRateSouth();
        }
        throw new RuntimeException("No matchings. God damn radians");
    }

    public static void setSpawnRates(GridMap layout, SimulationProperties properties) {
        // Iterate through the spawnpoints given in the GridMap and generate the spawn
        // rates based on Simulation Properties and the direction of a spawnpoint.
        for (SpawnPoint sp : layout.getSpawnPoints()) {
            // Replaces whatever spec chooser the point had, so each call resets every spawn point;
            // destinations are picked at random from the same layout.
            sp.setVehicleSpecChooser(
                    new GridMapUtil.UniformSpawnSpecGenerator(
                            resolveSpawnPointDirectionRate(sp, properties),
                            new RandomDestinationSelector(layout)));
        }
    }

    @Override
    public MOEASimulator getSimulator() {

        double currentTime = 0.0;

        GridMap layout = new GridMap(currentTime, numOfColumns, numOfRows,
                laneWidth, speedLimit, lanesPerRoad, medianSize, distanceBetween);

        ReservationGridManager.Config config =
                new ReservationGridManager.Config(0.02, 0.02, 0.25, 0.00, 0.25,
                        true, 1.0);

        // These static assignments apply to the whole JVM, not just this simulator.
        Debug.SHOW_VEHICLE_COLOR_BY_MSG_STATE = true;

        // Set up spawn points
        setSpawnRates(layout, properties);
        V2IPilot.DEFAULT_STOP_DISTANCE_BEFORE_INTERSECTION = stopDistBeforeIntersection;

        return new MOEASimulator(layout);
    }

    public static void main(String[] args) {
        BasicSimSetup simSetup = new BasicSimSetup(1, 1, 6, 25.0, 3, 1.5, 150, 0.80, 1);
        MOEASimSetup setup = new MOEASimSetup(simSetup, new SimulationProperties("test.properties"));
        new Viewer(setup, true);
    }
}
