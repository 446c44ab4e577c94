/*
 * Runs one optimisation from the settings in test.properties on a SimulationState built with a
 * null first argument, then prints the algorithm name, an objective header and the result's
 * objectives.
 */
package cylelor.ep;

import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;
import cylelor.utils.MOEAUtilities;

public class Test {

	public static void main(String[] args) {

		SimulationProperties simulationProperties = new SimulationProperties("test.properties");

		System.out.println(simulationProperties.getAlgorithmName());

		SingleAIMProblemRunner runner = new SingleAIMProblemRunner(new SimulationState(null,simulationProperties));

		AIMProblemResult result = runner.run();

		MOEAUtilities.printHeader(runner.getSimulationProperties().getNumberOfObjectives());
		MOEAUtilities.printObjectives(result);

	}

}
