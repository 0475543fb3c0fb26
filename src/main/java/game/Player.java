/*
 * The player's character. requestAction stores the wanted move, and a reversal takes effect at
 * once. Actions 7 and 8 dig left and right: the decision tick writes tile 11 below the side cell
 * and freezes the player for 6 pause ticks, and at pauseTicks 4 that tile becomes 12. Gold pickups
 * show a count label and may call onAllGoldCollected. Reaching row 0 at a decision point when the
 * board has no gold sets levelComplete. A guard in the player's cell, or a type-1 block there,
 * sets playerDead.
 */
package game;

import javax.microedition.lcdui.Graphics;

final class Player extends Actor
{
	/**
	 * Set to 12 when gold is taken and counted down each update; the label is drawn while it is
	 * positive.
	 */
	private int textTimer;
	private String label;
	
	Player(final Board levelBoard) {
		super(levelBoard);
	}
	
	public final void setPosition(final int cellIndex) {
		super.setPosition(cellIndex);
		this.textTimer    = 0;
		this.label        = null;
	}
	
	/**
	 * For the first ticks of a dig, while more than 2 pause ticks remain, a fixed frame is used,
	 * 72 for action 8 and 73 for action 7.
	 */
	public final int getFrame() {
		if (this.pauseTicks > 2) {
			if (this.action == 8) {
				return 72;
			}
			if (this.action == 7) {
				return 73;
			}
		}
		return this.frameFor(new int[] { 23, 6, 0, 6 });
	}
	
	protected final void setAction(final int act) {
		super.setAction(act);
		switch (act) {
			case 7: {
				this.facingLeft = true;
				this.dirX       = 0;
				this.dirY       = 0;
				this.pauseTicks = 6;
				break;
			}
			case 8: {
				this.facingLeft = false;
				this.dirX       = 0;
				this.dirY       = 0;
				this.pauseTicks = 6;
				break;
			}
		}
	}
	
	protected final boolean canFall() {
		if (super.canFall() && !this.board.isEnemyAt(this.column, this.row + 1)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A request opposite to the current action, such as 2 while moving with 1, applies at once
	 * even between cells; other requests wait for the next cell centre.
	 */
	public final void requestAction(final int nextAction) {
		this.nextAction = nextAction;
		if (nextAction == this.getMirroredAction()) {
			this.setAction(nextAction);
		}
	}
	
	/**
	 * Does nothing unless the current action is a dig; otherwise writes 12 when opening is true
	 * and 11 when it is false.
	 */
	private boolean dig(final boolean opening) {
		if (this.action != 7 && this.action != 8) {
			return false;
		}
		final int targetCol = this.facingLeft ? (this.column - 1) : (this.column + 1);
		// The changed cell is the one diagonally below on the facing side.
		this.board.setTile(targetCol, this.row + 1, opening ? 12 : 11);
		return true;
	}
	
	@Override
	protected final boolean collectGold() {
		final boolean collected;
		if (collected = super.collectGold()) {
			this.textTimer = 12;
			this.label     = this.goldCount + "/" + this.board.goldTotal;
			if (this.goldCount == this.board.goldTotal) {
				this.board.onAllGoldCollected();
			}
		}
		return collected;
	}
	
	@Override
	protected final void decideAction() {
		// reaching the top row with no gold left finishes the level
		if (this.board.noGold && this.row == 0) {
			this.board.levelComplete = true;
		}
		super.decideAction();
		// This runs after super.decideAction, so a dig started this tick writes tile 11 at once
		// and its request is cleared so it does not repeat.
		if (this.dig(false)) {
			this.nextAction = 0;
		}
	}
	
	@Override
	protected final boolean canMove(final int act) {
		if (act == 7 || act == 8) {
			final int targetCol = (act == 7) ? (this.column - 1) : (this.column + 1);
			final int sideTile = this.board.getTile(targetCol, this.row);
			final int belowTile = this.board.getBlockType(targetCol, this.row + 1);
			// Digging needs an empty tile beside the player, tile 1 below it and no guard there.
			if (sideTile == 0 && belowTile == 1 && !this.board.isEnemyAt(targetCol, this.row)) {
				return true;
			}
			return false;
		}
		else {
			return super.canMove(act);
		}
	}
	
	@Override
	protected final void onTrapped() {
		this.board.playerDead = true;
	}
	
	public final void update() {
		if (this.board.isEnemyAt(this.column, this.row)) {
			this.onTrapped();
			return;
		}
		super.update();
		// pauseTicks goes 6, 5, 4, so tile 12 is written on the second tick after the dig starts.
		if (this.pauseTicks == 4) {
			this.dig(true);
		}
		if (this.textTimer > 0) {
			--this.textTimer;
		}
	}
	
	public final boolean draw(final Graphics g) {
		if (this.action == 7 || this.action == 8) {
			int digFrame = 0;
			int filledFrame = 0;
			// Pause ticks 6 to 3 draw frames in both the side cell and the cell below; ticks 2 and
			// 1 draw only the one below.
			switch (this.pauseTicks) {
				case 1: {
					filledFrame = 89;
					break;
				}
				case 2: {
					filledFrame = 88;
					break;
				}
				case 3: {
					digFrame = 83;
					filledFrame = 87;
					break;
				}
				case 4: {
					digFrame = 82;
					filledFrame = 86;
					break;
				}
				case 5: {
					digFrame = (this.facingLeft ? 81 : 79);
					filledFrame = 85;
					break;
				}
				case 6: {
					digFrame = (this.facingLeft ? 80 : 78);
					filledFrame = 84;
					break;
				}
			}
			final int digCol = this.column + (this.facingLeft ? -1 : 1);
			if (digFrame != 0) {
				this.board.tileSheets[this.board.sizeIndex].drawTile(g, digFrame, digCol * Board.tileWidths[this.board.sizeIndex], this.row * Board.tileHeights[this.board.sizeIndex]);
			}
			if (filledFrame != 0) {
				this.board.tileSheets[this.board.sizeIndex].drawTile(g, filledFrame, digCol * Board.tileWidths[this.board.sizeIndex], (this.row + 1) * Board.tileHeights[this.board.sizeIndex]);
			}
		}
		final boolean drawn = super.draw(g);
		if (this.textTimer > 0 && this.board.sizeIndex == 0) {
			// The label rises while textTimer runs down. With textTimer 6 and tile height 10, it
			// sits 6 * 10 / 12 / 2 = 2 pixels above the foot; it is drawn only at sizeIndex 0.
			this.board.font.drawString(g, this.label, this.getScreenX(), this.getFootY() - (12 - this.textTimer) * Board.tileHeights[this.board.sizeIndex] / 12 / 2, Graphics.HCENTER | Graphics.BOTTOM);
		}
		return drawn;
	}
}
