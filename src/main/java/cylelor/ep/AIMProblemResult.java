/*
 * Wraps the nondominated population returned by a run and picks one solution from it.
 * getChosenIndividual sorts the solutions so the preferred one ends last. When collision
 * evaluation is on, fewer constraint-0 collisions rank better; ties, and every case when it is
 * off, fall back to the weighted sum of objectives, where a lower sum ranks better. The pick and
 * its weighted sum are returned as a ChosenIndividual.
 */
package cylelor.ep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import cylelor.simulator.SimulationProperties;
import cylelor.utils.ScalingDataPoint;

import org.moeaframework.core.NondominatedPopulation;
import org.moeaframework.core.Solution;

public class AIMProblemResult implements Iterable<Solution> {
	private final SimulationProperties simulationProperties;
	private NondominatedPopulation moeaResult;
	private final ScalingDataPoint scalingDataPoint;

	public AIMProblemResult(NondominatedPopulation moeaResult, SimulationProperties simulationProperties) {
		this.moeaResult = moeaResult;
		this.simulationProperties = simulationProperties;
		// No scaling data point when the run did not record one.
		this.scalingDataPoint = null;
	}

	public AIMProblemResult(NondominatedPopulation moeaResult, SimulationProperties simulationProperties, ScalingDataPoint scalingDataPoint) {
		this.moeaResult = moeaResult;
		this.simulationProperties = simulationProperties;
		this.scalingDataPoint = scalingDataPoint;
	}

	public ChosenIndividual getChosenIndividual() {
		ArrayList<Solution> sortedSolutions = new ArrayList<>();
		for (Solution s : moeaResult) {
			sortedSolutions.add(s);
		}
		Solution chosenSolution = null;
		// A single solution needs no sort, and an empty population makes get(0) throw
		// IndexOutOfBoundsException.
		if (sortedSolutions.size() > 1) {
			Collections.sort(sortedSolutions, new Comparator<Solution>() {
				@Override
				public int compare(Solution o1, Solution o2) {
					if (simulationProperties.getEvaluateCollisions()) {
						int collisionResult = compareCollision(o1, o2);
						if (collisionResult != 0) {
							return collisionResult;
						} else {
							return compareVariables(o1, o2);
						}
					} else {
						return compareVariables(o1, o2);
					}
				}
			});
			// The comparators return 1 when o1 is better, so the best solution sorts to the end.
			chosenSolution = sortedSolutions.get(sortedSolutions.size() - 1);
		} else
			chosenSolution = sortedSolutions.get(0);

		return new ChosenIndividual(chosenSolution, calculateSingleObjectiveValue(chosenSolution));
	}

	/**
	 * Lower weighted sums sort later. With scores 0.2 and -0.5, the first compares as -1, and the
	 * -0.5 solution ends last and is chosen.
	 */
	private int compareVariables(Solution o1, Solution o2) {
		double o1Score = calculateSingleObjectiveValue(o1);
		double o2Score = calculateSingleObjectiveValue(o2);
		if (o1Score < o2Score)
			return 1;
		else if (o1Score > o2Score)
			return -1;
		else
			return 0;
	}

	/**
	 * Weights are looked up by objective position, so the weight list needs at least one entry per
	 * objective, in the order AIMProblem writes them.
	 */
	private double calculateSingleObjectiveValue(Solution solution) {
		double solutionScore = 0;
		for (int i = 0; i < solution.getObjectives().length; i++) {
			double objectiveWeight = simulationProperties.getObjectiveWeights().get(i);
			solutionScore += solution.getObjective(i) * objectiveWeight;
		}
		return solutionScore;
	}

	/**
	 * Compares constraint 0 only, which holds the collision count; fewer collisions sort later.
	 */
	private int compareCollision(Solution o1, Solution o2) {
		double val = o1.getConstraint(0) - o2.getConstraint(0);
		if (val < 0)
			return 1;
		else if (val > 0)
			return -1;
		else
			return 0;
	}

	public ScalingDataPoint getScalingDataPoint() {
		return scalingDataPoint;
	}

	@Override
	public Iterator<Solution> iterator() {
		return moeaResult.iterator();
	}

}
