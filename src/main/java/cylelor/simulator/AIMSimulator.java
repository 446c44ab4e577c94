/*
 * Abstract simulator that callers drive through step and evaluate with a values array and then
 * query for statistics such as collisions, throughput and energy lost. getInstance picks the
 * concrete class from the simulator type in the state's properties.
 */
package cylelor.simulator;

import cylelor.simulator.sim.SimulatorController;

public abstract class AIMSimulator {

	public static AIMSimulator getInstance(SimulationState simulationState) {
		SimulationProperties simulationProperties = simulationState.getSimulationProperties();
		// Only the exact strings test and prod are accepted; the test implementation receives just
		// the properties, while prod receives the whole state.
		if (simulationProperties.getSimulatorType().equals("test")) {
			return new TestSimulatorImpl(simulationProperties);
		} else if (simulationProperties.getSimulatorType().equals("prod")) {
			return new SimulatorController(simulationState);
		} else {
			throw new IllegalArgumentException("You need to specify a legal AIMSimulator in the config file");
		}
	}

	public abstract int getNumberOfActiveCars();

	public abstract void step(double[] values);

	public abstract void evaluate(double[] values);

	public abstract AIMStats getTotalStats();

	public abstract int getNumberOfCollisions();

	public abstract int getThroughput();

	public abstract SimulationState getState();

	public abstract void setSpawnVehicles(boolean spawnVehicles);

	public abstract void setAsMainSimulator(boolean b);

	public abstract double getSimulationTime();

	public abstract double getTotalDistanceTraveledInLastTimeStep();

	public abstract double getKineticEnergyLostInLastTimeStep();

	public abstract double getCarsEvacuatedFromInnerIntersectionInLastTimeStep();

	public abstract double getStoppageTimeOfStoppedCars();
}
