/*
 * Opens a Swing window that draws a simulation setup's map on a SlimmerCanvas. The constructor
 * only stores its arguments and queues the window build on the event dispatch thread, so the frame
 * is built after the constructor returns. createAndShowGUI creates the canvas before sizing it,
 * and it loads the map only after the frame is packed and shown. main runs the window standalone
 * on a fixed setup with test.properties.
 */
package cylelor.simulator.sim_view;

import aim4.sim.setup.BasicSimSetup;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import cylelor.simulator.SimulationProperties;
import cylelor.simulator.sim.MOEASimSetup;
import cylelor.simulator.sim.MOEASimulator;

public class Display extends JFrame{
    private static String TITLEBAR_STRING = "MOEA AIM";

    private BasicSimSetup initSimSetup;
    SlimmerCanvas canvas;

    private double targetFrameRate;
    private final double DEFAULT_TARGET_FRAME_RATE = 25.0;

    private MOEASimulator simulator;

    private long nextFrameTime;

    public Display(BasicSimSetup initSimSetup, MOEASimulator simulator) {
        super(TITLEBAR_STRING);
        this.initSimSetup = initSimSetup;
        this.simulator = simulator;
        // Capping the default rate at 50 leaves the target at 25.
        this.targetFrameRate = Math.min(DEFAULT_TARGET_FRAME_RATE, 50.0);
        this.nextFrameTime = 0;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                createAndShowGUI(initSimSetup);
            }
        });
    }

    /**
     * The map comes from initSimSetup's own simulator, not from the simulator field.
     */
    private void createAndShowGUI(BasicSimSetup initSimSetup) {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        // Set the name of the application menu item.
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "AIM Viewer");

        //Create and set up the window.

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(1000, 1000));

        //Set up the content pane.
        createComponents();

        canvas.setMinimumSize(new Dimension(200, 200));
        canvas.setVisible(true);
        add(canvas, BorderLayout.CENTER);

        //Display the window.
        pack();
        setVisible(true);

        canvas.initWithGivenMap(initSimSetup.getSimulator().getMap());
        canvas.repaint();
    }

    /**
     * Builds the canvas with this frame as its owner. Until this runs, canvas is null and the
     * sizing calls in createAndShowGUI would throw NullPointerException.
     */
    private void createComponents() {
        canvas = new SlimmerCanvas(this);

    }

    public MOEASimulator getSimulator() {
        return simulator;
    }

    public static void main(String[] args) {
        BasicSimSetup simSetup = new BasicSimSetup(1,1,6,1,2,1.5,150,0.3,1.0);
        MOEASimSetup moeaSimSetup = new MOEASimSetup(simSetup, new SimulationProperties("test.properties"));
        new Display(moeaSimSetup, moeaSimSetup.getSimulator());
    }

}
