/*
 * Builds an on-screen amount keypad: a right-aligned display TextView stacked above a 4x4 grid of
 * buttons holding the digits 0 to 9, two keys that append three or four zeros, and backspace,
 * reset, OK and won keys. The raw digits live in mRealText, with an insertion point in mCaret.
 * Every button shares one click handler, which finds the KeyBuilderInfo in the button's tag and
 * lets its KeyAction edit the text through this view's public methods. After a change the
 * OnBillKeyListener may convert the value, and requestUpdateText puts the string it returns on the
 * display. The views are rebuilt only by updateKeyboard, on the UI thread, after the constructor
 * or a setter has raised mNeedUpdate.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZBillKeyboardView extends FrameLayout implements View.OnClickListener
{
	public static final int TYPE_BILL_KOR = 0;
	
	public static final int TEXT_TYPE_NORMAL = 0;
	public static final int TEXT_TYPE_ONLY_NUMBER = 1;
	
	private static final String DEFAULT_TEXT = "";
	/**
	 * Caret value meaning the insertion point follows the last character, whatever the text
	 * length.
	 */
	private static final int CARET_LAST = -1;
	private static final int ID_TEXT = 268404776;
	/**
	 * Every key button gets ID_KEY, so onClick tells keys apart by their tag, not by their id.
	 */
	private static final int ID_KEY = 268404777;
	
	/**
	 * In KeyAction, KEY_ACTION_FUNCTION takes one of the KEY_FUNCTION codes as its value,
	 * KEY_ACTION_NUMBER takes the digit typed, and KEY_ACTION_MULTIPLY takes how many zeros to
	 * append.
	 */
	private static final int KEY_ACTION_FUNCTION = -1;
	private static final int KEY_ACTION_NUMBER = 0;
	private static final int KEY_ACTION_MULTIPLY = 1;

	private static final int KEY_FUNCTION_OK = 1;
	private static final int KEY_FUNCTION_CANCEL = 2;
	private static final int KEY_FUNCTION_RESET = 3;
	private static final int KEY_FUNCTION_WON = 4;
	private static final int KEY_FUNCTION_BACKSPACE = 5;

	boolean mDisplayViewAutoSize;
	private boolean mAllowMultiline;
	/**
	 * Undisplayed value. In number mode it holds only digits, with no leading zero except a lone
	 * "0". The display may show a listener-converted form instead.
	 */
	private String mRealText = DEFAULT_TEXT;
	private int mTextType = TEXT_TYPE_ONLY_NUMBER;
	private int mType;
	/**
	 * Insertion index into mRealText, or CARET_LAST; getCaret clamps it to the current length.
	 */
	private int mCaret = CARET_LAST;
	private OnBillKeyListener mListener;
	private TextView mDisplayTextView;
	/**
	 * Pixel size given to the key grid. setKeyboardWidth and setKeyboardHeight change it without
	 * raising mNeedUpdate, so a new size is used at the next rebuild that another setter triggers.
	 */
	private int mWidth = 500;
	private int mHeight = 500;
	/**
	 * Multiplier that getScaledSize applies to the OZStorage padding values used for key margins
	 * and display height.
	 */
	private float mScale = 1.0f;
	/**
	 * Set by the constructor and by setters that change the look or the value; updateKeyboard
	 * clears it after rebuilding.
	 */
	private boolean mNeedUpdate;
	
	/**
	 * The String returns of OnValueChanged, OnValueUpdate and OnReset become display text, while
	 * mRealText keeps the raw digits. After backspace the return of OnValueChanged is ignored and
	 * the raw text is shown.
	 */
	public interface OnBillKeyListener
	{
		void OnOK(OZBillKeyboardView billkey);
		void OnCancel(OZBillKeyboardView billkey);
		void OnWon(OZBillKeyboardView billkey);
		String OnValueChanged(OZBillKeyboardView billkey, String convertedValue, String originalValue);
		String OnValueUpdate(OZBillKeyboardView billkey, String convertedValue);
		String OnReset(OZBillKeyboardView billkey);
	}
	
	private static class KeyBuilderProperty
	{
		/**
		 * Span of the key in grid cells, which addKeyView measures from the dummy cells.
		 */
		public int rowSize;
		public int colSize;
		public String text;
		public int textColor;
		/**
		 * Starting label size in sp; build may shrink it until the label fits.
		 */
		public float textSize;
		/**
		 * Asset path of an image drawn over the button, inset by 20 percent on each side.
		 */
		public String top_background_path;
		public Drawable background;
		public boolean invisible;
		public boolean disable;

		public KeyBuilderProperty()
		{
			text = null;
			textSize = 20;
			textColor = Color.BLACK;
			rowSize = 1;
			colSize = 1;
			invisible = false;
			disable = false;
			background = null;
			top_background_path = null;
		}
	}
	
	private static class KeyAction
	{
		public int action;
		public int value;

		/**
		 * Applies the key's effect to the given keyboard; a null keyboard does nothing.
		 */
		public void action(OZBillKeyboardView billkey) {
			if(billkey == null) return;

			switch(action) {
			case KEY_ACTION_NUMBER:
				// Digit key. It is ignored once number mode reaches its 11-character limit, and a
				// 0 is ignored while the text is exactly "0", so leading zeros never build up. The
				// listener gets the new and old text, and its return is displayed.
				if(billkey.canAppendRealNumber()) {
					String before = billkey.getRealText();
					if(value == 0 && !billkey.canAppendZeroRealNumber()) break;
					billkey.appendRealNumber(value);
					String after = billkey.getRealText();
					after = billkey.getBillKeyListener() != null ? billkey.getBillKeyListener().OnValueChanged(billkey, after, before) : after;
					billkey.requestUpdateText(after);
				}
			break;
			case KEY_ACTION_MULTIPLY:
				// Zero-append key, which does nothing on empty text in number mode. Example: "12"
				// with value 4 gives "120000", while "1234567890" gains only one zero because the
				// loop stops at 11 characters.
				if(billkey.getTextType() == TEXT_TYPE_ONLY_NUMBER && billkey.isEmpty()) break;
				String before = billkey.getRealText();
				int loop = value;
				while((loop--) > 0 && billkey.canAppendRealNumber() && billkey.canAppendZeroRealNumber()) {
					billkey.appendRealNumber(0);
				}
				String after = billkey.getRealText();
				// The listener and the display are skipped when no zero could be added.
				if(!before.equals(after)) {
					after = billkey.getBillKeyListener() != null ? billkey.getBillKeyListener().OnValueChanged(billkey, after, before) : after;
					billkey.requestUpdateText(after);
				}
			break;
			case KEY_ACTION_FUNCTION:
				OnBillKeyListener listener = billkey.getBillKeyListener();
				before = billkey.getRealText();
				switch(value) {
				// Notifies the listener only when a character was removed, but always shows the
				// raw text.
				case KEY_FUNCTION_BACKSPACE:
					if(billkey.performBackspace()) {
						if(listener != null) listener.OnValueChanged(billkey, billkey.getRealText(), before);
					}
					billkey.requestUpdateText();
				break;
				// Clears the text through setEmptyNumber, which shows the result of OnReset and
				// does nothing on empty text.
				case KEY_FUNCTION_RESET:
					billkey.setEmptyNumber();
				break;
				case KEY_FUNCTION_CANCEL:
					if(listener != null) listener.OnCancel(billkey);
				break;
				case KEY_FUNCTION_WON:
					if(listener != null) listener.OnWon(billkey);
				break;
				case KEY_FUNCTION_OK:
					if(listener != null) listener.OnOK(billkey);
				break;
				}
			break;
			}
		}
	}
	
	private static class KeyBuilderInfo
	{
		/**
		 * Both parts are created along with the info, so getAction and getProperty never return
		 * null.
		 */
		private KeyAction action = new KeyAction();
		private KeyBuilderProperty property = new KeyBuilderProperty();

		/**
		 * Filled by KeyBuilder.build. layout is a FrameLayout holding the button and, when an
		 * image path is set, an ImageView on top of it.
		 */
		public ViewGroup layout;
		public View btn;
		public ImageView image;

		public KeyAction getAction() { return action; }

		public KeyBuilderProperty getProperty() { return property; }
		
		/**
		 * Applies the properties to the built views and wires the click handler; the tag lets
		 * onClick find this info again. A key with null text shows its action value, so digit keys
		 * show their digit.
		 */
		public void update(OZBillKeyboardView billkey) {
			if(btn != null) {
				btn.setOnClickListener(billkey);
				btn.setId(ID_KEY);
				btn.setBackgroundDrawable(getProperty().background);
				btn.setTag(this);
				
				if(action != null && btn instanceof TextView) {
					String text = getProperty().text != null ? getProperty().text : String.valueOf(action.value);
					((TextView)btn).setText(text);
					((TextView)btn).setSingleLine();
					((TextView)btn).setGravity(Gravity.CENTER);
					((TextView)btn).setTextColor(getProperty().textColor);
					((TextView)btn).setTextSize(TypedValue.COMPLEX_UNIT_SP, getProperty().textSize);
				}
				
				// These flags only hide or disable; nothing here shows or enables a button.
				if(getProperty().invisible)
					btn.setVisibility(View.INVISIBLE);
				
				if(getProperty().disable)
					btn.setEnabled(false);
			}

			// A loading error, such as a missing asset, is printed and leaves the image empty; the
			// stream is closed even if decoding throws.
			if(image!=null) {
				try {
					InputStream is = billkey.getContext().getAssets().open(getProperty().top_background_path);
					try {
						image.setImageDrawable(new BitmapDrawable(is));
					} finally {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Lays keys out on a rowCount by colCount grid: setSize and then setInfo fill the info table,
	 * and build turns it into views. The owner keyboard is passed in explicitly.
	 */
	private class KeyBuilder
	{
		final OZBillKeyboardView owner;
		private Context mContext;
		private KeyBuilderInfo[][] mInfos;
		private int mRowCount;
		private int mColCount;

		public int mWidth;
		public int mHeight;

		/**
		 * These limits keep getDummyId unique. row+1 stays below ID_COL, so each column gets its
		 * own block of ID_COL ids.
		 */
		private static final int MAX_ROW = 99;
		private static final int MAX_COL = 99;
		private static final int ID_COL = MAX_ROW + 1;

		public KeyBuilder(OZBillKeyboardView owner, Context context)
		{
			this.owner = owner;
			mContext = context;
		}
		
		/**
		 * Adds invisible dummy cells first, then places each key by reading them. Returns an empty
		 * frame if setSize never received a valid grid.
		 */
		public ViewGroup build() {
			FrameLayout ret = new FrameLayout(getContext());

			if(mInfos != null && mColCount > 0 && mRowCount > 0) {
				addDummys(ret);

				row_loop:
				for(int r=0; r<mInfos.length; r++) {
					if(mInfos[r] == null) continue row_loop;
					col_loop:
					for(int c=0; c<mInfos[r].length; c++) {
						if(mInfos[r][c] == null) continue col_loop;
						mInfos[r][c].layout = new FrameLayout(getContext());
						mInfos[r][c].btn = new Button(getContext());

						mInfos[r][c].layout.addView(mInfos[r][c].btn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

						mInfos[r][c].btn.setPadding(0, 0, 0, 0);

						if(mInfos[r][c].getProperty().top_background_path != null) {
							mInfos[r][c].image = new ImageView(getContext());
							mInfos[r][c].layout.addView(mInfos[r][c].image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						}

						mInfos[r][c].update(owner);

						addKeyView(ret, mInfos[r][c], r, c);

						// Shrink the label until it fits the key width
						TextView tv = (TextView)mInfos[r][c].btn;
						for(float sz=mInfos[r][c].getProperty().textSize; sz>1; sz-=0.5f) {
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sz);
							// The label may use the key's column span of the keyboard width.
							// Example: width 500 and 4 columns give 125 for a one-cell key. The
							// loop steps down 0.5 sp from textSize and stops at the first size
							// where 125 exceeds the text width plus padding_20. If no size fits it
							// ends at 1.5 sp.
							int defaultSz = owner.getKeyboardWidth() / mColCount;
							defaultSz *= mInfos[r][c].getProperty().colSize;
							defaultSz -= (int)(tv.getPaint().measureText(tv.getText().toString()) + OZStorage.padding_20);
							if(defaultSz > 0) break;
						}
					}
				}
			}
			return ret;
		}

		public Context getContext() {
			return mContext;
		}
		
		/**
		 * A cell out of range, or a call before setSize has made the table, is ignored silently; a
		 * later call for the same cell replaces the earlier info.
		 */
		public void setInfo(KeyBuilderInfo info, int row, int col) {
			if(mInfos == null ||
			   mRowCount <= row || mColCount <= col ||
			   row < 0 || col < 0) return;
			
			mInfos[row][col] = info;
		}
		
		/**
		 * A non-positive size keeps the previous size, which is 0 in a new builder. A valid grid
		 * up to MAX_ROW by MAX_COL makes a fresh empty info table; other counts leave the old
		 * table in place.
		 */
		public void setSize(int width, int height, int rowCount, int colCount) {
			if(width > 0 && height > 0) {
				mWidth = width;
				mHeight = height;
			}

			if(rowCount > 0 && colCount > 0 && rowCount <= MAX_ROW && colCount <= MAX_COL) {
				mRowCount = rowCount;
				mColCount = colCount;
				mInfos = new KeyBuilderInfo[mRowCount][mColCount];
			}
		}
		
		/**
		 * Places a key by measuring from the dummy at its own cell to the dummy just past its
		 * span, clamped to the last row and column, and then insets it by a scaled margin on each
		 * side.
		 */
		private void addKeyView(FrameLayout container, KeyBuilderInfo info, int row, int col) {
			if(info == null) return;
			if(info.layout == null) return;

			View dummyContainer = container.findViewById(getDummyId(row, col));
			View dummyContainer_LastItem = container.findViewById(
					getDummyId(
						Math.min(info.getProperty().rowSize + row, mRowCount - 1),
						Math.min(info.getProperty().colSize + col, mColCount - 1)
					)
			);
			if(dummyContainer == null || dummyContainer_LastItem == null) return;
			
			FrameLayout.LayoutParams firstItemParams = (FrameLayout.LayoutParams) dummyContainer.getLayoutParams();
			FrameLayout.LayoutParams lastItemParams = (FrameLayout.LayoutParams) dummyContainer_LastItem.getLayoutParams();
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT);

			int margin = owner.getScaledSize(OZStorage.padding_5);
			
			// Example: width 500 and 4 columns put the dummies at left 0, 125, 250 and 375. A
			// one-cell key in column 0 reaches column 1, so it gets 125 minus two margins.
			params.width = lastItemParams.leftMargin - firstItemParams.leftMargin;
			params.width -= 2 * margin;
			params.height = lastItemParams.topMargin - firstItemParams.topMargin;
			params.height -= 2 * margin;
			
			params.leftMargin = firstItemParams.leftMargin + margin;
			params.topMargin = firstItemParams.topMargin + margin;

			// In the last column or row the clamped end dummy is the start dummy, so the
			// difference is 0. The size then falls back to the start cell minus the margins, or to
			// the full cell if the margins would leave nothing.
			if(params.width <= 0) {
				params.width = firstItemParams.width - 2 * margin;

				if(params.width <= 0)
					params.width = firstItemParams.width;
			}

			if(params.height <= 0) {
				params.height = firstItemParams.height - 2 * margin;

				if(params.height <= 0)
					params.height = firstItemParams.height;
			}
			
			// The image's params are the FrameLayout params it was added with in build; the 20
			// percent insets keep it centered on the key.
			if(info.image != null) {
				FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) info.image.getLayoutParams();
				int marginLR = (int)(params.width * 0.2f);
				int marginTB = (int)(params.height * 0.2f);
				param2.setMargins(marginLR, marginTB, marginLR, marginTB);
			}

			container.addView(info.layout, params);
		}

		private int getDummyId(int row, int col) {
			// Example: row 2, column 3 gives 4 * 100 + 3 = 403.
			return (col + 1) * ID_COL + (row + 1);
		}
		
		// Places empty grid cells whose margins are used to position the keys
		private void addDummys(FrameLayout container) {
			// Remainder pixels go one each to the first cells, so width 502 in 4 columns gives
			// 126, 126, 125 and 125. Below, w holds a row height and h a column width.
			int defaultW = mWidth / mColCount;
			int addW = mWidth % mColCount;
			int defaultH = mHeight / mRowCount;
			int addH = mHeight % mRowCount;

			int offsetX = 0;
			int offsetY = 0;

			// At least two rows of dummies are made, even for a one-row grid.
			for(int r=0; r<mRowCount || r < 2; r++) {
				int w = defaultH + (r < addH ? 1 : 0);

				for(int c=0; c<mColCount; c++) {
					int h = defaultW + (c < addW ? 1 : 0);

					LinearLayout dummy = new LinearLayout(getContext());
					
					dummy.setId(getDummyId(r, c));

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(h, w, Gravity.TOP | Gravity.LEFT);
					// Each dummy's margins are the running sum of the earlier cells' sizes, which
					// addKeyView reads back as key positions.
					params.leftMargin = offsetX;
					params.topMargin = offsetY;

					container.addView(dummy, params);
					offsetX += h;
				}

				offsetY += w;
				offsetX = 0;
			}
		}
	}

	/**
	 * Marks the view dirty, so the first updateKeyboard builds the layout.
	 */
	public OZBillKeyboardView(Context context) {
		super(context);
		setNeedUpdate();
	}
	
	/**
	 * Builds one key per row entry. col, value and text must be at least as long as row. action
	 * may be shorter, because its last entry is reused, so a one-element array gives every key
	 * that action.
	 */
	private void addKeyBuilderInfos(KeyBuilder helper
			, int[] action, int[] row, int[] col, int[] value, String[] text) {
		for(int i=0; i<row.length; i++) {
			KeyBuilderInfo info = new KeyBuilderInfo();
			info.getProperty().text = text[i];
			info.getAction().value = value[i];
			info.getAction().action = action[Math.min(i, action.length - 1)];
			addKeyBuilderInfos_SetBackground(info);
			helper.setInfo(info, row[i], col[i]);
		}
	}

	/**
	 * The background depends on the action and, for function keys, on the function code; backspace
	 * also gets the delete image and no label.
	 */
	private void addKeyBuilderInfos_SetBackground(KeyBuilderInfo info)
	{
		switch(info.getAction().action) {
			case KEY_ACTION_NUMBER:
			case KEY_ACTION_MULTIPLY:
				info.getProperty().background = getRoundRectShape(10f, GradientDrawable.LINEAR_GRADIENT, Color.WHITE, 1f, Color.rgb(136, 138, 142));
			break;
			case KEY_ACTION_FUNCTION:
				switch(info.getAction().value) {
				case KEY_FUNCTION_OK:
					info.getProperty().background = getRoundRectShape(10f, GradientDrawable.LINEAR_GRADIENT, Color.rgb(22, 160, 232), 1f, Color.rgb(39, 130, 178));
					info.getProperty().textColor = Color.WHITE;
				break;
				case KEY_FUNCTION_CANCEL:
					info.getProperty().background = getRoundRectShape(10f, GradientDrawable.LINEAR_GRADIENT, Color.rgb(237, 95, 85), 1f, Color.rgb(218, 77, 67));
					info.getProperty().textColor = Color.WHITE;
				break;
				case KEY_FUNCTION_RESET:
					info.getProperty().background = getRoundRectShape(10f, GradientDrawable.LINEAR_GRADIENT, Color.rgb(173, 178, 188), 1f, Color.rgb(136, 138, 142));
				break;
				case KEY_FUNCTION_WON:
					info.getProperty().background = getRoundRectShape(10f, GradientDrawable.LINEAR_GRADIENT, Color.WHITE, 1f, Color.rgb(136, 138, 142));
				break;
				case KEY_FUNCTION_BACKSPACE:
					info.getProperty().background = getRoundRectShape(10f, GradientDrawable.LINEAR_GRADIENT, Color.WHITE, 1f, Color.rgb(136, 138, 142));
					info.getProperty().top_background_path = "resource/bill_btn_del.png";
				break;
				}
			break;
		}
	}

	/**
	 * Display for the value: black 24 sp text, aligned right, on the same rounded white shape as
	 * the keys, and single-line unless mAllowMultiline is set.
	 */
	private TextView createDisplayTextView() {
		TextView ret = new TextView(getContext());
		ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.f);
		ret.setId(ID_TEXT);
		ret.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ret.setTextColor(Color.BLACK);
		if(!mAllowMultiline) ret.setSingleLine();
		ret.setPadding(
				(int)OZStorage.padding_1,
				0,
				OZStorage.padding_10, 0);
		ret.setBackgroundDrawable(getRoundRectShape(
				10f,
				GradientDrawable.LINEAR_GRADIENT,
				Color.WHITE,
				1f,
				Color.rgb(136, 138, 142), 255));
		return ret;
	}
	
	// gradientStyle is accepted but not applied
	private static LayerDrawable getRoundRectShape(float cornerRadius, int gradientStyle, int bgColor, float borderWidth, int borderColor, int alpha) {
		PaintDrawable bgDrawable = new PaintDrawable(bgColor);
		bgDrawable.setCornerRadius(cornerRadius);
		bgDrawable.getPaint().setAntiAlias(true);
		bgDrawable.getPaint().setStyle(Paint.Style.FILL);
		
		PaintDrawable strokeDrawable = new PaintDrawable(borderColor);
		strokeDrawable.setCornerRadius(cornerRadius);
		strokeDrawable.getPaint().setAntiAlias(true);
		strokeDrawable.getPaint().setStyle(Paint.Style.STROKE);
		strokeDrawable.getPaint().setStrokeWidth(borderWidth);
		
		LayerDrawable drawable = new LayerDrawable(new Drawable[] {bgDrawable, strokeDrawable});
		drawable.setAlpha(alpha);
		return drawable;
	}
	
	/**
	 * The pressed state draws the same shape at alpha 128; the normal state uses alpha 255.
	 */
	private static StateListDrawable getRoundRectShape(float cornerRadius, int gradientStyle, int bgColor, float borderWidth, int borderColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, getRoundRectShape(cornerRadius, gradientStyle, bgColor, borderWidth, borderColor, 128));
		drawable.addState(new int[]{-android.R.attr.state_pressed}, getRoundRectShape(cornerRadius, gradientStyle, bgColor, borderWidth, borderColor, 255));
		return drawable;
	}
	
	/**
	 * Truncates toward zero, e.g. scale 1.5 on 5 gives 7.
	 */
	final int getScaledSize(float orgSize) {
		return (int)(getKeyboardScale() * orgSize);
	}
	
	private boolean isCaretLast() {
		return mCaret == CARET_LAST;
	}
	
	/**
	 * Clearing the display reference stops requestUpdateText from writing to the removed view
	 * until the rebuild sets a new one.
	 */
	private void resetKeyboardViews() {
		removeAllViews();
		setDisplayTextView(null);
	}
	
	private void setDisplayTextView(TextView textView) {
		mDisplayTextView = textView;

		if(mDisplayTextView != null) {
			// Asks the listener for the initial display form; without a listener, null is passed
			// on to the display.
			String convertedDisplayText = getBillKeyListener() != null ? getBillKeyListener().OnValueUpdate(this, getRealText()) : null;
			requestUpdateText(convertedDisplayText);
		}
	}
	
	private void setNeedUpdate() {
		mNeedUpdate = true;
	}
	
	/**
	 * Keeps the digits only, then drops leading zeros but never the last character. Example:
	 * "00,120" gives "00120" and then "120", while "000" gives "0".
	 */
	private void setNumberText(String source) {
		mRealText = source.replaceAll("[^0-9]", "");
		while(mRealText.startsWith("0")) {
			if(mRealText.length() == 1) break;
			mRealText = mRealText.substring(1);
		}
	}
	
	/**
	 * Fixed 4x4 layout. Digits 1 to 9 fill rows 0 to 2 of columns 0 to 2. Row 3 holds the
	 * four-zero key, 0 and the three-zero key. Column 3 holds backspace, reset, OK and won from
	 * top to bottom.
	 */
	private void updateKeyboard_Bill_KOR()
	{
		KeyBuilder keyHelper = new KeyBuilder(this, getContext());
		keyHelper.setSize(getKeyboardWidth(), getKeyboardHeight(), 4, 4);
		
		addKeyBuilderInfos(keyHelper,
				new int[] { KEY_ACTION_NUMBER },

				new int[] { 3, 0, 0, 0, 1, 1, 1, 2, 2, 2 },
				new int[] { 1, 0, 1, 2, 0, 1, 2, 0, 1, 2 },

				new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },

				new String[] { null, null, null, null, null, null, null, null, null, null}
		);
		
		addKeyBuilderInfos(keyHelper,
				new int[] { KEY_ACTION_MULTIPLY },

				new int[] { 3, 3 },
				new int[] { 0, 2 },

				new int[] { 4, 3 },

				new String[] { 
					OZAndroidResource.getResource("textbox.bill.zero4"), 
					OZAndroidResource.getResource("textbox.bill.zero3") }
		);
		
		addKeyBuilderInfos(keyHelper,
				new int[] { KEY_ACTION_FUNCTION },

				new int[] { 0, 1, 2, 3 },
				new int[] { 3, 3, 3, 3 },

				new int[] { 5, 3, 1, 4},

				new String[] { 
					DEFAULT_TEXT, 
					OZAndroidResource.getResource("textbox.bill.clear"),
					OZAndroidResource.getResource(60014),
					OZAndroidResource.getResource("textbox.bill.won")
				}
		);

		// The display goes above the grid in a vertical container that uses the same scaled margin
		// for its padding and the display's margins.
		TextView text = createDisplayTextView();
		
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		int defaultMargin = getScaledSize(OZStorage.padding_5);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDisplayTextViewHeight());
		param1.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
		container.setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
		container.addView(text, param1);
		container.addView(keyHelper.build());
		addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// Called last so that the initial text goes to the newly added display.
		setDisplayTextView(text);
	}
	

	/**
	 * Inserts one digit at the caret. In number mode, while the text is exactly "0", a nonzero
	 * digit replaces it, so "0" then 5 gives "5". An explicit caret moves past the new digit: "12"
	 * with caret 1 and digit 3 gives "132" and caret 2. CARET_LAST stays at the end on its own.
	 */
	public void appendRealNumber(int inputNumber) {
		if(!canAppendZeroRealNumber() && inputNumber > 0) mRealText = "";
		
		if(mRealText.isEmpty())
		{
			mRealText = String.valueOf(inputNumber);
			setCaret(-1);
		}
		else
		{
			mRealText = String.format("%s%s%s", 
					mRealText.substring(0, (getCaret())), 
					String.valueOf(inputNumber),
					mRealText.substring(getCaret()));

			if(!isCaretLast()) {
				setCaret(getCaret() + 1);
			}
		}
	}

	/**
	 * Number mode caps the text at 11 characters; other text types have no cap.
	 */
	public boolean canAppendRealNumber() {
		switch(mTextType) {
		case TEXT_TYPE_ONLY_NUMBER:
			return mRealText.length() < 11;
		}

		return true;
	}
	
	/**
	 * False only in number mode while the text is exactly "0", which blocks repeated zeros.
	 */
	public boolean canAppendZeroRealNumber() {
		switch(mTextType) {
		case TEXT_TYPE_ONLY_NUMBER:
			return !"0".equals(mRealText);
		}

		return true;
	}

	public OnBillKeyListener getBillKeyListener() {
		return mListener;
	}
	
	/**
	 * CARET_LAST means the end. An explicit caret is clamped to the range 0 to length, so it stays
	 * valid after the text shrinks.
	 */
	public int getCaret() {
		if(isCaretLast()) return mRealText.length();
		return Math.min(mRealText.length(), Math.max(0, mCaret));
	}

	public TextView getDisplayTextView() {
		return mDisplayTextView;
	}

	/**
	 * The taller of ten scaled margins and four padding_10 units, so a small scale cannot shrink
	 * the display below the latter.
	 */
	public int getDisplayTextViewHeight() {
		return Math.max(
				getScaledSize(OZStorage.padding_5) * 10
				, OZStorage.padding_10 * 4);
	}

	public int getKeyboardHeight() {
		return mHeight;
	}
	
	public float getKeyboardScale() {
		return mScale;
	}
	
	public int getKeyboardWidth() {
		return mWidth;
	}
	
	public int getLayoutType() {
		return mType;
	}

	public String getRealText() {
		return mRealText;
	}
	
	public int getTextType() {
		return mTextType;
	}
	
	public boolean isEmpty() {
		return mRealText.isEmpty();
	}

	public boolean isNeedUpdate() {
		return  mNeedUpdate;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case ID_KEY:
			if(view.getTag() != null && (view.getTag() instanceof KeyBuilderInfo)) {
				KeyBuilderInfo info = (KeyBuilderInfo) view.getTag();
				info.getAction().action(this);
			}
		break;
		}
		
	}
	
	/**
	 * Deletes the character before the caret and returns true, or returns false when the text is
	 * empty or the caret is at 0. Going through setRealText renormalizes the text and sets
	 * mNeedUpdate, so in number mode "105" with caret 1 becomes "05" and is stored as "5".
	 */
	public boolean performBackspace() {
		boolean ret = false;
		int caret = getCaret();
		if(!getRealText().isEmpty() && caret > 0) {
			if(!isCaretLast()) {
				setRealText(getRealText().substring(0, caret - 1) + getRealText().substring(caret));
				setCaret(Math.max(caret - 1, 0));
			} else {
				setRealText(getRealText().substring(0, getRealText().length() - 1));
			}
			
			ret = true;
		}

		return ret;
	}

	public void requestUpdateText() {
		requestUpdateText(getRealText());
	}

	/**
	 * The display view is fetched again when the Runnable runs on the UI thread, not when it is
	 * queued.
	 */
	void requestUpdateText(final String displayText) {
		if(getDisplayTextView() != null) {
			OZStorage.workUIThread(new Runnable() {
                @Override
                public void run() {
                	getDisplayTextView().setText(displayText);
                }
            });
		}
	}

	public void setBillKeyListener(OnBillKeyListener listener) {
		mListener = listener;
	}

	/**
	 * Any negative value selects CARET_LAST.
	 */
	public void setCaret(int caret) {
		if(caret < 0) {
			mCaret = CARET_LAST;
		} else {
			mCaret = caret;
		}
		
	}
	
	/**
	 * Returns false and calls no listener when the text is already empty. Otherwise it shows the
	 * result of OnReset, or an empty string when there is no listener. The caret is left unchanged
	 * and is clamped by getCaret.
	 */
	public boolean setEmptyNumber() {
		if(!isEmpty()) {
			mRealText = "";
			requestUpdateText(getBillKeyListener() != null ? getBillKeyListener().OnReset(this) : "");
			return true;
		}

		return false;
	}

	public void setKeyboardHeight(int height) {
		mHeight = Math.max(0, height);
	}
	
	/**
	 * A scale below 0.1 is raised to 0.1; only a changed value marks the view for rebuild.
	 */
	public void setKeyboardScale(float scale) {
		if(scale != getKeyboardScale()) {
			mScale = Math.max(0.1f, scale);

			setNeedUpdate();
		}
	}
	
	public void setKeyboardWidth(int width) {
		mWidth = Math.max(0, width);
	}
	
	/**
	 * Any value that differs from the current type is stored as TYPE_BILL_KOR, the one layout
	 * updateKeyboard builds, and marks the view for rebuild.
	 */
	public void setLayoutType(int layoutType) {
		if(layoutType != getLayoutType()) {
			mType = TYPE_BILL_KOR;
			setNeedUpdate();
		}
	}
	
	/**
	 * Null becomes empty. Number mode strips the text to normalized digits; other types keep the
	 * string as given. Line breaks are removed unless multiline is allowed, and the caret is
	 * clamped when read.
	 */
	public void setRealText(String source) {
		if(source == null) source = DEFAULT_TEXT;

		switch(mTextType) {
		case TEXT_TYPE_ONLY_NUMBER:
			setNumberText(source);
		break;
		default:
			mRealText = source;
		break;
		}

		if(!mAllowMultiline) {
			mRealText = mRealText.replaceAll("\n", "");
		}
		
		setNeedUpdate();
	}

	/**
	 * Rebuilds only when the view is dirty and OZStorage reports the UI thread; otherwise nothing
	 * happens and the flag stays set for a later call.
	 */
	public void updateKeyboard() {
		if(isNeedUpdate() && OZStorage.isUIThread()) {
			resetKeyboardViews();

			getLayerType();
			updateKeyboard_Bill_KOR();

			mNeedUpdate = false;
		}
	}
}
