/*
 * Summary of one simulation run that can be saved to and loaded from XML with JAXB. Both full
 * constructors keep the per-vehicle statistics map and derive throughput, mean evacuation time and
 * total spent Ek from it, and the longer one also keeps scaling data points and MOEA run
 * statistics. Values loaded by readFromFile are taken from the file as written and are not
 * recomputed.
 */
package cylelor.simulator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import cylelor.ep.MOEARunStatistics;
import cylelor.simulator.sim.stats.VehicleStatistics;
import cylelor.utils.ScalingDataPoint;

@XmlRootElement
public class AIMStats {

	private double meanEvacTime;
	private double totalSpentEk;
	private int throughput;
	private int nofChrashedVehicles;
	/**
	 * The map has a getter but no setter, so this field annotation is what lets JAXB bind it; the
	 * other fields are bound through their getter and setter pairs.
	 */
	@XmlElement
	private Map<Integer, VehicleStatistics> vehicleStatisticsMap;
	private List<ScalingDataPoint> scalingDataPoints;
	private List<MOEARunStatistics> moeaRunStatistics;


	/**
	 * No-argument constructor that JAXB uses when unmarshalling; every field starts at zero or
	 * null.
	 */
	public AIMStats() {
	}

	public AIMStats(Map<Integer, VehicleStatistics> vehicleStatisticsMap, int nofChrashedVehicles) {
		// The map is stored by reference, not copied, and must not be null because its values are
		// iterated below.
		this.vehicleStatisticsMap = vehicleStatisticsMap;

		// Compute stats
		double totalEvacTime = 0;
		totalSpentEk = 0;
		throughput = 0;
		this.nofChrashedVehicles = nofChrashedVehicles;

		for (VehicleStatistics vehicleStatistics : vehicleStatisticsMap.values()) {
			// An evacuation time of 0 marks a vehicle that never left, so it adds to spent Ek but
			// not to throughput or evacuation time. Example: vehicles spawned at 2 and 4 and
			// evacuated at 10 and 14, plus one with evacuation time 0, give throughput 2 and mean
			// (8 + 10) / 2 = 9.
			if (vehicleStatistics.getEvacuationTime() != 0) {
				totalEvacTime += vehicleStatistics.getEvacuationTime() - vehicleStatistics.getSpawnTime();
				throughput++;
			}
			totalSpentEk += vehicleStatistics.getSpentEk();
		}

		// Guards the division so that a run where no vehicle left reports a mean of 0 instead of
		// NaN.
		if (throughput > 0) {
			meanEvacTime = totalEvacTime / throughput;
		} else {
			meanEvacTime = 0;
		}
	}


	public AIMStats(Map<Integer, VehicleStatistics> vehicleStatisticsMap, int nofChrashedVehicles,
					List<ScalingDataPoint> scalingDataPoints, List<MOEARunStatistics> moeaRunStatistics) {
		this.vehicleStatisticsMap = vehicleStatisticsMap;
		this.moeaRunStatistics = moeaRunStatistics;
		this.scalingDataPoints = scalingDataPoints;

		// Compute stats
		double totalEvacTime = 0;
		totalSpentEk = 0;
		throughput = 0;
		this.nofChrashedVehicles = nofChrashedVehicles;

		for (VehicleStatistics vehicleStatistics : vehicleStatisticsMap.values()) {
			if (vehicleStatistics.getEvacuationTime() != 0) {
				totalEvacTime += vehicleStatistics.getEvacuationTime() - vehicleStatistics.getSpawnTime();
				throughput++;
			}
			totalSpentEk += vehicleStatistics.getSpentEk();
		}

		if (throughput > 0) {
			meanEvacTime = totalEvacTime / throughput;
		} else {
			meanEvacTime = 0;
		}

	}

	  
	public void writeToFile(File f) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(AIMStats.class);
		Marshaller m = context.createMarshaller();
		m.marshal(this, f);
	}

	public static AIMStats readFromFile(File f) throws FileNotFoundException, JAXBException {

		JAXBContext context = JAXBContext.newInstance(AIMStats.class);
		Unmarshaller m = context.createUnmarshaller();

		return (AIMStats) m.unmarshal(f);
	}


	public int getNofChrashedVehicles() {
		return nofChrashedVehicles;
	}

	public double getMeanEvacTime() {
		return meanEvacTime;
	}

	public double getTotalSpentEk() {
		return totalSpentEk;
	}

	public int getThroughput() {
		return throughput;
	}

	public Map<Integer, VehicleStatistics> getVehicleStatisticsMap() {
		return vehicleStatisticsMap;
	}

	public void setMeanEvacTime(double meanEvacTime) {
		this.meanEvacTime = meanEvacTime;
	}

	public void setTotalSpentEk(double totalSpentEk) {
		this.totalSpentEk = totalSpentEk;
	}

	public void setThroughput(int throughput) {
		this.throughput = throughput;
	}

	public void setNofChrashedVehicles(int nofChrashedVehicles) {
		this.nofChrashedVehicles = nofChrashedVehicles;
	}

	@Override
	public String toString() {
		// The scaling data points and MOEA run statistics are left out of this text.
		return "AIMStats{" +
				"meanEvacTime=" + meanEvacTime +
				", totalSpentEk=" + totalSpentEk +
				", throughput=" + throughput +
				", nofChrashedVehicles=" + nofChrashedVehicles +
				", vehicleStatisticsMap=" + vehicleStatisticsMap +
				'}';
	}

	public void setScalingDataPoints(List<ScalingDataPoint> scalingDataPoints) {
		this.scalingDataPoints = scalingDataPoints;
	}

	public List<ScalingDataPoint> getScalingDataPoints() {
		return scalingDataPoints;
	}

	public void setMoeaRunStatistics(List<MOEARunStatistics> moeaRunStatistics) {
		this.moeaRunStatistics = moeaRunStatistics;
	}

	public List<MOEARunStatistics> getMoeaRunStatistics() {
		return moeaRunStatistics;
	}
}
