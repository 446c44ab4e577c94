/*
 * Describes lanes by integer ids, with four index lanes 0, 2, 4 and 6, where an odd id belongs to
 * the index lane one below it. Static tables and arithmetic turn these ids into U-turn checks, a
 * LEFT, RIGHT or STRAIGHT classification and the lane a turning vehicle ends in, and distance
 * gives the gap MOEASimulator uses to prune crash checks.
 */
package cylelor.simulator.sim;

import aim4.vehicle.VehicleSimView;

import java.util.HashMap;
import java.util.Map;

public class SimUtils {
    // Index lane mapped to the index lane of the opposite direction
    public static Map<Integer, Integer> uTurnCheck = new HashMap<>(4);
    // Index (left) lane mapped to the lane reached by turning left
    public static Map<Integer, Integer> leftTurns = new HashMap<>(4);
    // Right lane mapped to the lane reached by turning right
    public static Map<Integer, Integer> rightTurns = new HashMap<>(4);

    public enum Direction {
        RIGHT, LEFT, STRAIGHT
    }

    static {
        uTurnCheck.put(0, 2);
        uTurnCheck.put(2, 0);
        uTurnCheck.put(6, 4);
        uTurnCheck.put(4, 6);
        leftTurns.put(4, 0);
        leftTurns.put(0, 6);
        leftTurns.put(6, 2);
        leftTurns.put(2, 4);
        rightTurns.put(5, 3);
        rightTurns.put(1, 5);
        rightTurns.put(7, 1);
        rightTurns.put(3, 7);
    }

    /**
     * E.g. 5 gives 4 and 4 stays 4.
     */
    private static int getIndexLaneIDFromId(int id) {
        if (id % 2 == 0) {
            return id;
        } else return id - 1;
    }

    /**
     * Both ids are first reduced to index lanes; e.g. (1, 3) compares 0 with 2 and gives true. A
     * source outside index lanes 0, 2, 4 and 6 gets null from the lookup, and unboxing it throws
     * NullPointerException.
     */
    public static boolean checkIsUturn(int sourceId, int destId) {
        sourceId = getIndexLaneIDFromId(sourceId);
        destId = getIndexLaneIDFromId(destId);
        return uTurnCheck.get(sourceId) == destId;
    }

    /**
     * Each start has one RIGHT destination, and every other different index lane, the opposite one
     * included, is LEFT. E.g. (5, 3) reduces to 4 and 2 and gives RIGHT, while (5, 0) gives LEFT;
     * starts outside 0, 2, 4 and 6 throw.
     */
    public static Direction resolveDirection(int startingLane, int laneOfDestination) {
        if (startingLane % 2 != 0) startingLane -= 1;
        laneOfDestination = getIndexLaneIDFromId(laneOfDestination);

        if (startingLane == laneOfDestination) {
            return Direction.STRAIGHT;
        } else if (startingLane == 0) {
            if (laneOfDestination == 4) {
                return Direction.RIGHT;
            } else {
                return Direction.LEFT;
            }
        } else if (startingLane == 6) {
            if (laneOfDestination == 0) {
                return Direction.RIGHT;
            } else {
                return Direction.LEFT;
            }
        } else if (startingLane == 2) {
            if (laneOfDestination == 6) {
                return Direction.RIGHT;
            } else {
                return Direction.LEFT;
            }
        } else if (startingLane == 4) {
            if (laneOfDestination == 2) {
                return Direction.RIGHT;
            } else {
                return Direction.LEFT;
            }
        } else throw new RuntimeException("Some mismatch in starting index lanes. WTF!?");
    }

    /**
     * Ignores any destination: an even laneID looks up leftTurns and an odd one rightTurns, e.g. 0
     * gives 6 and 5 gives 3, while STRAIGHT returns laneID unchanged.
     */
    public static int resolveCorrectLaneIDfromCurrentLaneIDAndDirection(int laneID, Direction dir) {
        if (dir == Direction.STRAIGHT) {
            return laneID;
        } else if (laneID == getIndexLaneIDFromId(laneID)) {
            return leftTurns.get(laneID);
        } else return rightTurns.get(laneID);
    }

    /**
     * Prints 5, then RIGHT.
     */
    public static void main(String[] args) {
        System.out.println(resolveCorrectLaneIDfromCurrentLaneIDAndDirection(5, Direction.STRAIGHT));
        System.out.println(resolveDirection(5, 3));

    }

    /**
     * Euclidean distance between the two vehicles' positions.
     */
    public static double distance(VehicleSimView v1, VehicleSimView v2) {
        double bx = v2.getPosition().getX();
        double ax = v1.getPosition().getX();
        double xDist = ax - bx;
        double by = v2.getPosition().getY();
        double ay = v1.getPosition().getY();
        double yDist = ay - by;
        return Math.sqrt(Math.pow(xDist, 2) + Math.pow(yDist, 2));
    }

}
