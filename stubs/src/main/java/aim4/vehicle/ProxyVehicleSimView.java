/*
 * This project's replacement of the AIM4 interface aim4.vehicle.ProxyVehicleSimView, written from the project's
 * calls: the type of a vehicle driven from outside the simulator, which this project never adds.
 */
package aim4.vehicle;

public interface ProxyVehicleSimView extends VehicleSimView {
}
