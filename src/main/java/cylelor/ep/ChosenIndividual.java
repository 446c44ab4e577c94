/*
 * Immutable pairing of the solution picked from a run with its weighted single-objective score,
 * which also gives access to its variables as a speed array.
 */
package cylelor.ep;

import org.moeaframework.core.Solution;
import org.moeaframework.core.variable.EncodingUtils;

public class ChosenIndividual {
	private final Solution chosenSolution;
	private final double singleObjectiveValue;

	public ChosenIndividual(Solution chosenSolution, double singleObjectiveValue) {
		this.chosenSolution = chosenSolution;
		this.singleObjectiveValue = singleObjectiveValue;
	}

	public double[] getSpeeds() {
		// A null solution yields an empty speed array instead of being decoded.
		if (chosenSolution == null) {
			return new double[0];
		}
		return EncodingUtils.getReal(chosenSolution);
	}

	public Solution getChosenSolution() {
		return chosenSolution;
	}

	public double getSingleObjectiveValue() {
		return singleObjectiveValue;
	}
}
