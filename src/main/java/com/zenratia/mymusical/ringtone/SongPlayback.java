package com.zenratia.mymusical.ringtone;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the takes in "Demo Tape"; a row opens its options, and a picked contact gets the chosen
 * take as ringtone.
 */
public class SongPlayback extends ListActivity
{
	static final List<String> songs = new ArrayList<String>();
	static MyRingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		adapter = new MyRingAdapter(this, songs);
		setListAdapter(adapter);
		updatePlaylist();
	}

	/** Reloads the file names in "Demo Tape"; a missing folder gives an empty list. */
	public static void updatePlaylist()
	{
		songs.clear();
		String[] names = new File(Environment.getExternalStorageDirectory() + "/Demo Tape").list();
		if (names != null)
		{
			songs.addAll(Arrays.asList(names));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		adapter.MainPopup(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MyRingAdapter.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK)
		{
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(adapter.songpath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
		}
	}
}
