/*
 * Placeholder for the offer wall's missing image pack, the asset jfq_res/j.dat: 33 images cut by
 * ResourceImageCache's offsets. Each slot holds a PNG of one solid shape in its own colour, sized as the
 * screen that shows it needs (hdpi pixels), with a word where a button shows by its image alone; the PNG
 * is padded to the slot's length. The build runs it as a source file: java PlaceholderImages.java <j.dat path>
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PlaceholderImages {

	/** ResourceImageCache.offsets */
	private static final int[] offsets = new int[] { 0, 12261, 24637, 36757, 49150, 61679, 76658, 91187, 103716,
			108827, 115379, 121855, 126195, 130135, 133158, 136713, 141050, 145492, 148420, 151299, 247293, 254934,
			262201, 262674, 267363, 270988, 274545, 278921, 282043, 285223, 288233, 291782, 296119, 300524 };

	private static final int RECT = 0, OVAL = 1, ARROW = 2;

	/** Per image id (1..33): width, height, shape, colour, word, word colour. */
	private static final Object[][] images = {
			{ 480, 66, RECT, 0xffe65100, "More apps", 0xffffffff }, // 1-8: the list's "more" banner, frames of its animation
			{ 480, 66, RECT, 0xffef6c00, "More apps", 0xffffffff },
			{ 480, 66, RECT, 0xfff57c00, "More apps", 0xffffffff },
			{ 480, 66, RECT, 0xfffb8c00, "More apps", 0xff000000 },
			{ 480, 66, RECT, 0xffff9800, "More apps", 0xff000000 },
			{ 480, 66, RECT, 0xffffa726, "More apps", 0xff000000 },
			{ 480, 66, RECT, 0xffffb74d, "More apps", 0xff000000 },
			{ 480, 66, RECT, 0xffffcc80, "More apps", 0xff000000 },
			{ 36, 36, OVAL, 0xff2e7d32, null, 0 }, // 9: detail's download bar, install
			{ 210, 72, RECT, 0xff0d4f05, "Apps", 0xffffffff }, // 10: apps tab
			{ 210, 72, RECT, 0xffffffff, "Apps", 0xff0d4f05 }, // 11: apps tab, pressed or selected
			{ 24, 12, RECT, 0xffffeb3b, null, 0 }, // 12: tab highlight
			{ 36, 36, OVAL, 0xff1565c0, null, 0 }, // 13: detail's download bar, open
			{ 72, 36, RECT, 0xff5297be, "More", 0xffffffff }, // 14: detail's intro, expand
			{ 36, 36, OVAL, 0xff6a1b9a, null, 0 }, // 15: detail's download bar, downloading
			{ 96, 72, RECT, 0xff455a64, "Close", 0xffffffff }, // 16: detail's right button
			{ 96, 72, RECT, 0xff90a4ae, "Close", 0xff000000 }, // 17: detail's right button, pressed
			{ 22, 12, RECT, 0xfff89200, null, 0 }, // 18: tab indicator
			{ 36, 36, RECT, 0xff795548, null, 0 }, // 19
			{ 480, 66, RECT, 0xff37474f, null, 0 }, // 20: the "more" banner's frame
			{ 210, 72, RECT, 0xff0d4f05, "Games", 0xffffffff }, // 21: games tab
			{ 210, 72, RECT, 0xffffffff, "Games", 0xff0d4f05 }, // 22: games tab, pressed or selected
			{ 16, 16, RECT, 0xffcfd8dc, null, 0 }, // 23: list page background
			{ 72, 72, RECT, 0xff78909c, null, 0 }, // 24: default app icon
			{ 27, 27, OVAL, 0xffe53935, null, 0 }, // 25: badge
			{ 30, 20, ARROW, 0xff757575, null, 0 }, // 26: list row's arrow
			{ 200, 300, RECT, 0xffbdbdbd, null, 0 }, // 27: screenshot not yet loaded
			{ 12, 12, OVAL, 0xff9e9e9e, null, 0 }, // 28: screenshot indicator
			{ 12, 12, OVAL, 0xfff89200, null, 0 }, // 29: screenshot indicator, selected
			{ 72, 36, RECT, 0xff5297be, "Less", 0xffffffff }, // 30: detail's intro, fold
			{ 36, 36, OVAL, 0xffffffff, null, 0 }, // 31: detail's download bar, free download
			{ 96, 72, RECT, 0xff455a64, "Back", 0xffffffff }, // 32: detail's left button
			{ 96, 72, RECT, 0xff90a4ae, "Back", 0xff000000 }, // 33: detail's left button, pressed
	};

	public static void main(String[] args) throws IOException {
		File out = new File(args[0]);
		out.getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(out)) {
			for (int i = 1; i < offsets.length; i++) {
				byte[] png = draw(images[i - 1]);
				byte[] slot = new byte[offsets[i] - offsets[i - 1]];
				if (png.length > slot.length) {
					throw new IOException("image " + i + " is larger than its slot");
				}
				System.arraycopy(png, 0, slot, 0, png.length);
				file.write(slot);
			}
		}
	}

	private static byte[] draw(Object[] image) throws IOException {
		int w = (Integer) image[0], h = (Integer) image[1], shape = (Integer) image[2];
		BufferedImage bitmap = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bitmap.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(new Color((Integer) image[3], true));
		if (shape == OVAL) {
			g.fillOval(0, 0, w, h);
		} else if (shape == ARROW) {
			g.fillPolygon(new int[] { 0, w, w / 2 }, new int[] { 0, 0, h }, 3);
		} else {
			int arc = Math.min(w, h) / 3;
			g.fillRoundRect(0, 0, w, h, arc, arc);
		}
		String word = (String) image[4];
		if (word != null) {
			g.setColor(new Color((Integer) image[5], true));
			int size = h / 2;
			FontMetrics metrics;
			do {
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--));
				metrics = g.getFontMetrics();
			} while (metrics.stringWidth(word) > w * 0.85);
			g.drawString(word, (w - metrics.stringWidth(word)) / 2, (h - metrics.getHeight()) / 2 + metrics.getAscent());
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(bitmap, "png", png);
		return png.toByteArray();
	}
}
