/*
 * This project's replacement of the AIM4 interface aim4.sim.Simulator, written from the project's calls.
 */
package aim4.sim;

import java.util.Set;

import aim4.map.BasicMap;
import aim4.vehicle.ProxyVehicleSimView;
import aim4.vehicle.VehicleSimView;

public interface Simulator {

    /**
     * What a step of the simulator brought about.
     */
    interface SimStepResult {
    }

    SimStepResult step(double timeStep);

    BasicMap getMap();

    double getSimulationTime();

    int getNumCompletedVehicles();

    double getAvgBitsTransmittedByCompletedVehicles();

    double getAvgBitsReceivedByCompletedVehicles();

    Set<VehicleSimView> getActiveVehicles();

    VehicleSimView getActiveVehicle(int vin);

    void addProxyVehicle(ProxyVehicleSimView proxyVehicle);
}
