/*
 * Runs the main menu and its Disclaimer, Help and About pages, with ads drawn on the pages and a
 * full-screen ad shown before each page opens. screenState picks the page (0 menu, 1 disclaimer, 2
 * about, 3 help) and viewMode picks between these pages and the full-screen ad. Choosing
 * Disclaimer, Help or About only sets viewMode to fullScreenAdMode and records pendingScreen;
 * paint then shows the ad, and advertisementsCallBack opens the recorded page and sets viewMode
 * back to 0. Keys, touches and the BACK command all route through keyPressed, which hands each key
 * on to the ads and repaints synchronously.
 */
package elnetia;

import game.LodeRunnerCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

public class MainCanvas extends Canvas implements CommandListener,
		AdvertisementsListner {

	private LoadRunnerSubMidlet midlet;

	/**
	 * Ranges from -1 to visibleItems; -1 and visibleItems mean the ads hold focus rather than a
	 * menu button.
	 */
	private int selectedIndex = 0;
	private int screenState = 0; // 0 Main Menu 1.Disclaimer

	/**
	 * keyPressed sets this to 1 on every key; any other value paints a plain yellow screen instead
	 * of a page.
	 */
	private int pageMode = 1;

	private Image splashImage;

	private Image messageBoxImage;
	private Image button1Image;
	private Image button2Image;
	private Image backImage;

	private Image privacyImage;
	private Image privacySelImage;
	private boolean privacySelected = false;

	private int screenWidth;
	private int screenHeight;

	private String[] menuItems = { "Start", "Disclaimer", "Help", "About",
			"Exit" };

	private int menuY = 0;
	private int disclaimerY;
	private int helpY;
	private String[] disclaimerRows = null;
	private String[] helpRows = null;

	private Font textFont;

	private int itemGap = 5;
	private ScrollableTextFieldExt scrollText = null;


	private boolean flg = false;
	public static boolean isTimeUp = false;
	public static int hitNumber = 0;
	public static int hitCount = 0;

	private Advertisements ads;

	private int buttonWidth = 100;

	public static boolean isTouchEnable = false;

	private int menuCount = 0;
	
	private int pagePadding = 40;

	private int wideScreenBreakpoint = 176;
	
	private int ct = 0;

	/**
	 * viewMode equal to this value shows the full-screen ad; 0 shows the pages.
	 */
	private int fullScreenAdMode = 1;
	private int viewMode = 0;

	/**
	 * Top of the privacy button as last painted on the About page, used by pointerPressed for the
	 * hit test.
	 */
	private int privacyY = 0;

	private Command backCommand;
	private int visibleItems = 5;

	/**
	 * Page waiting behind the full-screen ad: 1 disclaimer, 2 help, 3 about, -1 none. The
	 * numbering differs from screenState.
	 */
	private int pendingScreen = -1;

	public MainCanvas(LoadRunnerSubMidlet midlet) {
		this.midlet = midlet;

		this.setFullScreenMode(true);

		menuCount = menuItems.length;

		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

		textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

        // The ads object gets this canvas both as its Canvas and as its listener, so its callbacks
        // arrive at advertisementsCallBack.
        ads = Advertisements.getInstanse(LoadRunnerSubMidlet.midlet, this.screenWidth,this.screenHeight, this, this, LoadRunnerSubMidlet.adsFlag);

		scrollText = new ScrollableTextFieldExt();
		scrollText.setText(Constants.disclaimer);
		

		try {

			int buttonHeight = CommanFunctions.getPercentage(screenHeight, 10);
			
			
			// getPercentage(screenHeight, 10) gives the button height, capped at 40 so buttons
			// stay small on tall screens.
			if (buttonHeight > 40)
				buttonHeight = 40;

			messageBoxImage = Image.createImage("/templateRes/messageBox.png");

			privacyImage = Image.createImage("/templateRes/privacyPolicy.png");
			privacySelImage = Image
					.createImage("/templateRes/privacyPolicy_sel.png");

			
			
			int messageBoxheigth ; 

			// Short screens keep almost the full height; taller ones lose pagePadding plus 10 at
			// top and bottom, so a 320 high screen gets 320 - 100 = 220.
			if (screenHeight <= 208)
			{
				messageBoxheigth = screenHeight - 18 ;
			}else{
				messageBoxheigth = screenHeight - (2 * (pagePadding + 10));
			}
		
			
			System.out.println("messageBoxHeight "+messageBoxheigth+" heigth  "+screenHeight);
			
			
			messageBoxImage = CommanFunctions.scale(messageBoxImage,
					screenWidth, screenHeight);
			// The scroll field is 10 narrower than the box and 30 shorter than messageBoxheigth;
			// on 240 x 320 it is 230 x 190, placed at x 0, y 160 - 110 - 20 = 30.
			scrollText.setWidthHeight(messageBoxImage.getWidth() - 10,
					messageBoxheigth - 30);

			scrollText.setXYCordinate(screenWidth / 2
					- messageBoxImage.getWidth() / 2, (screenHeight / 2 - messageBoxheigth / 2)-20);

			buttonWidth = CommanFunctions.getPercentage(screenWidth, 80);

			// Screens up to the breakpoint of 176 get fixed 120 wide buttons instead of the
			// percentage width.
			if (screenWidth <= wideScreenBreakpoint)
				buttonWidth = 120;

			splashImage = Image.createImage("/templateRes/Splash.jpg");

			backImage = Image.createImage("/templateRes/back.png");
			// The back image is 25 percent of the width by 8 percent of the height (the shift by 3
			// multiplies by 8): 60 x 25 on a 240 x 320 screen.
			backImage = CommanFunctions.scale(backImage, screenWidth * 25 / 100,
					(screenHeight << 3) / 100);

			// Scale the splash to the screen unless the width is 240 or the
			// height is 320
			if (screenWidth != 240 && screenHeight != 320) {

				splashImage = CommanFunctions.scale(splashImage, screenWidth,
						screenHeight);

			}
			button1Image = Image.createImage("/templateRes/Button_1.png");
			button1Image = CommanFunctions.scale(button1Image, buttonWidth,
					buttonHeight);

			button2Image = Image.createImage("/templateRes/Button_2.png");
			button2Image = CommanFunctions.scale(button2Image, buttonWidth,
					buttonHeight);

		} catch (Exception e) {

		}

		// Rows for the wide-screen pages are wrapped to the screen width less 20; narrow screens
		// use scrollText instead.
		disclaimerRows = CommanFunctions.getTextRows(Constants.disclaimer,
				textFont, screenWidth - 20);
		helpRows = CommanFunctions.getTextRows(Constants.helpText, textFont,
				screenWidth - 20);

		// Centres a block of visibleItems buttons, each a button height plus itemGap; at this
		// point visibleItems is still 5 on every device.
		menuY = (screenHeight - (visibleItems * (button1Image.getHeight() + (itemGap)))) / 2;
		disclaimerY = (screenHeight - (disclaimerRows.length * (textFont
				.getHeight() + 3))) / 2;
		helpY = (screenHeight - (helpRows.length * (textFont.getHeight() + 3))) / 2;
		
		   // On that device the drawn back image is replaced by a BACK command handled in
		   // commandAction.
		   if(LodeRunnerCanvas.isNokiaAsha501()){
			   backCommand = new Command("BACK", Command.BACK, 1);
			   this.addCommand(backCommand);
		    	this.setCommandListener(this);
		   }
		
		
		if (LodeRunnerCanvas.isNokiaAsha501())
			visibleItems = 4;
		else
			visibleItems = 5;

	}

	// Draws the rows centered horizontally, one line height apart
	private void paintText(String[] rows, int y, int width, int height,
			int lineHeight, int color, Graphics g) {
		// Drawing is clipped to the given size, then the clip goes back to the whole screen for
		// what follows.
		g.setClip(0, 0, width, height);
		g.setColor(color);
		for (byte i = 0; i < rows.length; i++) {
			g.drawString(rows[i], screenWidth / 2, y + itemGap,
					Graphics.HCENTER | Graphics.TOP);
			y += lineHeight;
		}
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void paint(Graphics g) {

		// Set on every paint so ad callbacks reach this canvas; adCallbackTarget 1 keeps
		// advertisementsCallBack from forwarding them to the game canvas.
		ads.setAdvertisementsListner(this);
		LoadRunnerSubMidlet.adCallbackTarget = 1;
		
		if (viewMode == 0) {

			ads.setShowFullScreenAdd(false);

			g.setFont(textFont);

			if (pageMode == 1) {
				if (screenState == 0) {
					g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);

					g.setColor(Color.WHITE);

					int y = menuY;

					// Only visibleItems of the menu items are drawn; the selected one uses
					// button1Image, the rest button2Image.
					for (byte i = 0; i < visibleItems; i++) {
						if (i == selectedIndex)
							g.drawImage(button1Image, screenWidth / 2, y,
									Graphics.HCENTER | Graphics.TOP);
						else
							g.drawImage(button2Image, screenWidth / 2, y,
									Graphics.HCENTER | Graphics.TOP);

						g.setColor(Color.BLACK);

						// Label offset inside the button: itemGap on wide screens, 1 pixel on
						// narrow ones where buttons are shorter.
						if (screenWidth > wideScreenBreakpoint)
							g.drawString(menuItems[i], screenWidth / 2, y
									+ itemGap, Graphics.HCENTER
									| Graphics.TOP);
						else
							g.drawString(menuItems[i], screenWidth / 2,
									y + 1, Graphics.HCENTER
											| Graphics.TOP);
						y += button1Image.getHeight() + itemGap;

					}

				} else if (screenState == 1) {

					g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
					g.drawImage(messageBoxImage, screenWidth / 2,
							screenHeight / 2, Graphics.VCENTER
									| Graphics.HCENTER);

					g.setColor(Color.WHITE);

					if (screenWidth > wideScreenBreakpoint) {

						paintText(disclaimerRows, disclaimerY, screenWidth,
								screenHeight, textFont.getHeight() + itemGap,
								Color.WHITE, g);

					} else {
						// Narrow screens use the scroll field, shifted 10 right and 40 down, then
						// the shift is undone and the whole screen given back to the clip.
						g.setClip(0, 0, screenWidth, screenHeight - 30);
						g.translate(10, 40);
						scrollText.paint(g);
						g.translate(-10, -40);
						g.setClip(0, 0, screenWidth, screenHeight);
					}

					ads.setShowFullScreenAdd(false);
					ads.drawAdds(g, 0, 0);

				} else if (screenState == 2) {

					g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
					g.drawImage(messageBoxImage, screenWidth / 2,
							screenHeight / 2, Graphics.VCENTER
									| Graphics.HCENTER);
					g.setColor(Color.WHITE);

					int gap = 5;

					// By default the four text lines start two font heights above the centre; with
					// a 12 px font on a 240 x 320 screen that is y 136.
					int y = screenHeight / 2 - (textFont.getHeight() << 1);

					// Narrow screens place the block at a fixed top, 40 or 30, and close the line
					// gap to 1 to fit.
					if (screenWidth > 128 && screenWidth <= wideScreenBreakpoint) {
						y = 40;
						gap = 1;

					} else if (screenWidth <= 128) {
						y = 30;
						gap = 1;

					}

					g.drawString(ConfigValue.AppNAme, screenWidth / 2, y,
							Graphics.HCENTER | Graphics.TOP);
					g.drawString(ConfigValue.versionText, screenWidth / 2, y
							+ (textFont.getHeight() + gap), Graphics.HCENTER
							| Graphics.TOP);
					g.drawString("Developed By", screenWidth / 2, y
							+ 2 * (textFont.getHeight() + gap), Graphics.HCENTER
							| Graphics.TOP);
					g.drawString(ConfigValue.VenderName, screenWidth / 2, y
							+ 3 * (textFont.getHeight() + gap), Graphics.HCENTER
							| Graphics.TOP);
					// Always steps 5 per row, as the drawing below does, so the hit test matches
					// the drawn button even when gap is 1.
					privacyY = y + 4 * (textFont.getHeight() + 5);

					// The selected image draws when the privacy button is selected.
					if (privacySelected) {
						g.drawImage(privacySelImage, screenWidth / 2, y
								+ 4
								* (textFont.getHeight() + 5), Graphics.HCENTER
								| Graphics.TOP);

					} else {
						g.drawImage(privacyImage, screenWidth / 2, y
								+ 4
								* (textFont.getHeight() + 5), Graphics.HCENTER
								| Graphics.TOP);
					}

					g.setColor(Constants.appThemeColorCode);

					g.setColor(Constants.appFontColorCode);
					ads.setShowFullScreenAdd(false);

					ads.drawAdds(g, 0, 0);

				} else if (screenState == 3) {

					g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
							Graphics.VCENTER | Graphics.HCENTER);
					g.drawImage(messageBoxImage, screenWidth / 2,
							screenHeight / 2, Graphics.VCENTER
									| Graphics.HCENTER);
					g.setColor(Color.WHITE);

					if (screenWidth > wideScreenBreakpoint) {
						int y = helpY;

						for (byte i = 0; i < helpRows.length; i++) {
							g.drawString(helpRows[i], screenWidth / 2, y
									+ itemGap, Graphics.HCENTER | Graphics.TOP);
							y += textFont.getHeight() + itemGap;
						}

					} else {
						g.setClip(0, 0, screenWidth, screenHeight - 30);
						g.translate(10, 40);
						scrollText.paint(g);
						g.translate(-10, -40);
						g.setClip(0, 0, screenWidth, screenHeight);

					}

					
					ads.setShowFullScreenAdd(false);

					ads.drawAdds(g, 0, 0);

				}
			} else {

				g.setColor(255, 255, 0);
				g.fillRect(0, 0, getWidth(), getHeight());
			}

			// Every page but the menu shows the back image in the lower right corner, except on
			// the device that has a BACK command.
			if (screenState != 0 && !LodeRunnerCanvas.isNokiaAsha501())
				g.drawImage(backImage, screenWidth, screenHeight,
						Graphics.BOTTOM | Graphics.RIGHT);

		} else {
						
			if (viewMode == fullScreenAdMode) {
				ads.setAddSelectedColor(0xff4a9bb9);
				ads.setShowFullScreenAdd(true);

				// If no full-screen ad can be drawn the skip code is sent at once, so the pending
				// page opens without waiting.
				if (!ads.drawFullScreenAdd(g)) {
					advertisementsCallBack(Advertisements.skipAddCode);
				}
			} else {
				ads.setShowFullScreenAdd(false);

				ads.drawAdds(g, 0, 0);
			}
		}

	}

	public void mypaint() {
		repaint();
		serviceRepaints();
	}

	public void keyPressed(int keyCode) {
		
		pageMode = 1;

		// Up and down: on the menu, moving past either end hands focus to the ads.
		if (keyCode == Constants.DOWN_KEY) {
            if (screenState == 0) {
				selectedIndex++;
				// Past the last shown item the ads hold focus, and selectedIndex stays one past it.
				if (selectedIndex >= visibleItems) {
					// Example with 5 items: DOWN from Exit (4) makes 5, the ads take focus, and
					// further DOWN keys stay at 5; UP brings it back to 4.
					selectedIndex = visibleItems;
					ads.selectAdds(false, true);
				} else
					ads.selectAdds(false, false);
			} else if (screenState == 1 || screenState == 3) {
					// On text pages UP and DOWN scroll the field by 25 pixels and pass focus
					// toward the ads as well.
					scrollText.scrollDown();
					ads.selectAdds(false, true);
			} else if (screenState == 2) {
				// On About, DOWN and UP both toggle the privacy button; only one of them gives
				// focus to it, the other hands focus to the ads.
				if (privacySelected) {
					privacySelected = false;
					ads.selectAdds(false, true);
				} else {
					privacySelected = true;
					ads.selectAdds(false, false);
				}
			} else {
				ads.selectAdds(false, true);
			}
		} else if (keyCode == Constants.UP_KEY) {

            System.out.println("screen " + screenState);

			if (screenState == 0) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = -1;
					ads.selectAdds(true, false);
				} else
					ads.selectAdds(false, false);
			} else if (screenState == 1 || screenState == 3) {
					scrollText.scrollUp();
					ads.selectAdds(true, false);
			} else if (screenState == 2) {
				if (privacySelected) {
					privacySelected = false;
					ads.selectAdds(true, false);
				} else {
					privacySelected = true;
					ads.selectAdds(false, false);
				}
			} else {
				ads.selectAdds(true, false);
			}
		} else if (keyCode == Constants.OK_KEY) {

			// Start and Exit act at once; the other pages wait behind a full-screen ad. An item that
			// is not shown, or the ads holding focus, opens nothing.
			if (screenState == 0 && !(viewMode == fullScreenAdMode) && selectedIndex < visibleItems) {
				if (selectedIndex == 0) {
					// Start leaves at once for the game screen and Exit stops the midlet, without
					// the full-screen ad.
					midlet.callGameCanvas();
				} else if (selectedIndex == 1) {
					viewMode = fullScreenAdMode;
					pendingScreen = 1;
				} else if (selectedIndex == 2) {
					viewMode = fullScreenAdMode;
					pendingScreen = 2;

				} else if (selectedIndex == 3) {
					viewMode = fullScreenAdMode;
					pendingScreen = 3;
				} else if (selectedIndex == 4) {
					midlet.midpStop();
				}
			} else {
				// On About, OK opens the privacy policy only while its button is selected.
				if (screenState == 2) {

					if (privacySelected)
						LoadRunnerSubMidlet.midlet
								.iOpenUrl(Constants.privacy_Policy);
				}
			}
		} else if (keyCode == Constants.LEFT_SOFT_KEY) {

			// On About the left soft key opens the privacy policy whatever is selected.
			if (screenState == 2) {

				LoadRunnerSubMidlet.midlet
						.iOpenUrl(Constants.privacy_Policy);

			}
		} else if (keyCode == Constants.RIGHT_SOFT_KEY) {

			// From a page this returns to the menu with selectedIndex unchanged; from the menu it
			// stops the midlet.
			if (screenState != 0)
				screenState = 0;
			else
				midlet.midpStop();

		}

		// Every key, handled above or not, also reaches the ads, and the screen is then repainted
		// synchronously.
		ads.keyPressed(keyCode);

		mypaint();

	}

	protected void pointerPressed(int x, int y) {

		isTouchEnable = true;

		Advertisements.setIsTouchSupport(true);

		// Main menu layout


			if (screenState == 0 && !(viewMode == fullScreenAdMode)) {
				// Walks the buttons with the same menuY and step that paint uses, so hits line up
				// with what is drawn.
				int itemY = menuY;

				byte touchedIndex = -1;

				for (byte i = 0; i < visibleItems; i++) {

					// Each item is drawn centred and from its top y down, buttonWidth wide, so
					// the hit band is the button's own width and height.
					if (x > screenWidth / 2 - buttonWidth / 2
							&& x < screenWidth / 2 + buttonWidth / 2
							&& y >= itemY
							&& y < itemY + button1Image.getHeight()) {

						touchedIndex = i;
						break;

					}
					itemY += button1Image.getHeight() + itemGap;
				}

				if (touchedIndex != -1) {

					// A first tap only selects an item; tapping the item already selected acts as
					// OK, which runs keyPressed and its repaint.
					if (selectedIndex == touchedIndex)
						keyPressed(Constants.OK_KEY);
					selectedIndex = touchedIndex;
					mypaint();

					// A menu hit returns early, so the ads never see that touch.
					return;
				}
			}

			// privacy policy layout
			if (screenState == 2) {
				// privacyY comes from the last paint of the About page, which has always run by
				// the time that page is on screen.
				if (privacyImage != null) {
					if (x > screenWidth / 2 - privacyImage.getWidth() / 2
							&& x < screenWidth / 2 + privacyImage.getWidth() / 2
							&& y > privacyY
							&& y < privacyY + privacyImage.getHeight()) {
						LoadRunnerSubMidlet.midlet
								.iOpenUrl(Constants.privacy_Policy);
					}
				}
			}


		if (!LodeRunnerCanvas.isNokiaAsha501())

		{
			// The back image in the lower right corner of a page acts like the right soft key.
			if (screenState != 0 && x > screenWidth - backImage.getWidth()
					&& y > screenHeight - backImage.getHeight()) {
		

				
				System.out.println(" Touch On Back Button ");
				// The back image is handled like the right soft key, returning to the menu.
				keyPressed(Constants.RIGHT_SOFT_KEY);
				return;
			}
		}

		// Touches that hit nothing above are passed to the ads.
		ads.pointerPressed(x, y);
		mypaint();

	}

	protected void pointerReleased(int x, int y) {
		isTouchEnable = true;
	}

	protected void pointerDragged(int x, int y) {
		isTouchEnable = true;
	}

	public void doRepaint() {
		// Only queues a repaint, without serviceRepaints, so the caller does not wait for the
		// paint.
		repaint();

	}

	public void advertisementsCallBack(int command) {

		// While the game screen owns the ads, the callback belongs to it and nothing here changes.
		if(LoadRunnerSubMidlet.adCallbackTarget == 2)
		{
			LodeRunnerCanvas.lodeRunnerCanvas.advertisementsCallBack(command);
			return;
		}
		
		// The command value is not examined: any callback opens the pending page, so a finished ad
		// and a skipped one act the same.
		if(pendingScreen == 1)
		{
			screenState = 1;
			viewMode = 0;
			
		
			// The field is refilled with the page's text and centred vertically on its text
			// height, 2 percent in from the left.
			scrollText.setText(Constants.disclaimer);
			scrollText.setXYCordinate(
					CommanFunctions.getPercentage(screenWidth, 2),
					 screenHeight / 2
							- scrollText.getTextHeigth() / 2);
			
		}else if (pendingScreen == 2)
		{
			screenState = 3;
			viewMode = 0;
			
			scrollText.setText(Constants.helpText);
			scrollText.setXYCordinate(
					CommanFunctions.getPercentage(screenWidth, 2),
					 screenHeight / 2
							- scrollText.getTextHeigth() / 2);
			
		}else if (pendingScreen == 3)
		{
			// About draws its own lines and needs no scroll field.
			screenState = 2;
			viewMode = 0;
			
		}
		
		// Cleared so a later callback without a new menu choice only repaints.
		pendingScreen = -1;
		mypaint();
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if(c == backCommand)
		{
				// Mirrors the right soft key: back to the menu from a page, stop from the menu.
				if(screenState!= 0 )
				keyPressed(Constants.RIGHT_SOFT_KEY);
				else
					midlet.midpStop();
		}
	}
	
}
