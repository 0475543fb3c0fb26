/*
 * Wraps text into rows and paints a window of them inside a padded area, with a scrollbar beside
 * it and 25 pixel scroll steps. setWidthHeight must run before setText, because setText wraps at
 * the text area width and sizes the scrollbar from its height; setXYCordinate sets where paint
 * draws. paint translates to the origin and the inner padding, clips to the text area, draws rows
 * shifted up by scrollOffset, then undoes both translations so the caller's origin is unchanged.
 */
package elnetia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollableTextFieldExt {
	public int scrollbarWidth = 4;
	public int scrollbarHeight = 0;
	private int scrollbarY = 0;
	public int scrollbarColor = 0xff;
	public int borderWidth = 1;
	public int borderColor = 0;
	public int bgColor = 0xffffff;
	public Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public int textColor = 0xffffff;
	private int padding = 1;
	private int lineSpacing = 2;

	private int fieldWidth = 0;
	private int fieldHeight = 0;
	private int textAreaWidth = 0;
	private int textAreaHeight = 0;
	private int scrollOffset = 0;
	private int contentHeight = 0;
	private String[] textRows = null;

    private int originX;
    private int originY;

	public ScrollableTextFieldExt() {
	}

	public void setWidthHeight(int width,int height) {

		fieldWidth = width;
		fieldHeight = height;
		// Border, padding and the scrollbar strip are taken off the outer size: a 230 x 190 field
		// has a 222 x 186 text area.
		textAreaWidth = width - 2 * borderWidth - 2 * padding - scrollbarWidth;
		textAreaHeight = height - 2 * borderWidth - 2 * padding;

	}
	
	public void setXYCordinate(int x, int y) {
		originX = x;
		originY = y;
	}


	public void paint(Graphics g) {

		g.translate(originX, originY);

		g.setColor(textColor);
		g.setFont(textFont);

		g.translate(borderWidth + padding, borderWidth + padding);
		// Rows scrolled above or below the text area are cut off by this clip.
		g.setClip(0, 0, textAreaWidth, textAreaHeight);

		if (textRows != null) {
			for (int i = 0; i < textRows.length; i++) {
				// Row i sits at i times the font height plus lineSpacing, moved up by
				// scrollOffset.
				g.drawString(textRows[i], 0,
						i * (textFont.getHeight() + lineSpacing)
								- scrollOffset, Graphics.TOP
								| Graphics.LEFT);

			}
		}

		g.setClip(0, 0, fieldWidth, fieldHeight);
		// The bar is drawn only when clearly shorter than the field; when all text fits it equals
		// the text area height and is hidden.
		if (scrollbarHeight < fieldHeight - 15 ) {
			g.setColor(scrollbarColor);
			// The bar occupies the strip just right of the text area, which setWidthHeight kept
			// free by scrollbarWidth.
			g.fillRect(textAreaWidth, scrollbarY, scrollbarWidth, scrollbarHeight);
		}
		g.translate(-(borderWidth + padding), -(borderWidth + padding));

		g.translate(-originX, -originY);

	}

	public void scrollDown() {
		scrollBy(25);
	}

	public void scrollUp() {
		scrollBy(-25);
	}

	public int getTextHeigth() {
		
		// textRows is set only by setText, so setText has to run before this is called.
		int height = textRows.length * (textFont.getHeight()+ lineSpacing)  ;
		
		return height;
		
	}

	private void scrollBy(int dy) {
		scrollOffset += dy;
		// The offset is kept between 0 and max(0, contentHeight - textAreaHeight). With 400 of
		// content in a 186 high area the steps run 0, 25 up to 200, then clamp at 214, where
		// scrollbarY is 186 * 214 / 400 = 99 and the 86 high bar ends at 185.
		if (scrollOffset < 0)
			scrollOffset = 0;
		else if (scrollOffset > contentHeight - textAreaHeight)
			scrollOffset = Math.max(0, contentHeight - textAreaHeight);

		// Track the content
		scrollbarY = textAreaHeight * scrollOffset / Math.max(1, contentHeight);
	}

	public void setText(String text) 
	{
		// Wrapping uses textAreaWidth, so a field not yet sized wraps against a width of 0 or
		// less.
		textRows = getTextRows(text, textFont, textAreaWidth);
		contentHeight = textRows.length
				* (lineSpacing + textFont.getHeight());
		// Empty text has no rows; it counts as one pixel high so the division is safe.
		scrollbarHeight = Math.min(textAreaHeight, textAreaHeight
				* textAreaHeight / Math.max(1, contentHeight));
		// New text always starts scrolled to the top.
		scrollbarY = 0;
		scrollOffset = 0;
	
	}
	
	/**
	 * Splits the text at single spaces and packs words into rows no wider than availableWidth; a
	 * word wider than that gets a row of its own and is not split. An "!" written right after a
	 * space and before the next word forces a break: "Hi there !Next" gives the rows "Hi there"
	 * and "Next", because start then skips both the space and the "!". Empty text yields no rows.
	 */
	public static String[] getTextRows(String text, Font textFont,
			int availableWidth) {

		String separator = " ";
		String lbreak = "!";
		String next = "";

		Vector lines = new Vector();
		StringBuffer rowBuffer = new StringBuffer();
		int start = 0;
		int end = text.indexOf(separator);
		if (end == -1) {
			end = text.length();
		}

		int distance = 0;
		int spaceWidth = textFont.stringWidth(" ");
		while (end != -1) {
			String word = text.substring(start, end);

			// look ahead for lbreak; none is seen in the last three characters
			if (end < text.length() - 3) {
				next = text.substring(end + 1, end + 2);
			} else {
				next = "";
			}

			int wordWidth = textFont.stringWidth(word);

			distance += wordWidth;

			if (rowBuffer.length() > 0)
				distance += spaceWidth;
			// Close the row when the word doesn't fit or a line break follows
			if (rowBuffer.length() > 0 && distance > availableWidth
					|| lbreak.equalsIgnoreCase(next)) {

				if (lbreak.equalsIgnoreCase(next)) {
					if (rowBuffer.length() > 0)
						rowBuffer.append(' ');
					rowBuffer.append(word);
				}

				lines.addElement(rowBuffer.toString());

				rowBuffer.setLength(0);
				if (!lbreak.equalsIgnoreCase(next)) {
					// Start the next line with the current word
					rowBuffer.append(word);
				}
				// After a line break the next row starts empty
				distance = lbreak.equalsIgnoreCase(next) ? 0 : wordWidth;
			} else {
				// Append the current word to the line
				if (rowBuffer.length() > 0)
					rowBuffer.append(' ');
				rowBuffer.append(word);
			}

			// Stop after the last word
			if (end == text.length())
				break;
			// Skips the space and the "!" so the break marker never shows up in a row.
			if (lbreak.equalsIgnoreCase(next))
				start = end + 2;
			else
				start = end + 1;
			end = text.indexOf(separator, start);
			if (end == -1) {
				end = text.length();
			}
		}

		// The last row is still in the buffer when the loop stops and is added here.
		if (rowBuffer.length() > 0)
			lines.addElement(rowBuffer.toString());
		String[] resultArray = new String[lines.size()];

		lines.copyInto(resultArray);
		return resultArray;
	}

}
