/*
 * Holds one vehicle's snapshot: its start and end lanes, heading, steering angle, velocity,
 * acceleration, VIN, position and car type, all as public mutable fields. equals and hashCode
 * compare all ten fields by value, so changing any field of an instance already stored in a
 * hash-based set or map leaves it filed under its old hash, where lookups miss it.
 */
package cylelor.simulator.sim;

public class VehicleState {
    public int startLane;
    public int endLane;
    public double heading;
    public double steeringAngle;
    public double velocity;
    public double acceleration;
    public int VIN;
    public double x;
    public double y;

    public String carType;

    /**
     * Leaves every numeric field at zero and carType null, so callers must assign the fields
     * directly afterwards.
     */
    public VehicleState(){

    }

    public VehicleState(int startLane, int endLane, double heading, double steeringAngle, double velocity, double acceleration, int VIN, double x, double y, String carType) {
        this.startLane = startLane;
        this.endLane = endLane;
        this.heading = heading;
        this.steeringAngle = steeringAngle;
        this.velocity = velocity;
        this.acceleration = acceleration;
        this.VIN = VIN;
        this.x = x;
        this.y = y;
        this.carType = carType;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VehicleState)) return false;

        VehicleState that = (VehicleState) o;

        if (startLane != that.startLane) return false;
        if (endLane != that.endLane) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the doubleToLongBits values used by hashCode.
        if (Double.compare(that.heading, heading) != 0) return false;
        if (Double.compare(that.steeringAngle, steeringAngle) != 0) return false;
        if (Double.compare(that.velocity, velocity) != 0) return false;
        if (Double.compare(that.acceleration, acceleration) != 0) return false;
        if (VIN != that.VIN) return false;
        if (Double.compare(that.x, x) != 0) return false;
        if (Double.compare(that.y, y) != 0) return false;
        // A null carType matches only another null carType.
        return carType != null ? carType.equals(that.carType) : that.carType == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = startLane;
        result = 31 * result + endLane;
        temp = Double.doubleToLongBits(heading);
        // Folds the 64-bit pattern into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(steeringAngle);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(velocity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(acceleration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + VIN;
        temp = Double.doubleToLongBits(x);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (carType != null ? carType.hashCode() : 0);
        return result;
    }
}
