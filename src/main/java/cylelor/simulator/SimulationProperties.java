/*
 * Holds every simulator setting as plain fields, filled in one of three ways: from a key=value
 * properties file, by copying another instance with a new car count, or through setters after the
 * empty constructor. The file constructor parses each key into an int, double, boolean or string
 * and counts the objective flags that are on into numberOfObjectives. It also splits the
 * comma-separated weights into a list and gathers population size, speed limit, mutation rate and
 * crossover rate into a separate Properties object for executors. getObjectiveNames turns the same
 * flags into display labels, and equals and hashCode compare and mix the same set of fields, so
 * the two stay consistent. Instances stay mutable through setters after construction.
 */
package cylelor.simulator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * SimulationProperties encapsulates the primary settings for the simulator.
 * <p>
 * It provides both methods for reading properties from the properties file and also creates
 * a set of properties to be passed to the PopulationExecutors.
 */
public class SimulationProperties {
    // global properties
    private int numberOfCars;
    /**
     * Number of objective flags that were true when the file was read. The flag setters do not
     * change it, so after setEvaluate calls it can differ from getObjectiveNames().size() unless
     * setNumberOfObjectives is called too.
     */
    private int numberOfObjectives;
    private int numberOfSteps;
    private int numberOfLanes;
    private int preferredEvaluations;
    private int maxEvaluations;
    private int carsInScenraio;
    private boolean evaluateCollisions;
    private boolean evaluateThroughput;
    private boolean evaluateDistanceTravelled;
    private boolean constrainCollisions;
    private boolean recordForPlayback;
    private boolean evaluateEk;
    private boolean evaluateStarvation;
    private boolean evaluateTinyThroughput;
    private boolean evaluateInvertedDistanceTravelled;
    private double speedLimit;
    private double evaluationSimulationTime;
    private double algorithmTimeStepSize;
    private String algorithmName;
    private String simulatorType;
    private String title;
    /**
     * Subset of raw file values kept as strings: populationSize, speedLimit, mutationRate and
     * crossoverRate. Instances made by the copy constructor share this same object.
     */
    private Properties executorSpecificProperties;
    /**
     * One weight per comma-separated entry of the objectiveWeights key, in file order; e.g.
     * "0.7,0.3" gives [0.7, 0.3].
     */
    private List<Double> objectiveWeights;
    private boolean graphChosenIndividual;
    private boolean isImportantRun;
    private boolean showMETHistogram;
    private boolean isScenarioCreation;
    private boolean headless;
    private boolean startScenario;
    private boolean recordEvaluationsForScaling;

    /**
     * Per-direction rates parsed as doubles from the spawnRateNorth, spawnRateEast, spawnRateSouth
     * and spawnRateWest keys.
     */
    private double spawnRateNorth;
    private double spawnRateEast;
    private double spawnRateWest;
    private double spawnRateSouth;

    private boolean spawnVehiclesInMain;

    /**
     * Leaves every field at its Java default (0, 0.0, false or null). executorSpecificProperties
     * is therefore null, and getPopulationSize throws NullPointerException until
     * setExecutorSpecificProperties is called.
     */
    public SimulationProperties() {
    }
    
