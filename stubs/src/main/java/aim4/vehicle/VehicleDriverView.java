/*
 * This project's replacement of the AIM4 interface aim4.vehicle.VehicleDriverView, written from the project's calls.
 */
package aim4.vehicle;

public interface VehicleDriverView {

    int getVIN();
}
