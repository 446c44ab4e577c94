/*
 * Variant of AIMProblem whose decision variables are SpeedVectorVariable instances rather than
 * plain RealVariable, so candidate solutions use that subtype's copy and randomize. Evaluation is
 * inherited unchanged.
 */
package cylelor.ep;

import cylelor.simulator.SimulationState;

import org.moeaframework.core.Solution;

public class AIMSpeedVectorProblem extends AIMProblem {

	public AIMSpeedVectorProblem(SimulationState simulationState, double maxKineticEnergy, double maxDistanceTravelled, double bestTinyThroughput, double worstStarvation) {
		// Passes one variable per car, the configured objective count and a single constraint, the
		// same layout as AIMProblem's shorter constructor.
		super(simulationState, simulationState.getSimulationProperties().getNumberOfCars(), simulationState.getSimulationProperties().getNumberOfObjectives(), 1, maxKineticEnergy, maxDistanceTravelled, bestTinyThroughput, worstStarvation);
	}

	@Override
	public Solution newSolution() {
		Solution solution = new Solution(this.getNumberOfVariables(), this.getNumberOfObjectives(), this.getNumberOfConstraints());

		for (int i = 0; i < getNumberOfVariables(); i++) {
			// Uses the same bounds as the base problem, from 0 to the speed limit.
			SpeedVectorVariable var = new SpeedVectorVariable(0, getSimulationProperties().getSpeedLimit());
			solution.setVariable(i, var);
		}
		return solution;
	}

}
