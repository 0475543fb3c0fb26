/*
 * Shows a full-screen splash while the game loads and, once allowed, waits for any key or touch to
 * move on to the main menu. The constructor loads and scales the images, publishes the canvas size
 * to Constants and starts a Timer whose RepaintTask calls mypaint every 500 ms. Each paint counts
 * a frame, so the prompt and the input handlers only unlock after more than five paints; with
 * timed paints alone the sixth comes about 2.5 seconds in. Every exit path calls cancelTimer
 * before the midlet's callMainCanvas.
 */
package elnetia;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Advertisements;

public class LoadingCanvas extends Canvas {

	/**
	 * Created once and set on the Graphics at every paint, since the prompt's layout depends on
	 * its height.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private Image splashImage;
	private Image nameImage;

	private int width;
	private int height;

	/**
	 * Counts every paint call and is never reset, so once past five the screen stays unlocked.
	 */
	private int frameCount = 0;
	private Timer timer;
	private LoadRunnerSubMidlet midlet;
	public boolean canContinue = false;

	/**
	 * When canContinue is false the prompt is never drawn and input never leaves this screen.
	 */
	public LoadingCanvas(LoadRunnerSubMidlet midlet, boolean canContinue) {
		// Full-screen mode is set before the size is read, so getWidth and getHeight report the
		// whole display.
		this.setFullScreenMode(true);
		this.canContinue = canContinue;
		this.midlet = midlet;
		height = this.getHeight();
		width = this.getWidth();
		// If loading or scaling fails the exception is swallowed and construction goes on; paint
		// checks splashImage for null before drawing it.
		try {
			splashImage = Image.createImage("/templateRes/Splash.jpg");
			nameImage = Image.createImage("/templateRes/Name.png");
			{
				System.out.println("scale image");
				splashImage = CommanFunctions.scale(splashImage, width, height);
				nameImage = CommanFunctions.scale(nameImage, CommanFunctions
						.getPercentage(width, 87), CommanFunctions
						.getPercentage(height, 31));
			}

		} catch (Exception e) {
		}

		// These statics hold the canvas size for other classes to read.
		Constants.CANVAS_WIDTH = width;
		Constants.CANVAS_HEIGHT = height;
		if (timer == null) {
			timer = new Timer();
			// Delay 0 and period 500 ms: the first repaint is immediate, and the timer thread
			// keeps firing until cancelTimer cancels it.
			timer.schedule(new RepaintTask(this), 0, 500);
		}

	}

	protected void sizeChanged(int w, int h) {
		height = h;
		width = w;
		// Only the splash is rescaled to the new size; the prompt reads width and height at each
		// paint, so it follows automatically.
		splashImage = CommanFunctions.scale(splashImage, w, h);
	}

	/**
	 * Stops the repaint task before leaving so it does not keep painting a hidden canvas; the
	 * midlet calls it too when the start ad leads past this screen.
	 */
	void cancelTimer() {
		System.out.println("call logo");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void paint(Graphics g) {
		g.setFont(font);
		frameCount++;
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		if (splashImage != null)
			g.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER
					| Graphics.VCENTER);

		// The prompt needs both canContinue and more than five painted frames, matching the input
		// checks below.
		if (canContinue)
			if (frameCount > 5) {
				// Wider screens get the longer touch prompt in a taller bar: with a 14 px font the
				// bar starts at height - 34 and the text top sits at height - 24.
				if (width > 128) {
					g.setColor(Color.BLACK);
					g.fillRect(0, height - (font.getHeight() + 20), width,
							font.getHeight() + 20);
					g.setColor(Color.WHITE);
					g.drawString("Press Any Key/Touch Screen", width / 2,
							height - (font.getHeight() + 10), Graphics.TOP
									| Graphics.HCENTER);
				} else {
					g.setColor(Color.BLACK);
					g.fillRect(0, height - (font.getHeight() + 5), width,
							font.getHeight() + 5);
					g.setColor(Color.WHITE);
					g.drawString("Press Any Key", width / 2, height
							- (font.getHeight() + 8), Graphics.TOP
							| Graphics.HCENTER);
				}
			}
	}

	protected void pointerPressed(int x, int y) {

		// Any touch marks touch support for the ads, even before the screen unlocks.
		Advertisements.setIsTouchSupport(true);

		if (frameCount > 5)
			if (canContinue) {
				this.cancelTimer();
				midlet.callMainCanvas();
			}
	}

	protected void pointerReleased(int x, int y) {
		if (frameCount > 5) {
			// Unlike a press, a release or drag marks MainCanvas touch only once the screen has
			// unlocked.
			MainCanvas.isTouchEnable = true;
			if (canContinue) {
				this.cancelTimer();
				midlet.callMainCanvas();
			}
		}
	}

	protected void pointerDragged(int x, int y) {
		if (frameCount > 5) {
			MainCanvas.isTouchEnable = true;
			if (canContinue) {
				this.cancelTimer();
				midlet.callMainCanvas();
			}
		}
	}

	protected void keyPressed(int keyCode) {
		if (frameCount > 5)
			if (canContinue) {
				this.cancelTimer();
				midlet.callMainCanvas();
			}
	}

	/**
	 * repaint then serviceRepaints blocks the caller, here the timer thread, until the paint has
	 * run.
	 */
	public void mypaint() {
		repaint();
		serviceRepaints();
	}
}
