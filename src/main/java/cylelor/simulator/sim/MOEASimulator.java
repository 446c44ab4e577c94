/*
 * Runs a traffic simulation on a BasicMap and keeps every active vehicle in a VIN-keyed map that
 * all the per-step helpers read and change. Each call to step goes through a fixed order: drivers
 * act, vehicles move, vehicles that left the intersection's bounding box are recorded, and
 * vehicles that left the map are removed. It then advances the clock, notifies state listeners,
 * optionally spawns new vehicles, adds up stoppage time, and reports the completed, crashed and
 * spawned VINs. Vehicles are either created from map spawn points, with their lanes and turn
 * resolved through SimUtils, or rebuilt from VehicleState snapshots taken by getAllVehicleStates.
 */
package cylelor.simulator.sim;

import aim4.config.Debug;
import aim4.driver.AutoDriver;
import aim4.im.RoadBasedIntersection;
import aim4.map.BasicMap;
import aim4.map.DataCollectionLine;
import aim4.map.SpawnPoint;
import aim4.map.lane.Lane;
import aim4.sim.Simulator;
import aim4.vehicle.AutoVehicleSimView;
import aim4.vehicle.BasicAutoVehicle;
import aim4.vehicle.BasicVehicle;
import aim4.vehicle.ProxyVehicleSimView;
import aim4.vehicle.VehicleDriverView;
import aim4.vehicle.VehicleSimView;
import aim4.vehicle.VehicleSpec;
import aim4.vehicle.VehicleSpecDatabase;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import cylelor.simulator.sim.stats.SmallScaleStatisticsEventListener;

public class MOEASimulator implements Simulator {
    /**
     * Hands out new VINs for vehicles made at spawn points and records the given VINs of restored
     * vehicles; removeAllVehicles swaps in a fresh instance.
     */
    ThreadSafeVinRegistry registry = new ThreadSafeVinRegistry();
    List<SimulatorStateChangeListener> stateChangeListeners = new ArrayList<SimulatorStateChangeListener>();

    /**
     * All Analysis objects registered to the Simulator. They keep track of
     * statistics and such over the simulation.
     */
    List<SmallScaleStatisticsEventListener> statisticsEventListeners =
            new ArrayList<SmallScaleStatisticsEventListener>();
    public final RoadBasedIntersection intersection;
    /**
     * VINs seen crossing out of the intersection's bounding box during any step; entries are never
     * removed, so the set keeps VINs of vehicles that have already left the map.
     */
    private Set<Integer> carsOutOfInnerIntersection = new HashSet<Integer>();
    /**
     * Seconds each VIN has spent below velocity 0.01, summed over every step in which it was
     * stopped, consecutive or not; entries stay after the vehicle leaves the map.
     */
    Map<Integer, Double> stoppageTimeOfAllCars = new HashMap<Integer, Double>();
    private double distanceTraveled = 0;
    /**
     * Starts at 0.001 and drops by each step size after spawning; while it is positive,
     * makeVehicle caps spawn velocity at 20.5 / timeLeft, so the cap stops applying once the
     * summed step sizes reach 0.001.
     */
    public double timeLeft = 1.0 / 1000.0;

    // Properties
    private BasicMap basicMap;
    private boolean spawnVehicles;
    private Map<Integer, VehicleSimView> vinToVehicles;
    private double currentTime;
    private int numOfCompletedVehicles;

    public MOEASimulator(BasicMap basicMap) {
        this.basicMap = basicMap;
        this.spawnVehicles = false;
        vinToVehicles = new HashMap<Integer, VehicleSimView>();
        intersection = new RoadBasedIntersection(basicMap.getRoads());
        this.currentTime = 0;
        this.numOfCompletedVehicles = 0;
    }

    /**
     * Counts stored stoppage only for vehicles currently slower than 0.01. A vehicle that was
     * stopped for 0.3 seconds earlier but is moving now adds nothing, and a vehicle that has left
     * the map adds nothing because it is no longer in the vehicle map.
     */
    public double getStoppageTimeOfStoppedCars() {
        return stoppageTimeOfAllCars.keySet().stream()
                .filter(key -> getVinsOfStoppedCars(.01).contains(key))
                .mapToDouble(key -> stoppageTimeOfAllCars.get(key).doubleValue())
                .sum();
    }

