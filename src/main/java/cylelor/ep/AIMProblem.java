/*
 * Defines the MOEA Framework problem in which each decision variable is one car's speed, bounded
 * between 0 and the speed limit. evaluate runs an AIMSimulator from the stored state with the
 * candidate speeds. When enabled, it records collisions as constraint 0. It then fills the
 * objectives in a fixed order, each switched on by a SimulationProperties flag and scaled by a
 * reference value given at construction. Quantities meant to be maximized are negated because the
 * framework minimizes every objective.
 */
package cylelor.ep;

import cylelor.simulator.AIMSimulator;
import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;

import org.moeaframework.core.Solution;
import org.moeaframework.core.variable.EncodingUtils;
import org.moeaframework.core.variable.RealVariable;
import org.moeaframework.problem.AbstractProblem;

public class AIMProblem extends AbstractProblem {
	private final SimulationState simulationState;
	/**
	 * Reference values used as divisors to bring the objectives onto comparable scales.
	 */
	private final double bestTinyThroughput;
	private final double worstStarvation;
	private SimulationProperties simulationProperties;
	private double maxKineticEnergy;
	private double maxDistanceTravelled;

	/**
	 * One variable per car, the objective count taken from the properties, and a single constraint
	 * slot. Each enabled evaluation flag writes the next objective index, so the enabled flags
	 * should not outnumber getNumberOfObjectives.
	 */
	public AIMProblem(SimulationState simulationState, double maxKineticEnergy, double maxDistanceTravelled, double bestTinyThroughput, double worstStarvation) {
		super(simulationState.getSimulationProperties().getNumberOfCars(),
						simulationState.getSimulationProperties().getNumberOfObjectives(),
						1);
		simulationProperties = simulationState.getSimulationProperties();
		this.simulationState = simulationState;
		this.maxKineticEnergy = maxKineticEnergy;
		this.maxDistanceTravelled = maxDistanceTravelled;
		this.bestTinyThroughput = bestTinyThroughput;
		this.worstStarvation = worstStarvation;
	}

	public AIMProblem(SimulationState simulationState, int nofVariables, int nofObjectives, int nofConstraints, double maxKineticEnergy, double maxDistanceTravelled, double bestTinyThroughput, double worstStarvation) {
		super(nofVariables, nofObjectives, nofConstraints);
		this.simulationState = simulationState;
		this.simulationProperties = simulationState.getSimulationProperties();
		this.maxKineticEnergy = maxKineticEnergy;
		this.maxDistanceTravelled = maxDistanceTravelled;
		this.bestTinyThroughput = bestTinyThroughput;
		this.worstStarvation = worstStarvation;
	}


	protected SimulationProperties getSimulationProperties() {
		return simulationProperties;
	}

	@Override
	public void evaluate(Solution solution) {
		AIMSimulator simulator = AIMSimulator.getInstance(simulationState);
		// Held as a double so the divisions below are floating point; for example, 3 collisions
		// among 10 cars gives 0.3.
		double nofCars = this.getNumberOfVariables();
		double[] speeds = EncodingUtils.getReal(solution);

		simulator.evaluate(speeds);

		if (simulationProperties.getConstrainCollisions()) {
			double collisions = simulator.getNumberOfCollisions();
			// A value of 0 marks the solution feasible, and any positive collision count marks a
			// violation.
			solution.setConstraint(0, collisions <= 0 ? 0 : collisions);
		}

		// The index advances only for enabled terms, so the order of these blocks fixes objective
		// positions. With collisions off and distance and throughput on, distance becomes
		// objective 0 and throughput objective 1.
		int objective_idx = 0;

		if (simulationProperties.getEvaluateCollisions()) {
			solution.setObjective(objective_idx, simulator.getNumberOfCollisions()/nofCars);
			objective_idx++;
		}

		if (simulationProperties.isEvaluateDistanceTravelled()) {
			// Negated so that more distance gives a lower value, which the minimizing framework
			// prefers.
			solution.setObjective(objective_idx, -simulator.getTotalDistanceTraveledInLastTimeStep()/maxDistanceTravelled);
			objective_idx++;
		}

		if (simulationProperties.getEvaluateThroughput()) {
			solution.setObjective(objective_idx, -simulator.getThroughput()/nofCars);
			objective_idx++;
		}

		if (simulationProperties.isEvaluateEk()) {
			solution.setObjective(objective_idx, simulator.getKineticEnergyLostInLastTimeStep()/maxKineticEnergy);
			objective_idx++;
		}

		if (simulationProperties.isEvaluateStarvation()) {
			solution.setObjective(objective_idx, simulator.getStoppageTimeOfStoppedCars()/worstStarvation);
			objective_idx++;
		}

		if (simulationProperties.isEvaluateTinyThroughput()) {
			// Falls back to 1 when the reference run evacuated no cars, which avoids dividing by
			// zero.
			double ttDivisor = bestTinyThroughput == 0 ? 1 : bestTinyThroughput;
			solution.setObjective(objective_idx, -simulator.getCarsEvacuatedFromInnerIntersectionInLastTimeStep() / ttDivisor);
			objective_idx++;
		}

		if (simulationProperties.isEvaluateInvertedDistanceTravelled()) {
			// Uses the same quantity as the distance objective without negation, so here less
			// distance scores better.
			solution.setObjective(objective_idx, simulator.getTotalDistanceTraveledInLastTimeStep()/maxDistanceTravelled);
			objective_idx++;
		}
	}


	@Override
	public Solution newSolution() {
		Solution solution = new Solution(this.getNumberOfVariables(), this.getNumberOfObjectives(), this.getNumberOfConstraints());

		for (int i = 0; i < getNumberOfVariables(); i++) {
			// Each speed is bounded between 0 and the speed limit.
			RealVariable var = new RealVariable(0, simulationProperties.getSpeedLimit());
			solution.setVariable(i, var);
		}
		return solution;
	}

}
