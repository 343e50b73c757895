/*
 * Plain mutable record whose fields match the slots of the XML templates in Constant.
 */
package com.zenratia.mymusical.ringtone.utils;

public class wallpaper {

	public String id ="";
	public String check;
	public String link ="";
	public String sortlink ="";
	public String applink ="";
	public String name ="";
	public String images ="";

}
