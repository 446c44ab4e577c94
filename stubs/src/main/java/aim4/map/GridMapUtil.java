/*
 * This project's replacement of the AIM4 class aim4.map.GridMapUtil, written from the project's calls:
 * only its uniform spawn spec generator.
 */
package aim4.map;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import aim4.map.destination.DestinationSelector;
import aim4.vehicle.VehicleSpec;
import aim4.vehicle.VehicleSpecDatabase;

public class GridMapUtil {

    /**
     * Spawns vehicles as Poisson arrivals at a given rate, each of a kind drawn uniformly from the
     * vehicle spec database and heading for a road chosen by the destination selector.
     */
    public static class UniformSpawnSpecGenerator implements SpawnPoint.SpawnSpecGenerator {
        private final double rate;
        private final DestinationSelector destinationSelector;

        /**
         * @param rate vehicles a second
         */
        public UniformSpawnSpecGenerator(double rate, DestinationSelector destinationSelector) {
            this.rate = rate;
            this.destinationSelector = destinationSelector;
        }

        @Override
        public List<SpawnPoint.SpawnSpec> act(SpawnPoint spawnPoint, double timeStep) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            if (random.nextDouble() >= 1 - Math.exp(-rate * timeStep)) {
                return Collections.emptyList();
            }
            List<VehicleSpec> specs = VehicleSpecDatabase.getVehicleSpecs();
            return Collections.singletonList(new SpawnPoint.SpawnSpec(spawnPoint.getCurrentTime(),
                    specs.get(random.nextInt(specs.size())),
                    destinationSelector.selectDestination(spawnPoint.getLane())));
        }
    }
}
