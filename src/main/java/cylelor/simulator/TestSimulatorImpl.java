/*
 * Computes objective values from a speed vector with a cheap deterministic calculation in place of
 * a real traffic run. evaluate stores up to two objective values in a shared array, and the
 * collision and throughput getters read them back. The other overrides do nothing or return zero
 * or null.
 */
package cylelor.simulator;

public class TestSimulatorImpl extends AIMSimulator {
    /**
     * Sized from the number of objectives in the properties; evaluate writes collisions first,
     * then throughput, skipping any that is disabled.
     */
    private double[] objectives;
    private SimulationProperties simulationProperties;

    public TestSimulatorImpl(SimulationProperties simulationProperties) {
        this.simulationProperties = simulationProperties;
        this.objectives = new double[simulationProperties.getNumberOfObjectives()];
    }

    @Override
    public void evaluate(double[] speeds) {
        // i is the next free slot, so with only throughput enabled its value lands at index 0.
        int i = 0;
        if (simulationProperties.getEvaluateCollisions()) {
            objectives[i] = evaluateCollisions(speeds);
            i++;
        }
        if (simulationProperties.getEvaluateThroughput()) {
            objectives[i] = evaluateThroughput(speeds);
            i++;
        }
    }

    @Override
    public AIMStats getTotalStats() {
        return null;
    }

    @Override
    public int getNumberOfCollisions() {
        return (int)objectives[0];
    }
    @Override
    public int getThroughput() {
        return (int)objectives[simulationProperties.getEvaluateCollisions() ? 1 : 0]; // throughput follows collisions, if evaluated
    }

    @Override
    public SimulationState getState() {
        return null;
    }

    @Override
    public void setSpawnVehicles(boolean spawnVehicles) {}

    @Override
    public void setAsMainSimulator(boolean headless) {}

    @Override
    public double getSimulationTime() {
        return 0;
    }

    @Override
    public double getTotalDistanceTraveledInLastTimeStep() {
        return 0;
    }

    @Override
    public double getKineticEnergyLostInLastTimeStep() {
        return 0;
    }

    @Override
    public double getCarsEvacuatedFromInnerIntersectionInLastTimeStep() {
        return 0;
    }

    @Override
    public double getStoppageTimeOfStoppedCars() {
        return 0;
    }

    @Override
    public int getNumberOfActiveCars() {
        return 0;
    }

    @Override
    public void step(double[] speeds) {

    }

    /**
     * Negates the throughput value, so it equals the plain sum of speeds; for speeds {1, 2, 3} it
     * gives 6 while throughput gives -6.
     */
    private double evaluateCollisions(double[] solution) {
        return -evaluateThroughput(solution);
    }

    private double evaluateThroughput(double[] solution) {
        double objective1 = 0.0;
        for (double aSolution : solution) {
            objective1 += aSolution;
        }
        return -objective1;
    }
}
