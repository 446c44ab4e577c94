/*
 * This project's replacement of the AIM4 class aim4.sim.setup.BasicSimSetup, written from the project's calls:
 * the settings of a grid of intersections, which subclasses build their simulator from.
 */
package aim4.sim.setup;

import aim4.sim.Simulator;

public class BasicSimSetup {
    protected int numOfColumns;
    protected int numOfRows;
    protected double laneWidth;
    protected double speedLimit;
    protected int lanesPerRoad;
    protected double medianSize;
    protected double distanceBetween;
    protected double trafficLevel;
    protected double stopDistBeforeIntersection;

    public BasicSimSetup(int columns, int rows, double laneWidth, double speedLimit, int lanesPerRoad,
                         double medianSize, double distanceBetween, double trafficLevel,
                         double stopDistBeforeIntersection) {
        this.numOfColumns = columns;
        this.numOfRows = rows;
        this.laneWidth = laneWidth;
        this.speedLimit = speedLimit;
        this.lanesPerRoad = lanesPerRoad;
        this.medianSize = medianSize;
        this.distanceBetween = distanceBetween;
        this.trafficLevel = trafficLevel;
        this.stopDistBeforeIntersection = stopDistBeforeIntersection;
    }

    public BasicSimSetup(BasicSimSetup setup) {
        this(setup.numOfColumns, setup.numOfRows, setup.laneWidth, setup.speedLimit, setup.lanesPerRoad,
                setup.medianSize, setup.distanceBetween, setup.trafficLevel, setup.stopDistBeforeIntersection);
    }

    /**
     * Builds the simulator of this setup; the plain setup builds none, its subclasses do.
     */
    public Simulator getSimulator() {
        throw new UnsupportedOperationException("A plain BasicSimSetup builds no simulator");
    }
}
