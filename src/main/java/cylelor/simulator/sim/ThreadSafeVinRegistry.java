package cylelor.simulator.sim;

import aim4.vehicle.VehicleSimView;

import java.util.HashSet;
import java.util.Set;

/**
 * A VinRegistry that ensures that a new vehicle registered to it will get a VIN
 * that is not yet in use by some other vehicle.
 *
 * 
 */
public class ThreadSafeVinRegistry {

    /**
     * Automatically assigned VINs start at 1000.
     */
    int counter = 1000;

    Set<Integer> usedVins = new HashSet<>();



    /**
     * Skips values already taken, including VINs registered explicitly. Both methods lock the same
     * instance, so concurrent calls never hand out one VIN twice.
     */
    public synchronized void registerVehicle(VehicleSimView vehicle) {
        while (usedVins.contains(counter)){
            counter++;
        }
        usedVins.add(counter);
        vehicle.setVIN(counter++);
    }

    /**
     * VINs are never released, so registering the same VIN twice throws.
     */
    public synchronized void registerVehicleWithGivenVin(VehicleSimView vehicle) {
        if(!usedVins.contains(vehicle.getVIN())){
            usedVins.add(vehicle.getVIN());
        }
        else throw new RuntimeException("This VIN has already been registered. Is he simulator occupied already?");
    }

}
