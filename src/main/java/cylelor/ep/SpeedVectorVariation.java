/*
 * Two-parent variation operator for solutions whose variables are all SpeedVectorVariable speeds.
 * evolve deep-copies both parents, may swap a leading run of variables between the copies, then
 * resets some speeds to random values within [0, speedLimit]. Crossover and mutation change the
 * copies in place, so the parents stay unchanged.
 */
package cylelor.ep;

import org.moeaframework.core.PRNG;
import org.moeaframework.core.Solution;
import org.moeaframework.core.Variation;

public class SpeedVectorVariation implements Variation {

	private double mutationRate;
	private double speedLimit;
	private double crossoverRate;

	public SpeedVectorVariation(double mutationRate, double speedLimit, double crossoverRate) {

		this.mutationRate = mutationRate;
		this.speedLimit = speedLimit;
		this.crossoverRate = crossoverRate;
	}

	@Override
	public int getArity() {

		return 2;
	}

	@Override
	public Solution[] evolve(Solution[] solutions) {

		// The copies are needed because both crossover and mutation modify solutions in place.
		Solution child1 = solutions[0].deepCopy();
		Solution child2 = solutions[1].deepCopy();

		Solution[] result = doCrossover(new Solution[] { child1, child2 });

		child1 = mutate(result[0]);
		child2 = mutate(result[1]);

		return new Solution[] { child1, child2 };
	}

	private Solution[] doCrossover(Solution[] solutions) {

		if (PRNG.nextDouble(0, 1) < crossoverRate) {

			int solution_length = solutions[0].getNumberOfVariables();
			int separator = PRNG.nextInt(0, solution_length);

			Solution left = solutions[0];
			Solution right = solutions[1];

			// Variables at indices below separator are swapped, so a separator of 0 swaps nothing;
			// with four variables and separator 2, left gets right's variables 0 and 1 and right
			// gets left's.
			for (int i = 0; i < separator; i++) {

				// Each variable must be a SpeedVectorVariable, or the cast throws
				// ClassCastException.
				SpeedVectorVariable tempSpeedVar1 = (SpeedVectorVariable) left.getVariable(i);
				SpeedVectorVariable tempSpeedVar2 = (SpeedVectorVariable) right.getVariable(i);

				left.setVariable(i, tempSpeedVar2);
				right.setVariable(i, tempSpeedVar1);
			}

			return new Solution[] { left, right };

		} else {
			return solutions;
		}
	}

	private Solution mutate(Solution solution) {

		int solution_length = solution.getNumberOfVariables();

		for (int i = 0; i < solution_length; i++) {

			SpeedVectorVariable var = (SpeedVectorVariable) solution.getVariable(i);
			if (PRNG.nextDouble(0, 1) < mutationRate) {

				mutateSpeedVector(var);

			}

		}

		return solution;
	}

	/**
	 * Mutation operation for speed values.
	 *
	 * @param var
	 *            receives a new speed drawn uniformly from
	 *            [-2, speedLimit + 2] and clamped to [0, speedLimit].
	 */
	private void mutateSpeedVector(SpeedVectorVariable var) {

		// Widening the range by 2 on each side before clamping puts extra weight on the bounds:
		// with speedLimit 10 the draw spans 14, so about 2/14 of mutations land exactly on 0 and
		// 2/14 exactly on 10.
		double val = PRNG.nextDouble(-2, speedLimit + 2);

		if (val < 0) {
			val = 0;
		} else if (val > speedLimit) {
			val = speedLimit;
		}

		var.setSpeed(val);
	}

}
