/*
 * Collects simulation states in recording order and saves or loads them as XML through JAXB. Each
 * state becomes a state element under the root, and reading a file gives back a new playback with
 * the states in file order.
 */
package cylelor.simulator.sim.playback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import cylelor.simulator.sim.MOEASimulationState;

/**
 * A recording of a simulation: its states, in the order they were recorded.
 */
@XmlRootElement
public class SimulationPlayback {

    private List<MOEASimulationState> states = new ArrayList<>();

    public void addState(MOEASimulationState state) {
        states.add(state);
    }

    @XmlElement(name = "state")
    public List<MOEASimulationState> getStates() {
        // The live list is returned, not a copy, so changes made by callers alter the recording.
        return states;
    }

    public void writeToFile(File f) throws JAXBException {
        // A new context is built on every call, and the marshaller uses default settings, so the
        // XML is written without indentation.
        JAXBContext context = JAXBContext.newInstance(SimulationPlayback.class);
        Marshaller m = context.createMarshaller();
        m.marshal(this, f);
    }

    public static SimulationPlayback readFromFile(File f) throws FileNotFoundException, JAXBException {
        JAXBContext context = JAXBContext.newInstance(SimulationPlayback.class);
        Unmarshaller m = context.createUnmarshaller();

        // The cast holds because the context knows only this root class.
        return (SimulationPlayback) m.unmarshal(f);
    }
}
