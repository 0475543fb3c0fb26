/*
 * Drives a guard by overriding Actor hooks: it chases the player, gets trapped in a code-12 hole
 * and climbs out, drops carried gold at random, and is moved to a spawn cell by onTrapped().
 * clearInvalidNext() settles nextAction by trying moves through tryMove(), in this order: a
 * vertical step toward the player, a walk to a ladder chosen by chooseDirection(), a horizontal
 * step, the requested move, then a random direction. decideAction() runs the trapped sequence
 * using pauseTicks together with nextAction 6. Through canMove(), isPassable() and canFall(), a
 * guard avoids any cell that holds another living guard.
 */
package game;

import javax.microedition.lcdui.Graphics;

import elnetia.Color;

// Guard  -  Enemy AI

final class Guard extends Actor
{
   /**
    * Set when the guard lands in action 5 on a code-12 cell; cleared by setPosition() and when the
    * climb out finishes.
    */
   private boolean trapped;

   //---------------------------------------------------------
   // Guard()
   //---------------------------------------------------------
   Guard(Board board)
   {
      super(board);
   }

   //---------------------------------------------------------
   // setPosition()
   //---------------------------------------------------------
   public final void setPosition(int index)
   {
      super.setPosition(index);
      facingLeft = true;
      // Reset here so a respawned guard starts untrapped.
      trapped = false;
   }

   //---------------------------------------------------------
   // getFrame()  -  Get sprite frame
   //---------------------------------------------------------
   public final int getFrame()
   {
      final int[] frames = {
        /* Stand	*/ 42,
        /* LeftRop	*/ 21,
        /* RightRop	*/ 61,
        /* LeftRun	*/ 66, // run1 = LeftRun + 1
      };
      // Action 7 shows frame 76 while pauseTicks is above 4, then 77.
      if (action == 7) return pauseTicks > 4 ? 76 : 77;
      else if (trapped && action == 0)
      {
         // Trapped and standing: above 8 ticks it shows frame 47 or 48 by facing. In the last 8
         // ticks, facing and the parity of pauseTicks pick frame 21 or 67 when facing left, and 61
         // or 62 when facing right.
         if (pauseTicks > 8) return facingLeft ? frames[0]+5 : frames[0]+6;

         int trapFrame = pauseTicks % 2;
         if (facingLeft && trapFrame == 0)
            return frames[1];
         else if (facingLeft)
            return frames[3] + trapFrame;
         else
            return frames[2] + trapFrame;
      }
      else
         return frameFor(frames);
   }

   //---------------------------------------------------------
   // collectGold()
   //---------------------------------------------------------
   protected final boolean collectGold()
   {
      // A guard carries at most one gold, because pickup is offered to Actor only while goldCount
      // is 0.
      return goldCount == 0? super.collectGold(): false;
   }

   //---------------------------------------------------------
   // canFall()
   //---------------------------------------------------------
   protected final boolean canFall()
   {
      // Falling is also blocked while trapped, and onto a living guard that stands in a code-12
      // cell, so a guard above a trapped one does not drop into its cell.
      return super.canFall() && !trapped && !(board.isEnemyAt(column, row + 1) && board.getTile(column, row + 1) == 12);
   }

   //---------------------------------------------------------
   // isPassable()
   //---------------------------------------------------------
   protected final boolean isPassable(int column, int row)
   {
      // Cells that hold a living guard are impassable.
      return super.isPassable(column, row) && !board.isEnemyAt(column, row);
   }

   //---------------------------------------------------------
   // advance()
   //---------------------------------------------------------
   protected final boolean advance()
   {
      boolean moved = super.advance();
      int mirrored;
      // When the step is blocked and a nonzero mirrored action exists, board.random.chance(3)
      // decides whether to switch to it.
      if (!moved && (mirrored = getMirroredAction()) != 0 && board.random.chance(3))
         setAction(mirrored);
      return moved;
   }

   //---------------------------------------------------------
   // setAction()
   //---------------------------------------------------------
   protected final void setAction(int action)
   {
      super.setAction(action);
      // Action 6 heads one row up, toward the row − 1 cell that canMove(6) checks.
      if (action == 6) { dirX = 0; dirY = -1; }
   }

   //---------------------------------------------------------
   // canMove()
   //---------------------------------------------------------
   protected final boolean canMove(int action)
   {
      boolean allowed;
      if (action == 6)
      {
         int type = board.getBlockType(column, row - 1);
         // Climbing out is refused only when the block above is 1, 5 or 2; above the top row reads
         // as 2.
         allowed = (type != 1 && type != 5 && type != 2);
      }
      else allowed = super.canMove(action);
      if (allowed)
      {
         // Whatever the base allows, the target cell must hold no living guard; action 4 is also
         // refused onto a code-12 cell below.
         if (action == 1)
            allowed = !board.isEnemyAt(column - 1, row);
         else if (action == 2)
            allowed = !board.isEnemyAt(column + 1, row);
         else if (action == 3 || action == 6)
            allowed = !board.isEnemyAt(column, row - 1);
         else if (action == 4)
            allowed = !(board.getTile(column, row + 1) == 12
                    || board.isEnemyAt(column, row + 1));
      }
      return allowed;
   }

