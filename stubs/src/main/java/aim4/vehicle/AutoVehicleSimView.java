/*
 * This project's replacement of the AIM4 interface aim4.vehicle.AutoVehicleSimView, written from the project's calls.
 */
package aim4.vehicle;

import aim4.driver.AutoDriver;

public interface AutoVehicleSimView extends VehicleSimView, AutoVehicleDriverView {

    void setDriver(AutoDriver driver);
}
