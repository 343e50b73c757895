/*
 * List adapter over the file names in the "Demo Tape" folder on external storage. Each row shows a
 * name and a play icon that hands the file to an external audio viewer. MainPopup and setAsPopup
 * offer play, share, delete and "set as" actions. The SetAs methods register the file in
 * MediaStore and make it a system default tone. The popups store the target in songpath and
 * filename, which the SetAs methods then read, so those methods must run after setAsPopup has
 * chosen an index.
 */
package com.zenratia.mymusical.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class MyRingAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Holds bare file names relative to SD_PATH, kept by reference from the caller.
	 */
	List<String> myList;
	LayoutInflater inflater;
	String songpath, filename;
	/**
	 * Request code for the contact picker; the hosting activity's onActivityResult must check for
	 * this same value.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	String SD_PATH;

	public MyRingAdapter(Context context, List<String> songs)
	{
		this.myList = songs;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Ends with a slash so names append directly; "SongDemo.mp3" resolves to "<storage
		// root>/Demo Tape/SongDemo.mp3".
		SD_PATH = Environment.getExternalStorageDirectory()+ "/Demo Tape/";
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name, and every row reports id 0, so callers must
		// look names up in myList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		MyViewHolder mViewHolder;
		// Recycled rows reuse the holder stored in the tag and skip the view lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.song_item, parent, false);
			mViewHolder = new MyViewHolder(view);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) view.getTag();
		}
		mViewHolder.tvTitle.setText(myList.get(position));
		// The listener is set again on each bind so a recycled row plays the file at its current
		// position.
		mViewHolder.playring_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{	play_music(position);

			}
		});


		return view;
	}

	protected void play_music(int index)
	{

		songpath = SD_PATH + myList.get(index);

		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);

		File file = new File(SD_PATH + myList.get(index));
		i.setDataAndType(Uri.fromFile(file), "audio/*");
		context.startActivity(i);


	}

	/**
	 * songpath is set before the dialog is shown because the share and delete branches read it.
	 * The branches match on label text, so each string in options must equal its comparison below.
	 */
	public void MainPopup(int index)
	{
		songpath = SD_PATH + myList.get(index);

		final CharSequence[] options = {"Play this Ring", "Share this Ring", "Set As Tone", "Delete this Ring"};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Option");
		builder.setItems(options, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				if (options[item].equals("Play this Ring"))
				{

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					File file = new File(SD_PATH + myList.get(index));
					intent.setDataAndType(Uri.fromFile(file), "audio/*");
					context.startActivity(intent);

				}
				else if (options[item].equals("Share this Ring"))
				{
					try {
						Intent shareIntent = new Intent();
						shareIntent.setAction(android.content.Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(songpath)));
						shareIntent.setType("*/*");
						context.startActivity(shareIntent);

					} catch (Exception e) {
						e.toString();
					}
				}
				else if (options[item].equals("Set As Tone"))
				{
					try {
						dialog.dismiss();
						// The first dialog is dismissed before the tone dialog opens, so the two
						// are not stacked.
						setAsPopup(index);
					} catch (Exception e) {
						e.toString();
					}
				}
				else if (options[item].equals("Delete this Ring"))
				{
					try {
						// After deleting, the static SongPlayback.updatePlaylist() is called so
						// the list can drop the removed file.
						File file = new File(songpath);
						if (file.exists()) {
							file.delete();
						}

						SongPlayback.updatePlaylist();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		builder.show();
	}

	/**
	 * Sets songpath and filename for the chosen index; SetAsRingtone, SetAsAlarmtone and
	 * SetAsNotificationtone all read them.
	 */
	public void setAsPopup(int index)
	{
		try {

			songpath = SD_PATH + myList.get(index);
			filename = myList.get(index);
			final CharSequence[] options = {"Ring Tone", "Alarm Tone","Notification Tone", "Contact Ringtone", "Cancel"};

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Set As...");
			builder.setItems(options, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int item)
				{
					if (options[item].equals("Ring Tone"))
					{
						SetAsRingtone();
					} else if (options[item].equals("Alarm Tone")) {
						SetAsAlarmtone();
					} else if (options[item].equals("Notification Tone"))
					{
						SetAsNotificationtone();
					}
					else if (options[item].equals("Contact Ringtone"))
					{
						Intent contactpickerintent = new Intent(Intent.ACTION_PICK);
						contactpickerintent.setType(ContactsContract.Contacts.CONTENT_TYPE);
						((Activity) context).startActivityForResult(contactpickerintent, CONTACT_CHOOSER_ACTIVITY_CODE); 

					}
					else if (options[item].equals("Cancel")) {
						dialog.dismiss();
					}
				}
			});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the file as both a ringtone and a notification sound, not an alarm or music, and makes
	 * it the default ringtone.
	 */
	public void SetAsRingtone()
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, songpath);
		values.put(MediaStore.MediaColumns.TITLE, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST, "artist ");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// getContentUriForPath picks the internal or external audio table from the path, so a file
		// under SD_PATH maps to the external table.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(songpath);
		// Removing any row with the same DATA path first keeps repeated "set as" calls from
		// leaving duplicate entries. The insert then returns the new row's URI, which becomes the
		// default.
		context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { songpath });
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE, newUri);
	}

	public void SetAsAlarmtone()
	{
		// Same steps as SetAsRingtone, but only IS_ALARM is true and the default that changes is
		// TYPE_ALARM.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, songpath);
		values.put(MediaStore.MediaColumns.TITLE, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST, "artist ");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(songpath);
		context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { songpath });
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM, newUri);
	}
	

	public void SetAsNotificationtone()
	{
		// Same steps again, with only IS_NOTIFICATION true, changing the TYPE_NOTIFICATION
		// default.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, songpath);
		values.put(MediaStore.MediaColumns.TITLE, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST, "artist ");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(songpath);
		context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { songpath });
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_NOTIFICATION, newUri);
	}

	/**
	 * Caches the row's views so getView can rebind a recycled row without repeating the lookups.
	 */
	private class MyViewHolder
	{
		TextView tvTitle;
		ImageView more_img;
		ImageView playring_img;
		public MyViewHolder(View item) {
			tvTitle = (TextView) item.findViewById(R.id.maintext);
			playring_img = (ImageView) item.findViewById(R.id.playring_img);
		}

	}

}
