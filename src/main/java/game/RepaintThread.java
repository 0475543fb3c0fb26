/*
 * Repaints the canvas on its own thread for as long as GameCanvas.repaintThread returns this
 * thread. Each pass handles the focusLost flag, repaints the whole screen when the canvas is shown
 * and repaintFlag is set, then waits out the rest of a 66 ms frame. A pass that ran longer than
 * that only yields.
 */
package game;

final class RepaintThread extends Thread
{
	private final GameCanvas canvas;
	
	RepaintThread(final GameCanvas gameCanvas) {
		this.canvas = gameCanvas;
	}
	
	public final void run() {
		try {
			while (this == GameCanvas.repaintThread(this.canvas)) {
				final long startTime = System.currentTimeMillis();
				// While focusLost is false, a shown canvas sets it to true, and a hidden one is
				// paused if wantsPause allows it.
				if (!this.canvas.focusLost) {
					if (this.canvas.isShown()) {
						GameCanvas.setFocusLost(this.canvas, true);
					}
					else if (GameCanvas.wantsPause(this.canvas)) {
						this.canvas.pause();
					}
				}
				if (this.canvas.isShown() && this.canvas.repaintFlag != 0) {
					this.canvas.repaintFlag = 0;
					this.canvas.repaint(0, 0, LodeRunnerCanvas.screenWidth, LodeRunnerCanvas.screenHeight);
					this.canvas.serviceRepaints();
				}
				final long elapsed;
				if ((elapsed = System.currentTimeMillis() - startTime) < 66L) {
					synchronized (this) {
						this.wait(66L - elapsed);
					}
					continue;
				}
				this.yield();
			}
		}
		catch (InterruptedException ex) {}
	}
}