    /**
     * The main constructor for use in reading a properties file.
     */
    public SimulationProperties(String filepath) {
        // If the file cannot be opened or read, readProperties returns an empty or partial set and
        // the first parse below fails on a null value. A bad path therefore surfaces as
        // NumberFormatException, not IOException.
        Properties rawSimulationProperties = readProperties(filepath);
        // set POJO properties
        numberOfCars = Integer.parseInt(rawSimulationProperties.getProperty("numberOfCars"));
        // Integer.parseInt throws NumberFormatException for a missing key (null) or for text that
        // is not a whole number, such as "4.0". No default is substituted, so every integer key
        // here is required.
        numberOfSteps = Integer.parseInt(rawSimulationProperties.getProperty("numberOfSteps"));
        numberOfLanes = Integer.parseInt(rawSimulationProperties.getProperty("numberOfLanes"));
        preferredEvaluations = Integer.parseInt(rawSimulationProperties.getProperty("preferredEvaluations"));
        maxEvaluations = Integer.parseInt(rawSimulationProperties.getProperty("maxEvaluations"));
        carsInScenraio = Integer.parseInt(rawSimulationProperties.getProperty("carsInScenraio"));
        // String settings are stored as read, so a missing key leaves the field null instead of
        // failing.
        algorithmName = rawSimulationProperties.getProperty("algorithmName");
        title = rawSimulationProperties.getProperty("title");
        simulatorType = rawSimulationProperties.getProperty("simulatorType");
        // POJO properties needed to be compiled from several Property members
        executorSpecificProperties = new Properties();
        // Properties.setProperty rejects a null value with NullPointerException, so
        // populationSize, speedLimit, mutationRate and crossoverRate must all be present in the
        // file.
        executorSpecificProperties.setProperty("populationSize", rawSimulationProperties.getProperty("populationSize"));
        executorSpecificProperties.setProperty("speedLimit", rawSimulationProperties.getProperty("speedLimit"));
        executorSpecificProperties.setProperty("mutationRate", rawSimulationProperties.getProperty("mutationRate"));
        executorSpecificProperties.setProperty("crossoverRate", rawSimulationProperties.getProperty("crossoverRate"));
        // speedLimit is kept twice: as raw text in executorSpecificProperties and parsed here.
        // Double.parseDouble throws NullPointerException when the key is missing and
        // NumberFormatException for non-numeric text.
        speedLimit = Double.parseDouble(rawSimulationProperties.getProperty("speedLimit"));
        evaluationSimulationTime = Double.parseDouble(rawSimulationProperties.getProperty("evaluationSimulationTime"));
        algorithmTimeStepSize = Double.parseDouble(rawSimulationProperties.getProperty("algorithmTimeStepSize"));
        spawnRateNorth = Double.parseDouble(rawSimulationProperties.getProperty("spawnRateNorth"));
        spawnRateEast = Double.parseDouble(rawSimulationProperties.getProperty("spawnRateEast"));
        spawnRateSouth = Double.parseDouble(rawSimulationProperties.getProperty("spawnRateSouth"));
        spawnRateWest = Double.parseDouble(rawSimulationProperties.getProperty("spawnRateWest"));
        // Boolean.parseBoolean returns true only for "true" in any letter case. A missing key,
        // "yes" or "1" all give false, so boolean keys are optional and default to off.
        graphChosenIndividual = Boolean.parseBoolean(rawSimulationProperties.getProperty("graphChosenIndividual"));
        showMETHistogram = Boolean.parseBoolean(rawSimulationProperties.getProperty("showMETHistogram"));
        isScenarioCreation = Boolean.parseBoolean(rawSimulationProperties.getProperty("isScenarioCreation"));
        headless = Boolean.parseBoolean(rawSimulationProperties.getProperty("headless"));
        startScenario = Boolean.parseBoolean(rawSimulationProperties.getProperty("startScenario"));
        spawnVehiclesInMain = Boolean.parseBoolean(rawSimulationProperties.getProperty("spawnVehiclesInMain"));
        recordEvaluationsForScaling = Boolean.parseBoolean(rawSimulationProperties.getProperty("recordEvaluationsForScaling"));
        constrainCollisions = Boolean.parseBoolean(rawSimulationProperties.getProperty("constrainCollisions"));

        // objective properties
        int countObjectives = 0;
        // Each condition both stores the parsed flag in its field and tests it, so every enabled
        // objective adds one. For example, evaluateCollisions=true and evaluateStarvation=true,
        // with the other flags false or absent, gives numberOfObjectives = 2.
        if (evaluateCollisions = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateCollisions"))) {
            countObjectives++;
        }
        if (evaluateThroughput = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateThroughput"))) {
            countObjectives++;
        }
        if (evaluateDistanceTravelled = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateDistanceTravelled"))) {
            countObjectives++;
        }
        if (evaluateEk = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateEk"))) {
            countObjectives++;
        }
        if (evaluateStarvation = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateStarvation"))) {
            countObjectives++;
        }
        if (evaluateTinyThroughput = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateTinyThroughput"))) {
            countObjectives++;
        }
        if (evaluateInvertedDistanceTravelled = Boolean.parseBoolean(rawSimulationProperties.getProperty("evaluateInvertedDistanceTravelled"))) {
            countObjectives++;
        }
        numberOfObjectives = countObjectives;
        // create list of objective weights
        String[] objectiveWeightsStringArray = rawSimulationProperties.get("objectiveWeights").toString().split(",");
        objectiveWeights = new ArrayList<>();
        for (int i = 0; i<objectiveWeightsStringArray.length; i++) {
            // Double.parseDouble ignores surrounding whitespace, so "0.6, 0.4" parses to [0.6,
            // 0.4].
            objectiveWeights.add(Double.parseDouble(objectiveWeightsStringArray[i]));
        }

        // These two flags are read last, so they are only reached when the objective weights
        // parsed without error.
        recordForPlayback = Boolean.parseBoolean(rawSimulationProperties.getProperty("recordForPlayback"));
        isImportantRun = Boolean.parseBoolean(rawSimulationProperties.getProperty("isImportantRun"));
    }

