/*
 * Static settings, mostly filled from the application properties when the app starts.
 */
package elnetia;

public class ConfigValue {
	
	

	static String iofFlag;
	
	public static  String AppNAme;

	static String versionText;

	public static String VenderName;
	
	static String smAppId;
	
	public static String OnOffPath;
	public static int SmIdint;

	
	 


	

	

}
