package elnetia;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class CommanFunctions implements CommandListener {

	private Command exitCommand;

	private static int bufferSize = 6000;

	// One generator for every call, so calls within the same millisecond differ.
	private static Random random = new Random();

	public static int getStringWidth(String str) {
		return Font.getDefaultFont().stringWidth(str);
	}

	/**
	 * Integer percentage that truncates toward zero, e.g. getPercentage(250, 15) is 3750 / 100 =
	 * 37.
	 */
	public static int getPercentage(int value, int percent) {
		return (value * percent) / 100;
	}

	/**
	 * Nearest-neighbour resize; any exception or error, including running out of memory, returns
	 * the source image unscaled.
	 */
	public static Image scale(Image source, int targetWidth, int targetHeight) {
		Image target = null;
		try {
			int sourceWidth = source.getWidth();

			int sourceHeight = source.getHeight();
			int sourceRGB[] = new int[sourceWidth * sourceHeight];
			source.getRGB(sourceRGB, 0, sourceWidth, 0, 0, sourceWidth,
					sourceHeight);
			int targetRGB[] = new int[targetWidth * targetHeight];
			int yd = 0;
			for (int y = 0; y < targetHeight; y++) {
				int p = 0;
				int xs = 0;
				// Source row chosen by integer division, e.g. a 100-pixel source shown in 40 rows
				// reads row 2 for y = 1.
				int ys = y * sourceHeight / targetHeight;
				for (int x = 0; x < targetWidth; x++) {
					xs = x * sourceWidth / targetWidth;
					targetRGB[p++ + yd] = sourceRGB[xs + ys * sourceWidth];
				}
				// yd holds the start offset of the current target row, so it advances by one full
				// row width.
				yd += targetWidth;
			}
			target = Image.createRGBImage(targetRGB, targetWidth, targetHeight,
					true);
		} catch (Exception e) {
			return source;
		} catch (Error e) {
			return source;
		}
		return target;
	}

	/** SET Text For Message */

	public static String[] getTextRows(String text, Font font, int width) {
		String word = "";
		String lineBreak = "#";
		String next = "";

		// Leaves a 5-pixel margin so that rows never quite reach the given width.
		width -= 5;
		Vector vect = new Vector();

		StringBuffer line = new StringBuffer();

		int start = 0;
		int index = text.indexOf(' ');
		if (index == -1) {
			index = text.length();
		}

		int totalW = 0;
		int spaceW = font.stringWidth(" ");
		while (index != -1) {
			word = text.substring(start, index);

			// The peek is skipped for the last three characters, where no break marker is seen.
			if (index < text.length() - 3) {
				next = text.substring(index + 1, index + 2);
			} else {
				next = "";
			}
			int wordWidth = font.stringWidth(word);

			totalW += wordWidth;
			if (line.length() > 0) {
				totalW += spaceW;
			}

			// A word starting with '#' forces a line break, and the current word closes the row.
			if ((line.length() > 0 && totalW > width)
					|| lineBreak.equalsIgnoreCase(next)) {
				if (lineBreak.equalsIgnoreCase(next)) {
					if (line.length() > 0) {
						line.append(' ');
					}
					line.append(word);
				}
				vect.addElement(line.toString());
				line.setLength(0);
				if (!lineBreak.equalsIgnoreCase(next)) {
					line.append(word);
				}
				// After a forced break the new row starts empty.
				totalW = lineBreak.equalsIgnoreCase(next) ? 0 : wordWidth;
			} else {
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}

			if (index == text.length()) {
				break;
			}
			if (lineBreak.equalsIgnoreCase(next)) {
				// Steps over the space and the '#' so the marker never reaches the output.
				start = index + 2;
			} else {
				start = index + 1;
			}

			index = text.indexOf(' ', start);

			if (index == -1) {
				index = text.length();
			}
		}

		if (line.length() > 0) {
			vect.addElement(line.toString());
		}

		String[] rows = new String[vect.size()];
		vect.copyInto(rows);
		return rows;
	}

	/** SET Alert Without Exit */

	public static void showAlert(String sAlert) {
		Alert alert = new Alert("Info");
		alert.setString(sAlert);
		LoadRunnerSubMidlet.display.setCurrent(alert);
	}

	/** SET Alert With Exit */

	public void showAlertExit(String sAlert) {
		Alert alert = new Alert("Info");
		exitCommand = new Command("Exit", Command.EXIT, 1);
		alert.setString(sAlert);
		alert.addCommand(exitCommand);
		alert.setCommandListener(this);

		LoadRunnerSubMidlet.display.setCurrent(alert);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			LoadRunnerSubMidlet.midlet.midpStop();
		}
	}

	/**
	 * Generating the Random number between Maximum and Minimum value
	 * 
	 * @param min
	 * @param max
	 * @return Random number
	 */
	public static int randam(int min, int max) {
		int result;

		// max must be greater than min or this divides by zero; the result lies in [min, max).
		result = (random.nextInt() >>> 1) % (max - min);

		return (min + result);
	}

	public static Image getThumbFromFile(InputStream input, long sizeOffile) {
		try {
			// The copied JPEG must fit in bufferSize bytes, or writing past the end throws.
			byte[] image = new byte[bufferSize];
			byte content[] = { 0 };
			int k = 0;
			int count = 0;
			// The first two bytes are read and counted without being examined.
			input.read(content);
			input.read(content);
			count = count + 2;
			byte endflag = 0;
			while (true) {
				// skip bytes until a 0xFF marker byte is found
				if (endflag != -1 && count < sizeOffile) {
					input.read(content);
					endflag = content[0];
					count = count + 1;
					continue;
				}
				input.read(content);
				endflag = content[0];
				count = count + 1;
				if (count > sizeOffile) {
					return null;
				}
				// keep searching until the start-of-image marker (0xD8)
				if ((endflag & 0xff) != 216 && count < sizeOffile) {
					continue;
				}
				if (count >= sizeOffile) {
					return null;
				}
				// Writes back the 0xFF marker byte that was consumed during the search.
				image[k++] = -1;
				image[k++] = endflag;
				byte data = 0;
				// copy bytes until the end-of-image marker (0xFF 0xD9)
				while (true) {
					if (data != -1) {
						input.read(content);
						data = content[0];
						image[k++] = data;
						continue;
					}
					input.read(content);
					data = content[0];
					image[k++] = data;
					if ((data & 0xff) == 217) {
						image[k++] = -1;
						// Length k - 1 leaves out the extra 0xFF that was appended after the end
						// marker.
						Image thumb = Image.createImage(image, 0, k - 1);
						input.close();
						return thumb;
					}
				}
			}
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	/**
	 * Area-averaging downscale in 1/16-pixel fixed point, where each source pixel is weighted by
	 * how much of it a target pixel covers. For example, a width of 10 scaled to 4 gives posx = 0,
	 * 40, 80, 120, 160, so each target pixel spans 2.5 source pixels.
	 */
	public static Image pixelMixing(Image source, int targetW, int targetH) {
		int[] srcColors = new int[source.getHeight() * source.getWidth()];
		source.getRGB(srcColors, 0, source.getWidth(), 0, 0,
				source.getWidth(), source.getHeight());
		int[] dstColors = new int[targetW * targetH];

		// where each target column starts and ends in the source
		int[] posx = new int[targetW + 1];

		// source width; positions are scaled by 16 (<< 4)
		int sourceWidth = source.getWidth();
		for (int i = 0; i <= targetW; i++)
			posx[i] = (sourceWidth * i << 4) / targetW;
		// how much of its first (left) and last (right) source column each target column covers
		int[] xposRight = new int[targetW];
		int[] xposLeft = new int[targetW];
		for (int i = 0; i < targetW; ++i) {
			xposLeft[i] = 16 - posx[i] % 16;
			xposRight[i] = (posx[i + 1]) % 16;
		}

		// source height; positions are scaled by 16 (<< 4)
		int sourceHeight = source.getHeight();
		// where each target row starts and ends in the source
		int[] posy = new int[targetH + 1];
		for (int i = 0; i <= targetH; i++)
			posy[i] = (sourceHeight * i << 4) / targetH;

		// each target row
		for (int yd = 0; yd < targetH; yd++) {

			int y0 = posy[yd], y1 = posy[yd + 1];
			int iy0 = y0 >>> 4, iy1 = y1 >>> 4;
			// how much of its first and last source row the target row covers
			int ypos = 16 - y0 % 16, ynext = y1 % 16;

			// each target pixel in the row
			for (int xd = 0; xd < targetW; xd++) {
				int x0 = posx[xd], x1 = posx[xd + 1];
				int ix0 = x0 >>> 4, ix1 = x1 >>> 4;

				int x, y;
				int a = 0;
				// Long sums, so that a target pixel covering many source pixels does not overflow.
				long r = 0, g = 0, b = 0;
				int alphaCount = 0;
				// pixel number added
				int count = 0;
				// weight added
				int adjust;
				for (int j = iy0; j <= iy1; j++) {
					y = 16;
					if (iy0 == iy1)
						y = y1 - y0;
					else if (j == iy0)
						y = ypos;
					else if (j == iy1)
						y = ynext;
					if (y == 0)
						continue;

					for (int i = ix0; i <= ix1; i++) {
						x = 16;
						if (ix0 == ix1)
							x = x1 - x0;
						else if (i == ix0)
							x = xposLeft[xd];
						else if (i == ix1)
							x = xposRight[xd];
						if (x == 0)
							continue;

						// the source pixel's weight is the part of it that is covered
						adjust = x * y;
						count += adjust;

						int pix = srcColors[i
								+ j * source.getWidth()];

						// split the ARGB pixel into its channels
						int pixa = pix >>> 24;
						// Fully transparent pixels add to the coverage but not to the colour, so
						// they do not darken the average.
						if (pixa != 0) {
							// weight the colour by alpha too
							adjust *= pixa;
							alphaCount += adjust;

							int pixr = pix >>> 16 & 0xFF;
							int pixg = pix >>> 8 & 0xFF;
							int pixb = pix & 0xFF;
							r += adjust * pixr;
							g += adjust * pixg;
							b += adjust * pixb;

						}
					}
				}

				// calculate the average color weight

				if (alphaCount > 0) {
					// Alpha is the alpha-weighted share of the area covered; colours are divided
					// by total alpha weight, so an all-transparent area gives 0.
					a = alphaCount / count;
					r /= alphaCount;
					g /= alphaCount;
					b /= alphaCount;
				}

				// pack the channels into the target pixel
				dstColors[xd + yd * targetW] = (int) (a << 24 | r << 16 | g << 8 | b);
			}
		}

		Image target;
		target = Image.createRGBImage(dstColors, targetW, targetH, true);

		return target;
	}

	/** Rethrows a checked exception without declaring it */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
