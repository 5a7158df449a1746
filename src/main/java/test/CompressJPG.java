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

	public void compress(String inputFilePath, String outputFilePath) {

		try {
			File input = new File(inputFilePath);
			File compressedImageFile = new File(outputFilePath);

			BufferedImage image = ImageIO.read(input);

			Iterator<ImageWriter> imageWritersBySuffix = ImageIO.getImageWritersBySuffix("jpg");

			// With no JPEG writer available, nothing is written and no error is reported.
			if (imageWritersBySuffix.hasNext()) {

				FileImageOutputStream fileImageOutputStream = new FileImageOutputStream(compressedImageFile);

				ImageWriter imageWriter = imageWritersBySuffix.next();

				ImageWriteParam defaultWriteParam = imageWriter.getDefaultWriteParam();
				// Explicit mode must be set first, otherwise setCompressionQuality throws
				// IllegalStateException.
				defaultWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// Quality runs from 0 to 1, and 0.99 keeps nearly full quality, so the output can
				// come out larger than the input.
				defaultWriteParam.setCompressionQuality(0.99f);
				imageWriter.setOutput(fileImageOutputStream);
				imageWriter.write(null, new IIOImage(image, null, null), defaultWriteParam);
				imageWriter.dispose();
				fileImageOutputStream.flush();
				fileImageOutputStream.close();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {

		String path = "e:\\erdai.jpg";

		CompressJPG cj = new CompressJPG();
		// Appending ".jpg" writes beside the input instead of overwriting it.
		cj.compress(path, path + ".jpg");
		System.out.println("Finished");
	}

}
