/*
 * This project's replacement of the AIM4 class aim4.map.SpawnPoint, written from the project's calls:
 * the start of a lane, where its generator brings vehicles onto the map.
 */
package aim4.map;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import aim4.map.lane.Lane;
import aim4.vehicle.VehicleSpec;

public class SpawnPoint {
    /** The length in meters of the lane's stretch that must be clear before a vehicle spawns. */
    private static final double NO_VEHICLE_ZONE_LENGTH = 28;

    /**
     * Decides, step by step, which vehicles a spawn point brings onto the map.
     */
    public interface SpawnSpecGenerator {
        List<SpawnSpec> act(SpawnPoint spawnPoint, double timeStep);
    }

    /**
     * A vehicle to spawn: its time, its kind and the road it heads for.
     */
    public static class SpawnSpec {
        private final double spawnTime;
        private final VehicleSpec vehicleSpec;
        private final Road destinationRoad;

        public SpawnSpec(double spawnTime, VehicleSpec vehicleSpec, Road destinationRoad) {
            this.spawnTime = spawnTime;
            this.vehicleSpec = vehicleSpec;
            this.destinationRoad = destinationRoad;
        }

        public double getSpawnTime() {
            return spawnTime;
        }

        public VehicleSpec getVehicleSpec() {
            return vehicleSpec;
        }

        public Road getDestinationRoad() {
            return destinationRoad;
        }
    }

    private final Lane lane;
    private final Rectangle2D noVehicleZone;
    private double currentTime;
    private SpawnSpecGenerator vehicleSpecChooser;

    public SpawnPoint(double initTime, Lane lane) {
        this.currentTime = initTime;
        this.lane = lane;
        this.noVehicleZone = lane.getShape(0, NO_VEHICLE_ZONE_LENGTH).getBounds2D();
    }

    /**
     * Advances the spawn point's clock by the time step.
     *
     * @return the vehicles to spawn now, possibly none
     */
    public List<SpawnSpec> act(double timeStep) {
        currentTime += timeStep;
        return vehicleSpecChooser.act(this, timeStep);
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public void setVehicleSpecChooser(SpawnSpecGenerator vehicleSpecChooser) {
        this.vehicleSpecChooser = vehicleSpecChooser;
    }

    public Lane getLane() {
        return lane;
    }

    public Rectangle2D getNoVehicleZone() {
        return noVehicleZone;
    }

    public Point2D getPosition() {
        return lane.getStartPoint();
    }

    public double getHeading() {
        return lane.getHeading();
    }

    public double getSteeringAngle() {
        return 0;
    }

    public double getAcceleration() {
        return 0;
    }
}
