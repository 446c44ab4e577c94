/*
 * Tests the experiment tools on folder trees built in a JUnit temporary folder. The run helper
 * writes a finished run: its properties with a fixed north spawn rate, and a
 * results/globalStats.xml from AIMStats. The analyzers print to System.out, which each test
 * captures and checks as text. The generator and multiplier tests check the names and files of the
 * folders they create and what they do when called again.
 */
package cylelor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.data.xy.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cylelor.TestFiles;
import cylelor.simulator.AIMStats;
import cylelor.simulator.sim.stats.VehicleStatistics;

public class ExperimentToolsTest {

	/**
	 * The north spawn rate written into every run; convertSpawnRate is expected to map it to the
	 * level 0.1.
	 */
	private static final String LEVEL_ONE = "0.1053383170998845";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream systemOut;

	@Before
	public void captureOutput() {
		// System.out is swapped for a buffer before each test and restored after it, so analyzer
		// output can be asserted on.
		systemOut = System.out;
		System.setOut(new PrintStream(out));
	}

	@After
	public void restoreOutput() {
		System.setOut(systemOut);
	}

	/** A finished run: its properties and results/globalStats.xml. */
	private File run(File experiment, String name, double evacuationTime, int crashes,
					 List<ScalingDataPoint> scalingDataPoints) throws Exception {
		File run = new File(experiment, name);
		TestFiles.writeProperties(new File(run, name + ".properties"), "spawnRateNorth=" + LEVEL_ONE);
		Map<Integer, VehicleStatistics> vehicles = new HashMap<>();
		// Vehicle 1000 left after evacuationTime (from 1 to 1 + evacuationTime), and vehicle 1001
		// never did (0): throughput 1, MET equal to evacuationTime, total Ek 2 + 1 = 3.
		vehicles.put(1000, new VehicleStatistics(1, 1 + evacuationTime, 2));
		vehicles.put(1001, new VehicleStatistics(3, 0, 1));
		AIMStats stats = new AIMStats(vehicles, crashes, scalingDataPoints, new ArrayList<>());
		new File(run, "results").mkdirs();
		stats.writeToFile(new File(run, "results/globalStats.xml"));
		return run;
	}

	@Test
	public void experimentTwoAnalyzerPrintsEachFinishedRun() throws Exception {
		File experiment = folder.newFolder("ex2v10");
		run(experiment, "1-run", 7, 1, null);
		// A run that has no globalStats.xml yet; the analyzer must get past it without failing.
		new File(experiment, "2-running/results").mkdirs();

		new ExperimentTwoAnalyzer(experiment).printResults();

		// Spawn is LEVEL_ONE rounded to six places; MET 7, one crash, throughput 1 and total Ek 3
		// come from the run helper.
		assertTrue(out.toString(), out.toString().contains(
				"Spawn:   0.105338   MET:  7.00000   Crash:   1   Throughput:     1   Total Ek:      3.000"));
	}

	@Test
	public void experimentThreeAnalyzerAveragesEvaluationsOfCarCountsWithMoreThanTenPoints() throws Exception {
		File experiment = folder.newFolder("ex2fixed");
		List<ScalingDataPoint> points = new ArrayList<>();
		// Eleven points for 3 cars with evaluations 10, 12, …, 30 (mean 20), and a single point
		// for 5 cars, which is too few and is dropped.
		for (int i = 0; i < 11; i++) {
			points.add(new ScalingDataPoint(3, 10 + 2 * i));
		}
		points.add(new ScalingDataPoint(5, 100));
		run(experiment, "1-run", 7, 0, points);

		ExperimentThreeAnalyzer analyzer = new ExperimentThreeAnalyzer(Collections.singletonList(experiment));
		XYSeries series = analyzer.createNofCarsEvaluationsDataset();
		assertEquals(1, series.getItemCount());
		assertEquals(3, series.getX(0).doubleValue(), 0);
		assertEquals(20, series.getY(0).doubleValue(), 1e-9);
		File csv = new File(experiment, "nofCarsScaling.csv");
		analyzer.writeGraph(csv);
		assertEquals(Arrays.asList("steps,evaluations", "3.0,20.0"), Files.readAllLines(csv.toPath()));
		assertEquals(0.1, analyzer.convertSpawnRate(Double.parseDouble(LEVEL_ONE)), 1e-9);
		// A rate that is not one of the known levels converts to 0.
		assertEquals(0, analyzer.convertSpawnRate(0.3), 0);
	}

