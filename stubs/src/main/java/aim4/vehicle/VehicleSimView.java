/*
 * This project's replacement of the AIM4 interface aim4.vehicle.VehicleSimView, written from the project's calls:
 * a vehicle as the simulator sees it.
 */
package aim4.vehicle;

import java.awt.Shape;
import java.awt.geom.Point2D;

import aim4.driver.AutoDriver;

public interface VehicleSimView extends VehicleDriverView {

    void setVIN(int vin);

    VehicleSpec getSpec();

    AutoDriver getDriver();

    /**
     * The middle of the front bumper.
     */
    Point2D getPosition();

    double getHeading();

    double getVelocity();

    double getAcceleration();

    Shape getShape();

    void setTargetVelocityWithMaxAccel(double targetVelocity);

    void move(double timeStep);

    void printState();
}
