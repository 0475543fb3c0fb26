/*
 * Moves a board character in sub-cell steps: each cell is 6 horizontal by 5 vertical steps, with
 * subX and subY kept as offsets from the cell centre. update runs once per tick. When the
 * character sits exactly on a cell centre, decideAction turns nextAction, falling and the board's
 * block types into an action, and advance then moves one step. Subclasses supply getFrame and
 * onTrapped and may override canFall, canMove, isPassable and collectGold. Drawing converts cell
 * plus step position to pixels through the board's current sizeIndex.
 */
package game;

import javax.microedition.lcdui.Graphics;

abstract class Actor
{
	public int goldCount;
	protected Board board;
	protected int column;
	protected int row;
	/**
	 * Horizontal offset from the cell centre in sixths of a cell; advance carries it into column
	 * so it stays between -3 and 3.
	 */
	private int subX;
	/**
	 * Vertical offset in fifths of a cell; advance keeps it between -2 and 2 by carrying into row.
	 */
	private int subY;
	protected int dirX;
	protected int dirY;
	/**
	 * Action codes as setAction reads them: 0 stand, 1 left, 2 right, 3 up, 4 and 5 down, where
	 * decideAction uses 5 for falling.
	 */
	protected int action;
	protected int nextAction;
	/**
	 * While positive, update only counts this down and the actor neither decides nor moves.
	 */
	protected int pauseTicks;
	protected boolean facingLeft;
	
	Actor(Board levelBoard) {
		this.board = levelBoard;
		this.setPosition(0);
		this.goldCount = 0;
	}
	
	/**
	 * Cells are numbered row by row, so index boardWidth + 2 is column 2, row 1; all motion state
	 * returns to standing at the cell centre.
	 */
	public void setPosition(final int cellIndex) {
		this.column        = cellIndex % Board.boardWidth;
		this.row           = cellIndex / Board.boardWidth;
		this.facingLeft    = false;
		this.subX          = 0;
		this.subY          = 0;
		this.dirX          = 0;
		this.dirY          = 0;
		this.action        = 0;
		this.nextAction    = 0;
		this.pauseTicks    = 0;
	}
	
	/**
	 * tiles holds four base frames: [0] for vertical motion and type-4 cells, [1] for standing
	 * facing left, [2] and [3] for walking right and left; the step within the cell picks the
	 * offset from that base.
	 */
	protected final int frameFor(final int[] tiles) {
		int tile;
		if (this.dirY != 0) {
			if (this.action == 5) {
				tile = this.facingLeft ? (tiles[0] + 5) : (tiles[0] + 6);
			}
			else {
				// Maps subY -2..2 to 3,4,0,1,2, so subY -2 gives frame tiles[0] + 3.
				tile = tiles[0] + (this.subY + 5) % 5;
			}
		}
		else {
			int xFrac;
			if (this.dirX >= 0) {
				// Counts steps in the direction of travel: moving right, subX -2 gives 4; moving
				// left, subX 2 gives (6 - 2) % 6 = 4.
				xFrac = (this.subX + 6) % 6;
			}
			else {
				xFrac = (6 - this.subX) % 6;
			}
			if (this.board.getBlockType(this.column, this.row) == 4) {
				tile = tiles[0] + 7 + xFrac;
				if (this.facingLeft) {
					tile += 6;
				}
			}
			else if (this.facingLeft && xFrac == 0) {
				tile = tiles[1];
			}
			else if (this.facingLeft) {
				tile = tiles[3] + xFrac;
			}
			else {
				tile = tiles[2] + xFrac;
			}
		}
		return tile;
	}
	
	protected abstract int getFrame();
	
	public final int getScreenX() {
		// The +3 adds half a cell, so column 2, subX 0 and tile width 12 give 15 * 12 / 6 = 30,
		// the cell's centre pixel.
		return (6 * this.column + this.subX + 3) * Board.tileWidths[this.board.sizeIndex] / 6;
	}
	
	public final int getScreenY() {
		return (5 * this.row + this.subY + 3) * Board.tileHeights[this.board.sizeIndex] / 5;
	}
	
	public final int getFootY() {
		// Top edge of the actor's cell shifted by subY, with no half-cell term; draw uses it as
		// the sprite's y.
		return (5 * this.row + this.subY) * Board.tileHeights[this.board.sizeIndex] / 5;
	}
	
	/**
	 * Codes above 5 only store action and leave direction untouched.
	 */
	protected void setAction(final int act) {
		this.action = act;
		switch (act) {
			case 0: {
				this.dirX = 0;
				this.dirY = 0;
				break;
			}
			case 1: {
				this.facingLeft = true;
				this.dirX = -1;
				this.dirY = 0;
				break;
			}
			case 2: {
				this.facingLeft = false;
				this.dirX = 1;
				this.dirY = 0;
				break;
			}
			case 3: {
				this.dirX = 0;
				this.dirY = -1;
				break;
			}
			case 4:
			case 5: {
				this.dirX = 0;
				this.dirY = 1;
				break;
			}
		}
	}
	
