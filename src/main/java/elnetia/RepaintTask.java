/*
 * Each Timer tick calls LoadingCanvas.mypaint, which blocks the tick until the pending repaint has
 * been served.
 */
package elnetia;

import java.util.TimerTask;

// Periodically repaints the loading canvas
final class RepaintTask extends TimerTask {

	private LoadingCanvas canvas;

	
	public RepaintTask(LoadingCanvas canvas) {
		super();
		this.canvas = canvas;
		
	}

	public final void run() {
			canvas.mypaint();
	
	}
}
