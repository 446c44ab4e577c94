/*
 * This project's replacement of the AIM4 class aim4.map.Road, written from the project's calls.
 */
package aim4.map;

import java.util.List;

import aim4.map.lane.Lane;

public class Road {
    private final List<Lane> lanes;

    /**
     * @param lanes the road's lanes, the index lane (next to the median) first
     */
    public Road(List<Lane> lanes) {
        this.lanes = lanes;
    }

    public List<Lane> getLanes() {
        return lanes;
    }

    public Lane getIndexLane() {
        return lanes.get(0);
    }
}
