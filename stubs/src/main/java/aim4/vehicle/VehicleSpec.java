/*
 * This project's replacement of the AIM4 class aim4.vehicle.VehicleSpec, written from the project's calls:
 * the dimensions and limits of a kind of vehicle.
 */
package aim4.vehicle;

public class VehicleSpec {
    private final String name;
    private final double maxAcceleration;
    private final double maxDeceleration;
    private final double maxVelocity;
    private final double length;
    private final double width;
    private final double wheelbase;
    private final double maxSteeringAngle;

    /**
     * @param maxAcceleration  in m/s²
     * @param maxDeceleration  in m/s², a positive magnitude
     * @param maxVelocity      in m/s
     * @param length           in m
     * @param width            in m
     * @param wheelbase        in m
     * @param maxSteeringAngle in radians, either way
     */
    public VehicleSpec(String name, double maxAcceleration, double maxDeceleration, double maxVelocity,
                       double length, double width, double wheelbase, double maxSteeringAngle) {
        this.name = name;
        this.maxAcceleration = maxAcceleration;
        this.maxDeceleration = maxDeceleration;
        this.maxVelocity = maxVelocity;
        this.length = length;
        this.width = width;
        this.wheelbase = wheelbase;
        this.maxSteeringAngle = maxSteeringAngle;
    }

    public String getName() {
        return name;
    }

    public double getMaxAcceleration() {
        return maxAcceleration;
    }

    public double getMaxDeceleration() {
        return maxDeceleration;
    }

    public double getMaxVelocity() {
        return maxVelocity;
    }

    public double getLength() {
        return length;
    }

    public double getWidth() {
        return width;
    }

    public double getWheelbase() {
        return wheelbase;
    }

    public double getMaxSteeringAngle() {
        return maxSteeringAngle;
    }
}
