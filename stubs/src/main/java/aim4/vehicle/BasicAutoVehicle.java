/*
 * This project's replacement of the AIM4 class aim4.vehicle.BasicAutoVehicle, written from the project's calls:
 * a vehicle steered by its AutoDriver.
 */
package aim4.vehicle;

import java.awt.geom.Point2D;

import aim4.driver.AutoDriver;

public class BasicAutoVehicle extends BasicVehicle implements AutoVehicleSimView {
    private AutoDriver driver;

    public BasicAutoVehicle(VehicleSpec spec, Point2D position, double heading, double steeringAngle,
                            double velocity, double targetVelocity, double acceleration, double spawnTime) {
        super(spec, position, heading, steeringAngle, velocity, targetVelocity, acceleration, spawnTime);
    }

    @Override
    public AutoDriver getDriver() {
        return driver;
    }

    @Override
    public void setDriver(AutoDriver driver) {
        this.driver = driver;
    }

    @Override
    public Point2D gaugePosition() {
        return getPosition();
    }

    @Override
    public double gaugeVelocity() {
        return getVelocity();
    }
}
