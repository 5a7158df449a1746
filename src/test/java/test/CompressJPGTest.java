/*
 * Tests CompressJPG.compress(inputPath, outputPath). A PNG input is rewritten as a JPEG of the
 * same size, checked by its first two bytes and by decoding it back. Input that no image reader
 * recognises leaves no output file.
 */
package test;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CompressJPGTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compressWritesTheImageAsAJpeg() throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, Color.RED.getRGB());
        File in = folder.newFile("in.png");
        ImageIO.write(image, "png", in);
        File out = new File(folder.getRoot(), "out.jpg");

        new CompressJPG().compress(in.getPath(), out.getPath());

        byte[] bytes = Files.readAllBytes(out.toPath());
        // Masking with 0xFF turns the signed byte into 0–255; FF D8 is the JPEG start-of-image
        // marker.
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xD8, bytes[1] & 0xFF);
        BufferedImage back = ImageIO.read(out);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    @Test
    public void fileNoReaderRecognisesLeavesNoOutput() throws IOException {
        File in = folder.newFile("in.jpg");
        // Plain text under a .jpg name, so the extension alone gives no readable image.
        Files.write(in.toPath(), "not an image".getBytes());
        File out = new File(folder.getRoot(), "out.jpg");

        new CompressJPG().compress(in.getPath(), out.getPath());

        // out was never created by the test, so its existence would mean compress wrote it.
        assertFalse(out.exists());
    }
}
