/*
 * Re-encodes an image file as JPEG at a fixed explicit quality, using the first writer ImageIO
 * offers for the "jpg" suffix, and reports success as a boolean; main runs it on one path and
 * writes the result beside it.
 */
package test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

public class CompressJPG {

	public boolean compress(String inputFilePath, String outputFilePath) {

		try {
			File input = new File(inputFilePath);
			File compressedImageFile = new File(outputFilePath);

			BufferedImage image = ImageIO.read(input);
			// ImageIO.read answers null for a file that no image reader recognises.
			if (image == null) {
				throw new IOException("No image reader recognises " + inputFilePath);
			}

			Iterator<ImageWriter> imageWritersBySuffix = ImageIO.getImageWritersBySuffix("jpg");

			// With no JPEG writer available, nothing is written and compress answers false.
			if (imageWritersBySuffix.hasNext()) {

				FileImageOutputStream fileImageOutputStream = new FileImageOutputStream(compressedImageFile);

				ImageWriter imageWriter = imageWritersBySuffix.next();

				ImageWriteParam defaultWriteParam = imageWriter.getDefaultWriteParam();
				// MODE_EXPLICIT must be set first, or setCompressionQuality throws
				// IllegalStateException.
				defaultWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// Quality runs from 0.0 to 1.0, so 0.99 keeps nearly full quality.
				defaultWriteParam.setCompressionQuality(0.99f);
				imageWriter.setOutput(fileImageOutputStream);
				try {
					imageWriter.write(null, new IIOImage(image, null, null), defaultWriteParam);
					fileImageOutputStream.flush();
				} finally {
					// Runs even when write throws, so the stream is closed before the IOException
					// reaches the catch and false is returned.
					imageWriter.dispose();
					fileImageOutputStream.close();
				}
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) {

		String path = "e:\\erdai.jpg";

		CompressJPG cj = new CompressJPG();
		// For "e:\erdai.jpg" the output goes to "e:\erdai.jpg.jpg".
		System.out.println(cj.compress(path, path + ".jpg") ? "Finished" : "Failed");
	}

}
