/*
 * Static helpers for a MIDP user interface: measuring text with the default font, percentages,
 * wrapping text into rows, two ways of resizing an Image, random integers, and extracting a JPEG
 * image from a byte stream. The methods share no state apart from one random generator and a fixed
 * capacity for extracted image bytes, so they can be called in any order. The class also
 * implements CommandListener and registers itself on the alert that showAlertExit builds.
 */
package game;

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
    /**
     * Capacity of the array that getThumbFromFile copies image bytes into; the copied image,
     * including its markers, has to fit within this many bytes.
     */
    private static int jpegBufferSize = 6000;

    public static int getStringWidth(String str) {
        return Font.getDefaultFont().stringWidth(str);
    }

    public static int getPercentage(int percent, int total) {
        // Multiplies before dividing so the integer division truncates only once; e.g. 30 percent
        // of 250 gives 7500 / 100 = 75.
        return (total * percent) / 100;
    }

    /**
     * Nearest-neighbour resize: each destination pixel copies the source pixel at the
     * proportionally scaled coordinate, alpha included. Any Exception or Error, such as running
     * out of memory for the pixel arrays, returns the source image unchanged.
     */
    public static Image scale(final Image src, final int w, final int h) {
        try {
            final int s[] = new int[src.getWidth() * src.getHeight()];
            src.getRGB(s, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            final int d[] = new int[w * h];
            for (int y = 0; y < h; y++) {
                final int dy = (y * w);
                // Offset of the source row for destination row y; e.g. source height 100 and h 50
                // map y 10 to source row 20.
                final int sy = (y * src.getHeight() / h) * src.getWidth();
                for (int x = 0; x < w; x++) {
                    // x * srcWidth / w picks the source column; with source width 100 and w 50, x
                    // 3 maps to column 6.
                    d[dy + x] = s[sy + (x * src.getWidth() / w)];
                }
            }
            return Image.createRGBImage(d, w, h, true);
        } catch (Exception e) {
            return src;
        } catch (Error e) {
            return src;
        }
    }

    /**
     * Splits text at single spaces into rows whose width in the given font stays within width
     * minus 5, and treats a space followed by '#' as a forced line break. A word wider than the
     * limit still gets a row of its own rather than being split. Empty text yields an empty array.
     */
    public static String[] getTextRows(String text, Font font, int width) {
        String character = "";
        String delimiter = "#";
        width = width - 5;
        Vector rows = new Vector();
        StringBuffer currentRow = new StringBuffer();
        int startPos = 0;
        // With no space at all, the whole text is one word ending at its length.
        int spacePos = text.indexOf(' ');
        if (spacePos == -1) {
            spacePos = text.length();
        }
        int currentWidth = 0;
        int spaceWidth = font.stringWidth(" ");
        while (spacePos != -1) {
            String word = text.substring(startPos, spacePos);
            // Only looks ahead when at least two characters follow the space, so a "#" within the
            // last characters is not seen as a break marker.
            if (spacePos < text.length() - 3) {
                // The character right after the space; if it is '#', the current word ends its row
                // and the '#' is skipped.
                character = text.substring(spacePos + 1, spacePos + 2);
            } else {
                character = "";
            }
            int wordWidth = font.stringWidth(word);
            currentWidth += wordWidth;
            if (currentRow.length() > 0) {
                // The separating space counts only when the word follows another word on the row.
                currentWidth += spaceWidth;
            }
            // && binds tighter than ||, so a width break needs a non-empty row that overflows,
            // while a '#' break happens whatever the width.
            if (currentRow.length() > 0 && currentWidth > width || delimiter.equalsIgnoreCase(character)) {
                if (delimiter.equalsIgnoreCase(character)) {
                    if (currentRow.length() > 0) {
                        currentRow.append(' ');
                    }
                    currentRow.append(word);
                }
                rows.addElement(currentRow.toString());
                currentRow.setLength(0);
                // On a width break the word that did not fit starts the next row; on a '#' break
                // it was already appended to the row just emitted.
                if (!delimiter.equalsIgnoreCase(character)) {
                    currentRow.append(word);
                }
                // After a forced break the new row starts empty.
                currentWidth = delimiter.equalsIgnoreCase(character) ? 0 : wordWidth;
            } else {
                if (currentRow.length() > 0) {
                    currentRow.append(' ');
                }
                currentRow.append(word);
            }
            // spacePos equals the text length only after the last word has been handled, which
            // ends the loop.
            if (spacePos == text.length()) {
                break;
            }
            if (delimiter.equalsIgnoreCase(character)) {
                // Skips both the space and the '#' that follows it, so e.g. "one #two" gives the
                // rows "one" and "two".
                startPos = spacePos + 2;
            } else {
                startPos = spacePos + 1;
            }
            spacePos = text.indexOf(' ', startPos);
            if (spacePos == -1) {
                spacePos = text.length();
            }
        }
        if (currentRow.length() > 0) {
            rows.addElement(currentRow.toString());
        }
        String[] res = new String[rows.size()];
        rows.copyInto(res);
        return res;
    }

    public static void showAlert(String message) {
        Alert alert = new Alert("Info");
        alert.setString(message);
    }

    public void showAlertExit(String message) {
        Alert alert = new Alert("Info");
        exitCommand = new Command("Exit", Command.EXIT, 1);
        alert.setString(message);
        alert.addCommand(exitCommand);
        alert.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable disp) {
    }

    /**
     * One generator for every call, so calls within the same millisecond differ.
     */
    private static Random randomGenerator = new Random();

    /**
     * Returns a value in [min, max). max must be greater than min or the modulo fails or the
     * result leaves that range.
     */
    public static int randam(int min, int max) {
        // The unsigned shift clears the sign bit so the remainder is never negative; e.g. min 5
        // and max 10 take a value mod 5 and add 5, giving 5 to 9.
        return min + (randomGenerator.nextInt() >>> 1) % (max - min);

    }

    /**
     * Reads the stream one byte at a time, finds a 0xFF 0xD8 start-of-image marker, copies bytes
     * through the following 0xFF 0xD9 end marker and decodes them into an Image. fileSize bounds
     * only the search for the start marker; reaching it first returns null, and the stream is
     * closed only when an image is returned.
     */
    public static Image getThumbFromFile(InputStream fis, long fileSize) {
        try {
            byte[] imageData = new byte[jpegBufferSize];
            byte[] b = {0};
            int length = 0;
            int streamIndex = 0;
            fis.read(b);
            fis.read(b);
            // The first two bytes are skipped unread; streamIndex counts every byte consumed so it
            // can be compared with fileSize.
            streamIndex += 2;
            byte key = 0;
            // scan for the 0xFF 0xD8 start-of-image marker
            while (true) {
                // A signed byte of -1 is 0xFF, so this reads on until a possible marker prefix is
                // seen.
                if (key != -1 && streamIndex < fileSize) {
                    fis.read(b);
                    key = b[0];
                    streamIndex++;
                    continue;
                }
                fis.read(b);
                key = b[0];
                streamIndex++;
                if (streamIndex > fileSize) {
                    return null;
                }
                // If the byte after 0xFF is not 0xD8 the search goes on; a second 0xFF stays in
                // key, so a sequence 0xFF 0xFF 0xD8 is still found.
                if ((key & 0xFF) != 0xD8 && streamIndex < fileSize) {
                    continue;
                }
                if (streamIndex >= fileSize) {
                    return null;
                }
                // The start marker was consumed by the search, so it is written back first.
                imageData[length++] = (byte) 0xFF;
                imageData[length++] = key;
                // copy bytes up to and including the 0xFF 0xD9 end-of-image marker
                byte k = 0;
                while (true) {
                    // Copies bytes until a 0xFF, then checks whether the next byte is 0xD9.
                    if (k != -1) {
                        fis.read(b);
                        k = b[0];
                        imageData[length++] = k;
                        continue;
                    }
                    fis.read(b);
                    k = b[0];
                    imageData[length++] = k;
                    if ((k & 0xFF) == 0xD9) {
                        imageData[length++] = (byte) 0xFF;
                        // The extra byte appended above is left out by passing length - 1, so the
                        // decoded data ends exactly at 0xD9.
                        Image thumb = Image.createImage(imageData, 0, length - 1);
                        fis.close();
                        return thumb;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including an IOException from the stream, leaves the method unchecked
            // through rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Area-averaging resize in fixed point with four fractional bits: each destination pixel is
     * the mean of the source pixels it covers, each weighted by its covered area in sixteenths
     * squared and by its alpha. Unlike scale, failures are not caught here.
     */
    public static Image pixelMixing(Image srcImg, int toWidth, int toHeight) {
        int pixelArray[] = new int[srcImg.getHeight() * srcImg.getWidth()];
        srcImg.getRGB(pixelArray, 0, srcImg.getWidth(), 0, 0, srcImg.getWidth(), srcImg.getHeight());
        int newArray[] = new int[toWidth * toHeight];
        int srcWidth = srcImg.getWidth();
        int fullNumberX = srcWidth << 4;
        int srcXStops[] = new int[toWidth + 1];
        for (int i = 0; i <= toWidth; i++) {
            // Source x boundary of each destination column in sixteenths of a pixel; e.g. source
            // width 10 and toWidth 4 give stops 0, 40, 80, 120, 160, i.e. 2.5 source pixels per
            // column.
            srcXStops[i] = (fullNumberX * i) / toWidth;
        }
        int dstLeftWeights[] = new int[toWidth];
        int dstRightWeights[] = new int[toWidth];
        for (int i = 0; i < toWidth; i++) {
            // Share of the first and last covered source column lying inside this destination
            // column, in sixteenths; for stops 40 and 80 the left weight is 16 - 8 = 8 and the
            // right weight is 0.
            dstLeftWeights[i] = 16 - (srcXStops[i + 0] % 16);
            dstRightWeights[i] = srcXStops[i + 1] % 16;
        }
        int srcHeight = srcImg.getHeight();
        int fullNumberY = srcHeight << 4;
        int srcYStops[] = new int[toHeight + 1];
        for (int i = 0; i <= toHeight; i++) {
            srcYStops[i] = (fullNumberY * i) / toHeight;
        }
        for (int j = 0; j < toHeight; j++) {
            int startFullY = srcYStops[j + 0];
            int endFullY = srcYStops[j + 1];
            int startY = startFullY >>> 4;
            int endY = endFullY >>> 4;
            int dstUpWeight = 16 - (startFullY % 16);
            int dstDownWeight = endFullY % 16;
            for (int i = 0; i < toWidth; i++) {
                // Long sums, so that many covered source pixels do not overflow them
                long subRed = 0;
                long subGreen = 0;
                long subBlue = 0;
                int subAlpha = 0;
                int srcTotal = 0;
                int srcXAlphaMultTotal = 0;
                int startFullX = srcXStops[i + 0];
                int endFullX = srcXStops[i + 1];
                int startX = startFullX >>> 4;
                int endX = endFullX >>> 4;
                for (int k = startY; k <= endY; k++) {
                    int yMult = 16;
                    if (startY == endY) {
                        // When the band lies within a single source row, its weight is the band's
                        // height in sixteenths.
                        yMult = endFullY - startFullY;
                    } else {
                        if (k == startY) {
                            yMult = dstUpWeight;
                        } else if (k == endY) {
                            yMult = dstDownWeight;
                        }
                    }
                    // A zero weight, as when a stop falls exactly on a pixel edge, skips the row;
                    // at the final stop this also keeps k from reaching the row past the last one.
                    if (yMult != 0) {
                        for (int x = startX; x <= endX; x++) {
                            int xMult = 16;
                            if (startX == endX) {
                                xMult = endFullX - startFullX;
                            } else {
                                if (x == startX) {
                                    xMult = dstLeftWeights[i];
                                } else if (x == endX) {
                                    xMult = dstRightWeights[i];
                                }
                            }
                            if (xMult != 0) {
                                int xyMult = xMult * yMult;
                                srcTotal += xyMult;
                                int mixColor = pixelArray[x + k * srcImg.getWidth()];
                                // Fully transparent pixels add area to srcTotal but no colour, so
                                // they lower the output alpha without darkening the colour.
                                int alpha = mixColor >>> 24;
                                if (alpha != 0) {
                                    int xAlphaMult = alpha * xyMult;
                                    srcXAlphaMultTotal += xAlphaMult;
                                    int red = (mixColor >>> 16) & 0xFF;
                                    int green = (mixColor >>> 8) & 0xFF;
                                    int blue = mixColor & 0xFF;
                                    // Colour sums are weighted by alpha times area, so opaque
                                    // pixels dominate the mean.
                                    subRed += xAlphaMult * red;
                                    subGreen += xAlphaMult * green;
                                    subBlue += xAlphaMult * blue;
                                }
                            }
                        }
                    }
                }
                if (srcXAlphaMultTotal > 0) {
                    // Alpha is averaged over the whole covered area, while each colour channel is
                    // divided by the alpha-weighted total; if every covered pixel is transparent
                    // the output stays 0.
                    subAlpha = srcXAlphaMultTotal / srcTotal;
                    subRed /= srcXAlphaMultTotal;
                    subGreen /= srcXAlphaMultTotal;
                    subBlue /= srcXAlphaMultTotal;
                }
                int dstIndex = i + j * toWidth;
                newArray[dstIndex] = (int) ((subAlpha << 24) | (subRed << 16)
                        | (subGreen << 8) | subBlue);
            }
        }
        return Image.createRGBImage(newArray, toWidth, toHeight, true);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the throwable leaves with its own type;
        // the RuntimeException return type lets callers write throw rethrow(e) where a method
        // needs a return.
        throw (T) thrown;
    }
}
