/*
 * Holds one vehicle's spawn time, evacuation time and spent Ek as a JAXB-mappable bean. The empty
 * constructor and the getter and setter pairs let it be unmarshalled, and the other constructors
 * fill it when tracking starts or when all three values are already known.
 */
package cylelor.simulator.sim.stats;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A class to store statistics for a vehicle throughout the simulation.
 */
@XmlRootElement
public class VehicleStatistics {
    private double spawnTime;
    private double evacuationTime;
    private double spentEk;

    /**
     * JAXB needs a no-argument constructor to create instances when reading XML; all fields stay
     * 0.0 until set.
     */
    public VehicleStatistics() {
    }

    /**
     * Evacuation time and Ek start at 0.0 until the setters record them.
     */
    public VehicleStatistics(double spawnTime) {
        this.spawnTime = spawnTime;
        this.evacuationTime = 0.0;
        this.spentEk = 0.0;
    }

    public VehicleStatistics(double spawnTime, double evacuationTime, double spentEk) {
        this.spawnTime = spawnTime;
        this.evacuationTime = evacuationTime;
        this.spentEk = spentEk;
    }

    @Override
    public String toString() {
        return "VehicleStatistics{" +
                "spawnTime=" + spawnTime +
                ", evacuationTime=" + evacuationTime +
                ", spentEk=" + spentEk +
                '}';
    }

    public void setEvacuationTime(double evacuationTime) {
        this.evacuationTime = evacuationTime;
    }

    public double getSpawnTime() {
        return spawnTime;
    }

    public double getEvacuationTime() {
        return evacuationTime;
    }

    public double getSpentEk() {
        return spentEk;
    }

    public void setSpentEk(double spentEk) {
        this.spentEk = spentEk;
    }

    public void setSpawnTime(double spawnTime) {
        this.spawnTime = spawnTime;
    }
}
