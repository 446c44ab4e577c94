/*
 * This project's replacement of the AIM4 class aim4.map.GridMap, written from the project's calls:
 * a grid of crossing roads with right-hand traffic, each lane running from one edge of the map to the other.
 */
package aim4.map;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import aim4.map.lane.Lane;

public class GridMap implements BasicMap {
    private final List<Road> roads = new ArrayList<>();
    private final List<Lane> lanes = new ArrayList<>();
    private final List<SpawnPoint> spawnPoints = new ArrayList<>();
    private final List<DataCollectionLine> dataCollectionLines = new ArrayList<>();
    private final Rectangle2D dimensions;

    public GridMap(double initTime, int columns, int rows, double laneWidth, double speedLimit,
                   int lanesPerRoad, double medianSize, double distanceBetween) {
        double roadPairWidth = 2 * lanesPerRoad * laneWidth + medianSize;
        dimensions = new Rectangle2D.Double(0, 0, columns * roadPairWidth + (columns + 1) * distanceBetween,
                rows * roadPairWidth + (rows + 1) * distanceBetween);
        for (int row = 0; row < rows; row++) {
            double median = distanceBetween + row * (roadPairWidth + distanceBetween) + roadPairWidth / 2;
            // eastbound south of the median, westbound north of it
            addRoad(initTime, true, median, 1, true, laneWidth, speedLimit, lanesPerRoad, medianSize);
            addRoad(initTime, true, median, -1, false, laneWidth, speedLimit, lanesPerRoad, medianSize);
        }
        for (int column = 0; column < columns; column++) {
            double median = distanceBetween + column * (roadPairWidth + distanceBetween) + roadPairWidth / 2;
            // southbound west of the median, northbound east of it
            addRoad(initTime, false, median, -1, true, laneWidth, speedLimit, lanesPerRoad, medianSize);
            addRoad(initTime, false, median, 1, false, laneWidth, speedLimit, lanesPerRoad, medianSize);
        }
    }

    /**
     * Adds a road on one side of a median, its lanes numbered from the median outwards.
     *
     * @param horizontal whether the road runs east-west
     * @param side       -1 for the side of smaller coordinates (north or west), 1 for the other
     * @param forward    whether it runs toward growing coordinates (east or south)
     */
    private void addRoad(double initTime, boolean horizontal, double median, int side, boolean forward,
                         double laneWidth, double speedLimit, int lanesPerRoad, double medianSize) {
        double extent = horizontal ? dimensions.getWidth() : dimensions.getHeight();
        double from = forward ? 0 : extent;
        double to = extent - from;
        List<Lane> roadLanes = new ArrayList<>();
        for (int i = 0; i < lanesPerRoad; i++) {
            double across = median + side * (medianSize / 2 + (i + 0.5) * laneWidth);
            Lane lane = new Lane(lanes.size(), point(horizontal, from, across), point(horizontal, to, across),
                    laneWidth, speedLimit);
            lanes.add(lane);
            roadLanes.add(lane);
            spawnPoints.add(new SpawnPoint(initTime, lane));
        }
        roads.add(new Road(roadLanes));
        double inner = median + side * medianSize / 2;
        double outer = inner + side * lanesPerRoad * laneWidth;
        dataCollectionLines.add(new DataCollectionLine(point(horizontal, to, inner), point(horizontal, to, outer)));
    }

    private static Point2D point(boolean horizontal, double along, double across) {
        return horizontal ? new Point2D.Double(along, across) : new Point2D.Double(across, along);
    }

    @Override
    public List<Road> getRoads() {
        return roads;
    }

    @Override
    public List<SpawnPoint> getSpawnPoints() {
        return spawnPoints;
    }

    @Override
    public List<Lane> getLaneRegistry() {
        return lanes;
    }

    @Override
    public Rectangle2D getDimensions() {
        return dimensions;
    }

    @Override
    public List<DataCollectionLine> getDataCollectionLines() {
        return dataCollectionLines;
    }

    @Override
    public Road getRoad(Lane lane) {
        for (Road road : roads) {
            if (road.getLanes().contains(lane)) {
                return road;
            }
        }
        return null;
    }
}
