/*
 * This project's replacement of the AIM4 class aim4.config.Debug, written from the project's calls.
 */
package aim4.config;

public class Debug {
    public static boolean SHOW_VEHICLE_COLOR_BY_MSG_STATE = false;

    /** The VIN whose state is printed after each move; -1 prints none. */
    public static int PRINT_VEHICLE_STATE_OF_VIN = -1;

    public static boolean isPrintVehicleStateOfVIN(int vin) {
        return vin == PRINT_VEHICLE_STATE_OF_VIN;
    }
}
