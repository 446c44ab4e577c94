/*
 * This project's replacement of the AIM4 class aim4.vehicle.VehicleSpecDatabase, written from the project's calls.
 * The names are written into playback and scenario files: keep them.
 */
package aim4.vehicle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehicleSpecDatabase {
    private static final Map<String, VehicleSpec> SPECS = new LinkedHashMap<>();

    static {
        register(new VehicleSpec("COUPE", 3.5, 6.0, 55.0, 4.2, 1.8, 2.5, 0.6));
        register(new VehicleSpec("SEDAN", 3.0, 6.0, 50.0, 4.7, 1.85, 2.8, 0.6));
        register(new VehicleSpec("VAN", 2.5, 5.5, 45.0, 4.9, 1.95, 3.0, 0.6));
    }

    private static void register(VehicleSpec spec) {
        SPECS.put(spec.getName(), spec);
    }

    public static VehicleSpec getVehicleSpecByName(String name) {
        return SPECS.get(name);
    }

    public static List<VehicleSpec> getVehicleSpecs() {
        return new ArrayList<>(SPECS.values());
    }
}
