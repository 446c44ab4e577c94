package cylelor.simulator.sim;

import aim4.driver.AutoDriver;
import aim4.map.BasicMap;
import aim4.map.lane.Lane;
import aim4.vehicle.AutoVehicleDriverView;

import java.awt.geom.Point2D;

/**
 * Objects of StupidDriver will send their vehicle into a lane that has
 * been given.
 * 
 * 
 */
@SuppressWarnings("serial")
public class StupidDriver extends AutoDriver {

    private AutoVehicleDriverView vehicle;
    private int laneIdWeWereToldToUse;

    public final Lane departureLane;
    BasicMap currentMap;
    SimUtils.Direction direction;

    /**
     * The driver starts on the arrival lane and remembers its id as the lane it was told to use.
     */
    public StupidDriver(AutoVehicleDriverView vehicle, Lane arrivalLane, Lane departureLane, BasicMap map, SimUtils.Direction direction) {
	super(vehicle, map);
	this.currentMap = map;
	this.vehicle = vehicle;
	super.setCurrentLane(arrivalLane);
	this.departureLane = departureLane;
	this.direction = direction;
	this.laneIdWeWereToldToUse = arrivalLane.getId();
    }

    @Override
    public void act() {

        // Lanes are compared by reference here, but by id in the next check.
        if(super.getCurrentLane() != departureLane) {
            //If we are not yet in the lane we were told to use
            if(super.getCurrentLane().getId() != laneIdWeWereToldToUse) {
                // The lane is looked up by id in the map's registry, forcing the driver back onto
                // it.
                super.setCurrentLane(currentMap.getLaneRegistry().get(laneIdWeWereToldToUse));
            }
            //or already in it, but still on a different road than the departure lane
            else if(currentMap.getRoad(super.getCurrentLane()) != currentMap.getRoad(departureLane)) {
                //If we are close enough to the rendez vous, we change lanes
                if(departureLane.nearestDistance(this.getVehicle().gaugePosition()) < calculateTraversingLaneChangeDistance()) {
                    super.setCurrentLane(departureLane);
                }
            }
            //well, just change lanes already if for some reason we haven't already
            else setCurrentLane(departureLane);
        }

        followCurrentLane();
    }

    public AutoVehicleDriverView getVehicle() {
        return vehicle;
    }

    private void followCurrentLane() {
        followCurrentLane(0.4);
    }

    private void followCurrentLane(double leadTime) {
        // The aim point leads by time times speed plus 0.2 m, e.g. 10 m/s gives 0.4 * 10 + 0.2 =
        // 4.2 m.
        double leadDist = leadTime * vehicle.gaugeVelocity() + 0.2;
        double remaining =
                getCurrentLane().remainingDistanceAlongLane(
                        vehicle.gaugePosition());
        Point2D aimPoint;
        // When the lead runs past the lane end, the aim point is placed on the next lane by the
        // overshoot. At or past the end the driver switches lanes and retries, which stops at a
        // lane without a successor.
        if ((leadDist > remaining) && getCurrentLane().hasNextLane()) {
            if (remaining <= 0.0) {
                // switch to the next lane and try again
                setCurrentLane(getCurrentLane().getNextLane());
                followCurrentLane(leadTime);
                return;
            }
            aimPoint =
                    getCurrentLane().getNextLane().getLeadPoint(getCurrentLane().getNextLane().getStartPoint(),
                                                                leadDist - remaining);
        } else {
            aimPoint = getCurrentLane().getLeadPoint(vehicle.gaugePosition(), leadDist);
        }
        turnTowardPoint(aimPoint);
    }

    /**
     * Drive the vehicle toward the given point.
     * 
     * @param p
     *            the destination point
     */
    private void turnTowardPoint(Point2D p) {
        vehicle.turnTowardPoint(p);
    }

    public double calculateTraversingLaneChangeDistance() {
	//So for our map, on turns, it's quite important to make sure that the lanechange to departurelane is done
	//early enough, while straigth-shots not so much.
	if(direction != SimUtils.Direction.LEFT) return 1.1;

	return 8.0;

    }

}
