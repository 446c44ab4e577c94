/*
 * Plots each objective of the chosen solution, step by step, in a live line chart, together with
 * the chosen individual's single objective value. One series is made per objective name plus a
 * final one for the single value, and points are added on the Swing event thread.
 */
package cylelor.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import cylelor.ep.ChosenIndividual;
import cylelor.simulator.SimulationProperties;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.moeaframework.core.Solution;

/**
 * A live chart of the objective values of the individual chosen at each step, and of its single objective value.
 */
public class ChosenIndividualChartDrawer extends ChartDrawer {

	public ChosenIndividualChartDrawer(SimulationProperties simulationProperties) {
		super(createSeries(simulationProperties.getObjectiveNames()), "Chosen individual");
	}

	private static List<XYSeries> createSeries(List<String> objectiveNames) {
		List<XYSeries> series = new ArrayList<XYSeries>();
		for (String objectiveName : objectiveNames) {
			series.add(new XYSeries(objectiveName));
		}
		// Placing this series last keeps objective i in series i.
		series.add(new XYSeries("Single objective value"));
		return series;
	}

	public void addChosenIndividual(int step, ChosenIndividual chosenIndividual) {
		Solution solution = chosenIndividual.getChosenSolution();
		// Points are added on the event thread because the series drive Swing painting.
		SwingUtilities.invokeLater(() -> {
			// Without a chosen solution, only the single objective value is plotted for that step.
			if (solution != null) {
				for (int i = 0; i < solution.getNumberOfObjectives(); i++) {
					series.get(i).add(step, solution.getObjective(i));
				}
			}
			series.get(series.size() - 1).add(step, chosenIndividual.getSingleObjectiveValue());
		});
	}
}