   //---------------------------------------------------------
   // tryMove()  -  Attempt a move
   //---------------------------------------------------------
   private boolean tryMove(int action)
   {
      // Actor's check decides acceptance: the move counts as accepted only if nextAction is still
      // non-zero afterwards.
      nextAction = action;
      super.clearInvalidNext();
      return nextAction != 0;
   }

   //---------------------------------------------------------
   // chooseDirection()  -  Try to choose direction to next
   //                       ladder
   //---------------------------------------------------------
   private boolean chooseDirection(int action)
   {
      int LeftDist = 0;
      int RightDist = 0;

      // Create a simulated player
      Guard test = new Guard(board);
      test.setPosition(Board.toIndex(column, row));

      // Find distance to next ladder to left
      while (test.canMove(1))
      {
         test.column -= 1;
         if (test.canMove(action))
         {
            // Distance to the first column on the left from which the given vertical action is
            // possible; it stays 0 if a blocked step ends the walk first.
            LeftDist = (column - test.column);
            break;
         }
      }

      // Find distance to next ladder to right
      test.setPosition(Board.toIndex(column, row));
      while (test.canMove(2))
      {
         test.column += 1;
         if (test.canMove(action))
         {
            RightDist = (test.column - column);
            break;
         }
      }
      // If only one side has such a column the guard heads that way; if neither does, it requests
      // 0.
      if (LeftDist == 0 && RightDist == 0) return tryMove(0);
      else if (RightDist == 0) return tryMove(1);
      else if (LeftDist  == 0) return tryMove(2);

      // The closer ladder, the better
      int PlayerColumn = board.player.column;
      // Scores add the walk to the ladder column and that column's distance from the player. Guard
      // at column 10, ladders 3 left and 2 right, player at 6: left 3 + |7 − 6| = 4, right 2 + |12
      // − 6| = 8, so it goes left; a tie requests 0.
      int LeftScore = LeftDist + Math.abs((column - LeftDist) - PlayerColumn);
      int RightScore = RightDist + Math.abs((column + RightDist) - PlayerColumn);
      if (LeftScore < RightScore)
         return tryMove(1);
      else if (LeftScore > RightScore)
         return tryMove(2);
      return tryMove(0);
   }

   //---------------------------------------------------------
   // clearInvalidNext()  -  Pick a random choice if the next
   //                         action is invalid
   //---------------------------------------------------------
   protected final void clearInvalidNext()
   {
      int requested = nextAction;
      // A requested action 6, the climb out of a hole, skips the chase.
      if (requested != 6 && board.player != null)
      {
         // Chase the player
         int PlayerRow = board.player.row;
         // If the player is in another column and moving vertically, the target is two rows ahead
         // of them: a player at row 8 with dirY > 0 gives target row 10.
         if (board.player.column != column)
         {
            if (board.player.dirY > 0)
               PlayerRow += 2;
            else if (board.player.dirY < 0)
               PlayerRow -= 2;
         }
         // A direct vertical step toward the target row comes first, then a walk to a ladder that
         // allows one.
         if (PlayerRow < row && tryMove(3)) return;
         if (PlayerRow > row && tryMove(4)) return;
         if (PlayerRow < row && chooseDirection(3)) return;
         if (PlayerRow > row && chooseDirection(4)) return;

         // Horizontal chase only happens on the target row or when nothing was requested; if
         // neither step toward the player works, the guard tries the direction the player faces.
         if (PlayerRow == row || requested == 0)
         {
            if (board.player.column < column && tryMove(1)) return;
            if (board.player.column > column && tryMove(2)) return;
            if (tryMove(board.player.facingLeft? 1: 2))
               return;
         }
      }
      // Fallback is the originally requested move, then one random direction; if that is also
      // refused, nothing more is tried in this call.
      if (tryMove(requested)) return;

      // Pick a choice randomly
      switch (board.random.nextInt(4))
      {
         case 0:
            tryMove(3);
            break;
         case 1:
            tryMove(4);
            break;
         case 2:
            tryMove(1);
            break;
         case 3:
            tryMove(2);
            break;
      }
   }

