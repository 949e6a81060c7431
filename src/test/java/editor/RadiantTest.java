package editor;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class RadiantTest {

    @Test
    public void windowPaintsTheMapOverTheBackground() throws Exception {
        Radiant radiant = new Radiant();
        BufferedImage shot = new BufferedImage(radiant.view.getWidth(), radiant.view.getHeight(), BufferedImage.TYPE_INT_RGB);
        radiant.view.paint(shot.getGraphics());
        radiant.dispose();

        int bg = ImageIO.read(new File("res/bg.png")).getRGB(0, 0);
        assertEquals(bg, shot.getRGB(0, 0));
        assertEquals(bg, shot.getRGB(647, 359));
    }
}
