/*
 * This project's replacement of the AIM4 interface aim4.map.destination.DestinationSelector,
 * written from the project's calls.
 */
package aim4.map.destination;

import aim4.map.Road;
import aim4.map.lane.Lane;

public interface DestinationSelector {

    /**
     * The road a vehicle starting in the given lane heads for.
     */
    Road selectDestination(Lane currentLane);
}
