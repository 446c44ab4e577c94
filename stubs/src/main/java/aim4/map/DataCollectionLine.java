/*
 * This project's replacement of the AIM4 class aim4.map.DataCollectionLine, written from the project's calls:
 * a line across a road that records when each vehicle crosses it.
 */
package aim4.map;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import aim4.vehicle.VehicleSimView;

public class DataCollectionLine {
    private final Line2D line;
    private final Map<Integer, Double> vinToTime = new HashMap<>();

    public DataCollectionLine(Point2D p1, Point2D p2) {
        this.line = new Line2D.Double(p1, p2);
    }

    /**
     * Tells whether the vehicle's move from p1 to p2 crosses the line, and records its VIN and the
     * time when it does.
     */
    public boolean intersect(VehicleSimView vehicle, double time, Point2D p1, Point2D p2) {
        if (!line.intersectsLine(p1.getX(), p1.getY(), p2.getX(), p2.getY())) {
            return false;
        }
        vinToTime.put(vehicle.getVIN(), time);
        return true;
    }
}