	@Test
	public void experimentFourAnalyzerAveragesRunsPerObjectiveSetAndSpawnLevel() throws Exception {
		File experiment = folder.newFolder("ex4fixed");
		// The two finished runs have METs 4 and 6 (mean 5.00) and crash counts 0 and 2 (mean
		// 1.00); the third run has no stats, and the analytics folder must not be counted as a
		// run.
		run(experiment, "1-run", 4, 0, null);
		run(experiment, "2-run", 6, 2, null);
		new File(experiment, "3-running/results").mkdirs();
		new File(experiment, "analytics").mkdir();

		ExperimentFourAnalyzer analyzer = new ExperimentFourAnalyzer(Collections.singletonList(experiment));
		analyzer.printResults(true, ",");
		// The & separator gives the LaTeX table, whose header is checked below.
		analyzer.printResults(true, "&");
		analyzer.printRunningStatistics();

		String printed = out.toString();
		assertTrue(printed, printed.contains("ObjectKey: DT"));
		assertTrue(printed, printed.contains("\\textbf{\\# Runs}"));
		assertTrue(printed, printed.contains("0.1  ,              2  ,        5.00  ,              1.00   ,"
				+ "                 50.00  ,               1.00  ,                              3.00"));
		// 3-running counts as current, and analytics is not among the total of 3.
		assertTrue(printed, printed.contains("finished runs: 2\ncurrent runs: 1\ntotal runs: 3"));
	}

	@Test
	public void experimentOneGeneratorCrossesEachSetupWithEachStoredScenario() throws Exception {
		File setup = folder.newFolder("ex1v8_5runs");
		TestFiles.writeProperties(new File(setup, "a.properties"));
		TestFiles.writeProperties(new File(setup, "b.properties"));
		for (String scenario : new String[]{"s1", "s2", "s3"}) {
			File stored = new File(setup, "low/" + scenario);
			stored.mkdirs();
			new File(stored, "state.xml").createNewFile();
			TestFiles.writeProperties(new File(stored, "test.properties"));
		}
		// The extra file in s3 must keep that scenario out of generation, as the regex below
		// allows only s1 and s2.
		new File(setup, "low/s3/extra.txt").createNewFile();
		File experiment = folder.newFolder("ex1p1_5runs");

		ExperimentOneGenerator.generateScenarios(setup, experiment);

		String[] generated = experiment.list();
		// Two setups (a, b) crossed with the two usable scenarios give 4 folders.
		assertEquals(4, generated.length);
		for (String name : generated) {
			assertTrue(name, name.matches("[0-3]-low-s[12]-timestep-[ab]"));
			File scenario = new File(experiment, name);
			for (String file : new String[]{name + ".properties", "state.xml", "usedForGenerating.properties"}) {
				assertTrue(file, new File(scenario, file).exists());
			}
			assertTrue(Files.readAllLines(new File(scenario, "additional.properties").toPath())
					.contains("trafficDensity=low"));
		}
		ExperimentOneGenerator.generateScenarios(setup, experiment);
		// Calling it again must not add more scenarios for those already generated.
		assertEquals(4, experiment.list().length);

		File results = new File(experiment, generated[0] + "/results");
		results.mkdir();
		new File(results, "globalStats.xml").createNewFile();
		// Standard input supplies the answer 1 to the prompt of removeResults.
		System.setIn(new ByteArrayInputStream("1\n".getBytes()));
		ExperimentOneGenerator.removeResults(experiment);
		assertFalse(results.exists());
	}

	@Test
	public void experimentMultiplierCopiesEachRunUnderNewNumbers() throws Exception {
		File setups = folder.newFolder("setups");
		TestFiles.writeProperties(new File(setups, "src/1-fast-0.5/1-fast-0.5.properties"));
		TestFiles.writeProperties(new File(setups, "src/1-slow/1-slow.properties"));

		// Each source run is copied three times, with its leading number replaced by 1, 2 and 3 in
		// both the folder name and the properties file name.
		new ExperimentMultiplier(setups).multiplyExperimentTwo("src", "dst", 3);

		for (int copy = 1; copy <= 3; copy++) {
			assertTrue(new File(setups, "dst/" + copy + "-fast-0.5/" + copy + "-fast-0.5.properties").exists());
			assertTrue(new File(setups, "dst/" + copy + "-slow/" + copy + "-slow.properties").exists());
		}
		assertEquals(6, new File(setups, "dst").list().length);
		try {
			// A second call must refuse an existing destination.
			new ExperimentMultiplier(setups).multiplyExperimentTwo("src", "dst", 3);
			fail("the destination exists");
		} catch (RuntimeException expected) {
		}
	}
}
