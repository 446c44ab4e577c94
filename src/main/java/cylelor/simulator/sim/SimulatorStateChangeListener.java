package cylelor.simulator.sim;

import aim4.sim.Simulator;

/**
 * Custom state change listener for the simulator.
 * 
 */
public interface SimulatorStateChangeListener {

    /**
     * This method will be called whenever the state of the simulator changes.
     * It receives the new simulator.
     *
     * @param simulator the simulator whose state changed
     */
    void stateChanged(Simulator simulator);


}
