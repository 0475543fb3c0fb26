/*
 * Shared static values: screen size fields that start at zero until set, key codes, menu and
 * profile labels, colours, URLs and user-facing message texts. Most fields are not final, so any
 * class can change them at run time.
 */
package elnetia;

public class Constants {

	/** Canvas Width */
	public static int CANVAS_WIDTH = 0;

	/** Canvas Height */
	public static int CANVAS_HEIGHT = 0;

	/** Key codes */

	public static final int UP_KEY = -1;

	/**
	 * Negative codes are the device's navigation and soft keys; they are compared directly against
	 * key events.
	 */
	public static final int DOWN_KEY = -2;

	public static final int RIGHT_KEY = -4;

	public static final int LEFT_KEY = -3;

	public static final int OK_KEY = -5;

	public static final int RIGHT_SOFT_KEY = -7;

	public static final int LEFT_SOFT_KEY = -6;

	/**
	 * Digit keys report the character code of their digit, so '0' is 48 and '9' is 57; 42 is '*'
	 * and 35 is '#'.
	 */
	public static final int ZERO_KEY = 48;

	public static final int ONE_KEY = 49;

	public static final int TWO_KEY = 50;

	public static final int THREE_KEY = 51;

	public static final int FOUR_KEY = 52;

	public static final int FIVE_KEY = 53;

	public static final int SIX_KEY = 54;

	public static final int SEVEN_KEY = 55;

	public static final int EIGHT_KEY = 56;

	public static final int NINE_KEY = 57;

	public static final int ASTERIC_KEY = 42;

	public static final int HASH_KEY = 35;

	public static final int CLEAR_KEY = -8;
	
	public static final String MENU="MENU";

	// //////////////////// Profile Tab /////////////

	public static final String PROFILE="PROFILE";
	
	public static final String PROFILE_NAME="Name";
	
	public static final String CONFERENCE_NUMBER="Number";
	
	public static final String CONFERENCE_CODE="Code";
	
	public static final String LEADER_PIN="Pin";
	
	public static final String NOTES="Notes";
	
	// ////////////// New Character Array

	public static final int[] CHARACTER_POSITION_ARRAY = { 0, 2, 32, 36, 40,
			44, 48, 52, 57, 61, 66, 69, 74, 76 };

	/**
	 * The digits 1 to 9 are each followed by a group of three or four letters, after a leading run
	 * of space, zero and punctuation.
	 */
	public static final String SMALL_LATTER = " 0_$()\"'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9";

	/**
	 * Colours are packed as 0xRRGGBB, the same layout as in Color.
	 */
	public static int appThemeColorCode = 0xFFFFFF;

	public static int appFontColorCode = 0x000000;

	public static int selectedAdsColorCode = 0x008000;

	public static String privacy_Policy = "http://apps-vendor.example/pp/pp.html";

	public static String HelpUS = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";

	/**
	 * The vendor name is read once, when this class is first initialised, so
	 * ConfigValue.VenderName must be set before then for it to appear.
	 */
	public static String disclaimer = "This game is developed purely for fun by  "
			+ ConfigValue.VenderName;

	public static String helpText = "Control the hero by touch on left,right,up and down side of the screen / (up , down , left , right). Use 1 and 3 key / touch on center of the screen to dig the hole.Avoid collision with guards.";

	public static String optionTabName[] = { "Home", "Setting", "Info"};

	public static String avtaroptions[] = { "Camera", "Gallery", "Cancel" };

	public static int AUTH_SUCCESS_CODE = 200;

	/**
	 * Negative failure codes, kept apart from the positive success code 200.
	 */
	public static int SECURITY_EXCEPTION = -1;

	public static int PROCESS_ERROR = -2;

	public static String SECURITY_GALLERY_MESSAGE = "Sorry,application can't access gallery.";

	public static String ERROR_MESSAGE = "Sorry,some error occured,try again.";

	public static String GALLERY_ERROR = "Sorry,no images in gallery.";

	public static int LIST_HEIGHT = 40;
	
	public static int BOTTOM_BAR_HEIGHT = 40;
	
	public static String rateURL = "http://store.ovi.com/content/346913?clickSource=publisher+channel&channel=&pos=8";

}
