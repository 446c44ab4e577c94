/*
 * A plain stand-in for AIM4's GUI application aim4.gui.Viewer, which is a host program and is not rebuilt
 * here: a window with one line about the map of the setup's simulator. It runs nothing.
 */
package aim4.gui;

import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JLabel;

import aim4.map.BasicMap;
import aim4.sim.setup.BasicSimSetup;

public class Viewer extends JFrame {

    /**
     * isRunNow is ignored here. AIM4's Viewer starts the run at once when it is true.
     */
    public Viewer(BasicSimSetup setup, boolean isRunNow) {
        super("AIM4 Viewer (stand-in)");
        BasicMap map = setup.getSimulator().getMap();
        Rectangle2D dimensions = map.getDimensions();
        add(new JLabel(String.format("Map %.1f x %.1f m, %d lanes, %d spawn points", dimensions.getWidth(),
                dimensions.getHeight(), map.getLaneRegistry().size(), map.getSpawnPoints().size())));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        setVisible(true);
    }
}
