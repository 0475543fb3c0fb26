/*
 * Holds the 28-by-16 grid of tile codes for one level together with the player, guards and hole
 * refills, and renders it. reset() clears the level state and starts a LevelLoader thread for the
 * new level. setTile() and revealLadders() queue changed cell indexes in dirtyTiles, so at full
 * size draw() repaints only those cells into an off-screen image. getTile() has two mappings:
 * getBlockType() gives the codes movement checks read, and getDisplayTile() gives the codes
 * drawing reads. When the board is larger than the clip, draw() scrolls the view to follow the
 * player.
 */
package game;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import elnetia.Color;

// Board  -  Game Board and State Management

final class Board
{
   // Constants
   public static final int[] tileWidths  = {12, 4};
   /**
    * Index 0 of tileWidths and tileHeights is the full-size 12 by 11 tile set and index 1 the 4 by
    * 4 one; sizeIndex picks between them.
    */
   public static final int[] tileHeights = {11, 4};
   public static final int   boardWidth  = 28;
   public static final int   boardHeight = 16;

   // Tile contents
   int[]       tiles          = new int[boardWidth * boardHeight];
   public SpriteSheet[] tileSheets     = new SpriteSheet[2];
   public BitmapFont   font           = null;
   /**
    * Maps a display code from getDisplayTile() to a tile number in the sheet, so display codes
    * must stay within 0 to 12.
    */
   public static final int[] spriteIndex = {14, 15, 12, 16, 17, 18, 19, 20, 21, 0, 13, 75, 74};
   /**
    * At 0, drawing goes through the back buffer at full tile size; at 1, the whole board is drawn
    * directly at 4 by 4 pixels per cell with an outline.
    */
   public int          sizeIndex      = 0;

   // Board contents
   public Player       player         = null;
   public Vector       enemies        = null;
   public Vector       pickups        = null;
   public ChanceRandom random         = new ChanceRandom();
   public int          timer          = 0;
   public boolean      ladderRevealed = false;
   public boolean      levelComplete  = false;
   public boolean      playerDead     = false;
   /**
    * Gold in the level, counted by the loader; noGold is set when there is none left to take, so
    * that the top row finishes the level.
    */
   public int          goldTotal      = 0;
   public boolean      noGold         = false;

   // Graphics
   private Image       backBuffer     = null;
   /**
    * Cell indexes changed since the last full-size draw; draw() paints them and then clears the
    * list.
    */
   Vector      dirtyTiles     = null;

   LodeRunnerCanvas canvas    = null;
   public boolean running = false;
   /**
    * Non-null while a level load is pending; reset() waits on it.
    */
   Thread  gameThread  = null;

   //---------------------------------------------------------
   // Board()  -  Load components
   //---------------------------------------------------------
   Board(LodeRunnerCanvas canvas)
   {
      this.canvas = canvas;

      // A load failure leaves the fields after it null: draw() then takes the direct tile path
      // because backBuffer is null, and setTile() skips dirty tracking when dirtyTiles is null.
      try
      {
         // Load font and tile sprite sheets
         font = new BitmapFont("/Font.png", 3, 5, "0123456789/");
         for (int i = 0; i < 2; ++i)
            tileSheets[i] = new SpriteSheet("/Tiles "+tileWidths[i]+"x"+tileHeights[i]+".png",
               tileWidths[i], tileHeights[i], 0, 0);

         // Get the background height
         LodeRunnerCanvas.backgroundHeight = boardHeight * tileHeights[0];

         // Create the back buffer graphics
         backBuffer = Image.createImage(boardWidth * tileWidths[0], boardHeight * tileHeights[0]);
         // Created after the back buffer, so a non-null backBuffer implies dirtyTiles exists,
         // which the buffered path in draw() relies on.
         dirtyTiles =  new Vector();
      }
      catch (Exception ex)
      {
         // Resources could not be loaded; continue without them
      }
   }

   //=========================================================
   // Instance Methods
   //=========================================================

   //---------------------------------------------------------
   // reset()  -  Initialize a new level
   //---------------------------------------------------------
   public final void reset()
   {
      // Wait for any previous level load, then start a new one
      while (gameThread != null) running = true;
      // While running is false, draw() paints no tiles or actors, only the centered background.
      running = false;
      player = null;
      enemies = new Vector();
      pickups = new Vector();
      timer = 0;
      ladderRevealed = false;
      levelComplete = false;
      playerDead = false;
      goldTotal = 0;
      noGold = false;
      // Repaints still queued from the previous level are dropped.
      if (dirtyTiles != null) dirtyTiles.removeAllElements();
      // Started only after every clear above, so none of them can overwrite state the loader sets.
      gameThread = new LevelLoader(this);
      gameThread.start();
   }

   //=========================================================
   // General Methods
   //=========================================================

   //---------------------------------------------------------
   // toIndex()  -  Convert a position to a tile index
   //---------------------------------------------------------
   public static int toIndex(int column, int row)
   {
      // Row-major order: column 5, row 2 gives 2 × 28 + 5 = 61.
      return row * boardWidth + column;
   }

