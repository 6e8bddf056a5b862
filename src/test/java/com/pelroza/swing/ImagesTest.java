/*
 * Paints an ImagePanel into an off-screen image and reads pixels back to check its layout. Larger
 * images are scaled down, keeping their aspect ratio, and centred; smaller ones keep their size.
 * The test also checks that ImageUpdater loads the file whose path is typed into a text field. It
 * checks that ImageFileChooser filters for image files and previews the selected file in an
 * ImagePanel accessory.
 */
package com.pelroza.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ImagesTest
{
	/**
	 * Packed ARGB ints with full alpha, the same form that getRGB returns for TYPE_INT_RGB images.
	 */
	private static final int RED=Color.RED.getRGB();
	private static final int BLUE=Color.BLUE.getRGB();

	@Test
	void panelScalesDownCentredAndFollowsTypedFile(@TempDir Path dir) throws Exception
	{
		File file=dir.resolve("blue.png").toFile();
		// The blue PNG is written before the event-thread work, so ImageUpdater and the chooser
		// have a real file to read.
		ImageIO.write(image(20, 10, BLUE), "png", file);
		SwingUtilities.invokeAndWait(() ->
		{
			ImagePanel panel=new ImagePanel(new Dimension(100, 100));
			panel.setImage(new ImageIcon(image(200, 100, RED)));
			BufferedImage shot=paint(panel);
			// Halved to 100x50, centred vertically.
			assertEquals(RED, shot.getRGB(0, 26));
			assertEquals(RED, shot.getRGB(99, 73));
			assertNotEquals(RED, shot.getRGB(50, 23));
			assertNotEquals(RED, shot.getRGB(50, 76));

			JTextField field=new JTextField();
			new ImageUpdater(field, panel);
			field.setText(file.getPath());
			shot=paint(panel);
			// Never scaled up: 20x10 stays, at (40,45).
			assertEquals(BLUE, shot.getRGB(40, 45));
			assertEquals(BLUE, shot.getRGB(59, 54));
			// (39,50) lies just left of the image and (50,55) just below it.
			assertNotEquals(BLUE, shot.getRGB(39, 50));
			assertNotEquals(BLUE, shot.getRGB(50, 55));

			ImageFileChooser chooser=new ImageFileChooser();
			assertTrue(chooser.getFileFilter().accept(file));
			assertFalse(chooser.getFileFilter().accept(new File(dir.toFile(), "notes.txt")));
			chooser.setSelectedFile(file);
			ImagePanel preview=(ImagePanel)((JPanel)chooser.getAccessory()).getComponent(0);
			// The preview has no size until it is laid out, so it is sized by hand; the centre
			// pixel of the 200x200 preview must be blue.
			preview.setSize(200, 200);
			assertEquals(BLUE, paint(preview).getRGB(100, 100));
		});
	}

	private static BufferedImage image(int width, int height, int rgb)
	{
		BufferedImage image=new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x=0; x<width; x++) for (int y=0; y<height; y++) image.setRGB(x, y, rgb);
		return image;
	}

	private static BufferedImage paint(ImagePanel panel)
	{
		// A zero-sized panel would need a zero-sized BufferedImage, which the constructor rejects,
		// so an unsized panel gets 100x100.
		if (panel.getWidth()==0) panel.setSize(100, 100);
		BufferedImage shot=new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		// paint draws synchronously into the image's Graphics, so the pixels can be read at once.
		panel.paint(shot.getGraphics());
		return shot;
	}
}
