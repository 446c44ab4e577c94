/*
 * Measures how many vehicles a run produces when all four approaches share one spawn rate, and
 * prints the results as rows of a LaTeX table. count drives a SimulatorController step by step for
 * the given simulated time and passes the value 25 for every active car at each step.
 */
package cylelor.utils;

import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;
import cylelor.simulator.sim.SimulatorController;

public class CarSpawnStats {

    public static double[] getArray(int length, double value) {
        double[] result = new double[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = value;
        }
        return result;
    }

    public static int count(double sr, double time){
        SimulationProperties props = new SimulationProperties("spawnMeasure.properties");
        props.setSpawnRateEast(sr);
        props.setSpawnRateNorth(sr);
        props.setSpawnRateWest(sr);
        props.setSpawnRateSouth(sr);
        SimulatorController controller = new SimulatorController(new SimulationState(null, props));
        controller.setAsMainSimulator(true);
        controller.setSpawnVehicles(true);
        // The strict comparison rounds the step count up: 3600 s with 0.5 s steps runs 7200 steps.
        // The array length is re-read from the active car count at each step.
        for (int i = 0; i < (time/props.getAlgorithmTimeStepSize()); i++) {
            controller.step(getArray(controller.getNumberOfActiveCars(), 25));
        }
        // Adds the total-stats throughput to the cars still active at the end.
        return controller.getTotalStats().getThroughput() + controller.getNumberOfActiveCars();
    }

    public static void main(String[] args) {
        double time = 3600;
        double[] spawnRates = new double[]{
                0.1053383170998845,
                0.22304399484793236,
                0.3564206308646345,
                0.5103040934054393,
                0.6921871619826325,
                0.9146136040714126,
                1.2010783516194223,
                1.6042684308743838,
                2.2920137768080995,
                250.0
        };

        System.out.println("\\textbf{Spawn rate} \t& $\\frac{vehicles}{hour}$ \\\\ \\hline");
        for (int i = 0; i < spawnRates.length; i++) {
            // The label is (i+1)/10, as in AvgExperimentFourResult.getSpawn. The rate column
            // scales the count to one hour, so with time = 3600 it equals the count.
            System.out.printf("%2.1f \t\t& %f \t\t \\\\ \\hline \n",
                    ((i+1)/10.0), (count(spawnRates[i], time) * 3600.0)/time);
        }
    }
}
