package com.zenratia.mymusical.ringtone;

/**
 * The track picked on the launcher: a bundled beat (PreDefine_Select true, with its title and its
 * index in MusicActivity's resID) or a device song.
 */
public class App_Global_Data
{
	public static boolean PreDefine_Select;
	public static String PreDefine_Title;
	public static int PreDefine_Position;
}
