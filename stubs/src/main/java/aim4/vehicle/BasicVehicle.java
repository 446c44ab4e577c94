/*
 * This project's replacement of the AIM4 class aim4.vehicle.BasicVehicle, written from the project's calls:
 * a vehicle that moves as a bicycle model, its speed going toward a target speed.
 */
package aim4.vehicle;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class BasicVehicle implements VehicleSimView {
    private final VehicleSpec spec;
    private final double spawnTime;
    private int vin;
    private Point2D position;
    private double heading;
    private double steeringAngle;
    private double velocity;
    private double targetVelocity;
    private double acceleration;

    protected BasicVehicle(VehicleSpec spec, Point2D position, double heading, double steeringAngle,
                           double velocity, double targetVelocity, double acceleration, double spawnTime) {
        this.spec = spec;
        this.position = new Point2D.Double(position.getX(), position.getY());
        this.heading = heading;
        this.steeringAngle = steeringAngle;
        this.velocity = velocity;
        this.targetVelocity = targetVelocity;
        this.acceleration = acceleration;
        this.spawnTime = spawnTime;
    }

    @Override
    public int getVIN() {
        return vin;
    }

    @Override
    public void setVIN(int vin) {
        this.vin = vin;
    }

    @Override
    public VehicleSpec getSpec() {
        return spec;
    }

    @Override
    public Point2D getPosition() {
        return position;
    }

    @Override
    public double getHeading() {
        return heading;
    }

    public double getSteeringAngle() {
        return steeringAngle;
    }

    @Override
    public double getVelocity() {
        return velocity;
    }

    @Override
    public double getAcceleration() {
        return acceleration;
    }

    /**
     * The vehicle's body: a rectangle behind the front bumper, turned to the heading.
     */
    @Override
    public Shape getShape() {
        AffineTransform transform = AffineTransform.getTranslateInstance(position.getX(), position.getY());
        transform.rotate(heading);
        return transform.createTransformedShape(
                new Rectangle2D.Double(-spec.getLength(), -spec.getWidth() / 2, spec.getLength(), spec.getWidth()));
    }

    /**
     * Goes toward the target speed at the maximum acceleration, or the maximum deceleration when it is
     * slower than now.
     */
    @Override
    public void setTargetVelocityWithMaxAccel(double targetVelocity) {
        this.targetVelocity = targetVelocity;
        if (targetVelocity > velocity) {
            acceleration = spec.getMaxAcceleration();
        } else if (targetVelocity < velocity) {
            acceleration = -spec.getMaxDeceleration();
        } else {
            acceleration = 0;
        }
    }

    /**
     * Sets the steering angle to the angle from the heading to the point, within the spec's limits.
     */
    public void turnTowardPoint(Point2D p) {
        double angle = Math.IEEEremainder(
                Math.atan2(p.getY() - position.getY(), p.getX() - position.getX()) - heading, 2 * Math.PI);
        steeringAngle = Math.max(-spec.getMaxSteeringAngle(), Math.min(spec.getMaxSteeringAngle(), angle));
    }

    @Override
    public void move(double timeStep) {
        velocity += acceleration * timeStep;
        if ((acceleration > 0 && velocity >= targetVelocity) || (acceleration < 0 && velocity <= targetVelocity)) {
            velocity = targetVelocity;
            acceleration = 0;
        }
        velocity = Math.max(0, Math.min(spec.getMaxVelocity(), velocity));
        heading += velocity * timeStep * Math.tan(steeringAngle) / spec.getWheelbase();
        heading = (heading % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI);
        position = new Point2D.Double(position.getX() + velocity * timeStep * Math.cos(heading),
                position.getY() + velocity * timeStep * Math.sin(heading));
    }

    @Override
    public void printState() {
        System.out.printf("VIN %d (%s, spawned at %.2f s): position (%.2f, %.2f), heading %.3f, steering %.3f, "
                        + "velocity %.2f, target %.2f, acceleration %.2f%n", vin, spec.getName(), spawnTime,
                position.getX(), position.getY(), heading, steeringAngle, velocity, targetVelocity, acceleration);
    }
}
