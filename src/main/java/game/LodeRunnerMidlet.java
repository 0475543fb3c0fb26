/*
 * Entry MIDlet whose createCanvas supplies a LodeRunnerCanvas as the game screen.
 */
package game;

import elnetia.LoadRunnerSubMidlet;

// LodeRunnerMidlet  -  Starts the game

public class LodeRunnerMidlet extends LoadRunnerSubMidlet
{
   public GameCanvas createCanvas()
   {
      return new LodeRunnerCanvas();
   }
}