   //=========================================================
   // Board Methods
   //=========================================================

   //---------------------------------------------------------
   // getTile()  -  Return the tile type from the board
   //---------------------------------------------------------
   public final int getTile(int column, int row)
   {
      // Anything outside the grid reads as code 10, so getBlockType() reports it as 2 and
      // getDisplayTile() as 0.
      if (column >= 0 && column < boardWidth && row >= 0 && row < boardHeight)
         return tiles[toIndex(column, row)];
      else
         // Out of bounds
         return 10;
   }

   //---------------------------------------------------------
   // getBlockType()  -  Return type of block
   //---------------------------------------------------------
   public final int getBlockType(int column, int row)
   {
      int type = getTile(column, row);
      // Movement view: code 6 counts as 3 only after revealLadders(), codes 7, 8, 9 and 12 count
      // as 0, and 10 and 11 as 2.
      switch (type)
      {
        case 6:
           return ladderRevealed ? 3 : 0;
        case 7:
        case 8:
        case 9:
        case 12:
           return 0;
        case 10:
        case 11:
           return 2;
      }
      return type;
   }

   //---------------------------------------------------------
   // getDisplayTile()  -  Return displayed type of block
   //---------------------------------------------------------
   public final int getDisplayTile(int column, int row)
   {
      int type = getTile(column, row);
      // Display view differs from getBlockType(): code 5 draws as 1, code 7 keeps its own sprite,
      // and codes 10 and 11 draw as 0.
      switch (type)
      {
        case 5:    return 1;
        case 6:    return ladderRevealed ? 3 : 0;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:   return 0;
      }
      return type;
   }

   //---------------------------------------------------------
   // setTile()  -  Set a tile type on the board
   //---------------------------------------------------------
   public final void setTile(int column, int row, int type)
   {
      if (!(column >= 0 && column < boardWidth && row >= 0 && row < boardHeight)) return;
      tiles[toIndex(column, row)] = type;
      // The cell is queued for repaint even when its code did not change.
      if (dirtyTiles != null) dirtyTiles.addElement(new Integer(toIndex(column, row)));
      // Writing code 12 also adds a HoleRefill for the cell, so pickups must already exist;
      // reset() creates it.
      if (type == 12)
        pickups.addElement(new HoleRefill(this, column, row));
   }

   //---------------------------------------------------------
   // hasEnemyAt()  -  Check for enemy on a tile
   //---------------------------------------------------------
   private boolean hasEnemyAt(int column, int row, boolean allowDead)
   {
      Enumeration e = enemies.elements();
      while (e.hasMoreElements())
      {
         Guard enemy = (Guard)e.nextElement();
         // With allowDead false, guards in action 7 do not count.
         if (enemy.column == column && enemy.row == row
             && (allowDead || enemy.action != 7))
            return true;
      }
      return false;
   }

   //---------------------------------------------------------
   // isEnemyAt()  -  Check for enemy on a tile
   //---------------------------------------------------------
   public final boolean isEnemyAt(int column, int row)
   {
      return hasEnemyAt(column, row, false);
   }

   //---------------------------------------------------------
   // pickSpawnTile()  -  Pick a random open tile to spawn an
   //                     enemy
   //---------------------------------------------------------
   public final int pickSpawnTile()
   {
      Vector choices =  new Vector();
      // Starts at row 1, skipping the top row, and stops at the first row with any candidate. If
      // row 1 has open cells only at columns 3 and 7, the result is 31 or 35.
      for (int row = 1; row < boardHeight; ++row)
      {
         // Consider all columns
         for (int column = 0; column < boardWidth; ++column)
         {
            // Only code-0 cells with no guard at all qualify, counting action-7 guards too, so two
            // respawns cannot be placed on one cell.
            if (getTile(column, row) == 0 && !hasEnemyAt(column, row, true))
            {
               choices.addElement(new Integer(toIndex(column, row)));
            }
         }

         // If we found something, stop looking
         if (!choices.isEmpty()) break;
      }

      // Pick a choice randomly
      return ( (Integer)choices.elementAt(random.nextInt(choices.size())) ).intValue();
   }

   //---------------------------------------------------------
   // revealLadders()  -  Reveal hidden ladders
   //---------------------------------------------------------
   public final void revealLadders()
   {
      // Later calls return here, so the cells are queued only once.
      if (ladderRevealed) return;
      ladderRevealed = true;
      // Each code-6 cell is queued because its display code changes from 0 to 3 once
      // ladderRevealed is set.
      if (dirtyTiles != null)
         for (int i = 0; i < boardWidth * boardHeight; ++i)
            if (tiles[i] == 6)
              dirtyTiles.addElement(new Integer(i));
   }

   //---------------------------------------------------------
   // onAllGoldCollected()  -  Open the way out
   //---------------------------------------------------------
   public final void onAllGoldCollected()
   {
      revealLadders();
      noGold = true;
   }

   //=========================================================
   // Drawing Methods
   //=========================================================

