/*
 * This project's replacement of the AIM4 interface aim4.map.BasicMap, written from the project's calls.
 */
package aim4.map;

import java.awt.geom.Rectangle2D;
import java.util.List;

import aim4.map.lane.Lane;

public interface BasicMap {

    List<Road> getRoads();

    List<SpawnPoint> getSpawnPoints();

    /**
     * The map's lanes, each at the index of its id.
     */
    List<Lane> getLaneRegistry();

    Rectangle2D getDimensions();

    List<DataCollectionLine> getDataCollectionLines();

    Road getRoad(Lane lane);
}
