/*
 * Plays the game in the emulator: each test boots to the menu, opens the game with OK and waits
 * until the board is running. Several tests pause the canvas's own update thread and call update()
 * themselves, so the number of ticks a dig, fall, climb or refill takes can be counted exactly.
 * flatLevel lays a known layout while holding the canvas lock that update and paint also take. The
 * board is read by reflection, and the player, guards and tiles through package access.
 */
package game;

import static elnetia.Emulator.*;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import elnetia.LoadRunnerSubMidlet;
import elnetia.MainCanvas;

public class GameTest {

	private LodeRunnerCanvas canvas;
	private Board board;

	@Before
	public void startTheGame() throws Exception {
		bootToMenu();
		key(Constants.OK_KEY);
		canvas = (LodeRunnerCanvas) waitForScreen(LodeRunnerCanvas.class);
		// The board field is private in LodeRunnerCanvas, so it is read by reflection.
		board = (Board) field(canvas, "board");
		waitForLevel();
	}

	private void waitForLevel() throws Exception {
		// update moves nothing until board.running is set, so tests start only once the level is
		// in.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return board.running;
			}
		});
	}

	private Player player() {
		return board.player;
	}

	private Guard guard(int index) {
		return (Guard) board.enemies.elementAt(index);
	}

	/**
	 * Holds the game's own updates and lays an empty level: bricks on row 14 over solid row 15,
	 * the player on row 13 and a guard for each other column given.
	 */
	private void flatLevel(int playerColumn, int[] guardColumns) {
		// With paused set, run skips update, so only the test's own calls advance the game.
		canvas.pause();
		synchronized (canvas) {
			for (int i = 0; i < board.tiles.length; ++i)
				board.tiles[i] = i / 28 == 14 ? 1 : i / 28 == 15 ? 2 : 0;
			board.enemies.removeAllElements();
			board.pickups.removeAllElements();
			// A fresh player drops any action left over from the loaded level.
			board.player = new Player(board);
			board.player.setPosition(Board.toIndex(playerColumn, 13));
			for (int i = 0; i < guardColumns.length; ++i) {
				Guard guard = new Guard(board);
				guard.setPosition(Board.toIndex(guardColumns[i], 13));
				board.enemies.addElement(guard);
			}
		}
	}

	/** Runs updates until the condition holds, and says how many it took. */
	private int updateUntil(Callable<Boolean> condition, int most) throws Exception {
		// Ticks start at 1, so the result counts the update that made the condition true.
		for (int ticks = 1; ticks <= most; ++ticks) {
			canvas.update();
			if (condition.call()) return ticks;
		}
		// fail throws; the return only satisfies the compiler.
		fail("not reached in " + most + " updates");
		return 0;
	}

	private Callable<Boolean> tileIs(final int column, final int row, final int type) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return board.getTile(column, row) == type;
			}
		};
	}

	private Callable<Boolean> guardRowIs(final int row) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return guard(0).row == row;
			}
		};
	}

	private final Callable<Boolean> playerDead = new Callable<Boolean>() {
		public Boolean call() {
			return board.playerDead;
		}
	};

	@Test
	public void startLoadsLevelZeroFromTheLevelFile() throws Exception {
		assertEquals(0, canvas.level);
		// Level 0 is loaded and the loader has finished with it.
		assertEquals(3, canvas.state);
		assertEquals(9, player().column);
		assertEquals(14, player().row);
		assertEquals(1, board.enemies.size());
		assertEquals(20, guard(0).column);
		assertEquals(9, guard(0).row);
		assertEquals(3, board.goldTotal);
		assertFalse(board.noGold);
		// Actor markers become empty cells; gold, ladders and hidden ladders stay
		assertEquals(0, board.getTile(9, 14));
		assertEquals(7, board.getTile(5, 3));
		assertEquals(3, board.getTile(3, 10));
		assertEquals(6, board.getTile(2, 0));
	}

	@Test
	public void keysAndTouchesMoveTheRightSoftKeyLeavesAndStartResumes() throws Exception {
		final Player player = player();
		// The key stays down, so the running update thread keeps moving the player right.
		press(Constants.RIGHT_KEY);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return player.column > 9;
			}
		});
		// Painting the game hands ad callbacks to this canvas.
		assertEquals(2, LoadRunnerSubMidlet.adCallbackTarget);
		key(Constants.HASH_KEY);
		// The hash key flips sizeIndex from 0 to 1.
		assertEquals(1, board.sizeIndex);

		// Still moving right when leaving: the hidden game holds still
		key(Constants.RIGHT_SOFT_KEY);
		waitForScreen(MainCanvas.class);
		// 300 ms spans several 66 ms update periods, so an unchanged x shows no update moved the
		// hidden game.
		Thread.sleep(300);
		final int x = player.getScreenX();
		Thread.sleep(300);
		assertEquals(x, player.getScreenX());

		// OK on the menu returns to the same canvas, and the right key still down makes the player
		// move on.
		key(Constants.OK_KEY);
		assertSame(canvas, waitForScreen(LodeRunnerCanvas.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return player.getScreenX() > x;
			}
		});
		// A touch on the left side turns back
		touchDown(2, canvas.getHeight() / 2);
		// x 2 lies in the left third of the screen, which asks for a move left.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return player.getScreenX() < x;
			}
		});
		// Resuming keeps the same player, so the level was not loaded again.
		assertSame(player, player());
	}

	@Test
	public void aDugHoleRefillsAfter96TicksAndACaughtPlayerRestartsTheLevel() throws Exception {
		flatLevel(5, new int[0]);
		// Action 7 digs on the left: from column 5 the hole opens at column 4, row 14, as tile 12.
		key(Constants.ONE_KEY);
		updateUntil(tileIs(4, 14, 12), 6);
		// The dig adds one HoleRefill to pickups.
		assertEquals(1, board.pickups.size());

		// Walk into the hole, which has no way out
		press(Constants.LEFT_KEY);
		// Moving left from column 5 drops the player into the hole at row 14.
		int walked = updateUntil(new Callable<Boolean>() {
			public Boolean call() {
				return player().row == 14;
			}
		}, 20);
		release(Constants.LEFT_KEY);
		// The refill comes 96 updates after the hole opened: if walking took 10, tile 1 returns 86
		// updates later.
		assertEquals(96, walked + updateUntil(tileIs(4, 14, 1), 96));
		// A finished refill removes itself from pickups.
		assertEquals(0, board.pickups.size());
		// A player buried by the refill is caught on the very next update.
		updateUntil(playerDead, 1);

		// This update sees playerDead and resets the board at the same level.
		canvas.update();
		waitForLevel();
		assertEquals(0, canvas.level);
		assertEquals(9, player().column);
		assertEquals(3, board.goldTotal);
	}

	@Test
	public void aGuardFallsIntoAHoleClimbsOutAndCatchesThePlayer() throws Exception {
		flatLevel(2, new int[] { 8 });
		// Action 8 digs on the right, opening column 3; the guard from column 8 falls into it.
		key(Constants.THREE_KEY);
		updateUntil(guardRowIs(14), 60);
		assertEquals(3, guard(0).column);
		assertEquals(12, board.getTile(3, 14));
		// The guard climbs back to row 13 while the hole is still open.
		updateUntil(guardRowIs(13), 60);
		assertEquals(12, board.getTile(3, 14));
		updateUntil(playerDead, 30);
	}

	@Test
	public void aGuardCaughtByARefillComesBackAtASpawnCell() throws Exception {
		// A guard starting at column 17 reaches the hole later, so the refill closes over it.
		flatLevel(2, new int[] { 17 });
		key(Constants.THREE_KEY);
		updateUntil(guardRowIs(14), 120);
		updateUntil(tileIs(3, 14, 1), 30);
		assertEquals(14, guard(0).row);
		// The next update puts the guard on row 1 with action 7, and the player is not caught.
		updateUntil(guardRowIs(1), 1);
		assertEquals(7, guard(0).action);
		assertFalse(board.playerDead);
	}

	@Test
	public void theLastGoldRevealsTheLaddersAndRowZeroLeadsToTheNextLevel() throws Exception {
		flatLevel(5, new int[0]);
		// Gold at column 6 and a hidden ladder up column 7; goldTotal 1 makes that gold the last.
		board.tiles[Board.toIndex(6, 13)] = 7;
		for (int row = 0; row < 14; ++row)
			board.tiles[Board.toIndex(7, row)] = 6;
		board.goldTotal = 1;
		// The hidden ladder reads as block type 0 until the gold is gone, then 3.
		assertEquals(0, board.getBlockType(7, 13));

		press(Constants.RIGHT_KEY);
		updateUntil(new Callable<Boolean>() {
			public Boolean call() {
				return player().column == 7;
			}
		}, 20);
		release(Constants.RIGHT_KEY);
		assertTrue(board.noGold);
		assertEquals(3, board.getBlockType(7, 13));

		// Climbing column 7 to row 0 sets levelComplete.
		press(Constants.UP_KEY);
		updateUntil(new Callable<Boolean>() {
			public Boolean call() {
				return board.levelComplete;
			}
		}, 80);
		assertEquals(0, player().row);
		// This update raises the level to 1 and loads it; level 1 holds 4 gold.
		canvas.update();
		waitForLevel();
		assertEquals(1, canvas.level);
		assertEquals(4, board.goldTotal);
	}

	@Test
	public void sheetsAndFontsDrawTilesOfTheirOwnSizeAtTheirOwnOffset() throws Exception {
		Image screen = Image.createImage(20, 20);
		int[] pixels = new int[2];
		new SpriteSheet("/Tiles 4x4.png", 4, 4, 2, 3).drawTile(screen.getGraphics(), 0, 10, 10);
		screen.getRGB(pixels, 0, 2, 7, 7, 2, 1);
		// A new mutable image starts white, so white marks a pixel the tile did not cover.
		assertEquals(0xffffff, pixels[0] & 0xffffff);
		assertEquals(0x806040, pixels[1] & 0xffffff);

		// One glyph, 4 wide and 4 high, centred on x 10 and standing on y 10
		screen = Image.createImage(20, 20);
		// Character "0" maps to the first glyph; the other 80 entries are null characters that
		// fill the map.
		new BitmapFont("/Tiles 4x4.png", 4, 4, "0123456789" + new String(new char[80]))
				.drawString(screen.getGraphics(), "0", 10, 10, Graphics.HCENTER | Graphics.BOTTOM);
		// Centred on x 10, a 4 wide glyph spans x 8 to 11 and, standing on y 10, rows 6 to 9: x 11
		// is inside, x 12 is background.
		screen.getRGB(pixels, 0, 2, 11, 9, 2, 1);
		assertEquals(0x806040, pixels[0] & 0xffffff);
		assertEquals(0xffffff, pixels[1] & 0xffffff);
	}

	@Test
	public void aGuardOffTheScreenIsShownAsADotOnItsEdge() throws Exception {
		// A guard at column 27 lies off the 176 pixel wide screen, so draw returns false and marks
		// a red dot in edge column 175.
		flatLevel(2, new int[] { 27 });
		Image screen = Image.createImage(176, 220);
		assertFalse(guard(0).draw(screen.getGraphics()));
		int[] edge = new int[220];
		screen.getRGB(edge, 0, 1, 175, 0, 1, 220);
		boolean red = false;
		for (int i = 0; i < edge.length; ++i)
			red |= (edge[i] & 0xffffff) == 0xff0000;
		assertTrue(red);
		// The player at column 2 is on screen, so its draw returns true.
		assertTrue(player().draw(screen.getGraphics()));
	}
}
