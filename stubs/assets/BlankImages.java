/*
 * Blank placeholder for the offer wall's missing image pack, the asset jfq_res/j.dat: 33 images cut
 * by ResourceImageCache's offsets. Each slot holds a transparent 1x1 PNG, padded to the slot's length.
 * The build runs it as a source file: java BlankImages.java <j.dat path>
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class BlankImages {

	/** ResourceImageCache.offsets */
	private static final int[] offsets = new int[] { 0, 12261, 24637, 36757, 49150, 61679, 76658, 91187, 103716,
			108827, 115379, 121855, 126195, 130135, 133158, 136713, 141050, 145492, 148420, 151299, 247293, 254934,
			262201, 262674, 267363, 270988, 274545, 278921, 282043, 285223, 288233, 291782, 296119, 300524 };

	public static void main(String[] args) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", png);
		File out = new File(args[0]);
		out.getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(out)) {
			for (int i = 1; i < offsets.length; i++) {
				byte[] slot = new byte[offsets[i] - offsets[i - 1]];
				System.arraycopy(png.toByteArray(), 0, slot, 0, png.size());
				file.write(slot);
			}
		}
	}
}