	/**
	 * No fall while the own cell is type 1, 3 or 4, or while the cell below is type 1, 2 or 3.
	 */
	protected boolean canFall() {
		final int cellBelow;
		int cell = this.board.getBlockType(this.column, this.row);
		if (cell == 1 || cell == 3 || cell == 4) {
			return false;
		}
		cellBelow = this.board.getBlockType(this.column, this.row + 1);
		if (cellBelow == 1 || cellBelow == 2 || cellBelow == 3) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the opposite of the current action; 0 and 5 give 0.
	 */
	protected final int getMirroredAction() {
		switch (this.action) {
			case 1: return 2;
			case 2: return 1;
			case 3: return 4;
			case 4: return 3;
			default: return 0;
		}
	}
	
	/**
	 * Sideways moves are blocked by types 1, 2 and 5, climbing needs a type-3 cell under a
	 * non-blocking one, and moving down is blocked only by types 1 and 2; any other code returns
	 * false.
	 */
	protected boolean canMove(int act) {
		switch (act) {
			case 1: {
				final int cellLeft = this.board.getBlockType(this.column - 1, this.row);
				if (cellLeft == 1 || cellLeft == 5 || cellLeft == 2) {
					return false;
				}
				return true;
			}
			case 2: {
				final int cellRight = this.board.getBlockType(this.column + 1, this.row);
				if (cellRight == 1 || cellRight == 5 || cellRight == 2) {
					return false;
				}
				return true;
			}
			case 3: {
				final int currentCell = this.board.getBlockType(this.column, this.row);
				final int cellAbove = this.board.getBlockType(this.column, this.row - 1);
				if (currentCell == 3 && cellAbove != 1 && cellAbove != 5 && cellAbove != 2) {
					return true;
				}
				return false;
			}
			case 4: {
				final int cellDown = this.board.getBlockType(this.column, this.row + 1);
				if (cellDown == 1 || cellDown == 2) {
					return false;
				}
				return true;
			}
			default: {
				return false;
			}
		}
	}
	
	protected void clearInvalidNext() {
		if (!this.canMove(this.nextAction)) {
			this.nextAction = 0;
			return;
		}
		// A valid downward request turns into the falling action 5 unless the cell below is type
		// 3.
		if (this.nextAction == 4) {
			final int cellBelow = this.board.getBlockType(this.column, this.row + 1);
			if (cellBelow != 3) {
				this.nextAction = 5;
			}
		}
	}
	
	/**
	 * Tile value 7 in the own cell is taken: goldCount rises and the tile becomes 0.
	 */
	protected boolean collectGold() {
		if (this.board.getTile(this.column, this.row) == 7) {
			++this.goldCount;
			this.board.setTile(this.column, this.row, 0);
			return true;
		}
		return false;
	}
	
	protected void decideAction() {
		final boolean willFall = this.canFall();
		// Gold is skipped only on the tick a fall starts from a non-falling action.
		if (this.action == 5 || !willFall) {
			this.collectGold();
		}
		if (willFall) {
			this.nextAction = 5;
		}
		else {
			this.clearInvalidNext();
		}
		this.setAction(this.nextAction);
		// Falling is not kept as a request, so each new cell checks canFall again and the actor
		// stops once ground is reached.
		if (this.nextAction == 5) {
			this.nextAction = 0;
		}
	}
	
	protected boolean isPassable(final int column, final int row) {
		return true;
	}
	
	/**
	 * Returns false and leaves the position unchanged when the step would enter a cell isPassable
	 * rejects. For example subX 3 with dirX 1 gives 4, which becomes -2 in the next column.
	 */
	protected boolean advance() {
		int newCol = this.column;
		int newRow = this.row;
		int newSubX = this.subX + this.dirX;
		int newSubY = this.subY + this.dirY;
		if (newSubX < -3) {
			newSubX += 6;
			--newCol;
		}
		else if (newSubX > 3) {
			newSubX -= 6;
			++newCol;
		}
		if (newSubY < -2) {
			newSubY += 5;
			--newRow;
		}
		else if (newSubY > 2) {
			newSubY -= 5;
			++newRow;
		}
		if (newCol != this.column || newRow != this.row) {
			if (!this.isPassable(newCol, newRow)) {
				return false;
			}
		}
		this.column = newCol;
		this.row    = newRow;
		this.subX   = newSubX;
		this.subY   = newSubY;
		return true;
	}
	
	protected abstract void onTrapped();
	
	/**
	 * The trapped check comes first, so an actor inside a type-1 cell calls onTrapped every tick
	 * and never moves.
	 */
	public void update() {
		if (this.board.getBlockType(this.column, this.row) == 1) {
			this.onTrapped();
			return;
		}
		if (this.pauseTicks > 0) {
			--this.pauseTicks;
			return;
		}
		if (this.subX == 0 && this.subY == 0) {
			this.decideAction();
		}
		this.advance();
	}
	
	public boolean draw(final Graphics g) {
		// x is snapped to an even step in the direction of travel: moving right, subX 1 draws at
		// 2; moving left, subX -1 draws at -2. The result is drawTile's return value.
		return this.board.tileSheets[this.board.sizeIndex].drawTile(g, this.getFrame(), (this.dirX >= 0) ? ((this.column * 6 + this.subX + (this.subX + 6) % 2) * Board.tileWidths[this.board.sizeIndex] / 6) : ((this.column * 6 + this.subX - (6 - this.subX) % 2) * Board.tileWidths[this.board.sizeIndex] / 6), this.getFootY());
	}
}
