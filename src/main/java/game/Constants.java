/*
 * Shared constants for the game: canvas size fields that start at 0 and can be assigned, key
 * codes, labels for profile fields, theme colours, and the texts for the help, disclaimer and
 * support screens.
 */
package game;

import elnetia.ConfigValue;

public class Constants {

    /**
     * Non-final and 0 until assigned, so anything scaling to the canvas must read them after they
     * are set.
     */
    public static int CANVAS_WIDTH = 0;
    public static int CANVAS_HEIGHT = 0;
    /**
     * The negative values are platform key codes for the navigation, OK, soft and clear keys; the
     * digit, star and hash keys use their character codes, e.g. 48 for '0', 42 for '*' and 35 for
     * '#'.
     */
    public static final int UP_KEY = -1;
    public static final int DOWN_KEY = -2;
    public static final int RIGHT_KEY = -4;
    public static final int LEFT_KEY = -3;
    public static final int OK_KEY = -5;
    public static final int RIGHT_SOFT_KEY = -7;
    public static final int LEFT_SOFT_KEY = -6;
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
    public static final int CHARACTER_POSITION_ARRAY[] = {0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
    public static final String SMALL_LATTER = " 0_$()\"'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9";
    public static final String MENU = "MENU";
    public static final String PROFILE = "PROFILE";
    public static final String PROFILE_NAME = "Name";
    public static final String CONFERENCE_NUMBER = "Number";
    public static final String CONFERENCE_CODE = "Code";
    public static final String LEADER_PIN = "Pin";
    public static final String NOTES = "Notes";
    /**
     * Colours are 0xRRGGBB without alpha: white theme, black font and green for the selected ad.
     */
    public static int appThemeColorCode = 0xFFFFFF,
            appFontColorCode = 0x000000,
            selectedAdsColorCode = 0x008000;
    public static String privacy_Policy = "http://studio.example/pp/pp.html";
    public static String HelpUS = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";
    /**
     * Concatenated once when the class is initialized, using the value of ConfigValue.VenderName
     * at that time.
     */
    public static String disclaimer = "This game is purely for fun developed by " + ConfigValue.VenderName;
    public static String helpText = "Control helicopter by navigation keys (up , down , left , right). Avoid collision with monsters and enemies object. The deeper you go in the tunner the more you score.";
}