    /**
     * A class representing the result of the MOEASimulator's step method.
     *
     */
    public static class MOEASimStepResult implements CollidableSimStepResult {

        List<Integer> completedVINs;
        Set<Integer> crashedVINs;
        private Set<Integer> spawnedVINs;

        public MOEASimStepResult(List<Integer> completedVINs,
                                 Set<Integer> crashedVINs, Set<Integer> spawnedVINs) {
            this.completedVINs = completedVINs;
            this.crashedVINs = crashedVINs;
            this.spawnedVINs = spawnedVINs;
        }

        public List<Integer> getCompletedVINs() {
            return completedVINs;
        }

        public Set<Integer> getCrashedVINs() {
            return crashedVINs;
        }

        public Set<Integer> getSpawnedVINs() {
            return spawnedVINs;
        }
    }

    /**
     * Runs once per step, after cleanup and the clock increment but before spawning, so listeners
     * see the new time without this step's spawns.
     */
    private void fireStateChanged() {
        for (SimulatorStateChangeListener stateChangeListener : stateChangeListeners) {
            stateChangeListener.stateChanged(this);
        }
    }

    public void registerStateChangeListener(SimulatorStateChangeListener listener) {
        this.stateChangeListeners.add(listener);
    }

    public void registerSmallStepStatisticsListener(SmallScaleStatisticsEventListener listener) {
        this.statisticsEventListeners.add(listener);
    }

    /**
     * The test is strictly below the threshold, so a vehicle at exactly the threshold velocity
     * counts as moving.
     */
    public Set<Integer> getVinsOfStoppedCars(double stoppingThreshold) {
        return vinToVehicles.values().stream()
                .filter(v -> v.getVelocity() < stoppingThreshold)
                .map(VehicleDriverView::getVIN)
                .collect(Collectors.toSet());
    }

    /**
     * Velocity is read after the move, so a vehicle that comes to a stop partway through a step is
     * credited with the whole step size.
     */
    private void updateStoppageTimes(double timeStepSize) {
        Set<Integer> stoppedCars = getVinsOfStoppedCars(0.01);
        stoppedCars.forEach(vin -> stoppageTimeOfAllCars.put(vin, stoppageTimeOfAllCars.getOrDefault(vin, 0.0) + timeStepSize));
    }

    @Override
    public MOEASimStepResult step(double timeStepSize) {
        // Let the drivers act
        letDriversAct();

        /*
         * Move the vehicles. But before that, fetch all vins before moving which are still inside the intersection (STRAIGHT)
         */
        Set<Integer> carsInsideInnerIntersection = carsInsideInnerIntersection();
        moveVehicles(timeStepSize);
        // The set difference leaves the vehicles that were inside the box before the move and are
        // outside it after; e.g. inside {3, 5} before and {5} after adds 3.
        carsInsideInnerIntersection.removeAll(carsInsideInnerIntersection());
        carsOutOfInnerIntersection.addAll(carsInsideInnerIntersection);

        // Clean up completed vehicles.
        List<Integer> completedVINs = cleanUpCompletedVehicles();

        // Increment current time
        // We also wanna increment time BEFORE we spawn vehicles.
        this.currentTime += timeStepSize;

        fireStateChanged();

        // Spawn vehicles and give them their drivers
        Set<Integer> spawnedVINs;
        if (this.spawnVehicles)
            spawnedVINs = spawnVehicles(timeStepSize);
        else
            spawnedVINs = new HashSet<>();

        // Runs after spawning, so a vehicle spawned this step with velocity below 0.01 is already
        // credited with this step.
        updateStoppageTimes(timeStepSize);
        timeLeft -= timeStepSize;
        // Crashes are checked on the vehicle set after spawning, so new vehicles are included in
        // the pair checks.
        return new MOEASimStepResult(completedVINs, calculateCrashedVINs(), spawnedVINs);
    }

