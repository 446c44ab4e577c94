/*
 * Pairs a simulation snapshot with the speed vector applied and the time it was taken, as an
 * XML-bindable record. Ordering uses only the time, while equality also compares the snapshot and
 * the speed vector element by element. Two records at the same time therefore compare as 0 yet may
 * be unequal.
 */
package cylelor.simulator.sim;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import cylelor.simulator.SimulationState;

/**
 * Wrapper Object that depicts the state of MOEASimulator
 * at timestamp simulationTime
 */
@XmlRootElement
public class MOEASimulationState implements Comparable<MOEASimulationState> {
    /**
     * Field-level XmlElement lets JAXB read and write these private fields, since the class has no
     * setters.
     */
    @XmlElement
    private SimulationState state;
    @XmlElement
    private double[] speedVector;
    @XmlElement
    private double simulationTime;

    public MOEASimulationState() {}

    public MOEASimulationState(SimulationState state, double[] speedVector, double simulationTime) {
        this.state = state;
        this.speedVector = speedVector;
        this.simulationTime = simulationTime;
    }

    @Override
    public int compareTo(MOEASimulationState o) {
        return Double.compare(simulationTime, o.simulationTime);
    }

    public SimulationState getState() {
        return state;
    }

    public double[] getSpeedVector() {
        return speedVector;
    }

    public double getSimulationTime() {
        return simulationTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MOEASimulationState)) return false;

        MOEASimulationState that = (MOEASimulationState) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the hashCode built from doubleToLongBits.
        if (Double.compare(that.simulationTime, simulationTime) != 0) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        return Arrays.equals(speedVector, that.speedVector);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = state != null ? state.hashCode() : 0;
        result = 31 * result + (speedVector != null ? Arrays.hashCode(speedVector) : 0);
        temp = Double.doubleToLongBits(simulationTime);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
