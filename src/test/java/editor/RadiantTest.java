/*
 * Drives Radiant windows by dispatching synthetic mouse events to the view and the palette, then
 * checks the resulting TileMap. The tests cover the painted background, painting, erasing and
 * shaping of tiles, panning, placing and removing entities, linking a switch to a door, and saving
 * and reopening a map. JUnit builds a new Radiant for each test through the field initializer, and
 * close disposes it afterwards, so tests share no map or mode. Cells are 24 pixels and are clicked
 * at their middles, with the view at offset 0 unless a test pans it.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import editor.entities.Door;
import editor.entities.Endpoint;
import editor.entities.Sign;
import editor.entities.Spawnpoint;
import editor.entities.StaticMagnet;
import editor.entities.Switch;
import editor.entities.Water;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RadiantTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Radiant radiant = new Radiant();

    @After
    public void close() {
        radiant.dispose();
    }

    private static void mouse(Component c, int id, int button, int x, int y) {
        // dispatchEvent delivers the event on the calling thread, so an assert on the next line
        // sees the edit; the event carries no modifiers and one click
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, button));
    }

    // a press and a release of the button at (x, y)
    private static void click(Component c, int button, int x, int y) {
        mouse(c, MouseEvent.MOUSE_PRESSED, button, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, button, x, y);
    }

    // a press and a release at the middle of the map view's cell (cx, cy)
    private void clickCell(int button, int cx, int cy) {
        // e.g. cell (5, 5) is clicked at pixel (132, 132), which holds only while the view is not
        // panned
        click(radiant.view, button, cx * 24 + 12, cy * 24 + 12);
    }

    @Test
    public void windowPaintsTheMapOverTheBackground() throws Exception {
        // pack has already sized the view, so the image covers all of it
        BufferedImage shot = new BufferedImage(radiant.view.getWidth(), radiant.view.getHeight(), BufferedImage.TYPE_INT_RGB);
        radiant.view.paint(shot.getGraphics());

        int bg = ImageIO.read(new File("res/bg.png")).getRGB(0, 0);
        // 647 and 359 are the last pixels of the preferred 648 by 360 size, so both opposite
        // corners must show the background image's first pixel
        assertEquals(bg, shot.getRGB(0, 0));
        assertEquals(bg, shot.getRGB(647, 359));
    }

    @Test
    public void mousePaintsAndErasesTiles() {
        radiant.mode.setSelectedItem("Ground layer");
        // the palette press at (29, 5) selects tile 1
        click(radiant.palette, MouseEvent.BUTTON1, 24 + 5, 5);
        clickCell(MouseEvent.BUTTON1, 5, 5);
        clickCell(MouseEvent.BUTTON1, 6, 5);
        // the ground layer shapes tile 1 by its neighbours: the two adjacent cells take 6 and 7,
        // and once (6, 5) is erased, (5, 5) becomes 14
        assertEquals(6, radiant.map.getTile(5, 5, 0));
        assertEquals(7, radiant.map.getTile(6, 5, 0));

        clickCell(MouseEvent.BUTTON3, 6, 5);
        assertEquals(0, radiant.map.getTile(6, 5, 0));
        assertEquals(14, radiant.map.getTile(5, 5, 0));

        // the top and bottom rows round their open sides too
        clickCell(MouseEvent.BUTTON1, 5, 0);
        clickCell(MouseEvent.BUTTON1, 5, 14);
        assertEquals(Corner.BOTTOMLEFTRIGHT.getTile(), radiant.map.getTile(5, 0, 0));
        assertEquals(Corner.TOPLEFTRIGHT.getTile(), radiant.map.getTile(5, 14, 0));
        assertEquals(Corner.TOPLEFT, Corner.TOPLEFT.addCorner(Corner.TOPLEFT));

        radiant.mode.setSelectedItem("Back layer");
        click(radiant.palette, MouseEvent.BUTTON1, 5 * 24 + 5, 2 * 24 + 5);
        clickCell(MouseEvent.BUTTON1, 3, 4);
        // palette row 2, column 5 is tile 37; the back layer, layer 1, keeps the tile as it was
        // pressed, and the ground layer under it stays empty
        assertEquals(37, radiant.map.getTile(3, 4, 1));
        assertEquals(0, radiant.map.getTile(3, 4, 0));
    }

    // center drags the view and its edges; the map's edge stops at the view's edge
    private void pan(int dx, int dy) {
        // the press sets the drag start; the drag carries NOBUTTON because mouseDragged goes by
        // the state that the press set
        mouse(radiant.view, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, 100, 100);
        mouse(radiant.view, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, 100 + dx, 100 + dy);
        mouse(radiant.view, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON2, 100 + dx, 100 + dy);
    }

    @Test
    public void centerDragPansALargeMapUpToItsEdges() {
        // 40 by 20 cells are 960 by 480 pixels, larger than the view, so the offset can go
        // negative
        radiant.map.newMap(40, 20);
        radiant.mode.setSelectedItem("Back layer");
        int w = radiant.view.getWidth();
        int h = radiant.view.getHeight();

        pan(-5000, -5000);
        // after the pan the offset stops at w - 960 and h - 480, so the view's last pixel falls on
        // cell (39, 19), where the default tile 1 lands on the back layer
        click(radiant.view, MouseEvent.BUTTON1, w - 1, h - 1);
        assertEquals(1, radiant.map.getTile(39, 19, 1));

        pan(5000, 5000);
        // panning back stops at 0, so pixel (0, 0) is cell (0, 0) again
        click(radiant.view, MouseEvent.BUTTON1, 0, 0);
        assertEquals(1, radiant.map.getTile(0, 0, 1));
    }

    // picks the prototype drawn in the entity palette's cell at (x, y)
    private void pick(int x, int y) {
        radiant.mode.setSelectedItem("Entities");
        // the +5 puts the press inside the cell, and the palette snaps it back to (x, y)
        click(radiant.palette, MouseEvent.BUTTON1, x + 5, y + 5);
    }

    @Test
    public void paletteEntityIsPlacedAndRemoved() {
        // the asserts below check that cell (216, 0) holds a down-facing negative static magnet
        pick(216, 0);
        clickCell(MouseEvent.BUTTON1, 4, 3);
        StaticMagnet magnet = (StaticMagnet) radiant.map.getEntity(4, 3);
        assertEquals(Entity.DIRECTION_DOWN, magnet.getDirection());
        assertEquals(Entity.CHARGE_NEGATIVE, magnet.getCharge());

        // a right press removes whatever stands on the cell
        clickCell(MouseEvent.BUTTON3, 4, 3);
        assertNull(radiant.map.getEntity(4, 3));
    }

    @Test
    public void switchLinksToTheDoorPressedNext() {
        // (360, 0) and (312, 0) hold the switch and door prototypes, as the casts below expect
        pick(360, 0);
        clickCell(MouseEvent.BUTTON1, 1, 1);
        pick(312, 0);
        clickCell(MouseEvent.BUTTON1, 2, 1);
        Switch button = (Switch) radiant.map.getEntity(1, 1);
        Door door = (Door) radiant.map.getEntity(2, 1);

        // a press elsewhere drops the pending switch
        clickCell(MouseEvent.BUTTON1, 1, 1);
        // the right press on an empty cell clears the pending switch, so the later press on the
        // door links nothing
        clickCell(MouseEvent.BUTTON3, 5, 5);
        clickCell(MouseEvent.BUTTON1, 2, 1);
        assertEquals(Entity.NULL, button.getActivateID());

        // pressing the switch and then the door gives the door a new ID and makes it the switch's
        // activate ID
        clickCell(MouseEvent.BUTTON1, 1, 1);
        clickCell(MouseEvent.BUTTON1, 2, 1);
        assertNotEquals(Entity.NULL, door.getID());
        assertEquals(door.getID(), button.getActivateID());
    }

    @Test
    public void savedMapOpensAsItWas() throws Exception {
        TileMap map = radiant.map;
        map.newMap(30, 20);
        // tiles on all three layers, including the last cell (29, 19)
        map.setTile(3, 4, 1, 0);
        map.setTile(5, 6, 37, 1);
        map.setTile(29, 19, 200, 2);
        Sign sign = new Sign();
        sign.setText("Mind the gap");
        sign.setDirection(Entity.DIRECTION_LEFT);
        map.addEntity(sign, 1, 1);
        Endpoint end = new Endpoint();
        end.setNextMap("level2");
        map.addEntity(end, 2, 1);
        Water water = new Water();
        // 200 does not fit a signed byte and is kept as -56, so the round trip checks that the
        // sign survives
        water.setAmbient((byte) 200);
        map.addEntity(water, 3, 1);
        Door door = new Door();
        door.setDirection(Entity.DIRECTION_UP);
        map.addEntity(door, 4, 1);
        // the door gets its ID directly and the switch points at it, as a link made by the mouse
        // would
        map.getEntity(4, 1).setID(map.getNewEntityID());
        map.addEntity(new Switch(), 5, 1);
        map.getEntity(5, 1).setActivateID(map.getEntity(4, 1).getID());
        map.addEntity(new StaticMagnet(Entity.DIRECTION_DOWN, Entity.CHARGE_NEGATIVE), 6, 1);
        map.addEntity(new Spawnpoint(Entity.DIRECTION_LEFT), 7, 1);

        File file = folder.newFile("level1.map");
        radiant.save(file);
        // a second Radiant reads the file, so the two share nothing but the file
        Radiant other = new Radiant();
        other.open(file);
        other.dispose();
        // dispose closes the second window, and its map is still read below
        TileMap back = other.map;

        assertEquals(30, back.getWidth());
        assertEquals(20, back.getHeight());
        // comparing against the first map, not against the values that were set, covers any
        // shaping the ground layer did in setTile
        for (int layer = 0; layer < 3; ++layer)
            for (int x = 0; x < 30; ++x)
                for (int y = 0; y < 20; ++y)
                    assertEquals(map.getTile(x, y, layer), back.getTile(x, y, layer));
        assertEquals(7, back.getEntities().size());
        Sign backSign = (Sign) back.getEntity(1, 1);
        assertEquals("Mind the gap", backSign.getText());
        assertEquals(Entity.DIRECTION_LEFT, backSign.getDirection());
        assertEquals("level2", ((Endpoint) back.getEntity(2, 1)).getNextMap());
        assertEquals((byte) 200, ((Water) back.getEntity(3, 1)).getAmbient());
        Door backDoor = (Door) back.getEntity(4, 1);
        assertEquals(Entity.DIRECTION_UP, backDoor.getDirection());
        assertEquals(map.getEntity(4, 1).getID(), backDoor.getID());
        assertEquals(backDoor.getID(), back.getEntity(5, 1).getActivateID());
        StaticMagnet magnet = (StaticMagnet) back.getEntity(6, 1);
        assertEquals(Entity.DIRECTION_DOWN, magnet.getDirection());
        assertEquals(Entity.CHARGE_NEGATIVE, magnet.getCharge());
        assertEquals(Entity.DIRECTION_LEFT, ((Spawnpoint) back.getEntity(7, 1)).getDirection());
        // a door linked in the opened map does not take the loaded door's ID
        assertNotEquals(backDoor.getID(), back.getNewEntityID());
    }
}
