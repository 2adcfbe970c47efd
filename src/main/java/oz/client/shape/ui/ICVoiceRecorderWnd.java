/*
 * Draws a form field whose label shows one of two texts depending on whether recorded audio bytes
 * are held, and, when clicked in eform mode, opens a dialog that hosts an OZVoiceDialog. While
 * that dialog is open, Enter, Esc, Delete and Tab are forwarded to the voice dialog's buttons.
 * When the dialog is dismissed, recording and playback stop, and the bytes are sent to native code
 * as a base64 data URI. Incoming data arrives through setComponentData as plain base64 or a data
 * URI, and its mime type is reused when the bytes are encoded back.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.main.OZStorage;
import oz.util.OZTypeface;

public class ICVoiceRecorderWnd extends OZInputComponent
{
	String m_text1;
	String m_text2;
	/**
	 * Token arrays drawn by realDraw; setComponentText builds them, and setComponentGravity
	 * rebuilds them only when the reverse-token setting flips.
	 */
	private String[] m_text1_tokens; // OZComponentText_token
	private String[] m_text2_tokens; // OZComponentText_token
	
	// voice
	OZVoiceDialog voice_dialog;
	/**
	 * Null means nothing is recorded: realDraw then shows the first text, and Base64Encode returns
	 * an empty string.
	 */
	public byte[] m_data = null;
	/**
	 * Written into the data URI by Base64Encode; overwritten by the type parsed from an incoming
	 * data URI.
	 */
	String m_mimeType = "audio/mp4a-latm"; // voice type

	// dialog
	Dialog m_dialog;
	FrameLayout m_dialog_content;
	/**
	 * Blocks onClick from building a second dialog; it is set once the checks pass and cleared in
	 * the dismiss listener.
	 */
	boolean m_isClicked;
	
	public ICVoiceRecorderWnd(Context context)
	{
		super(context, 58);
		realDraw_paint = createPaintGraphicType();
	}

	@Override
	protected void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int alpha, Typeface typeface)
	{
		OZTypeface o_typeface = new OZTypeface(canvas, typeface);
		String[] text_tokens = m_text1_tokens;
		
		setComponentBounds(left, top, right, bottom, scale);
		canvas.save();
		canvas.clipRect(left, top, right, bottom);

		// background
		realDraw_paint.setAntiAlias(false);
		// Outside eform mode the background is always filled; in eform mode it is filled only when
		// the component is not transparent.
		if(!isEform())
		{
			realDraw_paint.setColor(getComponentBackGroundColor());
			canvas.drawRect(left, top, right, bottom, realDraw_paint);
		}
		else if(isEform() && !isComponentTransparent())
		{
			realDraw_paint.setColor(getComponentBackGroundColor());
			canvas.drawRect(left, top, right, bottom, realDraw_paint);
		}

		// text
		float text_size = Math.abs((scale * alpha));
		realDraw_paint.setAntiAlias(true);
		realDraw_paint.setColor(getComponentTextColor());
		o_typeface.setTypefaceToPaint(realDraw_paint);
		realDraw_paint.setTextSize(text_size);
		realDraw_paint.setFakeBoldText(isTextBold());
		// Holding recorded bytes swaps the label to the second text.
		if(m_data != null)
		{
			text_tokens = m_text2_tokens;
		}

		drawTextSelf(canvas, realDraw_paint, text_tokens, left, top, right, bottom, text_size, getComponentGravity());

		canvas.restore();
	}
	
	/* ======================================== Function for OnKeyEvent ======================================== */
	@Override
	protected boolean OnEnterKeyPress(KeyEvent event)
	{
		// Enter steps through the dialog's states: play an existing recording, else start
		// recording, else (recording in progress) save.
		if(voice_dialog.existRecordData())
		{
			voice_dialog.performPlayBtnClick();
		}
		else if(!voice_dialog.isRecording())
		{
			voice_dialog.performRecordBtnClick();
		}
		else
		{
			voice_dialog.saveVoice();
		}
		return true;
	}
	
	@Override
	protected boolean OnESCKeyPress(KeyEvent event)
	{
		// Esc stops an active recording, otherwise cancels the dialog.
		if(voice_dialog.isRecording())
		{
			voice_dialog.performRecordStopBtnClick();
		}
		else
		{
			voice_dialog.performCancelBtnClick();
		}
		return true;
	}
	
	@Override
	protected boolean OnDelKeyPress(KeyEvent event)
	{
		// Delete is ignored while recording.
		if(!voice_dialog.isRecording())
		{
			voice_dialog.performDontInputBtnClick();
		}
		return true;
	}

	@Override
	protected boolean OnTabKeyPress(KeyEvent event)
	{
		boolean prev = event.isShiftPressed();
		// save
		if(voice_dialog.isStart)
		{
			voice_dialog.saveVoice();
		}

		showPrevNextComp(prev ? getPrevCompId() : getNextCompId(), prev);

		closeInputComponentDialog();

		return true;
	}

	/* ======================================== Function for OpenVoiceComponentWnd ======================================== */
	@Override
	protected void Open()
	{
		super.Open();

		// With a keyboard open, it is removed and scroll events are ignored, then onClick runs
		// after 200 ms; otherwise onClick runs at once.
		if(isOpenKeyboard())
		{
			removeKeyboardByDummy();

			// start ignore scroll event
			beginIgnoreScrollEvent();

			// Deacay Time : 200ms
			postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// start event
					onClick();
				}
			}, 200);
		}
		else
		{
			onClick();
		}
	}

	public int getRecordTimeLimit()
	{
		return nativeGetRecordTimeLimit();
	}
	
	private native int nativeGetRecordTimeLimit();
	
	public void onClick()
	{
		// Opens only in eform mode, while enabled, and when this component has no dialog up
		// already.
		if(isEform() && !m_isClicked && getComponentEnabled())
		{
			if(ableOpenInputComponentDialog())
			{
				// stop playing video
				getPageView().closeVideoPlayingComponent();
				
				openInputComponentDialog(this);
				// Native code is told of the click and focus before the status check below, so the
				// early exit there has to withdraw focus again.
				nativeOnClick(!isStatus(1));
				nativeOnFocus(true);
				
				// do not open keyboard
				if(isStatus(new int[]{64, 32}))
				{
					// Either status aborts before the voice view is built, leaving m_isClicked
					// false so a later click can try again.
					nativeOnFocus(false);
					closeInputComponentDialog();
					return;
				}
				
				m_isClicked = true;
				voice_dialog  = new OZVoiceDialog(getContext(), null, this);
				voice_dialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
				voice_dialog.setMinimumHeight(OZStorage.DpToPx(getContext(), 350, false));

				// voice builder
				OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());
				builder.setTitle(getTooltip_2());
				builder.setUseCustomView(true);
				builder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));
				builder.addView(voice_dialog, 12000);
				
				// set title button
				if(isEnablePrevNext())
				{
					nativeFindPrevNextComponent();
					if(isShowPrevNextBtn())
					{
						// Both arrows press OK on the voice dialog, then scroll to the neighbour
						// only when the page is in scroll mode.
						builder.addPrevNextButton(getPrevButton(), getNextButton(), 11210, 11230, new Runnable()
						{
							@Override
							public void run()
							{
								voice_dialog.performOKBtnClick();
								if(getPageView().getScrollMode())
								{
									scrollOnPrevComponent();
								}
							}
						}, new Runnable()
						{
							@Override
							public void run()
							{
								voice_dialog.performOKBtnClick();
								if(getPageView().getScrollMode())
								{
									scrollOnNextComponent();
								}
							}
						});
					}
				}
				else if(hasTooltip())
				{
					builder.setUseCustomTitle(240);
				}
				else
				{
					builder.setUseCustomTitle(0);
				}

				// check display size
				Point screen_size = OZStorage.getScreenSize(getContext());
				// Shorter screen side in dp; at 550 dp or less, the 550 dp minimum width set above
				// is replaced by that side in pixels minus 20 dp, so the dialog fits.
				float check_fontsize = Math.min(OZStorage.PxToDp(getContext(), screen_size.x, true), OZStorage.PxToDp(getContext(), screen_size.y, false));
				if(check_fontsize <= 550f)
				{
					builder.setMinWidth(Math.min(screen_size.x, screen_size.y) - OZStorage.DpToPx(getContext(), 20, true));
				}
				
				m_dialog = builder.create();
				// The voice view keeps the dialog so it can close it itself.
				voice_dialog.m_dialog = m_dialog;

				// set dialog listener
				m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface arg0)
					{
						// Teardown order: stop audio and clear the temp file while voice_dialog is
						// still set, drop it, then report m_data (an empty string if null) and
						// release focus.
						m_isClicked = false;

						// stop recording and playing
						voice_dialog.stopVoice();
						voice_dialog.clearTempFile();
						
						// release
						voice_dialog = null;
						
						// set update m_data
						isUpdateValue = true;
						nativeOnVoiceRecorderData(Base64Encode(m_data));
						
						// set component release
						nativeOnFocus(false);
						closeInputComponentDialog();
					}
				});

				// receive key input in the voice view
				voice_dialog.setFocusable(true);
				voice_dialog.setFocusableInTouchMode(true);

				// final process
				m_dialog.show();
				voice_dialog.requestFocus();
				onDialogChangeOrientation(m_dialog);
			}
			else if(isInputRender() && getOpenDialogComponent() != this)
			{
				// If this dialog cannot open and another component owns the open input, that input
				// is closed.
				onCloseInputComponent(false);
			}
		}
		// No dialog was built, so the status is reset to 0.
		if(m_dialog == null)
		{
			setStatus(0);
		}
	}
	
	/* ======================================== Function for event ======================================== */
	public native void nativeOnVoiceRecorderData(String data);

	/* ======================================== Function for set value ======================================== */
	protected void setComponentText(String text1, String text2)
	{
		m_text1 = text1;
		m_text2 = text2;
		
		// verify text
		boolean reverser_token = isReverseTextToken(getComponentGravity());
		m_text1_tokens = getTextToken(m_text1, reverser_token);
		m_text2_tokens = getTextToken(m_text2, reverser_token);
	}

	protected void setComponentGravity(int gravity, boolean isEform)
	{
		// Compared before and after the gravity change, so the tokens are rebuilt only when the
		// ordering actually changes.
		boolean old_reverse = isReverseTextToken(getComponentGravity());
		
		setComponentTextGravity(gravity);
		
		boolean new_reverse = isReverseTextToken(getComponentGravity());
		if(old_reverse != new_reverse)
		{
			// set text token set
			m_text1_tokens = getTextToken(m_text1, new_reverse);
			m_text2_tokens = getTextToken(m_text2, new_reverse);
		}
		// set is eform
		setIsEform(isEform);
	}
	
	public void setVoiceData(byte[] data)
	{
		m_data = data;
		// Redrawing the page lets realDraw switch the label to match the new data.
		if(getPageView() != null)
		{
			getPageView().invalidate();
		}
	}
	
	// base64 decode
	public byte[] Base64Decode(String base64)
	{
		// Null or empty input yields null. Text without the "data:" prefix is decoded as plain
		// base64. For "data:audio/mp4;base64,AAAA", the mime becomes "audio/mp4" and "AAAA" is
		// decoded. A data URI lacking ";base64," yields null. Base64.decode throws
		// IllegalArgumentException on malformed input.
		if(base64 != null && !"".equals(base64))
		{
			byte[] data = null;
			if(!base64.startsWith("data:"))
			{
				data = Base64.decode(base64, Base64.NO_WRAP);
			}
			else
			{
				int base64_index = base64.indexOf(";base64,");
				if(base64_index > 0)
				{
					m_mimeType = base64.substring("data:".length(), base64_index);
					data = Base64.decode(base64.substring(base64_index+";base64,".length()), Base64.NO_WRAP);
				}
			}
			return data;
		}
		return null;
	}
	
	// base64 encode
	public String Base64Encode(byte[] data)
	{
		if(data == null)
		{
			return "";
		}
		// NO_WRAP keeps the payload on one line, matching the decode side.
		return "data:"+m_mimeType+";base64,"+Base64.encodeToString(data, Base64.NO_WRAP);
	}
	
	// set base64 data
	protected void setComponentData(String data)
	{
		m_data = Base64Decode(data);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		// A showing dialog is re-laid out for the new orientation before the superclass handles
		// the change.
		if(m_dialog != null && m_dialog.isShowing())
		{
			onDialogChangeOrientation(m_dialog);			
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void setComponentFocus(boolean isFocus)
	{
		super.setComponentFocus(isFocus);
		// Set OZImage Focus
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_dialog != null && m_dialog.isShowing())
				{
					voice_dialog.setBtnFocus(true);
				}
			}
		}, 300);
	}
}
