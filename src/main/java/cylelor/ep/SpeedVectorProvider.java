/*
 * Offers the speedVector variation to MOEA Framework: it is suggested only when every variable of
 * a new solution of the problem is a SpeedVectorVariable, and is built by name from three numeric
 * properties.
 */
package cylelor.ep;

import java.util.Properties;

import org.moeaframework.core.Problem;
import org.moeaframework.core.Solution;
import org.moeaframework.core.Variation;
import org.moeaframework.core.spi.OperatorProvider;

/**
 * Provides SpeedVectorVariation to the algorithms that evolve speed vectors.
 */
public class SpeedVectorProvider extends OperatorProvider {

	public static final String NAME = "speedVector";

	@Override
	public String getMutationHint(Problem problem) {
		// Null means this provider suggests no mutation operator for any problem.
		return null;
	}

	@Override
	public String getVariationHint(Problem problem) {
		// A fresh solution is inspected; a single variable of another type rules the hint out.
		Solution solution = problem.newSolution();
		for (int i = 0; i < solution.getNumberOfVariables(); i++) {
			if (!(solution.getVariable(i) instanceof SpeedVectorVariable)) {
				return null;
			}
		}
		return NAME;
	}

	@Override
	public Variation getVariation(String name, Properties properties, Problem problem) {
		if (!NAME.equals(name)) {
			return null;
		}
		// Each property is parsed as a double; a missing property makes Double.parseDouble throw.
		return new SpeedVectorVariation(Double.parseDouble(properties.getProperty("mutationRate")),
				Double.parseDouble(properties.getProperty("speedLimit")),
				Double.parseDouble(properties.getProperty("crossoverRate")));
	}
}