   //---------------------------------------------------------
   // draw()  -  Draw the board
   //---------------------------------------------------------
   public final void draw(Graphics g)
   {
      // Fill in the background
      g.setColor(Color.BLACK);
      // At full size the screen is cleared only when the back buffer will not be painted; at the
      // small size the board area is filled after translating instead.
      if ((sizeIndex == 0) && (!running || backBuffer == null))
         g.fillRect(0, 0, LodeRunnerCanvas.screenWidth, g.getClipHeight());

      int xOffset, yOffset;
      // When the board is wider than the clip, the view keeps the player centered except near the
      // edges. With a 240-wide clip and 28 × 12 = 336 board pixels, a player at x 100 gives offset
      // 0, at x 300 gives 240 − 336 = −96, and at x 180 gives 120 − 180 = −60.
      int clipWidth  = g.getClipWidth();
      int clipHeight = g.getClipHeight();

      // Calculate viewport
      if (running && player != null)
      {
         // Center on player on x axis
         if (clipWidth >= boardWidth * tileWidths[sizeIndex])
           xOffset = (clipWidth - boardWidth * tileWidths[sizeIndex]) / 2;
         else if (player.getScreenX() < clipWidth / 2) xOffset = 0;
         else if (player.getScreenX() > boardWidth * tileWidths[sizeIndex] - (clipWidth / 2))
            xOffset = clipWidth - boardWidth * tileWidths[sizeIndex];
         else xOffset = clipWidth / 2 - player.getScreenX();

         // Center on player on y axis
         if (clipHeight >= boardHeight * tileHeights[sizeIndex])
           yOffset = (clipHeight - boardHeight * tileHeights[sizeIndex]) / 2;
         else if (player.getScreenY() < clipHeight / 2) yOffset = 0;
         else if (player.getScreenY() > boardHeight * tileHeights[sizeIndex] - (clipHeight / 2))
            yOffset = clipHeight - boardHeight * tileHeights[sizeIndex];
         else yOffset = clipHeight / 2 - player.getScreenY();
      }
      else
      {
         // Center on middle of level
         xOffset = (clipWidth - boardWidth * tileWidths[sizeIndex]) / 2;
         // These offsets are negative when the board overhangs the clip, which centers the
         // overhang on both sides.
         yOffset = (clipHeight - boardHeight * tileHeights[sizeIndex]) / 2;
      }
      // The vertical offset is stored on LodeRunnerCanvas for it to read.
      LodeRunnerCanvas.startYcord = yOffset;
      // Translate
      g.translate(xOffset, yOffset);

      // Fill in the background
      if (sizeIndex == 1)
         g.fillRect(0, 0, boardWidth * tileWidths[sizeIndex], boardHeight * tileHeights[sizeIndex]);

      if (running)
      {
         // Draw background
         if ((sizeIndex ==  0) && (backBuffer != null) )
         {
            // Only queued cells are repainted onto the persistent back buffer, which is then drawn
            // whole; cells not queued keep what was painted earlier.
            Graphics backBufferGraphics = backBuffer.getGraphics();
            Enumeration e = dirtyTiles.elements();
            while (e.hasMoreElements())
            {
               int i = ((Integer)e.nextElement()).intValue();
               // Inverse of toIndex(): 61 gives column 5, row 2.
               int column = i % boardWidth;
               int row = i / boardWidth;
               int sprite = getDisplayTile(column, row);
               tileSheets[sizeIndex].drawTile(backBufferGraphics,
                  spriteIndex[sprite], column * tileWidths[sizeIndex], row * tileHeights[sizeIndex]);
            }
            // Cleared after painting, so each queued change is painted once.
            dirtyTiles.removeAllElements();

            // Draw background image
            g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
         }

         else
         {
            // Direct path, drawn every frame: code-0 cells are skipped and show the filled
            // background.
            boolean drawBack = (sizeIndex == 1 || backBuffer == null);
            for (int column = 0; column < boardWidth; ++column)
               for (int row = 0; row < boardHeight; ++row){
                  int sprite = getDisplayTile(column, row);
                  if (drawBack && sprite != 0){
                     tileSheets[sizeIndex].drawTile(g, spriteIndex[sprite], column * tileWidths[sizeIndex], row * tileHeights[sizeIndex]);
                  }
               }
         }
         // Draw all pickups
         Enumeration e = pickups.elements();
         // Actors are drawn over the tiles in this order: refills, guards, then the player.
         while (e.hasMoreElements())
         {
            ((HoleRefill)e.nextElement()).draw(g);
         }

         // Draw all enemies
         e = enemies.elements();
         while (e.hasMoreElements())
         {
            ((Guard)e.nextElement()).draw(g);
         }

         // Draw the player
         if (player != null) player.draw(g);
      }

      if (sizeIndex == 1)
      {
         g.setColor(Color.WHITE);
         // The small board gets a white outline at its full pixel size.
         g.drawRect(0, 0, boardWidth*tileWidths[sizeIndex],boardHeight * tileHeights[sizeIndex]);
      }

      // Reset translation
      g.translate(-g.getTranslateX(), -g.getTranslateY());
   }
}
