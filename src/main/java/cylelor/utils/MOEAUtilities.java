/*
 * Prints objective values to standard output in 16-character left-aligned columns, one row per
 * solution; printHeader numbers the columns from 1.
 */
package cylelor.utils;

import cylelor.ep.AIMProblemResult;

import org.moeaframework.core.Solution;

public class MOEAUtilities {

	public static void printHeader(int numberOfObjectives) {
		for (int i = 1; i <= numberOfObjectives; i++) {
			System.out.format("%-16s", "Objective " + i);
		}
		System.out.println();
	}

	public static void printObjectives(AIMProblemResult result) {
		for (Solution solution : result) {
			for (double objective : solution.getObjectives()) {
				System.out.format("%-16.6f", objective);
			}
			System.out.println();
		}
	}
}
