/*
 * Plays a short beep and a vibration for an activity. At construction and on each updatePrefs
 * call, the ringer mode decides whether beeping is on. If it is and no player exists yet, the beep
 * asset is copied into the temporary cache directory and a MediaPlayer is prepared on that file.
 * playBeepSoundAndVibrate rewinds and starts that shared player, then asks the vibrator service
 * for a fixed pulse, which updatePrefs always enables.
 */
package oz.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

/**
 * Manages beeps and vibrations.
 */
public class BeepManager {

  private static final String TAG = "OZViewer";
  /**
   * Vibration length in milliseconds, passed straight to Vibrator.vibrate.
   */
  private static final long VIBRATE_DURATION = 200L;
  /**
   * Full volume on both channels; MediaPlayer volumes run from 0.0 to 1.0.
   */
  private static final float BEEP_VOLUME = 1.00f;

  private final Activity activity;
  private boolean playBeep;
  private boolean vibrate;
  /**
   * Built lazily by updatePrefs and reused for every beep; stays null when preparation fails or
   * beeping was never enabled.
   */
  private MediaPlayer mediaPlayer;

  public BeepManager(Activity activity) {
    this.activity = activity;
    this.mediaPlayer = null;
    updatePrefs();
  }

  /**
   * Returns a prepared player, or null if setDataSource or prepare throws IOException; copy errors
   * are only logged, so preparation is still tried on whatever file is at the path.
   */
  private static MediaPlayer buildMediaPlayer(Context activity) {
    MediaPlayer mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // The beep asset is copied to the cache directory so it can be played from a file path
    String filepath = OZStorage.tmpCacheDir + "/OZReport Viewer/res/beep.mp3";
    File file = new File(filepath);
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      is = activity.getResources().getAssets().open("resource/beep.mp3");
      // The copy is skipped when the cached file's length equals the asset stream's available()
      // count.
      if (file.exists() && file.length() == is.available()) {
        // Already copied
      } else {
    	  // Overwrite existing file
	      if (file.exists()) {
	    	  file.delete();
	      }
    	  fos = new FileOutputStream(file);
    	  
          // Copies in 4096-byte chunks until read returns -1.
          byte[] buffer = new byte[4096];
          int ret = -1;
          while ( ( ret = is.read(buffer)) != -1)
          	fos.write(buffer, 0, ret);
      }
    } catch (Exception e) {
      Log.e(TAG, "file copy error", e);
    } finally {
    	// Each stream is closed in its own try, so a failure closing one does not skip the other.
    	if (is != null) try { is.close(); } catch (Exception e) { };
    	if (fos != null) try { fos.close(); } catch (Exception e) { };
    }
    
    try {
      mediaPlayer.setDataSource(filepath);
      mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
      mediaPlayer.prepare();
    } catch (IOException e) {
      Log.w(TAG, e.getMessage());
      // The native player is released before being dropped, so callers get null rather than an
      // unprepared player.
      mediaPlayer.release();
      mediaPlayer = null;
    }
    
    return mediaPlayer;
  }

  private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
    boolean shouldPlayBeep = true;
    if (shouldPlayBeep) {
      // See if sound settings overrides this
      AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
      // Silent and vibrate ringer modes both turn the beep off; only RINGER_MODE_NORMAL keeps it
      // on.
      if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
        shouldPlayBeep = false;
      }
    }
    return shouldPlayBeep;
  }

  public void playBeepSoundAndVibrate() {
	  if (playBeep &&  mediaPlayer != null) {
		  // Rewinding lets repeated calls replay the whole clip from the start on the same player.
		  mediaPlayer.seekTo(0);
	      mediaPlayer.start();
	  }
    
    if (vibrate) {
      try {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
      } catch (Throwable e) {
        // Vibration failures are ignored
      }
    }
  }

  public void updatePrefs() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    playBeep = shouldBeep(prefs, activity);
    vibrate = true;
    // The player is built only once; a later call that turns beeping off keeps it, and playBeep
    // alone then suppresses playback.
    if (playBeep && mediaPlayer == null) {
      // Play on the music stream.
      activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      mediaPlayer = buildMediaPlayer(activity);
    }
  }

}
