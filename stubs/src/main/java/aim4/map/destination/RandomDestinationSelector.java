/*
 * This project's replacement of the AIM4 class aim4.map.destination.RandomDestinationSelector,
 * written from the project's calls.
 */
package aim4.map.destination;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import aim4.map.GridMap;
import aim4.map.Road;
import aim4.map.lane.Lane;

public class RandomDestinationSelector implements DestinationSelector {
    private final List<Road> roads;

    public RandomDestinationSelector(GridMap map) {
        this.roads = map.getRoads();
    }

    /**
     * One of the map's roads, chosen uniformly.
     */
    @Override
    public Road selectDestination(Lane currentLane) {
        return roads.get(ThreadLocalRandom.current().nextInt(roads.size()));
    }
}
