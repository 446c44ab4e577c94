/*
 * Step result that additionally reports the VINs of vehicles that crashed.
 */
package cylelor.simulator.sim;

import aim4.sim.Simulator;

import java.util.Set;

public interface CollidableSimStepResult extends Simulator.SimStepResult {
    Set<Integer> getCrashedVINs();
}
