package game;

import javax.microedition.lcdui.Graphics;

import elnetia.Color;
import elnetia.LoadRunnerSubMidlet;

import smapps.Advertisements;

// LodeRunnerCanvas  -  The game screen

public class LodeRunnerCanvas extends GameCanvas
{
   public static String GAME_NAME;
   // The shown game, which ad callbacks are handed to
   public static LodeRunnerCanvas lodeRunnerCanvas = null;
   // Full screen canvas size
   public static int screenWidth;
   public static int screenHeight;
   // Board height in pixels, and its top on the screen; Board sets both
   public static int backgroundHeight;
   public static int startYcord;

   // The level to load, and 3 once the loader is done with it
   public int level = 0;
   public int state = 0;

   private Board board;
   private Advertisements ads;
   // Set by the right soft key: the next paint leaves for the menu
   private boolean leaving = false;

   //---------------------------------------------------------
   // LodeRunnerCanvas()  -  Create the board, load a level
   //---------------------------------------------------------
   public LodeRunnerCanvas()
   {
      // Full screen first, so the sizes read next are those of the whole screen.
      setFullScreenMode(true);
      screenWidth = getWidth();
      screenHeight = getHeight();
      // Set before the ads are created, as ad callbacks are handed to it.
      lodeRunnerCanvas = this;
      ads = Advertisements.getInstanse(LoadRunnerSubMidlet.midlet, screenWidth, screenHeight,
         this, LoadRunnerSubMidlet.midlet.mainCanvas, LoadRunnerSubMidlet.adsFlag);
      // Board sets backgroundHeight and startYcord, which paint() uses to place the banner.
      board = new Board(this);
      board.reset();
   }

   //---------------------------------------------------------
   // isNokiaAsha501()  -  Check the phone
   //---------------------------------------------------------
   public static boolean isNokiaAsha501()
   {
      String platform = System.getProperty("microedition.platform");
      // A missing property counts as another phone.
      return platform != null && platform.startsWith("Nokia501");
   }

   //---------------------------------------------------------
   // update()  -  Move everything once the level is in
   //---------------------------------------------------------
   protected synchronized void update()
   {
      // Nothing moves until the level is loaded.
      if (!board.running) return;
      // The restart takes a whole update: this step moves nothing, and the next runs on the new
      // board.
      if (board.playerDead || board.levelComplete)
      {
         // A caught player plays the level again; a level won leads to the next
         if (board.levelComplete) ++level;
         board.reset();
         return;
      }
      board.player.update();
      // Guards move after the player, so they see where it went this step.
      for (int i = 0; i < board.enemies.size(); ++i)
         ((Guard)board.enemies.elementAt(i)).update();
      // Backwards, as a refilled hole removes itself
      for (int i = board.pickups.size() - 1; i >= 0; --i)
         ((HoleRefill)board.pickups.elementAt(i)).tick();
      repaintFlag = 1;
   }

   //---------------------------------------------------------
   // paint()  -  Draw the board, or leave for the menu
   //---------------------------------------------------------
   public synchronized void paint(Graphics g)
   {
      // Ad callbacks belong to this canvas while it is shown
      LoadRunnerSubMidlet.adCallbackTarget = 2;
      // Once the right soft key is pressed, the game is no longer drawn; paint only waits for the
      // ad to end.
      if (leaving)
      {
         // With no full-screen ad to show, go on as if it was closed
         if (!ads.drawFullScreenAdd(g)) advertisementsCallBack(Advertisements.skipAddCode);
         return;
      }
      g.setColor(Color.BLACK);
      g.fillRect(0, 0, screenWidth, screenHeight);
      board.draw(g);
      // The banner goes under the board
      ads.drawAdds(g, 0, startYcord + backgroundHeight);
   }

   //---------------------------------------------------------
   // advertisementsCallBack()  -  The ad is done: show the menu
   //---------------------------------------------------------
   public void advertisementsCallBack(int command)
   {
      // The command is not looked at; clearing leaving lets a later paint draw the game again.
      leaving = false;
      LoadRunnerSubMidlet.midlet.callMainCanvas();
   }

   //---------------------------------------------------------
   // Input
   //---------------------------------------------------------
   protected synchronized void keyPressed(int keyCode)
   {
      switch (keyCode)
      {
         case Constants.RIGHT_SOFT_KEY:
            leaving = true;
            repaint();
            break;
         case Constants.HASH_KEY:
            // Flips between 0 and 1.
            board.sizeIndex = 1 - board.sizeIndex;
            repaintFlag = 1;
            break;
         // Actions 1 to 4 move; 7 and 8 dig, left and right.
         case Constants.LEFT_KEY:  act(1); break;
         case Constants.RIGHT_KEY: act(2); break;
         case Constants.UP_KEY:    act(3); break;
         case Constants.DOWN_KEY:  act(4); break;
         case Constants.ONE_KEY:   act(7); break;
         case Constants.THREE_KEY: act(8); break;
      }
   }

   /**
    * Any key released ends the move, even one other than the key held.
    */
   protected void keyReleased(int keyCode)
   {
      stopMoving();
   }

   protected synchronized void pointerPressed(int x, int y)
   {
      // Thirds of the screen: at 240 wide, x below 80 goes left and x from 160 goes right; in the
      // middle column the top third climbs, the bottom third goes down and the centre digs.
      if (x < screenWidth / 3) act(1);
      else if (x >= screenWidth * 2 / 3) act(2);
      else if (y < screenHeight / 3) act(3);
      else if (y >= screenHeight * 2 / 3) act(4);
      // The centre digs on the side the player faces
      else if (board.player != null) act(board.player.facingLeft ? 7 : 8);
   }

   protected void pointerReleased(int x, int y)
   {
      stopMoving();
   }

   private void act(int action)
   {
      // Input before a player exists is dropped.
      if (board.player != null) board.player.requestAction(action);
   }

   // Letting go ends a move at the next cell, but not a dig already asked for
   private synchronized void stopMoving()
   {
      if (board.player != null && board.player.nextAction < 7) board.player.nextAction = 0;
   }
}
