/*
 * Plays a backing track while recording a demo from the microphone, then lets the user replay that
 * demo. The track is either a bundled raw resource picked through App_Global_Data or a device
 * media item whose id comes from the launching intent. The recording goes to a file under "Demo
 * Tape" on external storage. The labels of btnPlay and btnRecord, together with paused and
 * flagrecord, hold the playback and recording state. The one player field is replaced on each Play
 * and released in several handlers. main1 is the recording panel and main2 the result panel; the
 * stop handler and btnagain switch between them.
 */
package com.zenratia.mymusical.ringtone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class MusicActivity extends Activity
{
	TextView trackName, recordStatus;
	private String songTitle = "";
	private MediaPlayer player;
	Intent intent;
	private long songid;
	private MediaRecorder record;

	/**
	 * paused is true only while a started track is paused, so the next Play resumes it instead of
	 * building a new player.
	 */
	Boolean paused = false, flagrecord = false;
	/**
	 * Indexed by App_Global_Data.PreDefine_Position in the Play handler, so position 2 plays
	 * R.raw.track3. An index outside 0..9 throws inside that handler's try, which logs the error
	 * and returns.
	 */
	private final int[] resID={R.raw.track1, R.raw.track2, R.raw.track3, R.raw.track4, R.raw.track5, R.raw.track6, R.raw.track7, R.raw.track8, R.raw.track9, R.raw.track10};
	private Button btnBeatPlay, btnPlay, btnStopRecord, btnRecord;
	RelativeLayout btnagain, btnplayrap, btnhome, btnviewrap;
	File demoFile;
	/**
	 * FILE is built once in onCreate from the shown track name, and the same path is written by
	 * startRecord and read back by startplayerback.
	 */
	private String FILE, songuri;
	RelativeLayout main1, main2;
	ImageButton playButton, stopButton, recordButton;
	TextView title, title_Recording;

	private static final int NOTIFY_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dreams);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created up front so that onPause, the stop handler and the first Play all have an
		// instance to stop or release.
		player = new MediaPlayer();
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		// demoFile starts as the external storage root and is only replaced by the recording file
		// once startRecord runs.
		demoFile = Environment.getExternalStorageDirectory();
		new File(demoFile + "/Demo Tape").mkdir();
		intent = getIntent();
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would then throw.
		songTitle = intent.getExtras().getString("songtitle");
		songid = intent.getExtras().getLong("songid");
		songuri = intent.getExtras().getString("songuri");
		initcontrols();
		
        // The shown title, and with it the demo file name, comes from the bundled title when a
        // predefined track is selected, and otherwise from the intent's title.
        if(App_Global_Data.PreDefine_Select)
		{
            trackName.setText(App_Global_Data.PreDefine_Title);
		} 
		else
		{
			trackName.setText(songTitle);	
		}
        
        // A slash in the title would create a subdirectory, so it is replaced: "AC/DC Live"
        // becomes ".../Demo Tape/AC_DC LiveDemo.mp3".
        FILE = Environment.getExternalStorageDirectory() + "/Demo Tape/"  + trackName.getText().toString().replace('/', '_') + "Demo.mp3";
		initlistners();

	}

	/**
	 * Sets the wake lock and stream type on whatever instance player holds now, so it has to be
	 * called again after player is replaced.
	 */
	public void initMusicplayer() {
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void initcontrols()
	{
		main1 = (RelativeLayout) findViewById(R.id.layoutmain);
		main2 = (RelativeLayout) findViewById(R.id.main2);
        trackName = (TextView) findViewById(R.id.tvNameoftrack);
		recordStatus = (TextView) findViewById(R.id.txRecording);
		btnBeatPlay = (Button) findViewById(R.id.btnBeatPlay);
		btnPlay = (Button) findViewById(R.id.btnStop);
		btnagain = (RelativeLayout) findViewById(R.id.imageButtonagain);
		btnplayrap = (RelativeLayout) findViewById(R.id.imageButtonplayrap);
		btnhome = (RelativeLayout) findViewById(R.id.imageButtonhome);
		btnviewrap = (RelativeLayout) findViewById(R.id.imageButtonviewrap);
		playButton = (ImageButton) findViewById(R.id.ibPlay);
		stopButton = (ImageButton) findViewById(R.id.ibbtnStop);
		recordButton = (ImageButton) findViewById(R.id.ibbtnRecord);
		btnRecord = (Button) findViewById(R.id.btnRecord);
		btnStopRecord = (Button) findViewById(R.id.btn5);
		title = (TextView) findViewById(R.id.title);
		title_Recording = (TextView) findViewById(R.id.title_Recording);	
		title_Recording.setVisibility(View.INVISIBLE);
		// The click handlers compare these exact labels to decide what a tap does, so the initial
		// text sets the starting state.
		btnRecord.setText("Record Demo");
		btnPlay.setText("Play");

	}

	public void initlistners()
	{
		btnviewrap.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try {
					finish();
					Intent i= new Intent(getApplicationContext(), SongPlayback.class);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnplayrap.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try {

					startplayerback();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Resets to the recording panel with a fresh "Play" and paused false, then deletes the
		// file demoFile refers to, which after a recording is the demo at FILE.
		btnagain.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				try {
					main1.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
					main2.setVisibility(View.GONE);
					
					playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
					paused = false;
					
					playButton.setEnabled(true);
					stopButton.setEnabled(true);
					recordButton.setEnabled(true);

					recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.recording));
					
					btnPlay.setText("Play");
					btnRecord.setText("Record Demo");
					if (demoFile.exists()) 
					{
					demoFile.delete();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnhome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				try {	
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// stopRecord runs first so the demo is finalized before the result panel offers to play it
		// back; the player is then released and the flags are cleared.
		stopButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				try {

					stopRecord();
					btnagain.setVisibility(View.VISIBLE);
					btnviewrap.setVisibility(View.VISIBLE);
					btnhome.setVisibility(View.VISIBLE);
					main2.setVisibility(View.VISIBLE);
					main1.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					stopButton.setVisibility(View.GONE);
					title_Recording.setVisibility(View.INVISIBLE);
					playButton.setEnabled(true);
					player.stop();
					player.reset();
					player.release();
					paused = false;
					flagrecord = false;

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		playButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// btnPlay's label holds the playback state. "Play" without paused builds a new
				// player, "Pause" pauses, and "Play" with paused resumes, so renaming a label breaks
				// this.
				if (btnPlay.getText().toString().equals("Play") && !paused)
				{
					// Builds the media content URI from songid; for example, id 42 gives
					// EXTERNAL_CONTENT_URI with "/42" appended.
					Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,songid);
					try {
						// Frees the previous player before the field is replaced; release() on an
						// already released player is allowed by MediaPlayer.
						player.release();
						if(!App_Global_Data.PreDefine_Select)
						{
							player = new MediaPlayer();
							player.setDataSource(getApplicationContext(),uri);
							player.prepare();
							player.start();
						}
						else
						{
							player = new MediaPlayer();
							player.reset();
							// create() returns an already prepared player, so no prepare() call is
							// needed; it replaces the instance from the line above, released first.
							player.release();
							player = MediaPlayer.create(getApplicationContext(), resID[App_Global_Data.PreDefine_Position]);
							player.start();
						}

					} catch (Exception e) {
						// On failure the labels stay "Play" and paused stays false, so another tap
						// retries from scratch.
						Log.e("MUSIC SERVICE", "Error setting data source", e);
						return;
					}
					playButton.setBackgroundResource(R.drawable.pause);
					btnPlay.setText("Pause");
					// After completion the released player cannot be started again, so the labels
					// go back to a fresh Play with paused false.
					player.setOnCompletionListener(new OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp) {

							mp.release();
							playButton.setBackgroundResource(R.drawable.play);
							btnPlay.setText("Play");
							paused = false;
						}
					});

				}
				else if (btnPlay.getText().toString().equals("Pause")) 
				{
					// pause() is only called on a playing player, but the labels and paused flip
					// either way so the button state stays consistent.
					if (player.isPlaying()) {
						player.pause();
					}
					playButton.setBackgroundResource(R.drawable.play);
					btnPlay.setText("Play");
					paused = true;
				}
				else if (btnPlay.getText().toString().equals("Play") && paused)
				{
					// Resumes the same paused instance from its current position rather than
					// restarting the track.
					player.start();

					playButton.setBackgroundResource(R.drawable.pause);
					btnPlay.setText("Pause");
				}
			}
		});

		recordButton.setOnClickListener(new OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				// While recording, the label reads "End Recording", which matches neither branch,
				// so a tap does nothing; recording is ended through stopButton or btnStopRecord.
				if (btnRecord.getText().toString().equals("Record Demo") && !flagrecord) 
				{
					try {

						stopButton.setVisibility(View.VISIBLE);
						title_Recording.setVisibility(View.VISIBLE);
						startRecord();
						btnRecord.setText("End Recording");
						recordStatus.setText("Recording...");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (btnRecord.getText().toString().equals("Record Demo") && flagrecord)
				{

					try {
						// Halves both channels of the backing track.
						player.setVolume(0.50f, 0.50f);
						btnRecord.setText("End Recording");
						recordStatus.setText("Recording...");
						
						recordButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.recordingstop));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		btnStopRecord.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {

				// Ends the recording but, unlike stopButton, keeps the recording panel and leaves
				// the player running.
				stopRecord();
				stopButton.setVisibility(View.GONE);
				title_Recording.setVisibility(View.INVISIBLE);
				recordStatus.setText("Stopped");
			}
		});
	}

	/**
	 * Stops playback when the screen leaves the foreground, so the next Play starts the track
	 * afresh; a player that was never started or was already released makes stop() throw
	 * IllegalStateException, which is caught here.
	 */
	@Override
	protected void onPause() {
		try {
			super.onPause();
			if (player != null) {
				player.stop();
				playButton.setBackgroundResource(R.drawable.play);
				btnPlay.setText("Play");
				paused = false;
			}
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The recorder is stopped before the player is released so the demo file is finalized
		// while the activity is going away.
		super.onDestroy();
		stopRecord();
		if (player != null) {
			player.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Plays the recorded demo at FILE on a new player, replacing and releasing the previous one.
	 */
	public void startplayerback() throws Exception//start playing files
	{
		if (player != null) {

			player.release();
			player = new MediaPlayer();
			player.setDataSource(FILE);
			player.prepare();
			player.start();
		}



		// Releasing on completion frees the player once the demo has played through.
		player.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) {

				mp.release();

			}

		});

	}

	public void startRecord() throws Exception
	{

		// A recorder left from an earlier take is released before a new one is built.
		if (record != null) {
			record.release();
		}

		// demoFile now points at FILE, and any earlier take there is deleted so each recording
		// starts from an empty file.
		demoFile = new File(FILE);
		if (demoFile != null) 
		{
			demoFile.delete();
		}

		// MediaRecorder needs this order: source, output format, encoder, output file, prepare,
		// start; calling them in another order throws IllegalStateException.
		record = new MediaRecorder();
		record.setAudioSource(MediaRecorder.AudioSource.MIC);
		// The data written is 3GPP-container AMR narrowband audio, whatever extension FILE
		// carries.
		record.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);//THREE_GPP is the output format.
		record.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//AMR_NB is the encoder
		record.setOutputFile(FILE);
		record.prepare();
		record.start();//recording starting here
	}

	/**
	 * stop() must come before release(); calling this on a player that is already released throws.
	 */
	public void stopplayerback() throws Exception //stop player back method
	{
		player.stop();
		player.release();
	}

	/**
	 * A recorder that was never created, never started, stopped too soon or already stopped makes
	 * stop() throw; that is caught here, and a recorder is released either way.
	 */
	public void stopRecord() //recorders stop method
	{
		try {
			record.stop();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
		// When record is null, the stop() call above throws a NullPointerException that the
		// RuntimeException catch absorbs, and this check then skips release.
		if (record != null) {
			record.release();
		}
	}

	

}
