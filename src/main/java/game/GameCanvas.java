package game;

import javax.microedition.lcdui.Canvas;

// GameCanvas  -  Canvas that runs a game

public abstract class GameCanvas extends Canvas implements Runnable
{
   // Milliseconds from one update to the next
   private static final long updatePeriod = 66L;

   /**
    * Cleared when the canvas is hidden, so that RepaintThread looks again: a canvas still hidden
    * is paused, one shown again is left running. start() and resume() set it.
    */
   public boolean focusLost    = false;
   /**
    * Nonzero when an update has changed the game; RepaintThread then paints it.
    */
   public int     repaintFlag  = 0;

   /**
    * Both are made by start(); stop() sets them to null, which ends the update loop.
    */
   private RepaintThread repaintThread = null;
   private Thread        updateThread  = null;
   private boolean       paused        = false;

   //---------------------------------------------------------
   // update()  -  Advance the game by one step
   //---------------------------------------------------------
   protected abstract void update();

   //---------------------------------------------------------
   // Access for RepaintThread
   //---------------------------------------------------------
   static RepaintThread repaintThread(GameCanvas canvas)
   {
      return canvas.repaintThread;
   }

   static void setFocusLost(GameCanvas canvas, boolean lost)
   {
      canvas.focusLost = lost;
   }

   static boolean wantsPause(GameCanvas canvas)
   {
      return !canvas.paused;
   }

   //---------------------------------------------------------
   // start()  -  Start painting and updating
   //---------------------------------------------------------
   public void start()
   {
      // Marks the canvas as shown for RepaintThread before either thread runs.
      focusLost = true;
      repaintThread = new RepaintThread(this);
      updateThread = new Thread(this);
      repaintThread.start();
      updateThread.start();
   }

   //---------------------------------------------------------
   // stop()  -  End both threads
   //---------------------------------------------------------
   public void stop()
   {
      repaintThread = null;
      updateThread = null;
   }

   public void pause()
   {
      paused = true;
   }

   public void resume()
   {
      focusLost = true;
      paused = false;
   }

   protected void hideNotify()
   {
      focusLost = false;
   }

   //---------------------------------------------------------
   // run()  -  Update at a steady pace until stopped
   //---------------------------------------------------------
   public final void run()
   {
      try
      {
         // Runs only while this is the thread start() made; stop() or a later start() replaces the
         // field and ends this loop after its current step.
         while (updateThread == Thread.currentThread())
         {
            long startTime = System.currentTimeMillis();
            // Paused, the loop keeps its pace and only skips update().
            if (!paused) update();
            long elapsed = System.currentTimeMillis() - startTime;
            // About 15 steps a second: a 20 ms update sleeps 46 ms; one over 66 ms only yields,
            // and the lost time is not made up.
            if (elapsed < updatePeriod) Thread.sleep(updatePeriod - elapsed);
            else Thread.yield();
         }
      }
      catch (InterruptedException ex) {}
   }
}
