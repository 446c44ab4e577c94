/*
 * This project's replacement of the AIM4 class aim4.im.RoadBasedIntersection, written from the project's calls:
 * the area where the lanes of crossing roads overlap.
 */
package aim4.im;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import aim4.map.Road;
import aim4.map.lane.Lane;

public class RoadBasedIntersection {
    private final Rectangle2D boundingBox;

    public RoadBasedIntersection(List<Road> roads) {
        List<Lane> lanes = new ArrayList<>();
        for (Road road : roads) {
            lanes.addAll(road.getLanes());
        }
        Area area = new Area();
        for (int i = 0; i < lanes.size(); i++) {
            for (int j = i + 1; j < lanes.size(); j++) {
                // lanes that are not parallel cross each other
                if (Math.abs(Math.sin(lanes.get(i).getHeading() - lanes.get(j).getHeading())) > 1e-9) {
                    Area overlap = new Area(lanes.get(i).getShape());
                    overlap.intersect(new Area(lanes.get(j).getShape()));
                    area.add(overlap);
                }
            }
        }
        boundingBox = area.getBounds2D();
    }

    public Rectangle2D getBoundingBox() {
        return boundingBox;
    }
}
