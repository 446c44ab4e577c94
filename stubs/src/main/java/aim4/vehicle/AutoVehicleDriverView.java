/*
 * This project's replacement of the AIM4 interface aim4.vehicle.AutoVehicleDriverView,
 * written from the project's calls: an autonomous vehicle as its driver sees it.
 */
package aim4.vehicle;

import java.awt.geom.Point2D;

public interface AutoVehicleDriverView extends VehicleDriverView {

    Point2D gaugePosition();

    double gaugeVelocity();

    void turnTowardPoint(Point2D p);
}
