/*
 * Decides when a MOEA run stops and can record data along the way. Both evaluation budgets are
 * scaled by a time factor. The run stops at the maximum budget, or earlier once the preferred
 * budget is reached and the current result holds a feasible solution. Each check can also snapshot
 * the result population by evaluation count and note the evaluation count at which the first
 * feasible solution appeared.
 */
package cylelor.ep;

import cylelor.utils.ScalingDataPoint;

import org.moeaframework.core.Algorithm;
import org.moeaframework.core.Solution;
import org.moeaframework.core.TerminationCondition;

public class AIMTerminationCondition implements TerminationCondition {
	private final boolean recordRunStatistics;
	private MOEARunStatistics moeaRunStatistics;
	private ScalingDataPoint scalingDataPoint;
	private int preferredEvaluations;
	private int maxEvaluations;
	private boolean ignoreScaling;

	public AIMTerminationCondition(int preferredEvaluations, int maxEvaluations, double timeMain, boolean isRecordScaling, boolean recordRunStatistics) {
		// The cast truncates, so a budget of 1000 with timeMain 0.5 gives 500, and 999 with 0.5
		// gives 499.
		this.preferredEvaluations = (int) (preferredEvaluations * timeMain);
		this.maxEvaluations = (int) (maxEvaluations * timeMain);
		this.ignoreScaling = !isRecordScaling;
		this.scalingDataPoint = null;
		this.recordRunStatistics = recordRunStatistics;
		// The statistics object stays null when not recording, so getMoeaRunStatistics then
		// returns null.
		if (recordRunStatistics) {
			moeaRunStatistics = new MOEARunStatistics();
		}
	}


	@Override
	public void initialize(Algorithm algorithm) {

	}

	@Override
	public boolean shouldTerminate(Algorithm algorithm) {
		if (recordRunStatistics) {
			// Keyed by evaluation count, so a repeated count replaces the earlier snapshot.
			moeaRunStatistics.put(algorithm.getNumberOfEvaluations(), algorithm.getResult());
		}
		// Record the evaluation count at which the first feasible solution appeared
		if (!ignoreScaling) {
			for (Solution s : algorithm.getResult()) {
				if (!s.violatesConstraints()) {
					scalingDataPoint = new ScalingDataPoint(s.getNumberOfVariables(), algorithm.getNumberOfEvaluations());
					// Setting the flag ensures only the first feasible solution found is recorded.
					ignoreScaling = true;
					break;
				}
			}
		}

		// The hard limit applies before any feasibility check, so the run ends here even with no
		// feasible solution.
		if (algorithm.getNumberOfEvaluations() >= maxEvaluations) {
			return true;
		}

		if (algorithm.getNumberOfEvaluations() >= preferredEvaluations) {
			for (Solution s : algorithm.getResult()) {
				if (!s.violatesConstraints()) {
					return true;
				}
			}
		}

		return false;
	}

	public ScalingDataPoint getScalingDataPoint() {
		return scalingDataPoint;
	}

	public MOEARunStatistics getMoeaRunStatistics() {
		return moeaRunStatistics;
	}
}
