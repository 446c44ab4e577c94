/*
 * This project's replacement of the AIM4 class aim4.im.v2i.reservation.ReservationGridManager,
 * written from the project's calls: only its configuration.
 */
package aim4.im.v2i.reservation;

public class ReservationGridManager {

    /**
     * The settings of a reservation grid.
     */
    public static class Config {
        /**
         * The stub keeps these settings but offers no getters, unlike AIM4's Config, which exposes
         * each setting through a getter.
         */
        private final double timeStep;
        private final double gridTimeStep;
        private final double staticBufferSize;
        private final double internalTileTimeBufferSize;
        private final double edgeTileTimeBufferSize;
        private final boolean isEdgeTileTimeBufferEnabled;
        private final double granularity;

        public Config(double timeStep, double gridTimeStep, double staticBufferSize,
                      double internalTileTimeBufferSize, double edgeTileTimeBufferSize,
                      boolean isEdgeTileTimeBufferEnabled, double granularity) {
            this.timeStep = timeStep;
            this.gridTimeStep = gridTimeStep;
            this.staticBufferSize = staticBufferSize;
            this.internalTileTimeBufferSize = internalTileTimeBufferSize;
            this.edgeTileTimeBufferSize = edgeTileTimeBufferSize;
            this.isEdgeTileTimeBufferEnabled = isEdgeTileTimeBufferEnabled;
            this.granularity = granularity;
        }
    }
}
