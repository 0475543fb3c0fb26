/*
 * Counts down a dug hole at one board cell. tick decrements a 96-tick timer; on the tick after it
 * reaches zero it sets the tile back to 1 and removes itself from the board's pickups vector, so
 * the refill comes on the 97th call. draw shows a frame only in the last four ticks.
 */
package game;

import javax.microedition.lcdui.Graphics;

final class HoleRefill
{
	private Board board;
	private int column;
	private int row;
	private int timer;
	
	HoleRefill(final Board levelBoard, final int column, final int row) {
		this.board = levelBoard;
		this.timer = 96;
		this.column = column;
		this.row = row;
	}
	
	public final void tick() {
		if (this.timer == 0) {
			this.board.setTile(this.column, this.row, 1);
			this.board.pickups.removeElement(this);
			return;
		}
		if (this.timer > 0) {
			--this.timer;
		}
	}
	
	protected final boolean draw(final Graphics g) {
		int frame = 0;
		// Frame 74 shows for ticks 3 and 2 before the refill, and 75 for the last two.
		if (this.timer < 4) {
			frame = 74;
		}
		if (this.timer < 2) {
			frame = 75;
		}
		if (frame == 0) {
			return false;
		}
		return this.board.tileSheets[this.board.sizeIndex].drawTile(g, frame, this.column * Board.tileWidths[this.board.sizeIndex], this.row * Board.tileHeights[this.board.sizeIndex]);
	}
}
