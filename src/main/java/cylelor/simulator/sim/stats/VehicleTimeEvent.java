/*
 * Value object whose equality and hash depend only on vin and timeStep, so sets of it collapse
 * identical pairs into one entry.
 */
package cylelor.simulator.sim.stats;

/**
 * Helper class to store a (timestamp, vin) pair but not the contents of a vehicle
 */
public class VehicleTimeEvent {
    public final int vin;
    public final double timeStep;

    public VehicleTimeEvent(int vin, double timeStep) {
        this.vin = vin;
        this.timeStep = timeStep;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VehicleTimeEvent)) return false;
        VehicleTimeEvent that = (VehicleTimeEvent) o;
        if (vin != that.vin) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bits hashed below.
        return Double.compare(that.timeStep, timeStep) == 0;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = vin;
        temp = Double.doubleToLongBits(timeStep);
        // Folds the 64 bits of timeStep into 32: vin 7 at time step 1.0 gives 31*7 + 0x3FF00000 =
        // 1072693465.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
