package cylelor.simulator.sim;

import aim4.sim.setup.BasicSimSetup;
import aim4.vehicle.VehicleSimView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cylelor.simulator.AIMSimulator;
import cylelor.simulator.AIMStats;
import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;
import cylelor.simulator.sim.stats.StatCounter;
import cylelor.simulator.sim.stats.VehicleStatistics;
import cylelor.simulator.sim_view.Display;

/**
 * The controller for the AIM simulator used in this project. It contains the main underlying simulator implementation
 * and keeps statistics about the vehicles.
 */
public class SimulatorController extends AIMSimulator {


    private final StatCounter smallStepStatCounter;
    private final MOEASimulator simulator;
    private final MOEASimSetup setup;
    private double distanceTraveledInLastTimeStep;
    private double kineticEnergyLostInLastTimeStep;
    private int carsEvacuatedFromInnerIntersectionInLastTimeStep;
    private Set<Integer> totalChrashedVINs;
    /**
     * Length in seconds of one underlying simulator step. Every step count and the real-time
     * pacing below are derived from it.
     */
    private double simulatorDT = 0.02;
    private final SimulationProperties properties;
    private int numberOfCollisions;
    private int numberOfCompletedVehicles;
    private Map<Integer, VehicleStatistics> vehicleStatisticsMap;
    private boolean mainSimulator;
    private boolean headless;



    public SimulatorController(SimulationState simulationState) {
        final SimulationProperties simulationProperties = simulationState.getSimulationProperties();
        BasicSimSetup simSetup =
                new BasicSimSetup(1, 1, 6.0, simulationProperties.getSpeedLimit(), simulationProperties.getNumberOfLanes(), 1.5, 150.0, 0.0, 1.0);

        this.properties = simulationProperties;
        setup = new MOEASimSetup(simSetup, this.properties);
        simulator = setup.getSimulator();
        // With null vehicle states the simulator starts without any restored vehicles.
        if (simulationState.getVehicleStates() != null) simulator.spawnVehiclesFromVehicleStates(simulationState.getVehicleStates());

        smallStepStatCounter = new StatCounter(simulator);
        totalChrashedVINs = new HashSet<>();

    }


    /**
     * Only the main simulator keeps per-vehicle statistics. Each call replaces the map and drops
     * earlier statistics. When not headless it opens a Display, and from then on step() runs at
     * wall-clock pace.
     */
    public void setAsMainSimulator(boolean headless) {
        this.mainSimulator = true;
        this.headless = headless;
        this.vehicleStatisticsMap = new HashMap<>();
        if(!headless) new Display(setup, simulator);
    }

    public double getSimulationTime() {
        return simulator.getSimulationTime();
    }

    public double getTotalDistanceTraveledInLastTimeStep() {
        return distanceTraveledInLastTimeStep;
    }

    public double getKineticEnergyLostInLastTimeStep() {
        return kineticEnergyLostInLastTimeStep;
    }

    public double getCarsEvacuatedFromInnerIntersectionInLastTimeStep() {
        return carsEvacuatedFromInnerIntersectionInLastTimeStep;
    }


    public double getStoppageTimeOfStoppedCars() {
        return simulator.getStoppageTimeOfStoppedCars();
    }

    private MOEASimulator.MOEASimStepResult doSimulatorStep(double dt) {
        MOEASimulator.MOEASimStepResult result = simulator.step(dt);
        // The statistics map exists only after setAsMainSimulator, so other instances must skip
        // this.
        if (mainSimulator) updateVehicleStatisticsMap(result);
        distanceTraveledInLastTimeStep += simulator.getDistanceTraveled();
        return result;
    }

    private void updateVehicleStatisticsMap(MOEASimulator.MOEASimStepResult result) {


        //Mark added vehicles
        for (VehicleSimView vehicle : simulator.getActiveVehicles()) {
            // Only the first sighting of a VIN creates an entry, so the recorded start time is
            // when the vehicle first became active.
            if (!vehicleStatisticsMap.containsKey(vehicle.getVIN()))
                vehicleStatisticsMap.put(vehicle.getVIN(), new VehicleStatistics(simulator.getSimulationTime()));
        }


        //Mark finished vehicles
        for (Integer completedVIN : result.completedVINs) {
            // The entry is looked up unchecked, so a completed vehicle must have been seen active
            // in this or an earlier step.
            vehicleStatisticsMap.get(completedVIN).setEvacuationTime(simulator.getSimulationTime());

        }


    }

