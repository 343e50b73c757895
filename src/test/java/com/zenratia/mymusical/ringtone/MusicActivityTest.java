/*
 * Drives the launcher and MusicActivity under Robolectric: most tests build the launcher, click a
 * row, and start MusicActivity with the intent that click produced. They then read its private
 * player and record fields by reflection to check media state. The @Before hook gives every medium
 * a 60-second length, which the play-to-end test relies on when it idles the main looper 61
 * seconds. Songs appear only when deviceHasOneSong installs a one-row cursor for the external
 * audio URI before the launcher is built.
 */
package com.zenratia.mymusical.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest
{
	/**
	 * Expected recording path for beat row 2: the title "Track 3" with "Demo.mp3" appended, inside
	 * "Demo Tape", the folder SongPlayback lists.
	 */
	private final String take = Environment.getExternalStorageDirectory() + "/Demo Tape/Track 3Demo.mp3";

	@Before
	public void hostPlaysAnyMedium()
	{
		// MediaInfo(60000, 0) means a 60000 ms duration and no preparation delay, so a started
		// track completes after 60 seconds of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static void deviceHasOneSong()
	{
		// Columns follow the launcher's projection order of id, title, data, which it reads by
		// index 0, 1, 2.
		RoboCursor songs = new RoboCursor();
		songs.setColumnNames(Arrays.asList("_id", "title", "_data"));
		songs.setResults(new Object[][] { { 42L, "Song", "/music/song.mp3" } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs);
	}

	private static ListView launcher()
	{
		// setup() runs create, start and resume, so onCreate has filled the list before
		// getListView returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get().getListView();
	}

	/** Picks a launcher row and opens the recording screen with the intent that the pick starts. */
	private static ActivityController<MusicActivity> pick(int row)
	{
		ListView list = launcher();
		// Only the position reaches onListItemClick's logic; the null view and id 0 are not used
		// there.
		list.performItemClick(null, row, 0);
		// Pops the intent the click passed to startActivity, so each pick opens the screen it just
		// caused.
		Intent started = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(MusicActivity.class, started).setup();
	}

	private static MediaPlayer player(MusicActivity activity)
	{
		// Read anew on each call because the activity can replace its player, as the take-review
		// test shows.
		return ReflectionHelpers.getField(activity, "player");
	}

	@Test
	public void theLauncherListsTheTenBeatsThenTheDeviceSongs()
	{
		deviceHasOneSong();
		ListView list = launcher();
		// Ten beats plus one cursor row gives 11, with the song at index 10, right after "Track
		// 10".
		assertEquals(11, list.getCount());
		assertEquals("Track 1", list.getItemAtPosition(0));
		assertEquals("Song", list.getItemAtPosition(10));
	}

	@Test
	public void withNoSongsTheLauncherListsTheBeatsAlone()
	{
		// No cursor is set for the audio URI here, so the query yields no song rows.
		assertEquals(10, launcher().getCount());
	}

	@Test
	public void aPickedBeatPlaysPausesAndResumes()
	{
		MusicActivity activity = pick(2).get();
		assertTrue(App_Global_Data.PreDefine_Select);
		assertEquals(2, App_Global_Data.PreDefine_Position);
		assertEquals("Track 3", activity.trackName.getText().toString());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

		activity.playButton.performClick();
		MediaPlayer player = player(activity);
		// Beat position 2 plays raw resource track3, one past the position.
		assertEquals(R.raw.track3, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		activity.playButton.performClick();
		assertFalse(player.isPlaying());
		assertEquals("Play", ((Button) activity.findViewById(R.id.btnStop)).getText().toString());
		activity.playButton.performClick();
		assertTrue(player.isPlaying());

		// The track plays to its end; the next press plays it again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// The player is fetched again rather than reusing the local, so the check holds whether
		// the press restarts the same player or builds a new one.
		activity.playButton.performClick();
		assertTrue(player(activity).isPlaying());
	}

	@Test
	public void aPickedSongPlaysFromItsMediaStoreId()
	{
		deviceHasOneSong();
		// Row 10 is song index 0, so the intent carries id 42 and path "/music/song.mp3".
		MusicActivity activity = pick(10).get();
		assertFalse(App_Global_Data.PreDefine_Select);
		assertEquals("/music/song.mp3", activity.getIntent().getStringExtra("songuri"));
		assertEquals("Song", activity.trackName.getText().toString());

		activity.playButton.performClick();
		MediaPlayer player = player(activity);
		// The song plays from the media store content URI ending in /42, not from the
		// "/music/song.mp3" path also passed.
		assertEquals(DataSource.toDataSource(activity, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 42)),
				shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	@Test
	public void recordDemoRecordsTheMicrophoneUntilBtn5()
	{
		MusicActivity activity = pick(2).get();
		activity.findViewById(R.id.btn5).performClick();
		activity.recordButton.performClick();
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "record"));
		// The take comes from the microphone and is written to the take path above.
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(take, recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
		assertEquals("Recording...", activity.recordStatus.getText().toString());

		// The second btn5 press ends the take: the recorder is released and the status reads
		// "Stopped".
		activity.findViewById(R.id.btn5).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("Stopped", activity.recordStatus.getText().toString());
	}

	@Test
	public void theStopControlEndsTheTakeForReview() throws IOException
	{
		MusicActivity activity = pick(2).get();
		activity.recordButton.performClick();
		activity.stopButton.performClick();
		// Stopping swaps layouts: main2 shows and main1 is hidden.
		assertEquals(View.VISIBLE, activity.main2.getVisibility());
		assertEquals(View.GONE, activity.main1.getVisibility());

		activity.btnplayrap.performClick();
		MediaPlayer first = player(activity);
		// A second press ends the first player and plays the take through a new one.
		activity.btnplayrap.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(DataSource.toDataSource(take), shadowOf(player(activity)).getDataSource());
		assertTrue(player(activity).isPlaying());

		// The file is made here so that btnagain's deletion of the take can be seen.
		assertTrue(new File(take).createNewFile());
		activity.btnagain.performClick();
		assertEquals(View.VISIBLE, activity.main1.getVisibility());
		assertFalse(new File(take).exists());

		activity.btnhome.performClick();
		assertTrue(activity.isFinishing());
		// btnviewrap still starts SongPlayback after btnhome has finished the activity.
		activity.btnviewrap.performClick();
		assertEquals(SongPlayback.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playingTheTakeWithNoneRecordedDoesNotCrash()
	{
		// Makes setting the take path as a data source throw, as if nothing were recorded; the
		// activity must not crash and must not play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(take), new IOException("no take"));
		MusicActivity activity = pick(2).get();
		activity.btnplayrap.performClick();
		assertFalse(player(activity).isPlaying());
	}

	@Test
	public void leavingTheScreenStopsTheBackingTrack()
	{
		ActivityController<MusicActivity> controller = pick(2);
		controller.get().playButton.performClick();
		controller.pause();
		// onPause stops the backing track but does not release it.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player(controller.get())).getState());

		// Back on the screen, Play starts the track again; leaving it for good frees the recorder.
		controller.resume().get().playButton.performClick();
		assertTrue(player(controller.get()).isPlaying());
		controller.get().recordButton.performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "record");
		controller.pause().stop().destroy();
		// Destroy releases both the recorder and the player.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(controller.get())).getState());
	}
}
