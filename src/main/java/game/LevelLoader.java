/*
 * Loads one level on its own thread and fills the board from a bundled resource. Each level is a
 * 224-byte record holding two 4-bit cells per byte, the low nibble first. Code 8 adds a Guard and
 * code 9 creates the Player, and both are stored as empty tiles; code 7 adds to goldTotal. On
 * finish or on any exception it clears gameThread and sets canvas state 3, but running becomes
 * true only after a full load.
 */
package game;

import java.io.DataInputStream;

final class LevelLoader extends Thread
{
	private final Board board;
	
	LevelLoader(final Board levelBoard) {
		this.board = levelBoard;
	}
	
	public final void run() {
		try {
			final DataInputStream input = new DataInputStream(this.getClass().getResourceAsStream("/LodeRunner.bin"));
			final int levelIndex = this.board.canvas.level;
			// Level numbers wrap at 300, so level 305 reads record 5 starting at byte 1120.
			final int reducedLevel = levelIndex % 300;
			final byte[] levelData = new byte[224];
			input.skipBytes(levelData.length * reducedLevel);
			input.readFully(levelData);
			input.close();
			for (int i = 0; i < Board.boardWidth * Board.boardHeight && !this.board.running; ++i) {
				int cellData;
				if (i % 2 == 0) {
					cellData = (levelData[i / 2] & 0xF);
				}
				else {
					cellData = (levelData[i / 2] >> 4 & 0xF);
				}
				switch (cellData) {
					case 8: {
						final Guard guard = new Guard(this.board);
						guard.setPosition(i);
						this.board.enemies.addElement(guard);
						cellData = 0;
						break;
					}
					case 9: {
						this.board.player = new Player(this.board);
						this.board.player.setPosition(i);
						cellData = 0;
						break;
					}
					case 7: {
						++this.board.goldTotal;
						break;
					}
				}
				this.board.tiles[i] = cellData;
				if (this.board.dirtyTiles != null) {
					this.board.dirtyTiles.addElement(new Integer(i));
				}
				if (i % Board.boardWidth == 0) {
					this.yield();
				}
			}
			this.board.noGold = (this.board.goldTotal == 0);
			this.board.running = true;
		}
		catch (Exception ex) {}
		this.board.gameThread = null;
		this.board.canvas.state = 3;
	}
}
