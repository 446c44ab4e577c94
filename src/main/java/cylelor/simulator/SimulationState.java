/*
 * Holds a snapshot of the simulation as a set of vehicle states plus the properties it ran with,
 * in a form JAXB can bind as an XML root. Equality and hashing are null-safe over both fields. Two
 * snapshots match when their sets hold equal elements in any order and their properties are equal.
 */
package cylelor.simulator;

import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import cylelor.simulator.sim.VehicleState;

@XmlRootElement
public class SimulationState {

    private Set<VehicleState> vehicleStates;
    private SimulationProperties simulationProperties;

    /**
     * JAXB needs this no-argument constructor to create the object before filling it through the
     * setters.
     */
    public SimulationState() {}

    /**
     * Keeps the caller's set itself, not a copy, so later changes to that set show here.
     */
    public SimulationState(Set<VehicleState> vehicleStates, SimulationProperties simulationProperties) {
        this.vehicleStates = vehicleStates;
        this.simulationProperties = simulationProperties;
    }

    public void setVehicleStates(Set<VehicleState> vehicleStates) {
        this.vehicleStates = vehicleStates;
    }

    public void setSimulationProperties(SimulationProperties simulationProperties) {
        this.simulationProperties = simulationProperties;
    }

    public Set<VehicleState> getVehicleStates() {
        return vehicleStates;
    }

    public SimulationProperties getSimulationProperties() {
        return simulationProperties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimulationState)) return false;

        SimulationState that = (SimulationState) o;

        if (getVehicleStates() != null ? !getVehicleStates().equals(that.getVehicleStates()) : that.getVehicleStates() != null)
            return false;
        return getSimulationProperties() != null ? getSimulationProperties().equals(that.getSimulationProperties()) : that.getSimulationProperties() == null;
    }

    @Override
    public int hashCode() {
        int result = getVehicleStates() != null ? getVehicleStates().hashCode() : 0;
        result = 31 * result + (getSimulationProperties() != null ? getSimulationProperties().hashCode() : 0);
        return result;
    }
}
