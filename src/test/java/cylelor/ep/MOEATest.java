/*
 * Tests the evolutionary search end to end and in parts: a full SingleAIMProblemRunner run on
 * test.properties, the choice of one individual from a nondominated population, the termination
 * rule that counts evaluations, and the crossover and mutation of speed vectors. The helpers build
 * MOEA Framework solutions directly, either with chosen objectives and a collision constraint or
 * with speed variables. FixedAlgorithm stands in for a real algorithm, so the termination
 * condition can be fed any evaluation count and result population without evaluating a problem.
 */
package cylelor.ep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.moeaframework.algorithm.AbstractAlgorithm;
import org.moeaframework.core.NondominatedPopulation;
import org.moeaframework.core.Solution;
import org.moeaframework.core.comparator.ParetoObjectiveComparator;
import org.moeaframework.core.spi.OperatorFactory;
import org.moeaframework.core.variable.EncodingUtils;

import cylelor.TestFiles;
import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;

public class MOEATest {

	@Test
	public void runnerOnTestPropertiesEvolvesSpeedVectorsWithSpeedVectorVariation() throws Exception {
		// TestFiles.projectFile resolves against the basedir system property, so this test needs
		// that property set to the project root.
		SimulationProperties properties = new SimulationProperties(TestFiles.projectFile("test.properties").getPath());
		SingleAIMProblemRunner runner = new SingleAIMProblemRunner(new SimulationState(null, properties));
		AIMProblemResult result = runner.run();

		assertTrue(result.iterator().hasNext());
		double[] speeds = result.getChosenIndividual().getSpeeds();
		assertEquals(properties.getNumberOfCars(), speeds.length);
		for (double speed : speeds) {
			assertTrue(speed >= 0 && speed <= properties.getSpeedLimit());
		}
		// A null operator name lets the factory pick the default variation for the problem; only
		// the speed-vector problem must get SpeedVectorVariation.
		assertTrue(OperatorFactory.getInstance().getVariation(null, properties.getExecutorSpecificProperties(),
				new AIMSpeedVectorProblem(new SimulationState(null, properties), 1, 1, 1, 1))
				instanceof SpeedVectorVariation);
		assertFalse(OperatorFactory.getInstance().getVariation(null, properties.getExecutorSpecificProperties(),
				new AIMProblem(new SimulationState(null, properties), 1, 1, 1, 1))
				instanceof SpeedVectorVariation);
	}

	/**
	 * One variable, one objective per value, and one constraint, which carries the collision
	 * count.
	 */
	private static Solution solution(double collisions, double... objectives) {
		Solution solution = new Solution(1, objectives.length, 1);
		solution.setObjectives(objectives);
		solution.setConstraint(0, collisions);
		return solution;
	}

	@Test
	public void chosenIndividualHasFewestCollisionsThenLowestWeightedSum() {
		NondominatedPopulation population = new NondominatedPopulation(new ParetoObjectiveComparator());
		Solution withCollisions = solution(1, -5, 5);
		Solution lowestFeasible = solution(0, 2, 0.5);
		population.add(withCollisions);
		population.add(solution(0, 1, 2));
		population.add(lowestFeasible);
		// The three are mutually nondominated on objectives alone, e.g. (-5, 5) against (2, 0.5),
		// so none is dropped.
		assertEquals(3, population.size());
		SimulationProperties properties = new SimulationProperties();
		properties.setObjectiveWeights(Arrays.asList(1.0, 1.0));

		properties.setEvaluateCollisions(true);
		// With weights 1 and 1, the feasible sums are 1 + 2 = 3 and 2 + 0.5 = 2.5, so
		// lowestFeasible wins with 2.5.
		ChosenIndividual chosen = new AIMProblemResult(population, properties).getChosenIndividual();
		assertEquals(lowestFeasible, chosen.getChosenSolution());
		assertEquals(2.5, chosen.getSingleObjectiveValue(), 1e-9);

		properties.setEvaluateCollisions(false);
		// Without collision checks, (-5, 5) has the lowest sum, 0, even though its constraint is
		// 1.
		assertEquals(withCollisions, new AIMProblemResult(population, properties).getChosenIndividual().getChosenSolution());
	}

	private static class FixedAlgorithm extends AbstractAlgorithm {
		final NondominatedPopulation result = new NondominatedPopulation();

