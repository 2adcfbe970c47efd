/*
 * Records microphone audio inside a dialog and hands the bytes to the parent ICVoiceRecorderWnd
 * through setVoiceData. performRecordBtnClick sets up a MediaRecorder that writes an MPEG-4 file
 * at filename and starts a TimeThread that updates the elapsed time and progress. saveVoice
 * finishes the take, reads the file and stores its bytes, while performRecordStopBtnClick throws
 * the take away. isStart is the shared state: bottomLayout reads it to build the idle bar or the
 * recording bar, and each state change swaps the bar at child position index, after which
 * refitText gives all bar buttons one text size.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZVoiceDialog extends FrameLayout implements DialogInterface {

	Context m_context;
	
	/**
	 * Set before prepare and cleared again if prepare fails, then cleared by saveVoice,
	 * performRecordStopBtnClick or stopVoice; bottomLayout picks its bar from it.
	 */
	boolean isStart = false;
	boolean isPause = false;

	TextView timeView;

	LinearLayout m_bottomLayout;

	ICVoiceRecorderWnd parent;

	MediaRecorder recorder;

	/**
	 * One path per dialog, taken from the creation time in ms. Every take in this dialog reuses
	 * it, and it is deleted after each save or stop.
	 */
	String filename;

	TextView rec;
	/**
	 * Default text color of the REC label, which bottomLayout restores when idle.
	 */
	int nLastRecColor = 0;

	TimeThread timeThread = null;

	int mRecordTimeLimit;

	/**
	 * Both bars reuse these ids (1 for record or save, 3 for close or stop), so refitText and
	 * setBtnFocus find buttons in either bar.
	 */
	private static final int BUTTON1_ID = 99900001;
	private static final int BUTTON2_ID = 99900002;
	private static final int BUTTON3_ID = 99900003;
	private static final int BUTTON4_ID = 99900004;

	/**
	 * Child position of the button bar, after rec (0) and the content column (1).
	 */
	int index = 2;

	OZVoiceProgressLayoutView mProgressLayout;
	OZVoiceMessageLayoutView mMessageLayout;
	
	/**
	 * Static, so paths from every dialog collect here until clearTempFile deletes them.
	 */
	static ArrayList tmpFileList = new ArrayList();

	public OZVoiceDialog( Context context, Dialog dlg, ICVoiceRecorderWnd _parent) {

		super(context);
		
		m_context = context;
		
		m_dialog = dlg;
		
		parent = _parent;

		filename = OZStorage.tmpCacheDir + "/" + System.currentTimeMillis() + ".m4a";

		rec = new TextView(context);
		rec.setText("\u25CFREC");
		rec.setTextSize(20);
		// Top padding of 5, scaled by the density value.
		rec.setPadding(rec.getPaddingLeft(), (int) (5 * OZStorage.getDensityDPI()), rec.getPaddingRight(), rec.getPaddingBottom());
		nLastRecColor = rec.getCurrentTextColor();

		addView(rec, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout v = new LinearLayout(context);
		v.setOrientation(LinearLayout.VERTICAL);
		v.setGravity(Gravity.CENTER);

		ImageView recImageView = new ImageView(context);
		try {
			Drawable drawable = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/rec@1.5.png")));
			recImageView.setImageDrawable(drawable);
		} catch ( Exception e ) {
		}

		v.addView(recImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		FrameLayout voiceFram = new FrameLayout(getContext());
		LinearLayout voiceView = new LinearLayout(getContext());
		voiceView.setOrientation(LinearLayout.VERTICAL);
		voiceView.setGravity(Gravity.CENTER);
		timeView = new TextView(context);
		timeView.setVisibility(INVISIBLE);
		timeView.setTextSize(50);
		voiceView.addView(timeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mProgressLayout = new OZVoiceProgressLayoutView(getContext());
		mMessageLayout = new OZVoiceMessageLayoutView(getContext());
		
		mProgressLayout.setVisibility(INVISIBLE);
		mMessageLayout.setVisibility(INVISIBLE);
		
		voiceView.addView(mProgressLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		voiceFram.addView(voiceView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		voiceFram.addView(mMessageLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		v.addView(voiceFram, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The limit is in seconds; for example, 90 gives a max of 90000 ms and the label "01:30".
		// mm:ss wraps at an hour, so any limit of 3600 or more shows "60:00" instead.
		mRecordTimeLimit = parent.getRecordTimeLimit();
		long timelimit = mRecordTimeLimit * 1000;
		mProgressLayout.setMax((int) timelimit);
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("ECT"));
		Date dateTime = new Date(timelimit);
		String timestamp = mRecordTimeLimit >= 60 * 60? "60:00" : formatter.format(dateTime);
		mProgressLayout.setProgress(0, timestamp);
		mMessageLayout.setText(OZAndroidResource.getResource("voice.recorder.complete"));
 		addView(v, (new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER)));

		if ( m_bottomLayout != null ) {
			removeView(m_bottomLayout);
		}

		m_bottomLayout = bottomLayout();
		addView(m_bottomLayout, index, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		// Posted so the refit runs after the constructor has returned and the bar is in the view
		// tree.
		post(new Runnable() {

			@Override
			public void run() {
				refitText();
			}
		});
	}

	private byte[] getBytes( InputStream is ) {

		// Reads 10000-byte blocks until read returns -1. Any error leaves data null, and an empty
		// stream gives an empty array.
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		byte[] data = null;

		try {
			byte[] block = new byte[10000];
			int len = 0;

			while ( (len = bis.read(block)) >= 0 ) {
				bao.write(block, 0, len);
			}

			bis.close();

			data = bao.toByteArray();
		} catch ( Throwable oe ) {

		}

		return data;
	}

	private void removeRecMessage() {
		mMessageLayout.setVisibility(INVISIBLE);
	}
	
	Dialog m_dialog;
	public LinearLayout bottomLayout() {
		LinearLayout l = new LinearLayout(m_context);
		l.setOrientation(LinearLayout.HORIZONTAL);

		// The idle bar offers record, close (dismisses the dialog) and reset, plus play only when
		// data exists; without data, reset is shown disabled. Weight 1 with zero width gives each
		// button an equal share.
		if ( isStart == false ) {
			rec.setTextColor(nLastRecColor);
			Button btn1 = new Button(m_context);
			btn1.setText(OZAndroidResource.getResource("voice.recorder.rec"));
			btn1.setSingleLine();
			btn1.setId(BUTTON1_ID);
			btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v ) {
					performRecordBtnClick();
				}
			});

			Button cancelBtn = new Button(m_context);
			cancelBtn.setSingleLine();
			cancelBtn.setId(BUTTON3_ID);
			cancelBtn.setText(OZAndroidResource.getResource("camera.close"));
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v ) {
					m_dialog.dismiss();
				}
			});

			Button btn2 = new Button(m_context);
			btn2.setSingleLine();
			btn2.setId(BUTTON2_ID);
			btn2.setText(OZAndroidResource.getResource("sign.pad.reset"));
			btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v ) {
					performDontInputBtnClick();
				}
			});

			if ( existRecordData() ) {
				Button btn3 = new Button(m_context);
				btn3.setSingleLine();
				btn3.setId(BUTTON4_ID);
				btn3.setText(OZAndroidResource.getResource("voice.recorder.play"));
				btn3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick( View v ) {
						performPlayBtnClick();
					}
				});

				l.addView(btn1, new LinearLayout.LayoutParams(0, -1, 1));
				l.addView(cancelBtn, new LinearLayout.LayoutParams(0, -1, 1));
				l.addView(btn2, new LinearLayout.LayoutParams(0, -1, 1));
				l.addView(btn3, new LinearLayout.LayoutParams(0, -1, 1));
			} else {
				l.addView(btn1, new LinearLayout.LayoutParams(0, -1, 1));
				l.addView(cancelBtn, new LinearLayout.LayoutParams(0, -1, 1));
				btn2.setEnabled(false);
				l.addView(btn2, new LinearLayout.LayoutParams(0, -1, 1));
			}
		} else {

			// The recording bar turns REC red and offers only save and stop.
			rec.setTextColor(0xFFFF0000);

			Button saveBtn = new Button(m_context);
			saveBtn.setSingleLine();
			saveBtn.setId(BUTTON1_ID);
			saveBtn.setText(OZAndroidResource.getResource("IDC_BUTTON_SAVE"));
			saveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v ) {
					saveVoice();
				}
			});

			Button stopBtn = new Button(m_context);
			stopBtn.setSingleLine();
			stopBtn.setId(BUTTON3_ID);
			stopBtn.setText(OZAndroidResource.getResource(60015));

			stopBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v ) {
					performRecordStopBtnClick();
				}
			});

			l.addView(saveBtn, new LinearLayout.LayoutParams(0, -1, 1));
			l.addView(stopBtn, new LinearLayout.LayoutParams(0, -1, 1));
		}
		return l;
	}

	@Override
	public void cancel() {
	}

	public void clearTempFile(){
		// Deletes every listed path, including ones added by other dialogs, then starts a new
		// list.
		if ( tmpFileList != null ){
			for ( int i = 0 ; i < tmpFileList.size() ; i++ ){
				new File( (String)tmpFileList.get(i) ).delete();
			}	
			
			tmpFileList.clear();
			tmpFileList = new ArrayList();
		}
	}
	
	@Override
	public void dismiss() {
	}

	public boolean existRecordData() {
		// Recorded data lives on the parent, so it survives this view being rebuilt.
		return parent.m_data != null;
	}

	public boolean isRecording() {
		return isStart;
	}

	public void performCancelBtnClick() {
		m_dialog.dismiss();
	}

	/**
	 * Keeps a recording in progress and closes the dialog, which hands the voice on.
	 */
	public void performOKBtnClick() {
		if ( isStart ) {
			saveVoice();
		}
		m_dialog.dismiss();
	}

	public void performDontInputBtnClick() {
		// Clears the parent's voice, then rebuilds the bar so play goes away and reset is
		// disabled.
		parent.setVoiceData(null);
		parent.postInvalidate();
		if ( m_bottomLayout != null ) {
			removeView(m_bottomLayout);
		}

		m_bottomLayout = bottomLayout();
		addView(m_bottomLayout, index, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void performPlayBtnClick() {

		Intent i = new Intent(Intent.ACTION_VIEW);

		try {
			// One fixed file, overwritten on each play. Its path is added again each time, and
			// clearTempFile copes with that because deleting an already missing file just returns
			// false.
			String backupFilePath = OZStorage.tmpCacheDir + "/OZVoiceRecorder_backup.m4a";
			
			File backup = new File(backupFilePath);
			FileOutputStream fos = new FileOutputStream(backup);
			try {
				fos.write(parent.m_data);
			} finally {
				fos.close();
			}
			
			tmpFileList.add( backup.getAbsolutePath() );
			
			i.setDataAndType(Uri.fromFile(backup), parent.m_mimeType);

			// Any failure in this block, such as no data to write or no app for the mime type,
			// ends in the play error toast.
			getContext().startActivity(i);
		} catch ( Exception e ) {
			Toast.makeText(getContext(), OZAndroidResource.getResource("voice.recorder.playerror"), Toast.LENGTH_SHORT).show();
		}
	}

	public void performRecordBtnClick() {
		// Ignored while already recording.
		if ( isStart == false ) {
			isStart = true;

			recorder = new MediaRecorder();
			
			removeRecMessage();
			// With a positive limit, the recorder itself stops at limit × 1000 ms and reports this
			// through the info listener. A limit of 0 means no limit, and no progress bar is
			// shown.
			if (mRecordTimeLimit > 0) {
				mProgressLayout.setVisibility(VISIBLE);
				mProgressLayout.setProgress(0);
				recorder.setMaxDuration(mRecordTimeLimit * 1000);
			} else {
				recorder.setMaxDuration(0);
			}
			timeView.setVisibility(View.VISIBLE);
			timeView.setText("00:00");
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				public void onInfo(MediaRecorder mr, int what, int extra) {
					switch (what) {
					// Both cases post saveVoice so it runs on this view's UI queue.
					case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
						Log.i("OZViewer", String.format("MediaRecorder onInfo what=MEDIA_RECORDER_INFO_MAX_DURATION_REACHED extra=%d", extra));
						post(new Runnable() {
							@Override
							public void run() {
								saveVoice();
							}
						});
						break;
					default:
						Log.e("OZViewer", String.format("MediaRecorder onInfo what=%d extra=%d", what, extra));
						// processing with saving too
						post(new Runnable() {
							@Override
							public void run() {
								saveVoice();
							}
						});
						break;
					}
				}
			});
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				public void onError(MediaRecorder mr, int what, int extra) {
					// Only the toast is posted; the stop runs directly inside the callback.
					post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getContext(), OZAndroidResource.getResource("voice.recorder.recerror"), Toast.LENGTH_SHORT).show();
						}
					});
					
					performRecordStopBtnClick();
				}
			});
			ContentValues content = new ContentValues(3);
			content.put(MediaStore.MediaColumns.TITLE, "");

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// AAC needs API level 10; older devices fall back to AMR-NB in the same container.
			if (Build.VERSION.SDK_INT >= 10) {
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			} else {
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}
			recorder.setOutputFile(filename);

			try {
				recorder.prepare();
			} catch ( Exception e ) {
				// After a failed prepare, the state and time views go back to idle and the bar is
				// left as it was, so record can be pressed again.
				recorder.release();
				isStart = false;
				timeView.setVisibility(View.INVISIBLE);
				mProgressLayout.setVisibility(INVISIBLE);
				Toast.makeText(getContext(), OZAndroidResource.getResource("voice.recorder.recerror"), Toast.LENGTH_SHORT).show();
				return;
			}

			recorder.start();
			
			// A new thread is made for each take, so its start time is the moment recording began.
			timeThread = new TimeThread();
			timeThread.start();

			// The new bar first takes the old bar's width and is hidden, because its labels
			// differ. The posted pass swaps in a full-width bar and then refits its text.
			int w = getChildAt(index).getWidth();
			removeViewAt(index);

			if ( m_bottomLayout != null ) {
				removeView(m_bottomLayout);
			}

			m_bottomLayout = bottomLayout();
			addView(m_bottomLayout, index, new FrameLayout.LayoutParams(w == 0 ? -1 : w, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

            // A width of 0 means the old bar was never laid out; the new bar is then full width
            // and stays visible.
            if ( w > 0 )
                getChildAt(index).setVisibility(View.INVISIBLE);

            post(new Runnable() {

                @Override
                public void run() {
                    if ( m_bottomLayout != null ) {
                        removeView(m_bottomLayout);
                    }

                    m_bottomLayout = bottomLayout();
                    addView(m_bottomLayout, index, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

                    post(new Runnable() {

                        @Override
                        public void run() {
                            refitText();
                        }
                    });
                }
            });
		}
	}

	public void performRecordStopBtnClick() {

		try {
			// A failed stop is retried once after 300 ms. A second failure is ignored, and release
			// still runs.
			recorder.stop();
			recorder.reset();
		} catch ( Exception e ) {
			try {
				Thread.sleep(300);
				recorder.stop();
				recorder.reset();
			} catch ( Exception e1 ) {
			}
		}

		recorder.release();

		isStart = false;

		int w = getChildAt(index).getWidth();

		removeViewAt(index);
		// forceStop must come before end, or end would show the recording complete message.
		timeThread.forceStop();
		timeThread.end();
		timeView.setVisibility(View.INVISIBLE);

		// The take is discarded, and the parent's earlier data is left unchanged.
		new File(filename).delete();

		if ( m_bottomLayout != null ) {
			removeView(m_bottomLayout);
		}

		m_bottomLayout = bottomLayout();
		addView(m_bottomLayout, index, new FrameLayout.LayoutParams(w == 0 ? -1 : w, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		if ( w > 0 )
			getChildAt(index).setVisibility(View.INVISIBLE);

		postInvalidate();

		// 버튼의 텍스트를 변경하고 잇다보니 텍스트 사이즈가 달라져서 별도의 동작이 필요함.
		post(new Runnable() {

			@Override
			public void run() {
				if ( m_bottomLayout != null ) {
					removeView(m_bottomLayout);
				}

				m_bottomLayout = bottomLayout();
				// Index -1 adds the bar at the end of the child list.
				addView(m_bottomLayout, -1, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

				post(new Runnable() {

					@Override
					public void run() {
						refitText();
					}
				});
			}
		});
	}

	public void refitText() {
		// The first pass refits each button present and keeps the smallest size; the second pass
		// sets that size on all of them so the labels match. For example, 30, 24 and 27 px all
		// become 24 px.
		int[] ids = { BUTTON1_ID, BUTTON2_ID, BUTTON3_ID, BUTTON4_ID };
		float fit = Float.MAX_VALUE;
		for ( int i = 0; i < ids.length; i++ ) {
			View v = findViewById(ids[i]);
			if ( v != null ) {
				OZStorage.refitTextView((TextView) v);
				fit = Math.min(fit, ((Button) v).getTextSize());
			}
		}
		for ( int i = 0; i < ids.length; i++ ) {
			View v = findViewById(ids[i]);
			if ( v != null )
				((Button) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, fit);
		}
	}

	public void saveVoice() {
		saveVoice(0);
	}

	/**
	 * Puts the key focus on the first button of the bar, or takes it away.
	 */
	public void setBtnFocus( boolean focus ) {
		View v = findViewById(BUTTON1_ID);
		if ( v != null ) {
			if ( focus ) {
				v.requestFocus();
			} else {
				v.clearFocus();
			}
		}
	}

	public void saveVoice(int count) {
		String msg = "Not start";

		// Stop is tried up to four times. Counts 0, 1 and 2 each schedule another try 100 ms
		// later. At count 3 the take is stopped without saving, which clears isStart, so the
		// method only logs.
		if ( isStart ) {								
			try {
				recorder.stop();
			} catch ( Exception e ) {
				if (count < 3) {
					postDelayed(new Runnable() {

						@Override
						public void run() {
							saveVoice(count + 1);
						}
					}, 100);
					return;
				}
				msg = "MediaRecorder stop failed";
				performRecordStopBtnClick();
			}
		}

		if ( isStart == false ) {
			Log.e("OZViewer", "VoiceRecorder Save Failed : " + msg);
		} else {
			recorder.release();
			isStart = false;

			// Not forced, so the recording complete message is shown.
			timeThread.end();

			try {
				// A missing file stores null, so existRecordData becomes false.
				parent.setVoiceData(getBytes(new FileInputStream(filename)));
				new File(filename).delete();
			} catch ( FileNotFoundException e ) {
				parent.setVoiceData(null);
			}

			parent.postInvalidate();

			if ( m_bottomLayout != null ) {
				removeView(m_bottomLayout);
			}

			// Rebuilt after isStart is cleared, so the idle bar appears, with play if data was
			// stored.
			m_bottomLayout = bottomLayout();
			addView(m_bottomLayout, index, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

			timeView.setVisibility(View.INVISIBLE);
		}
	}

	public void stopVoice() {
		// Stops quietly: nothing is handed to the parent, the file is kept and the bar is not
		// rebuilt. The timer's end still posts the complete message.
		if ( isStart ) {

			try {
				recorder.stop();
				recorder.reset();
			} catch ( Exception e ) {
			}

			recorder.release();
			isStart = false;
			timeThread.end();
		}
	}

	/**
	 * Clock of a recording: every 100 ms shows the elapsed "mm:ss" and the progress with the time
	 * left. end() stops it and shows the recording complete message, unless forceStop() said
	 * the take was stopped without saving.
	 */
	class TimeThread extends Thread {
		private final long startTime = System.currentTimeMillis();
		/**
		 * Volatile because end and forceStop run on the UI thread while run reads the flags on
		 * this thread.
		 */
		private volatile boolean running = true;
		private volatile boolean forced = false;

		@Override
		public void run() {
			while ( running ) {
				final long elapsed = System.currentTimeMillis() - startTime;
				// Views may only be changed on the UI thread, so each tick is posted.
				post(new Runnable() {

					@Override
					public void run() {
						showTime(elapsed);
					}
				});
				try {
					Thread.sleep(100);
				} catch ( InterruptedException e ) {
					break;
				}
			}
		}

		private void showTime( long elapsed ) {
			// Ticks posted before end ran are dropped, so a late time does not overwrite the final
			// view.
			if ( !running ) {
				return;
			}
			timeView.setText(formatTime(elapsed));
			if ( mRecordTimeLimit > 0 ) {
				// Time left is the limit in ms minus elapsed, never below 0. For example, limit 60
				// and elapsed 45500 give 14500, shown as "00:14".
				mProgressLayout.setProgress((int) elapsed, formatTime(Math.max(0, mRecordTimeLimit * 1000L - elapsed)));
			}
		}

		private String formatTime( long ms ) {
			// Minutes are not wrapped: 125000 ms gives "02:05" and 3700000 ms gives "61:40".
			return String.format(Locale.ENGLISH, "%02d:%02d", ms / 60000, (ms / 1000) % 60);
		}

		public void forceStop() {
			forced = true;
		}

		public void end() {
			running = false;
			// Wakes the thread from its sleep so the loop ends at once.
			interrupt();
			if ( !forced ) {
				post(new Runnable() {

					@Override
					public void run() {
						mMessageLayout.setVisibility(VISIBLE);
					}
				});
			}
		}
	}
}