   //---------------------------------------------------------
   // decideAction()  -  Decide the action this guard will
   //                    take
   //---------------------------------------------------------
   protected final void decideAction()
   {
      // Handle struggle out of hole
      if (trapped)
      {
         // Trapped sequence: on landing in action 5, stand for 32 ticks with nextAction 6. Then
         // climb if the cell above allows it, or retry after 1 tick. Once climbing with action 6,
         // hand back to normal decisions and clear trapped.
         if (action == 5)
         {
            // Start struggle animation
            pauseTicks = 32;
            setAction(0);
            nextAction = 6;
         }
         else if (nextAction == 6)
         {
            // Keep struggling
            if (canMove(6))
            {
               setAction(6);
               nextAction = 0;
            }
            else
            {
               // Immediately start struggling again
               pauseTicks = 1;
               setAction(0);
               nextAction = 6;
            }
         }
         else if (action == 6)
         {
            // Done struggling
            nextAction = 0;
            super.decideAction();
            trapped = false;
         }
      }

      // If we are dead and another guard is in our spot, wait until
      // they leave
      else if (action == 7 && board.isEnemyAt(column, row))
         pauseTicks = 1;

      // Normal behavior
      else
         super.decideAction();

      // Only an untrapped guard can fall into a hole or drop gold.
      if (!trapped)
      {
         // Fall in hole
         if (action == 5 && board.getTile(column, row + 1) == 12)
         {
            // Its queued move is cancelled so the trapped sequence starts from a clean state.
            trapped = true;
            nextAction = 0;
         }

         // Check for gold to drop
         boolean dropGold = (goldCount > 0 && board.getTile(column, row) == 0);
         // Gold drops only onto a code-0 cell, never in action 5, only when board.random.chance(6)
         // passes, and only with block type 1, 2 or 3 below. The bottom row qualifies, since the
         // row below it reads as 2.
         if (dropGold && !trapped)
         {
            dropGold = (action != 5 && board.random.chance(6));
            if (dropGold)
            {
               int below = board.getBlockType(column, row + 1);
               dropGold = (below == 1)
                 || (below == 2)
                 || (below == 3);
            }
         }
         if (dropGold)
         {
            goldCount--;
            // Writing code 7 also queues the cell for repaint.
            board.setTile(column, row, 7);
         }
      }
   }

   //---------------------------------------------------------
   // onTrapped()  -  Choose where to spawn the character
   //---------------------------------------------------------
   protected final void onTrapped()
   {
      // setPosition() clears trapped and faces left; action 7 with 8 ticks then shows frames 76
      // and 77 before the guard acts.
      setPosition(board.pickSpawnTile());
      action = 7;
      pauseTicks = 8;
   }

   //---------------------------------------------------------
   // update()  -  Struggle rapidly out of the hole
   //---------------------------------------------------------
   public final void update()
   {
      // Struggle out of hole
      if (trapped && action == 0 && pauseTicks <= 8)
         facingLeft = (pauseTicks / 2) % 2 == 0;
      // In the last 8 trapped ticks, facing flips every two ticks: left at 8, right at 7 and 6,
      // left at 5 and 4. getFrame() uses this to pick the shake frames.
      super.update();
   }

   //---------------------------------------------------------
   // draw()  -  Draw self if in bounds, or a guide dot if not
   //---------------------------------------------------------
   public final boolean draw(Graphics g)
   {
      boolean inBounds = super.draw(g);
      if (!inBounds)
      {
         // First determine if the guard is completely off screen
         int maxX = g.getClipWidth() - 1, maxY = g.getClipHeight() - 1;
         // Doubling the coordinates keeps the clip center at (clipX2 / 2, clipY2 / 2) without
         // rounding; offsetX and offsetY are the guard's doubled distance from that center.
         int clipX2 = 2 * g.getClipX() + maxX, clipY2 = 2 * g.getClipY() + maxY;
         int offsetX = 2 * getScreenX() - clipX2, offsetY = 2 * getScreenY() - clipY2;
         int count = Integer.MAX_VALUE;
         // count is the scale that brings the offset onto the nearer crossed edge: with count =
         // |offsetX| × maxY, the division below turns x into exactly ±maxX.
         if (Math.abs(offsetX) > maxX)
            count = Math.min(count, Math.abs(offsetX) * maxY);
         if (Math.abs(offsetY) > maxY)
            count = Math.min(count, Math.abs(offsetY) * maxX);

         // Draw a red dot clamped at the edge of the screen
         int screenX = (clipX2 + maxX * maxY * offsetX / count) / 2;
         int screenY = (clipY2 + maxX * maxY * offsetY / count) / 2;
         int rings = 0;
         // count / (maxX × maxY) tells how far out the guard is, in half clip sizes: under 2 adds
         // one diamond, under 1.3 a second.
         if (count * 100 < 200 * maxX * maxY) ++rings;
         if (count * 100 < 130 * maxX * maxY) ++rings;
         g.setColor(Color.RED);
         if (rings > 0)
         {
            // Draw a diamond around the dot
            g.drawLine(screenX - 1, screenY, screenX, screenY - 1);
            g.drawLine(screenX, screenY - 1, screenX + 1, screenY);
            g.drawLine(screenX + 1, screenY, screenX, screenY + 1);
            g.drawLine(screenX, screenY + 1, screenX - 1, screenY);
            if (rings > 1)
            {
               // When the guard is closer to the screen, draw an
               // extra diamond
               g.drawLine(screenX - 2, screenY, screenX, screenY - 2);
               g.drawLine(screenX, screenY - 2, screenX + 2, screenY);
               g.drawLine(screenX + 2, screenY, screenX, screenY + 2);
               g.drawLine(screenX, screenY + 2, screenX - 2, screenY);
            }
            // With diamonds drawn, the center dot turns white.
            g.setColor(Color.WHITE);
         }
         g.fillRect(screenX, screenY, 1, 1);
      }
      return inBounds;
   }
}