		FixedAlgorithm() {
			super(null);
		}

		/**
		 * Sets the inherited evaluation counter directly, so each call to shouldTerminate sees the
		 * chosen count.
		 */
		FixedAlgorithm at(int evaluations) {
			numberOfEvaluations = evaluations;
			return this;
		}

		@Override
		protected void iterate() {
		}

		@Override
		public NondominatedPopulation getResult() {
			return result;
		}
	}

	@Test
	public void terminationWaitsForPreferredEvaluationsAndAFeasibleSolutionUpToTheMaximum() {
		// 10 preferred and 30 maximum evaluations a second, for 2 seconds
		AIMTerminationCondition condition = new AIMTerminationCondition(10, 30, 2, true, true);
		FixedAlgorithm algorithm = new FixedAlgorithm();
		algorithm.result.add(solution(3, 0));
		// The preferred count is 10 × 2 = 20 and the maximum is 30 × 2 = 60; with 3 collisions, 20
		// and 40 do not stop the run, and only the maximum, 60, does.
		assertFalse(condition.shouldTerminate(algorithm.at(20)));
		assertFalse(condition.shouldTerminate(algorithm.at(40)));
		assertNull(condition.getScalingDataPoint());
		assertTrue(condition.shouldTerminate(algorithm.at(60)));

		condition = new AIMTerminationCondition(10, 30, 2, true, true);
		algorithm = new FixedAlgorithm();
		algorithm.result.add(solution(0, 0));
		// A feasible solution at 15 evaluations is recorded as the first one without collisions
		// but cannot stop the run before the preferred 20.
		assertFalse(condition.shouldTerminate(algorithm.at(15)));
		assertTrue(condition.shouldTerminate(algorithm.at(20)));
		// The expected car count of 1 matches the single variable of the helper's solutions.
		assertEquals(1, condition.getScalingDataPoint().getNofCarsInIntersection());
		assertEquals(15, condition.getScalingDataPoint().getNofEvaluationsBeforeNoCollisions());
		// The run statistics are expected to gain one key for each of the two calls.
		assertEquals(2, condition.getMoeaRunStatistics().keySet().size());
	}

	private static Solution speeds(double... speeds) {
		Solution solution = new Solution(speeds.length, 1, 1);
		for (int i = 0; i < speeds.length; i++) {
			// Each speed is bounded to the range 0 to 25.
			solution.setVariable(i, new SpeedVectorVariable(speeds[i], 0, 25));
		}
		return solution;
	}

	@Test
	public void variationSwapsAPrefixOfTheSpeedsAndMutatesWithinTheSpeedLimit() {
		Solution parent1 = speeds(1, 2, 3, 4, 5);
		Solution parent2 = speeds(11, 12, 13, 14, 15);
		// The crossover point is random, so the checks are repeated over 20 runs.
		for (int run = 0; run < 20; run++) {
			Solution[] children = new SpeedVectorVariation(0, 25, 1).evolve(new Solution[]{parent1, parent2});
			double[] child1 = EncodingUtils.getReal(children[0]);
			double[] child2 = EncodingUtils.getReal(children[1]);
			for (int i = 0; i < 5; i++) {
				// Position i holds 1 + i and 11 + i, which sum to 12 + 2i, so each child takes one
				// value from each parent at every position.
				assertEquals(12 + 2 * i, child1[i] + child2[i], 1e-9);
				// Once child1 holds a value from parent1 (below 10), every later position must
				// also come from parent1, so only a prefix is swapped.
				if (i > 0 && child1[i - 1] < 10) {
					assertTrue(child1[i] < 10);
				}
			}
		}
		// Evolving must leave the parents' variables unchanged.
		assertEquals(Arrays.toString(new double[]{1, 2, 3, 4, 5}), Arrays.toString(EncodingUtils.getReal(parent1)));

		Solution[] mutated = new SpeedVectorVariation(1, 25, 0).evolve(new Solution[]{parent1, parent2});
		for (Solution child : mutated) {
			for (double speed : EncodingUtils.getReal(child)) {
				assertTrue(speed >= 0 && speed <= 25);
			}
		}
		// A mutation probability of 1 must change at least one speed of parent1's child.
		assertFalse(Arrays.equals(EncodingUtils.getReal(parent1), EncodingUtils.getReal(mutated[0])));
	}
}
