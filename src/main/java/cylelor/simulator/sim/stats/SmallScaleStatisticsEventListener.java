package cylelor.simulator.sim.stats;

import cylelor.simulator.sim.MOEASimulator;
import cylelor.simulator.sim.VehicleState;

/**
 * Subclasses receive per-step vehicle events from the simulator passed to the constructor.
 */
public abstract class SmallScaleStatisticsEventListener {
    private final MOEASimulator simulator;


    public SmallScaleStatisticsEventListener(MOEASimulator simulator){
        // Registration runs before the field is assigned, so a callback made during registration
        // would see getSimulator() return null.
        simulator.registerSmallStepStatisticsListener(this);

        this.simulator = simulator;
    }

    public MOEASimulator getSimulator(){
        return simulator;
    }

    /**
     * When a vehicle has spawned to the simulation
     *
     * @param timeStep
     * @param vin
     */
    public abstract void vehicleSpawned(double timeStep, int vin);

    /**
     * When a vehicle has exited the simulation
     *
     * @param timeStep
     * @param vin
     */
    public abstract void vehicleRemoved(double timeStep, int vin);

    /**
     * When a car has moved
     *
     * @param timeStep
     * @param stateBefore
     * @param stateAfter
     */
    public abstract void vehicleMoved(double timeStep, VehicleState stateBefore, VehicleState stateAfter);

    /**
     * When a car has collided
     *
     * @param timeStep
     * @param vehicle1
     * @param vehicle2
     */
    public abstract void vehiclesCollide(double timeStep, VehicleState vehicle1, VehicleState vehicle2);
}
