/*
 * Exercises SongPlayback over a real "Demo Tape" folder that @Before fills with two empty take
 * files before building the activity. Tests click a row, then choose an item of the latest alert
 * dialog, and check the intents or content-resolver statements that follow. The item indexes used
 * are 0 play, 1 share, 2 set as tone, 3 delete. take(row) maps rows to files through the static
 * song list, so no test assumes a file order.
 */
package com.zenratia.mymusical.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SongPlaybackTest
{
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Demo Tape");
	private SongPlayback activity;

	@Before
	public void twoTakes() throws IOException
	{
		folder.mkdirs();
		new File(folder, "ADemo.mp3").createNewFile();
		new File(folder, "BDemo.mp3").createNewFile();
		// Files are created before setup so that onCreate's updatePlaylist sees both.
		activity = Robolectric.buildActivity(SongPlayback.class).setup().get();
	}

	/** Clicks a row, then an item of the dialog that is open last. */
	private void option(int row, int item)
	{
		activity.getListView().performItemClick(null, row, 0);
		choose(item);
	}

	private static void choose(int item)
	{
		// Always acts on the most recent dialog, so calling choose again reaches a dialog opened
		// by the previous choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private File take(int row)
	{
		// File.list gives no set order, so rows map to files through the same list the adapter
		// shows.
		return new File(folder, SongPlayback.songs.get(row));
	}

	@Test
	public void theTakesAreListedAndARowsIconPlaysIt()
	{
		ListView list = activity.getListView();
		assertEquals(2, list.getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.playring_img).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(take(1)), view.getData());
		assertEquals("audio/*", view.getType());
	}

	@Test
	public void aTakesOptionsPlayShareAndDeleteIt()
	{
		File first = take(0);
		option(0, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(first), play.getData());

		option(0, 1);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));

		option(0, 3);
		assertFalse(first.exists());
		// Delete removes the file and reloads the list, leaving one row.
		assertEquals(1, activity.getListView().getCount());
	}

	@Test
	public void deletingATakeAlreadyGoneStillRefreshesTheList()
	{
		// The file is removed outside the activity; delete must still reload so the list drops to
		// one row.
		assertTrue(take(0).delete());
		option(0, 3);
		assertEquals(1, activity.getListView().getCount());
	}

	@Test
	public void setAsToneMakesTheTakeTheDefaultOfEachType()
	{
		// Item i of the tone dialog sets types[i]; item 3 is the contact ringtone, tested below.
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		for (int i = 0; i < types.length; i++)
		{
			// The type is still unset before its choice, so no earlier choice set it.
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
			option(0, 2);
			choose(i);
			// Inserts accumulate on the resolver, so choice i made insert i.
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(i);
			assertEquals(take(0).getPath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			assertEquals(insert.getUri(), parent(RingtoneManager.getActualDefaultRingtoneUri(activity, types[i])));
		}
	}

	private static Uri parent(Uri row)
	{
		// Drops the last path segment: "a/b/c" becomes "a/b".
		return Uri.parse(row.toString().substring(0, row.toString().lastIndexOf('/')));
	}

	@Test
	public void contactRingtoneSetsThePickedContactsRingtone()
	{
		option(0, 2);
		choose(3);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MyRingAdapter.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);

		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		// Feeds onActivityResult with RESULT_OK and contact 7's URI, as the contacts picker would.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		// The contact's custom ringtone is the file URI string of the take chosen in the options
		// dialog.
		assertEquals(Uri.fromFile(take(0)).toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}
}
