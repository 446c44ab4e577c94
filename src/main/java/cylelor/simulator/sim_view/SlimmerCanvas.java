/*
 * Draws a scaled top-down picture of the map's lanes and the simulator's active vehicles in a
 * Swing panel. The constructor registers the panel with the display's simulator, so each state
 * change queues a repaint. Nothing is drawn until initWithGivenMap supplies a map.
 */
package cylelor.simulator.sim_view;

import aim4.map.BasicMap;
import aim4.map.lane.Lane;
import aim4.sim.Simulator;
import aim4.vehicle.VehicleSimView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import cylelor.simulator.sim.SimulatorStateChangeListener;

/**
 * Draws the map and the vehicles of the display's simulator, scaled to fit the panel,
 * and repaints after every step of the simulator.
 */
public class SlimmerCanvas extends JPanel implements SimulatorStateChangeListener {
    private final Display display;
    private BasicMap map;

    public SlimmerCanvas(Display display) {
        this.display = display;
        // The green background shows wherever no lane covers the panel.
        setBackground(new Color(0x2e7d32));
        display.getSimulator().registerStateChangeListener(this);
    }

    public void initWithGivenMap(BasicMap map) {
        this.map = map;
    }

    @Override
    public void stateChanged(Simulator simulator) {
        // repaint only schedules painting on the event thread, so whichever thread the simulator
        // calls from never draws directly.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (map == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle2D dimensions = map.getDimensions();
        // One factor for both axes keeps the map's proportions: a 400x300 panel over a 200x200 map
        // gives min(2, 1.5) = 1.5, leaving space on the right.
        double scale = Math.min(getWidth() / dimensions.getWidth(), getHeight() / dimensions.getHeight());
        g2.scale(scale, scale);
        // The width is in map units because it is set after scaling; at scale 1.5 it is 0.3
        // pixels.
        g2.setStroke(new BasicStroke(0.2f));
        for (Lane lane : map.getLaneRegistry()) {
            Shape area = lane.getShape();
            // Lanes are filled and then outlined, and vehicles are painted afterwards so they sit
            // on top.
            g2.setColor(Color.DARK_GRAY);
            g2.fill(area);
            g2.setColor(Color.WHITE);
            g2.draw(area);
        }
        g2.setColor(Color.YELLOW);
        for (VehicleSimView vehicle : display.getSimulator().getActiveVehicles()) {
            g2.fill(vehicle.getShape());
        }
    }
}
