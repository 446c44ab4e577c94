/*
 * This project's replacement of the AIM4 class aim4.map.lane.Lane, written from the project's calls:
 * a straight lane from its start point to its end point.
 */
package aim4.map.lane;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Lane {
    private final int id;
    private final Point2D startPoint;
    private final Point2D endPoint;
    private final double width;
    private final double speedLimit;
    private final double length;
    private final double heading;

    public Lane(int id, Point2D startPoint, Point2D endPoint, double width, double speedLimit) {
        this.id = id;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.width = width;
        this.speedLimit = speedLimit;
        this.length = startPoint.distance(endPoint);
        double angle = Math.atan2(endPoint.getY() - startPoint.getY(), endPoint.getX() - startPoint.getX());
        this.heading = angle < 0 ? angle + 2 * Math.PI : angle;
    }

    public int getId() {
        return id;
    }

    public double getSpeedLimit() {
        return speedLimit;
    }

    /**
     * The direction of travel, in radians: 0 east, PI/2 south, PI west, 3PI/2 north.
     */
    public double getHeading() {
        return heading;
    }

    public Point2D getStartPoint() {
        return new Point2D.Double(startPoint.getX(), startPoint.getY());
    }

    public boolean hasNextLane() {
        return false;
    }

    public Lane getNextLane() {
        return null;
    }

    /**
     * The distance from the point to the lane's center line.
     */
    public double nearestDistance(Point2D p) {
        return Line2D.ptSegDist(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(),
                p.getX(), p.getY());
    }

    public double remainingDistanceAlongLane(Point2D p) {
        return length - distanceAlongLane(p);
    }

    /**
     * The point on the lane the given distance further along it than the point's projection.
     */
    public Point2D getLeadPoint(Point2D p, double leadDistance) {
        double along = distanceAlongLane(p) + leadDistance;
        return new Point2D.Double(startPoint.getX() + along * Math.cos(heading),
                startPoint.getY() + along * Math.sin(heading));
    }

    /**
     * The area the lane covers between the two distances from its start.
     */
    public Shape getShape(double fromDistance, double toDistance) {
        AffineTransform transform = AffineTransform.getTranslateInstance(startPoint.getX(), startPoint.getY());
        transform.rotate(heading);
        return transform.createTransformedShape(
                new Rectangle2D.Double(fromDistance, -width / 2, toDistance - fromDistance, width));
    }

    public Shape getShape() {
        return getShape(0, length);
    }

    private double distanceAlongLane(Point2D p) {
        return (p.getX() - startPoint.getX()) * Math.cos(heading) + (p.getY() - startPoint.getY()) * Math.sin(heading);
    }
}
