package editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// The editor's window: the map view, and beside it the palette.
public class Radiant extends JFrame {

    TileMap map;
    JPanel view;
    private int xofs = 0;
    private int yofs = 0;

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

        JPanel side = new JPanel(new BorderLayout());
        side.setPreferredSize(new Dimension(384, 360));

        add(view, BorderLayout.CENTER);
        add(side, BorderLayout.EAST);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Radiant().setVisible(true);
            }
        });
    }
}
