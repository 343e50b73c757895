/*
 * Holds mutable static settings: integer request codes, remote XML list addresses, an image size,
 * and String.format templates that wrap one record in hdwallpaper XML.
 */
package com.zenratia.mymusical.ringtone.utils;

public class Constant {

	public static int CODE_WP = 300;
	public static int CODE_CLICK_GRID = 200;
	public static int CODE_CLICK_SUBCAT = 300;
	public static int CODE_CLICK_SUBTOSUBCAT = 400;
	public static int CODE_CLICK_SUBCAT_GRID = 500;
	public static int CODE_CLICK_SUBTOSUBCAT_GRID = 600;
	public static int CODE_WP1 = 700;
	public static int CODE_WP2 = 800;

	public static String Common_link = "";
	public static String Wallpaper_Url = "https://content.example/songs/list.xml";

	public static String Common_more_link = "https://content.example/apps/more.xml";
	public static String Common_icon_link = "https://content.example/apps/icons.xml";

	public static int REQUIRED_IMG_SIZE = 160;

	/**
	 * Four %s slots, filled in order: check, id, name, sortlink, the same names as fields of
	 * wallpaper.
	 */
	public static String SL_xml_req = "<hdwallpaper><check>%s</check><id>%s</id><name>%s</name><sortlink>%s</sortlink></hdwallpaper>";
	/**
	 * Same layout, but with images and applink in the last two slots.
	 */
	public static String ICON_xml_req = "<hdwallpaper><check>%s</check><id>%s</id><images>%s</images><applink>%s</applink></hdwallpaper>";
}
