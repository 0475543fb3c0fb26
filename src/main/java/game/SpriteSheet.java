package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// SpriteSheet  -  2D Sprite Array

class SpriteSheet
{
   //=========================================================
   // Class Data
   //=========================================================

   // Sprite data (should probably be private)
   public int columns;
   public int offsetX;
   public int offsetY;	
   public int rows;
   public int tileCount;
   public int tileHeight;
   public int tileWidth;

   // Source image
   private Image image;

   //=========================================================
   // Constructors
   //=========================================================

   //---------------------------------------------------------
   // Spritesheet  -  Create from an image
   //---------------------------------------------------------
   public SpriteSheet(Image img, int width, int height, int xPixelOffset, int yPixelOffset)
   {
      //Initilize the private properties of the sheet
      offsetX = xPixelOffset;
      offsetY = yPixelOffset;
      tileHeight = height;
      tileWidth = width;
      // Integer division drops partial tiles at the right and bottom edges. A 120-pixel-wide image
      // with 12-pixel tiles gives 10 columns.
      columns = (img.getWidth()) / width;
      rows  = (img.getHeight()) / height;
      // BitmapFont checks its charset length against this count.
      tileCount = (columns * rows);
      //Hold a reference to the image passed into our constructor
      image = img;
   }		

   //---------------------------------------------------------
   // SpriteSheet  -  Create from an image file
   //---------------------------------------------------------
   public SpriteSheet(String imgName, int width, int height, int xPixelOffset, int yPixelOffset) throws IOException
   {
      // Image.createImage throws IOException if the resource cannot be read, and that exception
      // reaches the caller.
      this(Image.createImage(imgName), width, height, xPixelOffset, yPixelOffset);
   }

   //=========================================================
   // Instance Methods
   //=========================================================	

   //---------------------------------------------------------
   // drawTile(0  -  Draw a tile from the spritesheet
   //---------------------------------------------------------
   public boolean drawTile(Graphics g, int tileNum, int x, int y)
   {
      //Get the position of our sprite, adjusted by the offset
      int xPos = x - offsetX;
      // Subtracting the offsets moves the tile up and left of the requested point.
      int yPos = y - offsetY;
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();

      //Select out the region of the spritesheet to draw
      g.drawRegion(
            //The sprite sheet that contains the tileNuber to draw
            image,
            //The selected tile
            (tileNum % columns) * tileWidth,
            (tileNum / columns) * tileHeight,
            //The width and height of the region
            tileWidth,
            tileHeight,
            //How (if any) the image should be rotated,mirrored,flipped
            // this could be a value between 0 and 7 (Any one of the 8
            // possibilities of rotating or flipping a bi dimentional
            // image)
            Sprite.TRANS_NONE,
            //The target position to draw the transformed tile
            xPos, yPos,
            //The settings for how to anchor the image at the defined target
            Graphics.LEFT | Graphics.TOP
            );
      //Tells whether any part of the tile lies within the clip
      return xPos < clipX + clipWidth && xPos + tileWidth > clipX
         && yPos < clipY + clipHeight && yPos + tileHeight > clipY;
   }
} // End of class SpriteSheet
