/*
 * Builds the editor window around one TileMap: a view panel that draws the map at a pixel offset,
 * and a side panel with a mode box and a palette of tiles or entity prototypes. Presses and drags
 * on the view go through edit. By the mode and the held button, edit pans the offset, paints or
 * erases tiles on one layer, or places, removes and links entities. The palette sets the tile or
 * prototype that later edits use. The File menu replaces, resizes, reads or writes the map, and
 * showFromOrigin resets the view after a new or opened map.
 */
package editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import editor.entities.Butterfly;
import editor.entities.CameraStart;
import editor.entities.Checkpoint;
import editor.entities.Door;
import editor.entities.Endpoint;
import editor.entities.Maid;
import editor.entities.MoveableMagnet;
import editor.entities.Sign;
import editor.entities.Spawnpoint;
import editor.entities.StaticMagnet;
import editor.entities.Switch;
import editor.entities.Water;
import editor.entities.Waterfall;

// The editor's window: the map view, and beside it what the mouse edits and the palette.
public class Radiant extends JFrame {

    /**
     * indexed by the combo box's selection, in step with MODE_LAYERS: the back layer comes first
     * in the list, yet its tile layer is 1
     */
    private static final String[] MODES = { "Back layer", "Ground layer", "Front layer", "Entities" };
    // the tile layer of each mode; -1 for entities
    private static final int[] MODE_LAYERS = { 1, 0, 2, -1 };

    TileMap map;
    JPanel view;
    JPanel palette;
    JComboBox<String> mode;
    /**
     * the pixel offset at which the map's origin is drawn in the view; panning keeps both at or
     * below 0, so a cell's screen x is cx * 24 + xofs
     */
    private int xofs = 0;
    private int yofs = 0;
    /**
     * the palette index that a left press paints; it starts at 1, so a fresh editor paints without
     * a pick
     */
    private int tile = 1;
    /**
     * set on press and cleared on release; mouseDragged acts on this state rather than on its own
     * event's button
     */
    private MouseState mouse = MouseState.NOT_PRESSED;
    /**
     * the last position of a center drag, so each drag step moves the view by the change since the
     * previous step
     */
    private int lastx;
    private int lasty;
    // the entity palette's prototypes, the one picked, and a switch or door waiting to be linked
    private Vector<Entity> prototypes = new Vector<Entity>();
    private Entity picked = null;
    private Entity linksource = null;
    private JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

