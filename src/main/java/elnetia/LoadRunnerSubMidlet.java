/*
 * Abstract entry point: a subclass supplies the game canvas, and this class handles startup, ads
 * and screen switching. startApp copies the application properties into ConfigValue, then decides
 * on ads from the stored flag. If that flag is off, it shows a loading screen while a background
 * thread asks the ad server. The static display and midlet fields let other classes switch screens
 * and stop the app. midpStop ends the app directly when ads are off, and otherwise shows a closing
 * full-screen ad.
 */
package elnetia;

import game.GameCanvas;
import game.LodeRunnerCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.FullScreenAdsObserver;
import smapps.GetFullScreenAdd;

public abstract class LoadRunnerSubMidlet extends MIDlet implements FullScreenAdsObserver {

	public static Display display;

	public static int adCallbackTarget = -1;

	public MainCanvas mainCanvas;

	public static LoadRunnerSubMidlet midlet;
	
	private String defaultUrl ="http://apps-vendor.example/moreApp/smfa.html";
	
	public static String adsEnabledValue="Yes";
	
	private String checkAddKey="CheckADD";

	public static String adsFlag="";
	private boolean serverAdsEnabled=false;
	private GetFullScreenAdd fullScreenAd;
	private GameCanvas gameCanvas = null;

	public abstract GameCanvas createCanvas();

	public void startApp() {

		display = Display.getDisplay(this);

		try {

			ConfigValue.versionText = "Version " + getAppProperty("MIDlet-Version");
			ConfigValue.VenderName = getAppProperty("MIDlet-Vendor");
			LodeRunnerCanvas.GAME_NAME = ConfigValue.AppNAme = getAppProperty("MIDlet-Name");
			ConfigValue.smAppId = getAppProperty("SMID");
			ConfigValue.OnOffPath = getAppProperty("STATS");
			ConfigValue.iofFlag = getAppProperty("IOF");
				
			// A missing or non-numeric SMID throws here; the empty catch hides it and SmIdint
			// stays 0.
			ConfigValue.SmIdint=Integer.parseInt(ConfigValue.smAppId);
			
			
		} catch (Exception e) {

		}

		// Must be set before any screen is shown, since CommanFunctions stops the app through this
		// field.
		midlet = this;
		try {
			
			// A missing IOF property counts as any value other than No.
			if("No".equalsIgnoreCase(ConfigValue.iofFlag)){
				adsFlag=adsEnabledValue;
				Configuration.Set(checkAddKey, adsEnabledValue);
			}
			  // Get returns "" when nothing is stored and null on a store error; a null makes the
			  // next line throw into the outer catch, and no screen is set.
			  adsFlag=Configuration.Get(checkAddKey);
				 
			 if(adsFlag.equalsIgnoreCase(adsEnabledValue)){
				 mainCanvas=new MainCanvas(this); 
				 showStartAd();
				 return;
			 }
			 // Declared final so the background thread below can use it.
			 final LoadingCanvas loadingCanvas=new LoadingCanvas(this,false);
			 display.setCurrent(loadingCanvas);
			
			 // The ad server is asked on a thread of its own, so startApp returns and the
			 // loading screen shows while the request is pending.
			 new Thread() {
				public void run() {
				 String serverResp="";
				 try{
				  serverResp=HTTPPost.instanse().HttpByPost();
				 }catch (Exception e) {
					
				}
				  if(serverResp==null){
					  serverResp="";
				  }
					if(serverResp.equalsIgnoreCase(adsEnabledValue)){
						serverAdsEnabled=true;
						 adsFlag=adsEnabledValue;
						 Configuration.Set(checkAddKey, adsEnabledValue);
						 mainCanvas=new MainCanvas(LoadRunnerSubMidlet.this);
						 // The start ad leads on to the menu, so the loading screen stops here.
						 loadingCanvas.cancelTimer();
						 showStartAd();
						 return;
					 }
					
					// Without ads, the menu canvas is built and the loading screen is told it may
					// go on through canContinue.
					mainCanvas=new MainCanvas(LoadRunnerSubMidlet.this); 
					loadingCanvas.canContinue=true;
				}
			 }.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void destroyApp(boolean unconditional) {
		// The game canvas exists only after callGameCanvas has run once.
		if (gameCanvas != null) {
			gameCanvas.stop();
		}
		notifyDestroyed();
	}

	public void iOpenUrl(String url) {
		System.out.println("iOpenUrl "+url);
		// url must not be null; an empty or non-http url is replaced by the default page.
		if (url.length() == 0 || !url.startsWith("http")) {
			url = defaultUrl;
		}

		try {
			platformRequest(url);
		} catch (Exception e) {

		}

	}

	public void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	public void callGameCanvas() {

		// The first call creates and starts the canvas; later calls show the same canvas and
		// resume it, so game state is kept across visits to the menu.
		if (gameCanvas == null) {
			gameCanvas = createCanvas();
			gameCanvas.start();
			Display.getDisplay(this).setCurrent(gameCanvas);

		} else {
			Display.getDisplay(this).setCurrent(gameCanvas);
			gameCanvas.resume();
		}

	}
	public void midpStop() {
		if(!adsFlag.equalsIgnoreCase(adsEnabledValue)){
			destroyApp(true);
			return;
		}
		
		fullScreenAd=new GetFullScreenAdd(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
		fullScreenAd.showAtEnd();

	}

	protected void pauseApp() {
		if (gameCanvas != null) {
			gameCanvas.pause();
		}
	}
	
	private void showStartAd(){
		fullScreenAd=new GetFullScreenAdd(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
		fullScreenAd.showAtStart();
		
		
	}

	public void startMainApp() {
		System.out.println("startMainApp");
		// serverAdsEnabled is only set by the server thread, so the splash screen appears only
		// when ads were already on from the stored flag.
		if (adsFlag.equalsIgnoreCase(adsEnabledValue)&&!serverAdsEnabled) {
		LoadingCanvas splashCanvas = new LoadingCanvas(this,true);
		display.setCurrent(splashCanvas);
		}else{
			callMainCanvas();
		}

	}

	public void constructorMainApp() {

	}

	public void ExisMainApp() {
		destroyApp(true);
	}

}