    /**
     * Copies the settings of the given SimulationProperties, using the given number of cars instead.
     */
    public SimulationProperties(SimulationProperties simulationProperties, int numberOfCars) {
        // The new instance takes the given car count and every other setting from the source
        // through its getters.
        this.numberOfCars = numberOfCars;
        this.algorithmName = simulationProperties.getAlgorithmName();
        // The getter returns the stored reference, so this Properties object, and the weights list
        // further down, are the same objects as in the source; a change through one instance is
        // seen by both.
        this.executorSpecificProperties = simulationProperties.getExecutorSpecificProperties();
        this.speedLimit = simulationProperties.getSpeedLimit();
        this.evaluateCollisions = simulationProperties.getEvaluateCollisions();
        this.evaluateThroughput = simulationProperties.getEvaluateThroughput();
        // The count is copied as a stored value, not recounted from the flags.
        this.numberOfObjectives = simulationProperties.getNumberOfObjectives();
        this.numberOfSteps = simulationProperties.getNumberOfSteps();
        this.simulatorType = simulationProperties.getSimulatorType();
        this.numberOfLanes = simulationProperties.getNumberOfLanes();
        this.evaluationSimulationTime = simulationProperties.getEvaluationSimulationTime();
        this.algorithmTimeStepSize = simulationProperties.getAlgorithmTimeStepSize();
        this.constrainCollisions = simulationProperties.getConstrainCollisions();
        this.objectiveWeights = simulationProperties.getObjectiveWeights();
        this.preferredEvaluations = simulationProperties.getPreferredEvaluations();
        this.graphChosenIndividual = simulationProperties.getGraphChosenIndividual();
        this.maxEvaluations = simulationProperties.getMaxEvaluations();
        this.evaluateDistanceTravelled = simulationProperties.isEvaluateDistanceTravelled();
        this.evaluateEk = simulationProperties.isEvaluateEk();
        this.evaluateStarvation = simulationProperties.isEvaluateStarvation();
        this.evaluateTinyThroughput = simulationProperties.isEvaluateTinyThroughput();
        this.title = simulationProperties.getTitle();
        this.isScenarioCreation = simulationProperties.isScenarioCreation();
        this.carsInScenraio = simulationProperties.getCarsInScenraio();
        this.startScenario = simulationProperties.isStartScenario();
        this.headless = simulationProperties.isHeadless();
        this.spawnVehiclesInMain = simulationProperties.isSpawnVehiclesInMain();
        this.evaluateInvertedDistanceTravelled = simulationProperties.isEvaluateInvertedDistanceTravelled();
        this.recordEvaluationsForScaling = simulationProperties.isRecordEvaluationsForScaling();
        this.spawnRateNorth = simulationProperties.getSpawnRateNorth();
        this.spawnRateEast = simulationProperties.getSpawnRateEast();
        this.spawnRateSouth = simulationProperties.getSpawnRateSouth();
        this.spawnRateWest = simulationProperties.getSpawnRateWest();
        this.recordForPlayback = simulationProperties.isRecordForPlayback();
        this.isImportantRun = simulationProperties.isImportantRun();
        this.showMETHistogram = simulationProperties.isShowMETHistogram();
    }

