/*
 * Collects spawn, removal and crash events from a simulator as (vin, time step) pairs in sets and
 * ignores movement. The superclass constructor registers it with the simulator.
 */
package cylelor.simulator.sim.stats;

import java.util.HashSet;
import java.util.Set;

import cylelor.simulator.sim.MOEASimulator;
import cylelor.simulator.sim.VehicleState;

public class StatCounter extends SmallScaleStatisticsEventListener{
    private Set<VehicleTimeEvent> vehiclesCrashed = new HashSet<>();
    private Set<VehicleTimeEvent> vehiclesSpawned = new HashSet<>();
    private Set<VehicleTimeEvent> vehiclesRemoved = new HashSet<>();
    public StatCounter(MOEASimulator simulator) {
        super(simulator);
    }

    @Override
    public void vehicleSpawned(double timeStep, int vin) {
        vehiclesSpawned.add(new VehicleTimeEvent(vin, timeStep));
    }

    @Override
    public void vehicleRemoved(double timeStep, int vin) {
        vehiclesRemoved.add(new VehicleTimeEvent(vin, timeStep));
    }

    @Override
    public void vehicleMoved(double timeStep, VehicleState stateBefore, VehicleState stateAfter) {
    }

    @Override
    public void vehiclesCollide(double timeStep, VehicleState vehicle1, VehicleState vehicle2) {
        // Both vehicles go into the same set. Because VehicleTimeEvent compares by vin and time
        // step, a vehicle that hits two others in one step is stored once.
        vehiclesCrashed.add(new VehicleTimeEvent(vehicle1.VIN, timeStep));
        vehiclesCrashed.add(new VehicleTimeEvent(vehicle2.VIN, timeStep));
    }
}
