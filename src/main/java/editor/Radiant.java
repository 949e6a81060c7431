package editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// The editor's window: the map view, and beside it what the mouse edits and the palette.
public class Radiant extends JFrame {

    private static final String[] MODES = { "Back layer", "Ground layer", "Front layer", "Entities" };
    // the tile layer of each mode; -1 for entities
    private static final int[] MODE_LAYERS = { 1, 0, 2, -1 };

    TileMap map;
    JPanel view;
    JPanel palette;
    JComboBox<String> mode;
    private int xofs = 0;
    private int yofs = 0;
    private int tile = 1;
    private MouseState mouse = MouseState.NOT_PRESSED;
    private int lastx;
    private int lasty;

    public Radiant() {
        super("Radiant");
        map = new TileMap(this);

        view = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                map.drawMap(g, xofs, yofs);
            }
        };
        view.setPreferredSize(new Dimension(648, 360));
        MouseAdapter editor = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) mouse = MouseState.LEFT_PRESSED;
                else if (e.getButton() == MouseEvent.BUTTON3) mouse = MouseState.RIGHT_PRESSED;
                else if (e.getButton() == MouseEvent.BUTTON2) mouse = MouseState.CENTER_PRESSED;
                lastx = e.getX();
                lasty = e.getY();
                edit(e.getX(), e.getY());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                edit(e.getX(), e.getY());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mouse = MouseState.NOT_PRESSED;
            }
        };
        view.addMouseListener(editor);
        view.addMouseMotionListener(editor);

        palette = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(Color.WHITE);
                for (int t = 1; t < 256; ++t)
                    map.drawTile(g, (t % 16) * 24, (t / 16) * 24, t);
                g.drawRect((tile % 16) * 24, (tile / 16) * 24, 23, 23);
            }
        };
        palette.setPreferredSize(new Dimension(384, 384));
        palette.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) return;
                tile = (e.getY() / 24) * 16 + e.getX() / 24;
                palette.repaint();
            }
        });

        mode = new JComboBox<String>(MODES);
        mode.setSelectedIndex(1);
        mode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                palette.repaint();
            }
        });

        JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        holder.add(palette);
        JPanel side = new JPanel(new BorderLayout());
        side.add(mode, BorderLayout.NORTH);
        side.add(holder, BorderLayout.CENTER);

        add(view, BorderLayout.CENTER);
        add(side, BorderLayout.EAST);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    private int layer() {
        return MODE_LAYERS[mode.getSelectedIndex()];
    }

    // the mouse at (x, y) on the map view, with the button that MouseState holds
    private void edit(int x, int y) {
        int cx = Math.floorDiv(x - xofs, 24);
        int cy = Math.floorDiv(y - yofs, 24);
        if (mouse == MouseState.CENTER_PRESSED) {
            xofs = Subs.bound(Subs.min(0, view.getWidth() - map.getWidth() * 24), xofs + x - lastx, 0);
            yofs = Subs.bound(Subs.min(0, view.getHeight() - map.getHeight() * 24), yofs + y - lasty, 0);
            lastx = x;
            lasty = y;
        } else if (layer() >= 0) {
            if (mouse == MouseState.LEFT_PRESSED) map.setTile(cx, cy, tile, layer());
            else if (mouse == MouseState.RIGHT_PRESSED) map.setTile(cx, cy, 0, layer());
        }
        view.repaint();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Radiant().setVisible(true);
            }
        });
    }
}
