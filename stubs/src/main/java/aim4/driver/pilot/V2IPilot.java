/*
 * This project's replacement of the AIM4 class aim4.driver.pilot.V2IPilot, written from the project's calls.
 */
package aim4.driver.pilot;

public class V2IPilot {
    /** The distance in meters at which vehicles stop before the intersection. */
    public static double DEFAULT_STOP_DISTANCE_BEFORE_INTERSECTION = 1.0;
}