    public boolean getGraphChosenIndividual() {
        return graphChosenIndividual;
    }

    /**
     * Loads the properties file; on a read error the properties loaded so far are returned.
     */
    private Properties readProperties(String filename) {
        Properties properties = new Properties();
        InputStream input = null;

        try {
            input = new FileInputStream(filename);
            properties.load(input);

        } catch (IOException ex) {
            // FileNotFoundException is an IOException, so a missing file also lands here: the
            // trace goes to standard error, and the caller only notices through absent keys.
            ex.printStackTrace();
        } finally {
            // input stays null when the FileInputStream constructor itself fails, so the check
            // skips closing a stream that was never opened. A failure while closing is only
            // printed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }

    /**
     * returns a list of all the objective names that will be measured in this instance of the simulator.
     * @return objectiveNames - list of objective names
     */
    public List<String> getObjectiveNames() {
        // Labels come in a fixed order (Collisions, Distance Travelled, Throughput, Ek,
        // Starvation, Tiny-throughput, Inverted Distance Travelled), each present only when its
        // flag is on. With collisions and throughput on, the result is ["Collisions",
        // "Throughput"]. A fresh list is built on each call, so changing it does not affect this
        // instance.
        List<String> objectiveNames = new ArrayList<>();
        if(getEvaluateCollisions()) {
            objectiveNames.add("Collisions");
        }
        if(isEvaluateDistanceTravelled()) {
            objectiveNames.add("Distance Travelled");
        }
        if(getEvaluateThroughput()) {
            objectiveNames.add("Throughput");
        }
        if(isEvaluateEk()) {
            objectiveNames.add("Ek");
        }
        if(isEvaluateStarvation()) {
            objectiveNames.add("Starvation");
        }
        if(isEvaluateTinyThroughput()) {
            objectiveNames.add("Tiny-throughput");
        }
        if(isEvaluateInvertedDistanceTravelled()) {
            objectiveNames.add("Inverted Distance Travelled");
        }
        return objectiveNames;
    }

    public boolean isStartScenario() {
        return startScenario;
    }

    public void setStartScenario(boolean startScenario) {
        this.startScenario = startScenario;
    }

    public int getCarsInScenraio() {
        return carsInScenraio;
    }

    public void setCarsInScenraio(int carsInScenraio) {
        this.carsInScenraio = carsInScenraio;
    }

    public boolean isScenarioCreation() {
        return isScenarioCreation;
    }

    public void setScenarioCreation(boolean scenarioCreation) {
        isScenarioCreation = scenarioCreation;
    }

    public boolean isImportantRun() {
        return isImportantRun;
    }

    public double getSpawnRateNorth() {
        return spawnRateNorth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpawnRateNorth(double spawnRateNorth) {
        this.spawnRateNorth = spawnRateNorth;
    }

    public double getSpawnRateEast() {
        return spawnRateEast;
    }

    public void setSpawnRateEast(double spawnRateEast) {
        this.spawnRateEast = spawnRateEast;
    }

    public double getSpawnRateWest() {
        return spawnRateWest;
    }

    public void setSpawnRateWest(double spawnRateWest) {
        this.spawnRateWest = spawnRateWest;
    }

    public double getSpawnRateSouth() {
        return spawnRateSouth;
    }

    public void setSpawnRateSouth(double spawnRateSouth) {
        this.spawnRateSouth = spawnRateSouth;
    }

    public void setImportantRun(boolean importantRun) {
        isImportantRun = importantRun;
    }

    public boolean isShowMETHistogram() {
        return showMETHistogram;
    }

    public void setShowMETHistogram(boolean showMETHistogram) {
        this.showMETHistogram = showMETHistogram;
    }

    public int getNumberOfCars() {
        return numberOfCars;
    }

    public boolean getEvaluateCollisions() {
        return evaluateCollisions;
    }

    public boolean getEvaluateThroughput() {
        return evaluateThroughput;
    }

    public boolean getConstrainCollisions() {
        return constrainCollisions;
    }

    public int getNumberOfObjectives() {
        return numberOfObjectives;
    }

    public int getNumberOfLanes() {
        return numberOfLanes;
    }

    /**
     * setSpeedLimit changes only this parsed field. The speedLimit string inside
     * executorSpecificProperties keeps its file value, so the two can diverge after a set.
     */
    public double getSpeedLimit() {
        return speedLimit;
    }

    /**
     * Parsed from the stored string on every call. Throws NumberFormatException if populationSize
     * was removed or is not an integer, and NullPointerException if executorSpecificProperties is
     * null.
     */
    public int getPopulationSize() {
        return Integer.parseInt(executorSpecificProperties.getProperty("populationSize"));
    }

    public void setMaxEvaluations(int maxEvaluations) {
        this.maxEvaluations = maxEvaluations;
    }

    public int getMaxEvaluations() {
        return maxEvaluations;
    }

    /**
     * Returns the stored object itself, so changes made by the caller are seen by this instance
     * and by any copy sharing it.
     */
    public Properties getExecutorSpecificProperties() {
        return executorSpecificProperties;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    /**
     * Delegates to the copy constructor, so the result shares executorSpecificProperties and
     * objectiveWeights with this instance.
     */
    public SimulationProperties createNewSimulationProperties(int numberOfCars) {
        return new SimulationProperties(this, numberOfCars);
    }

    public int getNumberOfSteps() {
        return numberOfSteps;
    }

    public String getSimulatorType() {
        return simulatorType;
    }

    public double getEvaluationSimulationTime() {
        return evaluationSimulationTime;
    }

    public double getAlgorithmTimeStepSize() {
        return algorithmTimeStepSize;
    }

    /**
     * Returns the stored list itself; adding or removing entries changes the weights of this
     * instance and of copies sharing the list.
     */
    public List<Double> getObjectiveWeights() {
        return objectiveWeights;
    }

    public int getPreferredEvaluations() {
        return preferredEvaluations;
    }

    public void setNumberOfCars(int numberOfCars) {
        this.numberOfCars = numberOfCars;
    }

    /**
     * Sets the count directly; it is not checked against the objective flags.
     */
    public void setNumberOfObjectives(int numberOfObjectives) {
        this.numberOfObjectives = numberOfObjectives;
    }

    public void setNumberOfSteps(int numberOfSteps) {
        this.numberOfSteps = numberOfSteps;
    }

    public void setNumberOfLanes(int numberOfLanes) {
        this.numberOfLanes = numberOfLanes;
    }

    /**
     * Changing an objective flag alters getObjectiveNames but leaves numberOfObjectives unchanged,
     * so callers who toggle flags must keep the count in step with setNumberOfObjectives.
     */
    public void setEvaluateCollisions(boolean evaluateCollisions) {
        this.evaluateCollisions = evaluateCollisions;
    }

    public void setEvaluateThroughput(boolean evaluateThroughput) {
        this.evaluateThroughput = evaluateThroughput;
    }

    public void setConstrainCollisions(boolean constrainCollisions) {
        this.constrainCollisions = constrainCollisions;
    }

    public void setSpeedLimit(double speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setEvaluationSimulationTime(double evaluationSimulationTime) {
        this.evaluationSimulationTime = evaluationSimulationTime;
    }

    public void setPreferredEvaluations(int preferredEvaluations) {
        this.preferredEvaluations = preferredEvaluations;
    }

    public void setAlgorithmTimeStepSize(double algorithmTimeStepSize) {
        this.algorithmTimeStepSize = algorithmTimeStepSize;
    }

    public void setAlgorithmName(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    public void setSimulatorType(String simulatorType) {
        this.simulatorType = simulatorType;
    }

    /**
     * Replaces the reference held here only. Copies made earlier keep pointing at the previous
     * object.
     */
    public void setExecutorSpecificProperties(Properties executorSpecificProperties) {
        this.executorSpecificProperties = executorSpecificProperties;
    }

    /**
     * Stores the given list without copying, so later changes the caller makes to it show up here.
     */
    public void setObjectiveWeights(List<Double> objectiveWeights) {
        this.objectiveWeights = objectiveWeights;
    }

    public void setGraphChosenIndividual(boolean graphChosenIndividual) {
        this.graphChosenIndividual = graphChosenIndividual;
    }

    public boolean isEvaluateDistanceTravelled() {
        return evaluateDistanceTravelled;
    }

    public boolean isEvaluateEk() {
        return evaluateEk;
    }

    public boolean isEvaluateStarvation() {
        return evaluateStarvation;
    }

    public boolean isEvaluateTinyThroughput() {
        return evaluateTinyThroughput;
    }

    public void setEvaluateEk(boolean evaluateEk) {
        this.evaluateEk = evaluateEk;
    }

    public void setEvaluateStarvation(boolean evaluateStarvation) {
        this.evaluateStarvation = evaluateStarvation;
    }

    public void setEvaluateTinyThroughput(boolean evaluateTinyThroughput) {
        this.evaluateTinyThroughput = evaluateTinyThroughput;
    }

    public void setEvaluateDistanceTravelled(boolean evaluateDistanceTravelled) {
        this.evaluateDistanceTravelled = evaluateDistanceTravelled;
    }

    public boolean isRecordForPlayback() {
        return recordForPlayback;
    }

    public void setRecordForPlayback(boolean recordForPlayback) {
        this.recordForPlayback = recordForPlayback;
    }

    public boolean isHeadless() {
        return headless;
    }

    public void setHeadless(boolean headless) {
        this.headless = headless;
    }

    public boolean isSpawnVehiclesInMain() {
        return spawnVehiclesInMain;
    }

    public void setSpawnVehiclesInMain(boolean spawnVehiclesInMain) {
        this.spawnVehiclesInMain = spawnVehiclesInMain;
    }

    public boolean isEvaluateInvertedDistanceTravelled() {
        return evaluateInvertedDistanceTravelled;
    }

    public boolean isRecordEvaluationsForScaling() {
        return true;
    }

    public void setEvaluateInvertedDistanceTravelled(boolean evaluateInvertedDistanceTravelled) {
        this.evaluateInvertedDistanceTravelled = evaluateInvertedDistanceTravelled;
    }

    /**
     * Compares field by field through the getters and returns false at the first difference.
     * Strings, executorSpecificProperties and objectiveWeights are compared null-safely with
     * equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimulationProperties)) return false;

        SimulationProperties that = (SimulationProperties) o;

        if (getNumberOfCars() != that.getNumberOfCars()) return false;
        if (getNumberOfObjectives() != that.getNumberOfObjectives()) return false;
        if (getNumberOfSteps() != that.getNumberOfSteps()) return false;
        if (getNumberOfLanes() != that.getNumberOfLanes()) return false;
        if (getPreferredEvaluations() != that.getPreferredEvaluations()) return false;
        if (getMaxEvaluations() != that.getMaxEvaluations()) return false;
        if (getCarsInScenraio() != that.getCarsInScenraio()) return false;
        if (getEvaluateCollisions() != that.getEvaluateCollisions()) return false;
        if (getEvaluateThroughput() != that.getEvaluateThroughput()) return false;
        if (isEvaluateDistanceTravelled() != that.isEvaluateDistanceTravelled()) return false;
        if (getConstrainCollisions() != that.getConstrainCollisions()) return false;
        if (isRecordForPlayback() != that.isRecordForPlayback()) return false;
        if (isEvaluateEk() != that.isEvaluateEk()) return false;
        if (isEvaluateStarvation() != that.isEvaluateStarvation()) return false;
        if (isEvaluateTinyThroughput() != that.isEvaluateTinyThroughput()) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits hashing below, so equal objects keep equal hash codes.
        if (Double.compare(that.getSpeedLimit(), getSpeedLimit()) != 0) return false;
        if (Double.compare(that.getEvaluationSimulationTime(), getEvaluationSimulationTime()) != 0) return false;
        if (Double.compare(that.getAlgorithmTimeStepSize(), getAlgorithmTimeStepSize()) != 0) return false;
        if (getGraphChosenIndividual() != that.getGraphChosenIndividual()) return false;
        if (isImportantRun() != that.isImportantRun()) return false;
        if (isShowMETHistogram() != that.isShowMETHistogram()) return false;
        if (isScenarioCreation() != that.isScenarioCreation()) return false;
        if (isHeadless() != that.isHeadless()) return false;
        if (isStartScenario() != that.isStartScenario()) return false;
        if (Double.compare(that.getSpawnRateNorth(), getSpawnRateNorth()) != 0) return false;
        if (Double.compare(that.getSpawnRateEast(), getSpawnRateEast()) != 0) return false;
        if (Double.compare(that.getSpawnRateWest(), getSpawnRateWest()) != 0) return false;
        if (Double.compare(that.getSpawnRateSouth(), getSpawnRateSouth()) != 0) return false;
        // A null name matches only another null name; otherwise String.equals decides,
        // case-sensitively.
        if (getAlgorithmName() != null ? !getAlgorithmName().equals(that.getAlgorithmName()) : that.getAlgorithmName() != null)
            return false;
        if (getSimulatorType() != null ? !getSimulatorType().equals(that.getSimulatorType()) : that.getSimulatorType() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
        // Properties equality is that of Hashtable: the same key-value pairs, regardless of
        // insertion order.
        if (getExecutorSpecificProperties() != null ? !getExecutorSpecificProperties().equals(that.getExecutorSpecificProperties()) : that.getExecutorSpecificProperties() != null)
            return false;
        // List equality goes element by element in order, so [0.7, 0.3] and [0.3, 0.7] differ.
        return getObjectiveWeights() != null ? getObjectiveWeights().equals(that.getObjectiveWeights()) : that.getObjectiveWeights() == null;
    }

    /**
     * Starts from numberOfCars, then for each field multiplies the running value by 31 and adds
     * that field's hash, wrapping on int overflow; booleans add 1 or 0. It mixes exactly the
     * fields equals compares, only in another order, and that shared set is what keeps equal
     * objects hashing alike.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = getNumberOfCars();
        result = 31 * result + getNumberOfObjectives();
        result = 31 * result + getNumberOfSteps();
        result = 31 * result + getNumberOfLanes();
        result = 31 * result + getPreferredEvaluations();
        result = 31 * result + getMaxEvaluations();
        result = 31 * result + getCarsInScenraio();
        result = 31 * result + (getEvaluateCollisions() ? 1 : 0);
        result = 31 * result + (getEvaluateThroughput() ? 1 : 0);
        result = 31 * result + (isEvaluateDistanceTravelled() ? 1 : 0);
        result = 31 * result + (getConstrainCollisions() ? 1 : 0);
        result = 31 * result + (isRecordForPlayback() ? 1 : 0);
        result = 31 * result + (isEvaluateEk() ? 1 : 0);
        result = 31 * result + (isEvaluateStarvation() ? 1 : 0);
        result = 31 * result + (isEvaluateTinyThroughput() ? 1 : 0);
        // A double is hashed by taking its 64-bit pattern and XOR-ing the high 32 bits into the
        // low 32 before casting to int. For example, 1.0 has bits 0x3FF0000000000000, so the value
        // added is 0x3FF00000.
        temp = Double.doubleToLongBits(getSpeedLimit());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getEvaluationSimulationTime());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getAlgorithmTimeStepSize());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // Null strings and collections contribute 0, mirroring the null handling in equals.
        result = 31 * result + (getAlgorithmName() != null ? getAlgorithmName().hashCode() : 0);
        result = 31 * result + (getSimulatorType() != null ? getSimulatorType().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getExecutorSpecificProperties() != null ? getExecutorSpecificProperties().hashCode() : 0);
        result = 31 * result + (getObjectiveWeights() != null ? getObjectiveWeights().hashCode() : 0);
        result = 31 * result + (getGraphChosenIndividual() ? 1 : 0);
        result = 31 * result + (isImportantRun() ? 1 : 0);
        result = 31 * result + (isShowMETHistogram() ? 1 : 0);
        result = 31 * result + (isScenarioCreation() ? 1 : 0);
        result = 31 * result + (isHeadless() ? 1 : 0);
        result = 31 * result + (isStartScenario() ? 1 : 0);
        temp = Double.doubleToLongBits(getSpawnRateNorth());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getSpawnRateEast());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getSpawnRateWest());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getSpawnRateSouth());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public boolean isRecordMoeaRunStatistics() {
        return true;
    }
}