    /**
     * Uses the intersection's rectangular bounding box, and any overlap of a vehicle's shape with
     * it counts as inside.
     */
    private Set<Integer> carsInsideInnerIntersection() {
        Set<Integer> result = new HashSet<Integer>();
        for (VehicleSimView v : vinToVehicles.values()) {
            if (v.getShape().intersects(this.intersection.getBoundingBox())) {
                result.add(v.getVIN());
            }
        }
        return result;
    }

    /**
     * Built anew on every call from the map's spawn points, and vehicleInSpawnZone calls it once
     * for each vehicle it checks.
     */
    public Set<Shape> getSpawnPointZones() {
        Set<Shape> zones = new HashSet<>();
        for (SpawnPoint spawnPoint : basicMap.getSpawnPoints()) {
            Rectangle2D noVehicleZone = spawnPoint.getNoVehicleZone();
            zones.add(noVehicleZone);
        }
        return zones;
    }

    /**
     * Tests against the vehicle's bounding rectangle rather than its exact outline, so a rotated
     * vehicle can count as in a zone before its outline reaches it.
     */
    private boolean vehicleInSpawnZone(VehicleSimView vehicle) {
        for (Shape zone : getSpawnPointZones()) {
            if (zone.intersects(vehicle.getShape().getBounds2D())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks each unordered pair once and skips the exact Area intersection when the two positions
     * are more than 10 apart. An overlapping pair adds both VINs unless either vehicle is in a
     * spawn zone; e.g. A touching B and B touching C gives {A, B, C}.
     */
    public Set<Integer> calculateCrashedVINs() {
        List<VehicleSimView> vehicles = new ArrayList<>(vinToVehicles.values());
        Set<Integer> collisions = new HashSet<Integer>();
        for (int i = 0; i < vehicles.size(); i++) {
            for (int j = i + 1; j < vehicles.size(); j++) {
                VehicleSimView vehicle1 = vehicles.get(i);
                VehicleSimView vehicle2 = vehicles.get(j);
                if (SimUtils.distance(vehicle1, vehicle2) > 10) {
                    continue;
                }
                Area a1 = new Area(vehicle1.getShape());
                a1.intersect(new Area(vehicle2.getShape()));
                if (!a1.isEmpty() && !vehicleInSpawnZone(vehicle1) && !vehicleInSpawnZone(vehicle2)) {
                    collisions.add(vehicle1.getVIN());
                    collisions.add(vehicle2.getVIN());
                }
            }
        }
        return collisions;
    }

    /**
     * Resets only the registry and the vehicle map; the clock, completed count, stoppage times and
     * carsOutOfInnerIntersection keep their values.
     */
    public void removeAllVehicles() {
        this.registry = new ThreadSafeVinRegistry();
        this.vinToVehicles.clear();
    }

    //Getters and setters
    @Override
    public BasicMap getMap() {
        return this.basicMap;
    }

    @Override
    public double getSimulationTime() {
        return this.currentTime;
    }

    @Override
    public int getNumCompletedVehicles() {
        return this.numOfCompletedVehicles;
    }

    @Override
    public double getAvgBitsTransmittedByCompletedVehicles() {
        return 0;
    }

    @Override
    public double getAvgBitsReceivedByCompletedVehicles() {
        return 0;
    }

    /**
     * Returns a new set, so later additions to or removals from the vehicle map do not show in it.
     */
    @Override
    public synchronized Set<VehicleSimView> getActiveVehicles() {
        return new HashSet<VehicleSimView>(this.vinToVehicles.values());
    }

    @Override
    public VehicleSimView getActiveVehicle(int vin) {
        return this.vinToVehicles.get(vin);
    }

    @Override
    public void addProxyVehicle(ProxyVehicleSimView proxyVehicleSimView) {

    }

    public void setAllVehicleSpeeds(double speed) {
        for (VehicleSimView vehicle : this.vinToVehicles.values()) {
            vehicle.setTargetVelocityWithMaxAccel(speed);
        }
    }

    public void setSpawnVehicles(boolean spawnVehicles) {
        this.spawnVehicles = spawnVehicles;
    }

    /**
     * Ascending VIN order is the index order that setSpecificVehicleSpeeds uses to match speeds to
     * vehicles.
     */
    public List<VehicleSimView> getSortedVehicles() {
        List<VehicleSimView> vehicles = new ArrayList<>();
        vehicles.addAll(vinToVehicles.values());
        class VehicleComparator implements Comparator<VehicleSimView> {
            @Override
            public int compare(VehicleSimView o1, VehicleSimView o2) {
                return o1.getVIN() - o2.getVIN();
            }
        }
        Collections.sort(vehicles, new VehicleComparator());
        return vehicles;
    }

    /**
     * speeds[i] goes to the vehicle with the i-th smallest VIN; e.g. VINs {7, 2, 9} with speeds
     * [1, 2, 3] give VIN 2 speed 1, VIN 7 speed 2 and VIN 9 speed 3. A length mismatch throws
     * before any speed is set.
     */
    public void setSpecificVehicleSpeeds(double[] speeds) {
        List<VehicleSimView> vehicles = getSortedVehicles();
        if (vehicles.size() != speeds.length)
            throw new IllegalArgumentException("FFS, speed vector and vehicle list do not match....");

        for (int i = 0; i < speeds.length; i++) {
            vehicles.get(i).setTargetVelocityWithMaxAccel(speeds[i]);
        }
    }

    /**
     * The casts expect a StupidDriver and a BasicVehicle, as built by makeVehicle and
     * spawnVehicleFromState; the state records the current lane and the driver's departure lane.
     */
    private VehicleState resolveState(VehicleSimView vehicle) {
        return new VehicleState(vehicle.getDriver().getCurrentLane().getId(), ((StupidDriver) vehicle.getDriver()).departureLane.getId(),
                vehicle.getHeading(), ((BasicVehicle) vehicle).getSteeringAngle(), vehicle.getVelocity(),
                vehicle.getAcceleration(), vehicle.getVIN(), vehicle.getPosition().getX(), vehicle.getPosition().getY(),
                vehicle.getSpec().getName());
    }

    /**
     * Returns a snapshot of every active vehicle, which spawnVehiclesFromVehicleStates can turn
     * back into vehicles.
     */
    public Set<VehicleState> getAllVehicleStates() {
        Set<VehicleState> result = new HashSet<>();
        for (VehicleSimView vehicle : this.vinToVehicles.values()) {
            result.add(resolveState(vehicle));
        }
        return result;
    }

    private void addVehicleToWorld(VehicleSimView vehicle) {
        this.vinToVehicles.put(vehicle.getVIN(), vehicle);
    }

    /**
     * Keeps each state's own VIN through registerVehicleWithGivenVin instead of drawing a new one,
     * so restored vehicles match their snapshots.
     */
    public void spawnVehiclesFromVehicleStates(Set<VehicleState> vehicleStates) {
        for (VehicleState state : vehicleStates) {
            VehicleSimView vehicle = spawnVehicleFromState(state);
            registry.registerVehicleWithGivenVin(vehicle);
            addVehicleToWorld(vehicle);
        }
    }

    /**
     * The current and target velocities are both the stored velocity, and the spawn time is 0. The
     * turn direction is recomputed from the two lane ids, and the goal lane is used as given,
     * without the remapping that makeVehicle does.
     */
    private VehicleSimView spawnVehicleFromState(VehicleState vehicleState) {
        VehicleSpec spec = VehicleSpecDatabase.getVehicleSpecByName(vehicleState.carType);
        Lane currentLane = basicMap.getLaneRegistry().get(vehicleState.startLane);
        Lane goalLane = basicMap.getLaneRegistry().get(vehicleState.endLane);
        double initVelocity = vehicleState.velocity;
        AutoVehicleSimView vehicle = new BasicAutoVehicle(
                spec, new Point2D.Double(vehicleState.x, vehicleState.y), vehicleState.heading, vehicleState.steeringAngle,
                initVelocity, initVelocity, vehicleState.acceleration, 0);
        AutoDriver driver = new StupidDriver(vehicle, currentLane, goalLane, basicMap, SimUtils.resolveDirection(currentLane.getId(), goalLane.getId()));
        driver.setCurrentLane(currentLane);
        vehicle.setDriver(driver);
        vehicle.setVIN(vehicleState.VIN);
        return vehicle;
    }

    /**
     * Refuses a spawn while any vehicle's shape overlaps the point's no-vehicle zone, so a new
     * vehicle does not appear on top of an existing one.
     */
    private boolean canSpawnVehicle(SpawnPoint spawnPoint) {

        Rectangle2D noVehicleZone = spawnPoint.getNoVehicleZone();

        for (VehicleSimView vehicle : vinToVehicles.values()) {
            if (vehicle.getShape().intersects(noVehicleZone)) {
                return false;
            }
        }
        return true;
    }

    // Private helper functions
    private void letDriversAct() {
        // All drivers act before any vehicle moves, so each decision sees positions from the end
        // of the previous step.
        for (VehicleSimView vehicle : vinToVehicles.values())
            vehicle.getDriver().act();
    }

    private Set<Integer> spawnVehicles(double timeStepSize) {
        Set<Integer> spawnedVINs = new HashSet<Integer>();
        for (SpawnPoint spawnPoint : this.basicMap.getSpawnPoints()) {
            // act runs on every spawn point each step, even when the returned specs are then
            // discarded because the zone is occupied.
            List<SpawnPoint.SpawnSpec> spawnSpecs = spawnPoint.act(timeStepSize);
            if (spawnSpecs.isEmpty() || !canSpawnVehicle(spawnPoint))
                continue;
            // Only the first spawn spec of a spawn point is used per step
            for (Iterator iterator = spawnSpecs.iterator(); iterator.hasNext(); ) {
                SpawnPoint.SpawnSpec spawnSpec = (SpawnPoint.SpawnSpec) iterator.next();
                VehicleSimView vehicle = makeVehicle(spawnPoint, spawnSpec);
                this.registry.registerVehicle(vehicle);
                addVehicleToWorld(vehicle);
                // Listeners get the clock value that step has already advanced for this step.
                statisticsEventListeners.forEach(listener -> listener.vehicleSpawned(this.currentTime, vehicle.getVIN()));
                spawnedVINs.add(vehicle.getVIN());
                break;
            }

        }
        return spawnedVINs;
    }

    private VehicleSimView makeVehicle(SpawnPoint spawnPoint, SpawnPoint.SpawnSpec spawnSpec) {
        VehicleSpec spec = spawnSpec.getVehicleSpec();
        Lane lane = spawnPoint.getLane();
        // Takes the lower of the spec's maximum velocity and the lane speed limit; e.g. max 30 and
        // limit 25 gives 25, and the timeLeft cap can only lower it further.
        double initVelocity = Math.min(spec.getMaxVelocity(), lane.getSpeedLimit());
        if (timeLeft > 0 && 20.5 / timeLeft > 0)
            initVelocity = Math.min(20.5 / timeLeft, initVelocity);

        AutoVehicleSimView vehicle = new BasicAutoVehicle(spec,
                spawnPoint.getPosition(),
                spawnPoint.getHeading(),
                spawnPoint.getSteeringAngle(),
                initVelocity, initVelocity, spawnPoint.getAcceleration(), spawnSpec.getSpawnTime());
        // The destination is reduced to the destination road's index lane, and a U-turn request is
        // turned into going straight on the start lane.
        int destinationIndexLane = spawnSpec.getDestinationRoad().getIndexLane().getId();
        int startLaneId = lane.getId();
        if (SimUtils.checkIsUturn(startLaneId, destinationIndexLane)) {
            destinationIndexLane = startLaneId;
        }

        SimUtils.Direction dir = SimUtils.resolveDirection(startLaneId, destinationIndexLane);
        int correctStartLaneId = startLaneId;
        // The final lane depends on the start lane, not the requested road: an even start lane
        // goes through leftTurns and an odd one through rightTurns, and dir is then recomputed.
        // E.g. start 0 asking for 4 gives RIGHT, then lane 6 and LEFT; start 1 asking for 4 gives
        // lane 5 and RIGHT.
        int correctDestinationLane = SimUtils.resolveCorrectLaneIDfromCurrentLaneIDAndDirection(startLaneId, dir);
        dir = SimUtils.resolveDirection(startLaneId, correctDestinationLane);
        // dir can be STRAIGHT here only when the first resolveDirection gave STRAIGHT, because
        // neither turn table maps a lane to its own index lane.
        if (dir == SimUtils.Direction.STRAIGHT) {
            correctDestinationLane = startLaneId;
            correctStartLaneId = startLaneId;
        }
        AutoDriver driver = new StupidDriver(vehicle, basicMap.getLaneRegistry().get(correctStartLaneId),
                basicMap.getLaneRegistry().get(correctDestinationLane), basicMap, dir);
        // The driver is built with the resolved lanes, but its current lane is the spawn lane
        // itself, and it also keeps the spawn point and the destination road.
        driver.setCurrentLane(lane);
        driver.setSpawnPoint(spawnPoint);
        driver.setDestination(spawnSpec.getDestinationRoad());
        vehicle.setDriver(driver);
        return vehicle;
    }

    /**
     * Energy per unit mass, 0.5 * v^2; a velocity of 10 gives 50.
     */
    private double getKineticEnergy(VehicleSimView vehicle) {
        return 0.5 * Math.pow(vehicle.getVelocity(), 2);
    }

    public Map<Integer, Double> getTotalKineticEnergy() {
        Map<Integer, Double> ek = new HashMap<Integer, Double>();
        for (VehicleSimView vehicle : vinToVehicles.values())
            ek.put(vehicle.getVIN(), getKineticEnergy(vehicle));
        return ek;
    }

    private void moveVehicles(double timeStep) {
        //Move the vehicles.
        this.distanceTraveled = 0.0;
        for (VehicleSimView vehicle : vinToVehicles.values()) {
            Point2D p1 = vehicle.getPosition();
            vehicle.move(timeStep);
            Point2D p2 = vehicle.getPosition();
            this.distanceTraveled += p1.distance(p2);

            // Each data collection line gets the segment from before to after the move, with the
            // time from before the clock advances.
            for (DataCollectionLine line : this.basicMap.getDataCollectionLines()) {
                line.intersect(vehicle, this.currentTime, p1, p2);
            }

            if (Debug.isPrintVehicleStateOfVIN(vehicle.getVIN())) {
                vehicle.printState();
            }
        }
    }

    public double getDistanceTraveled() {
        return distanceTraveled;
    }

    /**
     * A vehicle is completed once its shape no longer overlaps the map's dimensions. VINs are
     * gathered first and removed afterwards, because removing from a HashMap while iterating its
     * key set throws ConcurrentModificationException.
     */
    private List<Integer> cleanUpCompletedVehicles() {
        List<Integer> completedVINs = new ArrayList<Integer>();
        Rectangle2D mapBoundary = this.basicMap.getDimensions();
        List<Integer> removedVINs = new ArrayList<Integer>(this.vinToVehicles.size());
        for (int vin : vinToVehicles.keySet()) {
            VehicleSimView v = vinToVehicles.get(vin);
            if (!v.getShape().intersects(mapBoundary)) {
                removedVINs.add(vin);
            }
        }
        for (int vin : removedVINs) {
            this.vinToVehicles.remove(vin);
            statisticsEventListeners.forEach(listener -> listener.vehicleRemoved(
                    this.currentTime, vin));
            completedVINs.add(vin);
            this.numOfCompletedVehicles += 1;
        }
        return completedVINs;
    }

    /**
     * Returns the live set itself, so any change a caller makes to it carries into later steps.
     */
    public Set<Integer> getCarsOutOfInnerIntersection() {
        return this.carsOutOfInnerIntersection;
    }
}
