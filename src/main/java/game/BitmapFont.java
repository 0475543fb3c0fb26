/*
 * Draws text with a sprite-sheet font whose tiles line up one-to-one with the characters of a
 * charset string, so each character finds its tile by its position in that string.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// BitmapFont  -  Sprite sheet characters pulled from a string

final class BitmapFont extends SpriteSheet
{
   private String charset;

   //---------------------------------------------------------
   // BitmapFont()
   //---------------------------------------------------------
   public BitmapFont(String filename, int width, int height, String charset) throws IOException
   {
      super(filename, width, height, 0, 0);
      this.charset = charset;
      if (charset.length() != tileCount)
         throw new IllegalArgumentException();
   }

   //---------------------------------------------------------
   // drawString()
   //---------------------------------------------------------
   public final void drawString(Graphics g, String text, int xAlign, int yAlign, int anchor)
   {
      int length = text.length();
      if (length == 0) return;
      int y = yAlign - tileHeight;
      // Centers the run: glyphs sit tileWidth plus one pixel apart, with no gap after the last, so
      // "12" in the three-wide font spans 7 pixels and starts 3 left of xAlign.
      int x = xAlign - ((tileWidth + 1) * length - 1) / 2;
      int stringIndex;
      for (int i = 0; i < length; ++i, x += tileWidth + 1)
         if ((stringIndex = charset.indexOf(text.charAt(i))) >= 0)
         {
            drawTile(g, stringIndex, x, y);
         }
   }
}