    public Radiant() {
        super("Radiant");
        map = new TileMap(this);
        addPrototypes();

        view = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                map.drawMap(g, xofs, yofs);
                // a 23 by 23 drawRect covers 24 pixels, so the outline fills exactly one cell of
                // the pending link source
                if (linksource != null) {
                    g.setColor(Color.WHITE);
                    g.drawRect(linksource.getX() * 24 + xofs, linksource.getY() * 24 + yofs, 23, 23);
                }
            }
        };
        // 648 by 360 pixels, that is 27 by 15 cells of 24
        view.setPreferredSize(new Dimension(648, 360));
        MouseAdapter editor = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // only these three buttons change the state; any other button leaves the previous
                // state in place
                if (e.getButton() == MouseEvent.BUTTON1) mouse = MouseState.LEFT_PRESSED;
                else if (e.getButton() == MouseEvent.BUTTON3) mouse = MouseState.RIGHT_PRESSED;
                else if (e.getButton() == MouseEvent.BUTTON2) mouse = MouseState.CENTER_PRESSED;
                // the press point becomes the start of a possible center drag, so the edit below
                // with press true moves the view by 0
                lastx = e.getX();
                lasty = e.getY();
                edit(e.getX(), e.getY(), true);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // press is false here: tile layers keep painting along the drag, while entities
                // react only to presses
                edit(e.getX(), e.getY(), false);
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
                if (layer() >= 0) {
                    // tile 0 is left out, so the first cell stays blank; 16 columns of 24 pixels
                    // make up the 384 pixel square
                    for (int t = 1; t < 256; ++t)
                        map.drawTile(g, (t % 16) * 24, (t / 16) * 24, t);
                    g.drawRect((tile % 16) * 24, (tile / 16) * 24, 23, 23);
                } else {
                    g.drawImage(map.getEntsImg(), 0, 0, this);
                    if (picked != null) {
                        int[] coord = TileMap.getCoordForEnt(picked);
                        g.drawRect(coord[0], coord[1], 23, 23);
                    }
                }
            }
        };
        palette.setPreferredSize(new Dimension(384, 384));
        palette.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) return;
                // e.g. a press at (29, 5) gives row 0, column 1, so tile 1; in Entities mode the
                // point is instead snapped to its cell's top-left corner, the form that
                // getCoordForEnt returns
                if (layer() >= 0) tile = (e.getY() / 24) * 16 + e.getX() / 24;
                else pickEntity(e.getX() / 24 * 24, e.getY() / 24 * 24);
                palette.repaint();
            }
        });

        mode = new JComboBox<String>(MODES);
        // index 1 is the ground layer, so the editor opens on tile layer 0
        mode.setSelectedIndex(1);
        // the palette shows tiles or entities according to the mode, so any change redraws it
        mode.addActionListener(e -> palette.repaint());

        JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        holder.add(palette);
        JPanel side = new JPanel(new BorderLayout());
        side.add(mode, BorderLayout.NORTH);
        side.add(holder, BorderLayout.CENTER);

        JMenu file = new JMenu("File");
        // a cancelled or unreadable answer leaves the map as it was
        addItem(file, "New...", e -> {
            int[] size = askSize("New map");
            if (size != null) {
                map.newMap(size[0], size[1]);
                showFromOrigin();
            }
        });
        addItem(file, "Resize...", e -> {
            int[] size = askSize("Resize the map");
            if (size != null) {
                map.resize(size[0], size[1]);
                view.repaint();
            }
        });
        addItem(file, "Open...", e -> {
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) open(chooser.getSelectedFile());
        });
        addItem(file, "Save...", e -> {
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) save(chooser.getSelectedFile());
        });
        addItem(file, "Exit", e -> System.exit(0));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        setJMenuBar(bar);

        add(view, BorderLayout.CENTER);
        add(side, BorderLayout.EAST);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    private void addItem(JMenu menu, String name, ActionListener action) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(action);
        menu.add(item);
    }

    // asks for "width height", each bounded to 1..255 since the file keeps it in one byte;
    // null on cancel or where the answer is not two numbers
    private int[] askSize(String question) {
        // the current size is the default answer, e.g. "30 20" for a 30 by 20 map
        String answer = JOptionPane.showInputDialog(this, question + ", width and height:", map.getWidth() + " " + map.getHeight());
        if (answer == null) return null;
        // e.g. " 30  20 " trims and splits into two words; "30" alone or "30 20 1" gives null
        String[] words = answer.trim().split("\\s+");
        if (words.length != 2) return null;
        try {
            // a word that is not a number, as in "30 x", throws and so gives null below
            return new int[] { Subs.bound(1, Integer.parseInt(words[0]), 255), Subs.bound(1, Integer.parseInt(words[1]), 255) };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void open(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            map.readMap(fis);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Cannot open: " + e.getMessage());
        }
        // runs whether or not reading succeeded, so the offset and any pending link are reset
        // either way
        showFromOrigin();
    }

    void save(File file) {
        // try-with-resources closes the stream even when writeMap throws; the error is shown in a
        // dialog, not rethrown
        try (FileOutputStream fos = new FileOutputStream(file)) {
            map.writeMap(fos);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Cannot save: " + e.getMessage());
        }
    }

    // after a new or opened map: the view back at 0, 0, no pending link
    private void showFromOrigin() {
        xofs = 0;
        yofs = 0;
        linksource = null;
        view.repaint();
    }

    private int layer() {
        // e.g. the Entities item, index 3, gives -1, which each caller tests with >= 0
        return MODE_LAYERS[mode.getSelectedIndex()];
    }

    /**
     * the order matters only where two prototypes share a palette cell, since pickEntity takes the
     * first match
     */
    private void addPrototypes() {
        prototypes.add(new Spawnpoint(Entity.DIRECTION_RIGHT));
        prototypes.add(new Spawnpoint(Entity.DIRECTION_LEFT));
        // each direction from right through down, in the constants' numeric order, gets a positive
        // and a negative magnet
        for (byte dir = Entity.DIRECTION_RIGHT; dir <= Entity.DIRECTION_DOWN; ++dir) {
            prototypes.add(new StaticMagnet(dir, Entity.CHARGE_POSITIVE));
            prototypes.add(new StaticMagnet(dir, Entity.CHARGE_NEGATIVE));
        }
        prototypes.add(new MoveableMagnet(Entity.CHARGE_POSITIVE));
        prototypes.add(new MoveableMagnet(Entity.CHARGE_NEGATIVE));
        Sign left = new Sign();
        left.setDirection(Entity.DIRECTION_LEFT);
        prototypes.add(left);
        Sign right = new Sign();
        right.setDirection(Entity.DIRECTION_RIGHT);
        prototypes.add(right);
        Door horizontal = new Door();
        horizontal.setDirection(Entity.DIRECTION_RIGHT);
        prototypes.add(horizontal);
        Door vertical = new Door();
        vertical.setDirection(Entity.DIRECTION_UP);
        prototypes.add(vertical);
        prototypes.add(new Checkpoint());
        prototypes.add(new Endpoint());
        prototypes.add(new CameraStart());
        prototypes.add(new Water());
        prototypes.add(new Waterfall());
        prototypes.add(new Switch());
        prototypes.add(new Butterfly());
        prototypes.add(new Maid());
    }

    // picks the prototype drawn in the entity palette's cell at (cx, cy), and asks for its values
    private void pickEntity(int cx, int cy) {
        // cx and cy arrive as multiples of 24, so they equal the top-left corner that
        // getCoordForEnt gives for a drawn prototype; a cell with no prototype picks nothing and
        // keeps the previous pick
        for (Entity proto : prototypes) {
            int[] coord = TileMap.getCoordForEnt(proto);
            if (coord[0] != cx || coord[1] != cy) continue;
            // set before the dialogs, so cancelling still picks the prototype with its previous
            // values; the answers are stored on the prototype held in prototypes
            picked = proto;
            if (proto instanceof Sign) {
                String text = JOptionPane.showInputDialog(this, "Text of the sign:", ((Sign) proto).getText());
                if (text != null) ((Sign) proto).setText(text);
            } else if (proto instanceof Endpoint) {
                String next = JOptionPane.showInputDialog(this, "Name of the next map:", ((Endpoint) proto).getNextMap());
                if (next != null) ((Endpoint) proto).setNextMap(next);
            } else if (proto instanceof Water) {
                Integer sound = askAmbient(((Water) proto).getAmbient());
                // (int) unboxes and (byte) narrows: 200 is stored as -56, which askAmbient shows
                // again as 200
                if (sound != null) ((Water) proto).setAmbient((byte) (int) sound);
            } else if (proto instanceof Waterfall) {
                Integer sound = askAmbient(((Waterfall) proto).getAmbient());
                if (sound != null) ((Waterfall) proto).setAmbient((byte) (int) sound);
            }
            return;
        }
    }

    // the ambient sound, 0 to 255, or null where the answer is no number
    private Integer askAmbient(byte sound) {
        // sound & 0xFF turns the stored signed byte back into 0 to 255 for the default answer
        String answer = JOptionPane.showInputDialog(this, "Ambient sound, 0 to 255:", sound & 0xFF);
        if (answer == null) return null;
        try {
            return Subs.bound(0, Integer.parseInt(answer.trim()), 255);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // a press on the map's cell (cx, cy) in the Entities mode
    private void editEntity(int cx, int cy) {
        Entity ent = map.getEntity(cx, cy);
        // the pending link is taken and cleared first, so any press here drops it, whether a right
        // press or a left press that ends no link; a left press on the source itself picks it up
        // again through the give-linkable branch
        Entity source = linksource;
        linksource = null;
        // the right press removes at the cell whether or not an entity stands there
        if (mouse == MouseState.RIGHT_PRESSED) {
            map.removeEntity(cx, cy);
        } else if (mouse != MouseState.LEFT_PRESSED) {
            return;
        } else if (ent != null && source != null && ent != source && ent.isLinkable()) {
            // an entity gets an ID only when it is first linked and keeps it afterwards, so
            // several sources can point at one target
            if (ent.getID() == Entity.NULL) ent.setID(map.getNewEntityID());
            source.setActivateID(ent.getID());
        } else if (ent != null && ent.isGiveLinkable()) {
            linksource = ent;
        } else if (ent == null && picked != null
                && cx >= 0 && cy >= 0 && cx < map.getWidth() && cy < map.getHeight()) {
            map.addEntity(picked, cx, cy);
        }
    }

    // the mouse at (x, y) on the map view, with the button that MouseState holds
    private void edit(int x, int y, boolean press) {
        // floorDiv rounds down: x - xofs of -5 gives cell -1, where / would give 0 and edit the
        // first column
        int cx = Math.floorDiv(x - xofs, 24);
        int cy = Math.floorDiv(y - yofs, 24);
        if (mouse == MouseState.CENTER_PRESSED) {
            // the offset stays between 0 and the view size less the map's pixel size; e.g. a
            // 40-cell map, 960 pixels, in a 648-pixel view gives -312 to 0, and a map smaller than
            // the view stays at 0 since min keeps the lower limit at most 0
            xofs = Subs.bound(Subs.min(0, view.getWidth() - map.getWidth() * 24), xofs + x - lastx, 0);
            yofs = Subs.bound(Subs.min(0, view.getHeight() - map.getHeight() * 24), yofs + y - lasty, 0);
            // the press already stored its point, so a drag step of 10 pixels moves the view 10
            // pixels
            lastx = x;
            lasty = y;
        } else if (layer() >= 0) {
            if (mouse == MouseState.LEFT_PRESSED) map.setTile(cx, cy, tile, layer());
            else if (mouse == MouseState.RIGHT_PRESSED) map.setTile(cx, cy, 0, layer());
        } else if (press) {
            // acts only on press, so dragging in Entities mode places and links nothing along the
            // way
            editEntity(cx, cy);
        }
        view.repaint();
    }

    public static void main(String[] args) {
        // the window is built and shown on the Swing event thread
        SwingUtilities.invokeLater(() -> new Radiant().setVisible(true));
    }
}
