/*
 * Runs batches of traffic-simulation experiments and writes per-scenario results. Loading the
 * class asks for a user name, which sets the log file, and attaches a console logger and a file
 * logger. run_experiments picks an experiment folder under "experiments" by argument or prompt,
 * then handles each scenario subfolder that has no results folder yet. For each one it builds a
 * runner, runs it, and writes the playback and global statistics into that results folder. Each
 * run iteration gets a speed vector from SingleAIMProblemRunner when cars exist, optionally
 * records the pre-step state, and steps the simulator, and charts are fed under the same property
 * checks.
 */
package cylelor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.xml.bind.JAXBException;

import cylelor.ep.AIMProblemResult;
import cylelor.ep.ChosenIndividual;
import cylelor.ep.MOEARunStatistics;
import cylelor.ep.SingleAIMProblemRunner;
import cylelor.simulator.AIMSimulator;
import cylelor.simulator.AIMStats;
import cylelor.simulator.SimulationProperties;
import cylelor.simulator.SimulationState;
import cylelor.simulator.sim.MOEASimulationState;
import cylelor.simulator.sim.playback.ScenarioStorer;
import cylelor.simulator.sim.playback.SimulationPlayback;
import cylelor.simulator.sim.playback.SimulationRecordingKeeper;
import cylelor.utils.ChosenIndividualChartDrawer;
import cylelor.utils.HistogramChartDrawer;
import cylelor.utils.ScalingDataPoint;
import cylelor.utils.ShutdownHook;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ExperimentRunner {

  final static Logger logger = Logger.getLogger(cylelor.ExperimentRunner.class);
  static String logfile;
  /**
   * Also read by run_experiments for the experiment number.
   */
  static Scanner scan; // the one reader of System.in: a second Scanner misses what this one buffered


  /**
   * Set by both constructors through AIMSimulator.getInstance; run steps it and returns it.
   */
  private AIMSimulator experimentSimulator;
  private SimulationProperties initialSimulationProperties;
  /**
   * Null unless graphChosenIndividual is set; run only uses it under that same check.
   */
  private ChosenIndividualChartDrawer chosenIndividualChartDrawer;
  /**
   * Null unless showMETHistogram is set, which is also the only case in which run calls it.
   */
  private HistogramChartDrawer metHistogramDrawer;
  /**
   * Collects every state recordState adds during a run; null when recordForPlayback is off.
   */
  private SimulationPlayback playback;
  /**
   * Writes the playback; null when recording is off or when its constructor threw IOException.
   */
  private SimulationRecordingKeeper keeper;
  /**
   * Both lists are created by run, so the getters return null before the first run and a fresh
   * list after each one.
   */
  private List<ScalingDataPoint> scalingDataPoints;
  private List<MOEARunStatistics> moeaStatisticsList;

  static {

    // Runs once when the class loads, before main, and blocks until a line is typed.
    scan = new Scanner(System.in);

    System.out.println("Hey! Who are you? (please type the same name here each time, also no funny chars):");
    // The typed name becomes the log file name, e.g. "ana" gives logs/ana.log.
    logfile = "logs/" + scan.nextLine()+".log";
    System.out.println("Thanks for running our thesis code :)");

    ConsoleAppender console = new ConsoleAppender(); //create appender
    //configure the appender
    String PATTERN = "%d [%p|%c|%C{1}] %m%n";
    console.setLayout(new PatternLayout(PATTERN));
    console.setThreshold(Level.DEBUG);
    console.activateOptions();
    //add appender to any Logger (here is root)
    Logger.getRootLogger().addAppender(console);

    FileAppender fa = new FileAppender();
    fa.setName("FileLogger");
    fa.setFile(logfile);
    fa.setLayout(new PatternLayout("%d %-5p [%c{1}] %m%n"));
    fa.setThreshold(Level.DEBUG);
    // Appending keeps the logs of every run under the same name in one file.
    fa.setAppend(true);
    fa.activateOptions();

//add appender to any Logger (here is root)
    Logger.getRootLogger().addAppender(fa);



    logger.debug("NEW RUN!");
    logger.debug("NEW RUN!");
    Runtime.getRuntime().addShutdownHook(new ShutdownHook());
  }

  /**
   * With startScenario set, the starting vehicles come from the fixed path scenarios/state.xml;
   * otherwise the state starts with null vehicle states.
   */
  public ExperimentRunner(String propertiesFilepath) throws FileNotFoundException, JAXBException {

    initialSimulationProperties = new SimulationProperties(propertiesFilepath);

    if (!initialSimulationProperties.isStartScenario()) {
      experimentSimulator = AIMSimulator.getInstance(new SimulationState(null, initialSimulationProperties));
    } else {
      MOEASimulationState startingState = ScenarioStorer.getStateFromFile(new File("scenarios/state.xml"));
      experimentSimulator = AIMSimulator
          .getInstance(new SimulationState(startingState.getState().getVehicleStates(),initialSimulationProperties));
    }

    if (initialSimulationProperties.getGraphChosenIndividual()) {
      chosenIndividualChartDrawer = new ChosenIndividualChartDrawer(initialSimulationProperties);
    }

    if (initialSimulationProperties.isShowMETHistogram()) {
      metHistogramDrawer = new HistogramChartDrawer("MET Histogram");
    }

    // The headless property value is what is passed as the main-simulator flag.
    experimentSimulator.setAsMainSimulator(initialSimulationProperties.isHeadless());
    experimentSimulator.setSpawnVehicles(initialSimulationProperties.isSpawnVehiclesInMain());

    if (initialSimulationProperties.isRecordForPlayback()) {
      playback = new SimulationPlayback();
      try {
        keeper = new SimulationRecordingKeeper(initialSimulationProperties.isImportantRun(),initialSimulationProperties.getTitle());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same setup as the path constructor, but the properties file and start state are found inside
   * the scenario folder. For example, folder s3 reads s3/s3.properties and s3/state.xml.
   */
  public ExperimentRunner(File scenarioDirectory) throws FileNotFoundException, JAXBException {

    initialSimulationProperties = new SimulationProperties(scenarioDirectory.getAbsolutePath() + File.separator + scenarioDirectory.getName() + ".properties");

    if (!initialSimulationProperties.isStartScenario()) {
      experimentSimulator = AIMSimulator.getInstance(new SimulationState(null, initialSimulationProperties));
    } else {
      MOEASimulationState startingState = ScenarioStorer.getStateFromFile(new File(scenarioDirectory,"state.xml"));
      experimentSimulator = AIMSimulator
          .getInstance(new SimulationState(startingState.getState().getVehicleStates(),initialSimulationProperties));
    }

    if (initialSimulationProperties.getGraphChosenIndividual()) {
      chosenIndividualChartDrawer = new ChosenIndividualChartDrawer(initialSimulationProperties);
    }

    if (initialSimulationProperties.isShowMETHistogram()) {
      metHistogramDrawer = new HistogramChartDrawer("MET Histogram");
    }

    experimentSimulator.setAsMainSimulator(initialSimulationProperties.isHeadless());
    experimentSimulator.setSpawnVehicles(initialSimulationProperties.isSpawnVehiclesInMain());

    if (initialSimulationProperties.isRecordForPlayback()) {
      playback = new SimulationPlayback();
      try {
        keeper = new SimulationRecordingKeeper(initialSimulationProperties.isImportantRun(),initialSimulationProperties.getTitle());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }


  public AIMSimulator run() {
    scalingDataPoints = new ArrayList<>();
    moeaStatisticsList = new ArrayList<>();

    int step = 0;
    SimulationState simulationState = experimentSimulator.getState();

    // A step size of 0 passes this check and then throws ArithmeticException in the division
    // below.
    if (initialSimulationProperties.getAlgorithmTimeStepSize() > initialSimulationProperties.getNumberOfSteps()) {
      throw new RuntimeException("Step size bigger than simulation time.");
    }

    // Integer division sets the number of algorithm steps, e.g. 1000 steps with size 30 gives 33
    // iterations and drops the remainder.
    while (step < initialSimulationProperties.getNumberOfSteps()/initialSimulationProperties.getAlgorithmTimeStepSize()) {
      ChosenIndividual chosenIndividual = null;

      // With no cars configured, no optimisation runs and null speeds are passed to the recorder
      // and the simulator.
      if (simulationState.getSimulationProperties().getNumberOfCars() > 0) {
        SingleAIMProblemRunner singleAIMProblemRunner = new SingleAIMProblemRunner(simulationState);
        AIMProblemResult result = singleAIMProblemRunner.run();
        if (result.getScalingDataPoint() != null) {
          scalingDataPoints.add(result.getScalingDataPoint());
        }
        chosenIndividual = result.getChosenIndividual();
        if (initialSimulationProperties.isRecordMoeaRunStatistics()) {
          moeaStatisticsList.add(singleAIMProblemRunner.getTerminationCondition().getMoeaRunStatistics());
        }
      } else {
        chosenIndividual = new ChosenIndividual(null,0.0);
      }
      double[] speeds = chosenIndividual.getSpeeds();

      // The state is recorded before stepping, so each entry pairs a state with the speeds applied
      // from it, which is what the replayer reapplies.
      if (initialSimulationProperties.isRecordForPlayback()) {
        recordState(simulationState, speeds, experimentSimulator.getSimulationTime());
      }

      experimentSimulator.step(speeds);


      // When every car has left and none spawn, the loop ends before charting, so the chart and
      // histogram miss this last step.
      if (experimentSimulator.getNumberOfActiveCars() == 0 && !initialSimulationProperties.isSpawnVehiclesInMain()) {
        break;
      }
      if (initialSimulationProperties.getGraphChosenIndividual()) {
        chosenIndividualChartDrawer.addChosenIndividual(step, chosenIndividual);
      }

      // The new state is the input for the next iteration's optimisation problem.
      simulationState = experimentSimulator.getState();

      step++;

      AIMStats globalStats = experimentSimulator.getTotalStats();
      if (initialSimulationProperties.isShowMETHistogram()) {
        // Data comes from the simulator's total stats, so each step adds the statistics of all
        // vehicles tracked so far.
        metHistogramDrawer.addData(globalStats.getVehicleStatisticsMap().values());
      }


      if (initialSimulationProperties.isScenarioCreation()) {
        // The scenario is stored once active cars exceed the set count, e.g. a count of 10 stops
        // at 11 active cars.
        if (experimentSimulator.getNumberOfActiveCars() > initialSimulationProperties
            .getCarsInScenraio()) {
          storeScenario(speeds);
          logger.debug("Scenario complete");
          break;
        }
      }

    }
    return experimentSimulator;
  }

  /**
   * Writes a one-state playback, holding the state after the step and the speeds that produced it,
   * plus the spawn settings. Failures are logged, and run still ends.
   */
  private void storeScenario(double[] speeds) {
    try {
      ScenarioStorer storer = new ScenarioStorer(
          initialSimulationProperties.getCarsInScenraio(),
          initialSimulationProperties.getSpawnRateSouth(),
          initialSimulationProperties.getSpawnRateNorth(),
          initialSimulationProperties.getSpawnRateEast(),
          initialSimulationProperties.getSpawnRateWest());
      SimulationPlayback playback = new SimulationPlayback();

      MOEASimulationState moeaState = new MOEASimulationState(experimentSimulator.getState(), speeds, experimentSimulator.getSimulationTime());

      playback.addState(moeaState);
      storer.recordSimulationPlayback(playback);
    } catch (IOException e) {
      e.printStackTrace();
      logger.debug("Failed writing scenario to file");
    } catch (JAXBException e) {
      e.printStackTrace();
      logger.debug("Failed writing scenario to file");
    }
  }

  /**
   * Each call hands the whole accumulated playback to the keeper, not just the newest state.
   */
  private void recordState(SimulationState state, double[] speedVector, double simulationTime) {
    MOEASimulationState moeaState = new MOEASimulationState(state, speedVector, simulationTime);

    playback.addState(moeaState);
    try {
      keeper.recordSimulationPlayback(playback);
    } catch (JAXBException e) {
      e.printStackTrace();
    }
  }

  public void writeCurrentPlaybackToFile(File file) {
    // The keeper is also null when its construction failed, so nothing is written in that case
    // either.
    if (keeper == null) { // recordForPlayback=false: nothing was recorded
      return;
    }
    try {
      keeper.recordSimulationPlayback(playback, file);
    } catch (JAXBException e) {
      e.printStackTrace();
    }
  }

  /**
   * Does a single run from a properties file path and discards the returned simulator.
   */
  public static void run_test(String propertiesFile) throws FileNotFoundException, JAXBException {
    ExperimentRunner experimentRunner = new ExperimentRunner(propertiesFile);
    experimentRunner.run();
  }

  public static void run_experiments(int experimentNumber) throws JAXBException, FileNotFoundException {
    String experimentsFolderPath = "experiments";
    File experimentsFolder = new File(experimentsFolderPath);
    // Only subfolders count as experiments; plain files in the folder are ignored.
    String[] experimentStrings = experimentsFolder.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return new File(dir, name).isDirectory();
      }
    });

    if (experimentStrings == null || experimentStrings.length == 0) {
      logger.error("No experiments found in directory: " + experimentsFolder.getAbsolutePath());
      return;
    }
    for (int i = 0; i < experimentStrings.length; i++) {
      System.out.println(i + ":   " + experimentStrings[i]);
    }
    int experimentIndex = experimentNumber;
    // A value of -1 means ask on standard input; an index out of range throws below.
    if (experimentNumber == -1) {
      System.out.print("Enter experiment number: ");
      experimentIndex = scan.nextInt();
    }

    String experimentFolderName = experimentStrings[experimentIndex];

    File experimentFolder = new File(experimentsFolderPath, experimentFolderName);
    logger.debug("Looking for scenarios in " + experimentFolder.getAbsolutePath());
    File[] scenarios = experimentFolder.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        return pathname.isDirectory();
      }
    });

    logger.debug("Found " + scenarios.length + " scenarios\n");
    for (int i = 0; i < scenarios.length; i++) {
      File scenario = scenarios[i];
      File resultsFolder = new File(scenario, "results");
      // The results folder serves as a marker and is made before the run. A later call then skips
      // any scenario already started, even one that failed partway.
      if (!resultsFolder.exists()) { // The experiment is not ready yet
        resultsFolder.mkdir();
        ExperimentRunner experimentRunner = new ExperimentRunner(scenario);
        logger.debug("Running scenario: " + scenario.getAbsolutePath());
        AIMSimulator simulator = experimentRunner.run();
        experimentRunner.writeCurrentPlaybackToFile(new File(resultsFolder,"playback.xml"));
        logger.debug("Finished scenario: " + scenario.getAbsolutePath());
        AIMStats globalStats = simulator.getTotalStats();
        // The runner's scaling points and MOEA statistics are attached to the stats before they
        // are written.
        globalStats.setScalingDataPoints(experimentRunner.getScalingDataPoints());
        globalStats.setMoeaRunStatistics(experimentRunner.getMoeaStatisticsList());

        File resultFile = new File(resultsFolder,"globalStats.xml");
        logger.debug("Writing results to: " + resultFile.getAbsolutePath());
        logger.debug("Result: "+ globalStats.toString());
        logger.debug("");
        globalStats.writeToFile(resultFile);
      } else {
        logger.debug("Skipped scenario: "+scenario.getAbsolutePath()+"\n");
      }
    }
  }

  /**
   * The optional first argument is parsed as the experiment index; with none, the user is
   * prompted.
   */
  public static void main(String[] args) throws FileNotFoundException, JAXBException {
    if (args.length != 0) {
      ExperimentRunner.run_experiments(Integer.parseInt(args[0]));
    } else {
      ExperimentRunner.run_experiments(-1);

    }
  }

  public List<ScalingDataPoint> getScalingDataPoints() {
    return scalingDataPoints;
  }

  public List<MOEARunStatistics> getMoeaStatisticsList() {
    return moeaStatisticsList;
  }
}
