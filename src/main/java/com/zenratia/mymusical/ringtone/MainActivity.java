/*
 * Builds the launcher list as ten fixed beat titles followed by each music row the media store
 * query returns, keeping each song's id and path in lists parallel to the song part of titles. A
 * tap sends the row's title as "songtitle" to MusicActivity and either records the beat pick in
 * App_Global_Data's static fields or puts the song's id and path on the intent.
 */
package com.zenratia.mymusical.ringtone;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the ten bundled beats, then the device's songs; a pick opens MusicActivity on it.
 */
public class MainActivity extends ListActivity
{
	/**
	 * Beats fill rows 0 to BEATS-1, so a song at list row p sits at index p - BEATS of songIds and
	 * songUris; with BEATS 10, row 10 is song 0.
	 */
	private static final int BEATS = 10;
	final List<String> titles = new ArrayList<String>();
	final List<Long> songIds = new ArrayList<Long>();
	final List<String> songUris = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		for (int i = 1; i <= BEATS; i++)
		{
			titles.add("Track " + i);
		}
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				songIds.add(cursor.getLong(0));
				titles.add(cursor.getString(1));
				songUris.add(cursor.getString(2));
			}
			cursor.close();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent intent = new Intent(this, MusicActivity.class);
		intent.putExtra("songtitle", titles.get(position));
		// The flag is written on every tap, so a song pick clears an earlier beat pick; Title and
		// Position keep their old values after a song pick.
		App_Global_Data.PreDefine_Select = position < BEATS;
		if (position < BEATS)
		{
			App_Global_Data.PreDefine_Title = titles.get(position);
			App_Global_Data.PreDefine_Position = position;
		}
		else
		{
			intent.putExtra("songid", songIds.get(position - BEATS));
			intent.putExtra("songuri", songUris.get(position - BEATS));
		}
		startActivity(intent);
	}
}