    private MOEASimulator.MOEASimStepResult doUnderlyingStepInRealTime() {

        long start = System.currentTimeMillis();
        MOEASimulator.MOEASimStepResult result = doSimulatorStep(simulatorDT);
        long timeUsed = System.currentTimeMillis() - start;
        // The remainder of each step is spent sleeping. For example, with dt 0.02 a step taking 5
        // ms sleeps 15 ms, so each step spans about 20 ms.
        if(timeUsed < simulatorDT * 1000)  {
            try {
                Thread.sleep((long) (simulatorDT * 1000) - timeUsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            System.err.println("The real time simulator is having problems keeping up!");
        }
        return result;
    }

    /**
     * Step the simulator using the given speed values, for the given amount of time.
     *
     * @param speeds          speeds to use in the updating of the simulator.
     * @param timeToSimulate the amount of time to run the underlying simulator.
     */
    private void step(double[] speeds, double timeToSimulate) {

        // Distance is summed over the sub-steps in doSimulatorStep, so the per-call figures must
        // be zeroed before stepping or they carry over from the last call.
        distanceTraveledInLastTimeStep = 0.0;
        carsEvacuatedFromInnerIntersectionInLastTimeStep = 0;
        // The simulator only reports a running total, so it is snapshotted here and the per-call
        // count is the difference afterwards.
        final int carsAlreadyEvacuatedFromInnerTimeStep = simulator.getCarsOutOfInnerIntersection().size();
        Map<Integer, Double> energyLevelsBeforeTimeStep = simulator.getTotalKineticEnergy();
        Set<Integer> crashedVINs = new HashSet<>();

        // Checked before new speeds are applied, so a rejected call leaves the vehicles untouched.
        // The per-call counters above are already zeroed.
        if (timeToSimulate < simulatorDT) throw new IllegalArgumentException(String.format("The given time is less than" +
                " one timestep in the underlying simulator. Must exceed %s", simulatorDT));


        simulator.setSpecificVehicleSpeeds(speeds);
        simulator.timeLeft = timeToSimulate;
        // The tiny bias lifts a quotient just below a whole number before truncation. Any leftover
        // shorter than one step is dropped, e.g. 0.05 s at dt 0.02 runs 2 steps.
        final int simulationSteps = (int) (timeToSimulate / simulatorDT + 1e-9); // 2.3 / 0.02 gives 114.99999999999999
        for (int i = 0; i < simulationSteps; i++) {
            //The main simulator runs in real time when it is shown on a display
            if (mainSimulator && !headless) {
                crashedVINs.addAll(doUnderlyingStepInRealTime().crashedVINs);
            } else {
                crashedVINs.addAll(doSimulatorStep(simulatorDT).crashedVINs);
            }

        }

        Map<Integer, Double> energyLevelsAfterTimeStep = simulator.getTotalKineticEnergy();

        carsEvacuatedFromInnerIntersectionInLastTimeStep = simulator.getCarsOutOfInnerIntersection().size() - carsAlreadyEvacuatedFromInnerTimeStep;
        kineticEnergyLostInLastTimeStep = calculateEnergyLostToBreaking(energyLevelsBeforeTimeStep, energyLevelsAfterTimeStep);
        // This counts distinct VINs that crashed during this call, not collision events. The
        // running set counts a vehicle crashing in several calls only once.
        numberOfCollisions = crashedVINs.size();
        totalChrashedVINs.addAll(crashedVINs);
        numberOfCompletedVehicles = simulator.getNumCompletedVehicles();
    }

    private double calculateEnergyLostToBreaking(Map<Integer, Double> energyBefore, Map<Integer, Double> energyAfter) {
        double ekDiff = 0;

        for (Integer vin : energyBefore.keySet()) {
            // Only vehicles present both before and after that lost energy contribute. Gains are
            // ignored, so the sum is not the net change.
            if (energyAfter.containsKey(vin) && energyBefore.get(vin) > energyAfter.get(vin)) { //Check that vehicle hasn't been removed from map
                double vehicleEkDiff = energyBefore.get(vin) - energyAfter.get(vin);
                ekDiff += vehicleEkDiff;
                if (mainSimulator) {
                    // Assumes a statistics entry exists for every VIN that had energy before the
                    // step.
                    vehicleStatisticsMap.get(vin).setSpentEk(vehicleStatisticsMap.get(vin).getSpentEk() + vehicleEkDiff);
                }
            }
        }
        return ekDiff;
    }

    public int getNumberOfActiveCars() {
        return simulator.getActiveVehicles().size();
    }

    /**
     * Step the simulator using the given speed values for a time defined by the algorithm time step size.
     *
     * @param speeds The speeds to use for the different cars..
     */

    public void step(double[] speeds) {
        // Throws if the algorithm time step size is shorter than one underlying step.
        step(speeds, this.properties.getAlgorithmTimeStepSize());
    }

    /**
     * Evaluate the simulator using the given speed values for a time defined by the evaluation simulation time.
     *
     * @param speeds The speeds to use for the different cars..
     */
    public void evaluate(double[] speeds) {
        step(speeds, this.properties.getEvaluationSimulationTime());
    }

    public AIMStats getTotalStats() {
        return new AIMStats(vehicleStatisticsMap, totalChrashedVINs.size());

    }


    /**
     * The total number of collisions that occurred during the last previous step.
     *
     * @return The total number of collisions that occurred during the last previous step.
     */

    public int getNumberOfCollisions() {
        return numberOfCollisions;
    }


    public MOEASimulator getSimulator() {
        return simulator;
    }

    public int getThroughput() {
        return numberOfCompletedVehicles;
    }

    @Override
    public SimulationState getState() {
        Set<VehicleState> vehicleStates = simulator.getAllVehicleStates();
        //We create a new SimulationProperties from the old one and change the total car count
        //because it may have changed if completed cars have been removed.
        SimulationProperties props = new SimulationProperties(this.properties, vehicleStates.size());
        return new SimulationState(vehicleStates,props);
    }

    @Override
    public void setSpawnVehicles(boolean spawnVehicles) {
        simulator.setSpawnVehicles(spawnVehicles);
    }

    public void removeAllVehicles(){
        simulator.removeAllVehicles();
    }

    public void reinitializeFromState(SimulationState state){
        simulator.removeAllVehicles();
        if (state.getVehicleStates() != null) simulator.spawnVehiclesFromVehicleStates(state.getVehicleStates());
    }
}
