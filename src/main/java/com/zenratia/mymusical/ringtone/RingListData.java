/*
 * Plain holder pairing a title string with an int PreRing value through getters and setters.
 */
package com.zenratia.mymusical.ringtone;

public class RingListData
{
	String title;
	int PreRing;

	public int getPreRing() {
		return PreRing;
	}

	public void setPreRing(int preRing) {
		PreRing = preRing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
