/*
 * This project's replacement of the AIM4 class aim4.driver.AutoDriver, written from the project's calls:
 * the driver of an autonomous vehicle, which subclasses give their behaviour.
 */
package aim4.driver;

import aim4.map.BasicMap;
import aim4.map.Road;
import aim4.map.SpawnPoint;
import aim4.map.lane.Lane;
import aim4.vehicle.AutoVehicleDriverView;

public class AutoDriver {
    private final AutoVehicleDriverView vehicle;
    private final BasicMap map;
    private Lane currentLane;
    private SpawnPoint spawnPoint;
    private Road destination;

    public AutoDriver(AutoVehicleDriverView vehicle, BasicMap map) {
        this.vehicle = vehicle;
        this.map = map;
    }

    /**
     * Lets the driver steer its vehicle; the plain driver does nothing.
     */
    public void act() {
    }

    public AutoVehicleDriverView getVehicle() {
        return vehicle;
    }

    public Lane getCurrentLane() {
        return currentLane;
    }

    public void setCurrentLane(Lane currentLane) {
        this.currentLane = currentLane;
    }

    public void setSpawnPoint(SpawnPoint spawnPoint) {
        this.spawnPoint = spawnPoint;
    }

    public void setDestination(Road destination) {
        this.destination = destination;
    }
}
