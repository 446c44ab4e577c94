/*
 * Prepares and runs one MOEA optimization over car speeds for a given simulation state. The
 * constructor first runs two reference simulations, one with all speeds zero and one with all
 * speeds at the speed limit, to obtain the values AIMProblem divides its objectives by. It then
 * builds an Executor with the problem class, algorithm, properties and termination condition. run
 * executes it and wraps the population together with the termination condition's scaling data
 * point.
 */
package cylelor.ep;

import java.util.Arrays;

import cylelor.simulator.AIMSimulator;
import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;

import org.moeaframework.Executor;
import org.moeaframework.core.NondominatedPopulation;
import org.moeaframework.core.spi.OperatorFactory;

public class SingleAIMProblemRunner {

	private AIMProblemResult result;
	private SimulationProperties simulationProperties;
	private Executor executor;
	private AIMTerminationCondition terminationCondition;

	public SingleAIMProblemRunner(SimulationState simulationState) {
		simulationProperties = simulationState.getSimulationProperties();
		// Registers the provider with the global operator factory each time a runner is
		// constructed.
		OperatorFactory.getInstance().addProvider(new SpeedVectorProvider());
		AIMSimulator simulator = AIMSimulator.getInstance(simulationState);
		simulator.evaluate(new double[simulationState.getSimulationProperties().getNumberOfCars()]); // Let the simulation evolve initially without moving the vehicles.
		// With no car moving, the stoppage time serves as the worst starvation and the kinetic
		// energy lost serves as the maximum.
		double worstStarvation = simulator.getStoppageTimeOfStoppedCars();
		double maxKineticenergyLost = simulator.getKineticEnergyLostInLastTimeStep();

		AIMSimulator speedLimitSimulator = AIMSimulator.getInstance(simulationState);
		double[] speeds = new double[simulationState.getSimulationProperties().getNumberOfCars()];
		Arrays.fill(speeds, simulationState.getSimulationProperties().getSpeedLimit());
		speedLimitSimulator.evaluate(speeds);
		// With every car at the speed limit, the evacuated count serves as the best tiny
		// throughput and the distance serves as the maximum distance.
		double bestTinyThroughput = speedLimitSimulator.getCarsEvacuatedFromInnerIntersectionInLastTimeStep();
		double maxDistanceTravelled = speedLimitSimulator.getTotalDistanceTraveledInLastTimeStep();
		terminationCondition = new AIMTerminationCondition(simulationProperties.getPreferredEvaluations(),
						simulationProperties.getMaxEvaluations(),
						simulationProperties.getAlgorithmTimeStepSize(),
						simulationProperties.isRecordEvaluationsForScaling(),
						simulationProperties.isRecordMoeaRunStatistics());
		executor = new Executor()
						.withProblemClass(AIMSpeedVectorProblem.class, simulationState, maxKineticenergyLost, maxDistanceTravelled, bestTinyThroughput, worstStarvation)
						.withAlgorithm(simulationProperties.getAlgorithmName())
						.withProperties(simulationProperties.getExecutorSpecificProperties())
						.withTerminationCondition(terminationCondition)
						.distributeOnAllCores();
	}

	public AIMProblemResult run() {
		NondominatedPopulation rawResult = executor.run();
		// getResult returns null until run has completed.
		result = new AIMProblemResult(rawResult, simulationProperties, terminationCondition.getScalingDataPoint());
		return result;
	}

	public SimulationProperties getSimulationProperties() {
		return simulationProperties;
	}

	public AIMProblemResult getResult() {
		return result;
	}

	public AIMTerminationCondition getTerminationCondition() {
		return terminationCondition;
	}
}
