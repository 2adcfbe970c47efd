/*
 * Hosts a full-screen image editor inside a dialog: a canvas view holding images, memos and pen
 * strokes, a top bar with a back button, a bottom bar, and pop-up dialogs for choosing pen, colour
 * and thickness or for taking a picture by camera or gallery. Colour, palette index and thickness
 * are kept per pen type in three five-slot arrays, read and written through the current comment
 * mode, which the pen buttons switch via setCommentModeChange. On back, a dirty editor with
 * content renders the canvas to a bitmap and serialises canvas size, images, memos and strokes to
 * JSON, hands both to the ICImagePickerWnd, then dismisses the dialog and notifies the window.
 */
package oz.viewer.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.ICImagePickerWnd;

/**
 * Acts as click listener for every toolbar, pop-up and pen button it creates, dispatching on view
 * id in onClick, and receives onFirstDraw from the border layout used as the pop-up parent.
 */
public class AEditableBaseView extends FrameLayout implements android.view.View.OnClickListener, AEditableBorderLinearLayout.OnFirstDrawListener
{
	private int 							m_editable_width;				// 공유 에디터 가로 size
	private int 							m_editable_height;				// 공유 에디터 세로 size
	
	/**
	 * Public and never written in this class; any value comes from other code.
	 */
	public float 							m_canvasW;

	// Background bitmap
	private Bitmap 							m_bitmap;

	// Color picker
	private int[]							mSelectedPenIndex;
	/**
	 * Slot i holds the state of pen type i (0 to 4): 2 is the eraser and 4 a fill type, as
	 * isCommentEraser and isCommentFill test; the getSelected and setSelected methods reach a slot
	 * through getCommentMode.
	 */
	private int[]							mSelectedPenColor;
	private int[]							mSelectedPenThick;
	/**
	 * Static, so one selection is shared by every instance; the back button and deleteAll both
	 * reset it to null.
	 */
	static public Object					m_selectedObject = null;
	// Color
	private int[]							mColors;

	/**
	 * Raw list whose entries are cast to AControllerObject on save; only AControllerImage and
	 * AControllerMemo entries are serialised, any other kind is skipped.
	 */
	public ArrayList 						m_ctrlArrayList;
	public AControllerImage					m_ctrlImage;
	public AControllerMemo 					m_ctrlMemo;
	
	// Layout
	private FrameLayout						m_imageEditor_Layout;
	private FrameLayout						m_imageEditor_top_Layout;
	/**
	 * The canvas view; its children are scanned on save and pruned by deleteAll, and its
	 * m_commentCanvas supplies the strokes that get serialised.
	 */
	public AEditableCanvasView				m_imageEditor_middle_Layout;
	private AEditableBottomBar				m_bottomView;

	// Current Tool mode
	private int 							m_commentMode;
	// Pre Tool Mode
	private int 							m_commentPreMode;
	/**
	 * Set to 10002 by init and afterwards by the pen buttons: 10002 for the fill pens, 10001 for
	 * the rest.
	 */
	private int 							mMode;

	// ImagePicker Wnd
	private ICImagePickerWnd 				m_wnd;		

	// Main Dialog
	private Dialog 							m_dialog;		
	//commentToolDialog
	Dialog									m_commentTool_dialog;
	// ImageToolDialog
	Dialog									m_imageTool_dialog;
	
	/**
	 * Created fresh on each openColorPicker call and not reused.
	 */
	private AColorPickerDialog				m_commentTool_setting_dialog;

	// Backgroud 크기 Rect
	private RectF							mBorderRect;
	
	// Draw 시 크기 조정
	private RectF 							mDstRect;
	
	// Canvas Size of Backgroud(Compoent Size)
	private PointF							mCanvasSize;
	
	// Height / Width of Background
	private float							m_compHeight;		
	/**
	 * Taken from the constructor arguments, unlike mCanvasSize, which copies the window's own comp
	 * size; the canvas view is built from these two values.
	 */
	private float							m_compWidth;
	
	// SeekBar of popup Window
	private ASeekBar 						mSeekBar;
	
	// ToolWnd의 parent Layout
	private AEditableBorderLinearLayout 	m_centerLayout;	

	// save doing
	private boolean							m_saveDraw;
	
	// is Dirty
	private boolean							m_isDirty;
	/**
	 * Leaves the layout, the dialog, the window and m_ctrlArrayList unset, so methods that touch
	 * them need the full constructor; the default pen colour here is black.
	 */
	public AEditableBaseView(Context context) 
	{
		super(context);

		// init must run before initColor because it allocates the colour arrays that initColor
		// writes into.
		init();
		initColor(Color.rgb(0, 0, 0));
	}
	
	/**
	 * Builds the whole editor: pen state first, then sizes, window and dialog, then the view tree,
	 * since addViewLayout needs m_compWidth, m_compHeight, m_bitmap and m_dialog already set.
	 */
	public AEditableBaseView(Context context, 
				 float compWidth, 
				 float compHeight, 
				 ICImagePickerWnd wnd, 
				 Bitmap bitmap, 
				 Dialog dialog) 
	{
		super(context);

		init();
		// Seeds pen types 0, 1, 3 and 4 with this red; the eraser slot 2 gets its colour only when
		// the mode switches to it.
		initColor(Color.rgb(237, 59, 68));

		// Height / Width of Background
		getCanvasSize().set(wnd.m_compWidth, wnd.m_compHeight);
		// original값
		m_compWidth = compWidth;
		m_compHeight = compHeight;
		// ImagePickerWnd
		m_wnd = wnd;
		// Main Dialog
		m_dialog = dialog;
		
		// Created before addViewLayout so controllers added through the canvas view have a list to
		// go into.
		m_ctrlArrayList = new ArrayList();
		
		// 전달받은 bitmap 복사
		if (bitmap != null) {
			// Scaled to its own width and height without filtering, so the pixels keep their size;
			// stays null when no bitmap is passed and the canvas is drawn without one.
			m_bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);		
		}
	
		//View Layout	
		addViewLayout();
	}
	
	/**
	 * Leaves m_commentMode at 0, so pen type 0 is the current mode until a pen button changes it.
	 */
	private void init() {
		AEditableUtil.constInit();
		
		mSelectedPenIndex = new int[5];
		mSelectedPenColor = new int[5];
		mSelectedPenThick = new int[5];

		// Comment 분할 전 모드
		m_commentPreMode = -1;

		setColors();

		// Starts in the fill-pen mode value.
		setMode(10002);

		// Backgroud 크기 Rect
		mBorderRect = new RectF();
		
		//Canvas Size of Backgroud(Compoent Size)
		mCanvasSize = new PointF();

	}

	private void initColor(int color)
	{
		setPenColor(0, color);
		setPenColor(1, color);
		setPenColor(4, color);
		setPenColor(3, color);
	}

	private void setColors() {
		mColors = AEditableConst.Array.SELECT_COLORS;
	}
	
	/**
	 * Child order matters: the canvas is added first and the top and bottom bars after it, so
	 * FrameLayout draws both bars over the canvas.
	 */
	private void addViewLayout() {
			
			m_imageEditor_Layout = new FrameLayout(this.getContext());
			m_imageEditor_Layout.setBackgroundColor(Color.rgb(200, 200, 200));
			
			this.addView(m_imageEditor_Layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
			// Middle body를 canvas에 memo/image 보여주는 view로 생성
			m_imageEditor_middle_Layout = new AEditableCanvasView(this.getContext(), this, m_compWidth, m_compHeight);
			m_imageEditor_middle_Layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			m_imageEditor_Layout.addView(m_imageEditor_middle_Layout);
			// Passes the background copy made in the constructor, which may be null.
			m_imageEditor_middle_Layout.drawEditableCanvasView(m_bitmap);

			// Top Layout
			m_imageEditor_top_Layout = new FrameLayout(this.getContext());
			LayoutParams topParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
			m_imageEditor_top_Layout.setLayoutParams(topParam);
			m_imageEditor_top_Layout.setPadding(AEditableConst.Size.EDITABLE_GAP_10, AEditableConst.Size.EDITABLE_GAP_10, AEditableConst.Size.EDITABLE_GAP_10,
					AEditableConst.Size.EDITABLE_GAP_10);
			setTopLayout(m_imageEditor_top_Layout);
			m_imageEditor_Layout.addView(m_imageEditor_top_Layout);

			// Bottom View
			AEditableBottomBar bottomBar = new AEditableBottomBar(this.getContext(), this, true, null, null);
			setBottomBar(bottomBar);
			LayoutParams bottomParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
			// The bar is centred horizontally and pinned to the bottom over the canvas.
			m_imageEditor_Layout.addView(getBottomBar(),bottomParam);

			// 공유 에디터 취소 시
			m_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				// Returning false leaves every key, including back, to the dialog's default
				// handling.
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
				{

					return false;

				}
			});
		}
	
	private void setTopLayout(FrameLayout layout) {
		LinearLayout left = new LinearLayout(getContext());
		// The back button's clicks go to onClick here, where its id triggers the save-and-close
		// path.
		left.addView(AEditableUtil.createImageButton(getContext(), "resource/editable_toolbar_back@2x.png", 2147418113, this));
		layout.addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Linear search of the palette for an exact colour match; the first matching index wins.
	 * Example: if the pen colour equals palette entry 3, index 3 is stored; with no match the
	 * fixed value 100000 is stored instead.
	 */
	private void setSelectedIndex(final int selectedPenColor, final int penType) {
		boolean existpenColorInList = false;
		for(int i = 0; i < getColors().length; i++) {
			final int penColor = getColorFromIndex(i);
			if(penColor == selectedPenColor) {
				setPenIndex(penType, i);
				existpenColorInList = true;
				break;
			}
		}
		
		if(existpenColorInList == false) {
			setPenIndex(penType, 100000);
		}
	}
	
	/**
	 * Dispatches by view id: back saves and closes, camera and gallery launch pickers and close
	 * the image tool dialog, and the five pen ids go to onCommentPenClick.
	 */
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case 2147418113: // back button
		{
			m_selectedObject = null;

			// Resets zoom to 1.0 before anything is rendered, so drawCanvas below captures the
			// unscaled canvas.
			m_imageEditor_middle_Layout.setCanvasScale(1.0f);
			m_imageEditor_middle_Layout.invalidate();
			
			// When nothing changed since construction, no bitmap or JSON is sent; the dialog still
			// closes and the window is still notified below.
			if (AEditableBaseView.this.isDirty())
			{
				// The canvas counts as non-empty if it has any ACanvasObjectView child or any
				// ACanvasCommentView child with at least one stroke; an empty comment layer alone
				// does not count.
				boolean canvasEmpty = true;
				for (int j =0; j < m_imageEditor_middle_Layout.getChildCount(); j++)
				{
					if (m_imageEditor_middle_Layout.getChildAt(j) instanceof ACanvasObjectView)
					{
						canvasEmpty = false;
					}
					else if (m_imageEditor_middle_Layout.getChildAt(j) instanceof ACanvasCommentView)
					{
						if(((ACanvasCommentView)m_imageEditor_middle_Layout.getChildAt(j)).m_commentPathLists.size() != 0)
						{
							canvasEmpty = false;
						}
					}
					
				}
				if (!canvasEmpty)
				{
					// {"canvasrect":{"canvaswidth":int, "canvasheight":int}
					String jsonString = "{\"canvasrect\":";
					// Relies on createDstRect having been called so mDstRect exists; widths are
					// truncated to int, e.g. 480.9 becomes 480.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("canvaswidth", (int)mDstRect.width());
						jsonObject.put("canvasheight", (int)mDstRect.height());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonString += jsonObject.toString() + ",";
					
					// Items
					jsonString += "\"items\":";
					JSONArray jsonArray = new JSONArray();
					for(int i=0; i< m_ctrlArrayList.size(); i++)
					{
						AControllerObject obj = (AControllerObject) m_ctrlArrayList.get(i);
						if (obj instanceof AControllerImage)
						{
							jsonArray.put(((AControllerImage) obj).serialize());
						}
						else if (obj instanceof AControllerMemo)
						{
							jsonArray.put(((AControllerMemo) obj).serialize());
						}
					}
					
					// Strokes are appended after every image and memo, so the items array lists
					// controllers first, then strokes in drawing order.
					for(int i=0; i< m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.size(); i++)
					{
						jsonArray.put(((ACanvasCommentView.OZCommentPath) m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.get(i)).serialize());
					}
					// Closes the outer object, giving {"canvasrect":{...},"items":[...]}.
					jsonString += jsonArray.toString() + "}";
					
					
					try {
						String serailizedData = jsonString;
	
						// The flag is true only while drawCanvas runs, so isNowSaving can tell
						// code drawing during this pass that the output is the saved image.
						m_saveDraw = true;
						Bitmap b = m_imageEditor_middle_Layout.drawCanvas();
						m_saveDraw = false;
	
						m_wnd.nativeOnImageBitmap(b);
						// The bitmap is recycled as soon as the call returns, so the window must
						// be done with it or have copied it by then.
						b.recycle();
						m_wnd.nativeSetJsonObject(serailizedData);
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
				else
				{
					// A dirty but empty canvas sends null, with no JSON.
					m_wnd.nativeOnImageBitmap(null);
				}
			}

			m_dialog.dismiss();

			m_wnd.nativeOnFocus(false);

			m_wnd.onCloseInputComponent(true);
			break;
		}
		
		case 2147422209: // camera button
			 	onCameraButton(getBottomBar().isFromImagePicker());
				// m_imageTool_dialog exists only after showImagePutWnd, which is the only place
				// these two buttons are created.
				m_imageTool_dialog.dismiss();
				break;
		case 2147422210: // gallery button
				onGalleryButton(getBottomBar().isFromImagePicker());
				m_imageTool_dialog.dismiss();
				break;
		// pen tool buttons
		case 11103:
		// All five pen ids share one handler, which maps them to pen types.
		case 11104:
		case 11105:
		case 11107:
		case 11108:
				onCommentPenClick(v);
				break;
		}
	}
	
	/** Clear all: removes every image and memo, the selection and every stroke. */
	public void deleteAll() {
		m_selectedObject = null;
		// Walks backwards so removeViewAt does not shift the children not yet visited; going
		// forward would skip the child after each removed one.
		for(int i = m_imageEditor_middle_Layout.getChildCount() - 1; i >= 0; i--) {
			View child = m_imageEditor_middle_Layout.getChildAt(i);
			if(child instanceof ACanvasObjectView || child instanceof ACanvasTrackerView) {
				m_imageEditor_middle_Layout.removeViewAt(i);
			}
		}
		// Clearing the controller list and both current controllers keeps the serialised items in
		// step with the now empty canvas.
		m_ctrlArrayList.clear();
		m_ctrlImage = null;
		m_ctrlMemo = null;

		ACanvasCommentView commentCanvas = m_imageEditor_middle_Layout.m_commentCanvas;
		commentCanvas.m_commentPath = null;
		commentCanvas.m_commentPathLists.clear();
		// The temporary stroke list is cleared under its own monitor, unlike the other lists.
		synchronized (commentCanvas.m_commentPathTmpLists) {
			commentCanvas.m_commentPathTmpLists.clear();
		}
		// The draw thread is re-initialised and restarted after the lists are emptied.
		commentCanvas.initDrawThread();
		commentCanvas.startDrawThread();
		// Marks the editor dirty so back reports the cleared state; an all-empty canvas then sends
		// a null bitmap.
		setDirty();
	}

	/**
	 * The flag is only ever set, never cleared, in this class.
	 */
	public void setDirty() {
		AEditableBaseView.this.m_isDirty = true;
	}
	
	@Override
	public boolean isDirty() {
		return AEditableBaseView.this.m_isDirty;
	}

	/**
	 * Invalidates each child of the canvas, not the canvas itself; does nothing before the layout
	 * exists.
	 */
	public void repaint() {
		if(m_imageEditor_middle_Layout != null) {
			for(int i = 0; i < m_imageEditor_middle_Layout.getChildCount(); i++) {
				m_imageEditor_middle_Layout.getChildAt(i).invalidate();
			}			
		}
	}
	
	@Override
	public void onFirstDraw() {
		getBottomBar().setVisibleBtn();
	}

	/**
	 * The result arrives in the hosting Activity's onActivityResult under the request code chosen
	 * here: 13001 when opened from the image picker, 13005 otherwise. The context must be an
	 * Activity or the cast fails.
	 */
	public void onGalleryButton(boolean mode) {
		Intent intent = new Intent(Intent.ACTION_PICK);

		intent.setType("image/*");

		Intent i = Intent.createChooser(intent, "Select picture");
		int activityCode;
		if(mode) {
			m_wnd.isEditableImageView = true;

			m_wnd.nativeOnSelectedGallery(0, 0);
			activityCode = 13001;
		} else {
			// 이미지가 처리가 된 후, comment의 tool wnd 복구 시, 변경된 comment값이 유지 되지 않는 문제
			getBottomBar().getCommentAble().RemoveEditObj(); 
			activityCode = 13005;
		}
		((Activity)getContext()).startActivityForResult(i, activityCode);
	}

	/**
	 * The photo is written to tmp/take_picture.jpg on external storage, creating the folder first;
	 * request code 13003 comes from the picker path, 13004 otherwise, and the result goes to the
	 * Activity's onActivityResult.
	 */
	public void onCameraButton(boolean picker) {
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/tmp/take_picture.jpg");
		f.getParentFile().mkdirs();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); 
		int activityCode;
		// img picker의 카메라 버튼을 통해 왔을 경우
		if(picker) {
			m_wnd.isEditableImageView = true;

			m_wnd.nativeOnSelectedGallery(0, 0);
			activityCode = 13003;
		} else {
			// 이미지가 처리가 된 후, comment의 tool wnd 복구 시, 변경된 comment값이 유지 되지 않는 문제
			getBottomBar().getCommentAble().RemoveEditObj(); 
			activityCode = 13004;
		}
		((Activity)getContext()).startActivityForResult(intent,activityCode);
	}

	/**
	 * Opens the image editing view over a translucent dialog; when the bottom bar came from the
	 * image picker the window's isEditableImageView flag is reset to false after showing.
	 */
	public void showEditableImageView(Bitmap bitmap) {
		final Dialog imageDialog = new Dialog(this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);

		imageDialog.setContentView(new AEditableImageView(getContext(), m_imageEditor_middle_Layout, imageDialog, bitmap, this));
		imageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imageDialog.show();
		imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		if(getBottomBar().isFromImagePicker()) {
			m_wnd.isEditableImageView = false;	
		}
	}
	
	/**
	 * The group with id resId is expected to hold LinearLayout cells whose first child is the
	 * colour button; other child types are skipped. doInvalidate true fully enables and shows each
	 * button, false sets enabled and clickable to canActive and dims alpha to 128/255, about 0.5.
	 */
	private void disableView(ViewGroup parent, int resId, boolean doInvalidate, boolean canActive) {
		ViewGroup group = (ViewGroup) parent.findViewById(resId);

		for(int i = 0; i < group.getChildCount(); i++) {
			if(group.getChildAt(i) instanceof LinearLayout) {
				ViewGroup imageViewGroup = (ViewGroup) group.getChildAt(i);
				View child = imageViewGroup.getChildAt(0);
				if(child != null) {
					
					if(doInvalidate == true) {
						child.invalidate();		
						child.setEnabled(true);
						child.setClickable(true);
						child.setAlpha(1.0f);
						
					} else {
						child.setEnabled(canActive);
						child.setClickable(canActive);
						child.postInvalidate();							
						child.setAlpha(128 / 255f);
					}
				}
			}
		}
	}
	
	/**
	 * Applies to both colour rows, ids 11101 and 11102. canActive starts from isAlreadyDisabled
	 * but is forced false in comment mode when the colour choice is hidden. Example:
	 * onCommentPenClick passes false, so choosing the eraser dims and disables both rows, and any
	 * other pen restores them.
	 */
	public void setButtonProperties(ViewGroup parent, boolean doInvalidate, boolean isAlreadyDisabled) {
		boolean canActive = isAlreadyDisabled;
		
		if(isAlreadyDisabled == true && getBottomBar().isFromComment()) {
			if(getBottomBar().getCommentAble().IsVisibleColor() == false) {
				canActive = false;
			}
		}
		disableView(parent, 11101, doInvalidate, canActive);
		disableView(parent, 11102, doInvalidate, canActive);
	}
	
	/**
	 * Creates the rectangle only once, so later calls keep the existing instance and its values.
	 */
	public void createDstRect() {
		if(mDstRect == null) mDstRect = new RectF();
	}

	public RectF getDstRect() {
		return mDstRect;
	}
	
	public PointF getCanvasSize() {
		return mCanvasSize;
	}
	
	public float getCanvasWidth() {
		return getCanvasSize().x;
	}
	
	public float getCanvasHeight() {
		return getCanvasSize().y;
	}
	
	public void setBottomBar(AEditableBottomBar bar) {
		m_bottomView = bar;
	}
	
	public AEditableBottomBar getBottomBar() {
		return m_bottomView;
	}

	/**
	 * Shows a translucent dialog with a camera and a gallery button centred at the bottom; the
	 * frame's touch listener returns false, so touches are not consumed there.
	 */
	public void showImagePutWnd() {
		m_imageTool_dialog = new Dialog(this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);

		FrameLayout frameLayout = new FrameLayout(this.getContext());
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		frameLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
		// Raises the button strip by the setting icon height, the same as the pen pop-up.
		setMemoSettingPadding(frameLayout);

		AEditableBorderLinearLayout colorLayout = AEditableUtil.createBorderLayout(getContext(),this);
		AEditableUtil.setViewPadding(colorLayout, AEditableConst.Size.EDITABLE_GAP_10);
		AEditableImageButton btn = AEditableUtil.createImageButton(getContext(), "resource/popup_icon_camera@2x.png", 2147422209, this);
		AEditableUtil.setViewPadding(btn, AEditableConst.Size.EDITABLE_GAP_10);
		colorLayout.addView(btn);
		btn = AEditableUtil.createImageButton(getContext(), "resource/popup_icon_gallery@2x.png", 2147422210, this);
		AEditableUtil.setViewPadding(btn, AEditableConst.Size.EDITABLE_GAP_10);
		colorLayout.addView(btn);
		LayoutParams imagePickLayer = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
		frameLayout.addView(colorLayout,imagePickLayer);
		
		m_imageTool_dialog.setContentView(frameLayout);
		m_imageTool_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		m_imageTool_dialog.show();
		m_imageTool_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		
		if(getBottomBar().isFromComment()) {
			// In comment mode auto-hide is suppressed while this pop-up is up.
			getBottomBar().getCommentAble().SetIgnoreAutoHide(true);
		}
		// 카메라 팝업 메뉴가 표시되는 경우
		if(m_wnd != null)
			m_wnd.isEditableImageView = false;
	}
	
	/**
	 * Bottom padding is 1.5 times the asset's height, truncated, e.g. a 40 px icon gives 60 px; if
	 * the asset cannot be opened the IOException is logged and no padding is set.
	 */
	private void setMemoSettingPadding(View view) {
		InputStream inputStream = null;
		try {
			AssetManager assetManager = getContext().getAssets();
			inputStream = assetManager.open("resource/memo_icon_setting@2x.png");
			final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			view.setPadding(0, 0, 0, (int)(bitmap.getHeight() * 1.5f));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the icon's intrinsic height, or 0 when the drawable cannot be loaded; used to size
	 * every colour cell.
	 */
	private int	getColorIconViewSize() {
		int height = 0;
		Drawable drawable = AEditableUtil.getOZDrawableFromAssetPath(getContext(), "resource/popup_icon_color@2x.png");
		if(drawable != null) {
			height = drawable.getIntrinsicHeight();
		}
		return height;
	}
	
	/**
	 * Builds the pen pop-up top to bottom: pen buttons in rows of three, two colour rows, the
	 * thickness seek bar, with spacer views between them, then shows it in its own dialog. Each
	 * call creates a new dialog and border layout and replaces m_centerLayout.
	 */
	public void showCommentToolWnd() {
		m_commentTool_dialog = new Dialog(this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);

		// ToolWnd의 parent Layout
		FrameLayout frameLayout = new FrameLayout(this.getContext());
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		frameLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
		setMemoSettingPadding(frameLayout);
		
		m_centerLayout = AEditableUtil.createBorderLayout(getContext(),this);
		getPopupParent().setOrientation(LinearLayout.VERTICAL);
		getPopupParent().setOnTouchListener((new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		}));
		
		// Pen, highlighter-like type 1 and eraser are offered always from the image picker,
		// otherwise when the comment settings allow; types 3 and 4 only in comment mode.
		Queue<Integer> queue = new LinkedList<Integer>();

		if(getBottomBar().isFromImagePicker() || getBottomBar().getCommentAble().IsVisiblePen()) {
			queue.offer(0);
		}
		if(getBottomBar().isFromImagePicker() || getBottomBar().getCommentAble().IsVisibleHPen()) {
			queue.offer(1);
		}
		if(getBottomBar().isFromImagePicker() || getBottomBar().getCommentAble().IsVisibleEraser()) {
			queue.offer(2);
		}
		
		if(getBottomBar().isFromComment() && getBottomBar().getCommentAble().IsVisibleSelectCompStroke()) {
			
			queue.offer(3);
		}
		
		if(getBottomBar().isFromComment() && getBottomBar().getCommentAble().IsVisibleSelectCompFill()) {
			queue.offer(4);
		}

		// 3열 단위로 채우고, 남는 칸은 dummy(5)로 채운다
		int modValue = queue.size() % 3;
		// Pads the queue to a multiple of three with type 5. Example: 4 pens give 4 % 3 = 1, so 2
		// dummies and 6 cells in 2 rows; 3 pens give remainder 0, dummyCount 3, and nothing is
		// added; 0 pens add nothing and no row is built.
		int dummyCount = 3 - modValue;

		if(dummyCount != 3) {
			
			for(int i = 0; i < dummyCount; i++) {
				queue.offer(5);
			}
			
		}

		final int totoalCount = queue.size();
		final int rowCount = totoalCount / 3;
		
		if(totoalCount > 0) {
			final LinearLayout[] rowLayouts = new LinearLayout[rowCount];
			
			for(int i = 0; i < totoalCount; i++)	{
				final int currentRow = i / 3;
				final int penType = queue.poll();
				final boolean isDummy = penType == 5 ? true: false; 

				// The first cell of each row opens a new row after a vertical spacer; the second
				// and third get a spacer before them, zero-sized when the cell is a dummy.
				if(i % 3 == 0) {
					View dummyRow = AEditableUtil.createPopupVerticalDummy(getContext());
					getPopupParent().addView(dummyRow);
					rowLayouts[currentRow] = new LinearLayout(getContext());
					rowLayouts[currentRow].setGravity(Gravity.CENTER);
					getPopupParent().addView(rowLayouts[currentRow]);
				} else {
					if(isDummy) {
						View dummyBtn = AEditableUtil.createPopupImageButtonDummy(getContext(), 0);
						rowLayouts[currentRow].addView(dummyBtn);
					} else {
						View dummyBtn = AEditableUtil.createPopupImageButtonDummy(getContext());
						rowLayouts[currentRow].addView(dummyBtn);
					}
				}
				// Dummy cells of type 5 still get a button from createPopupImagebutton.
				AEditableImageButton popupBtn = AEditableUtil.createPopupImagebutton(getContext(), this, penType);
				rowLayouts[currentRow].addView(popupBtn);
			}
		}

		// Recomputes each pen type's palette index from its stored colour before the colour cells
		// are built.
		for(int i = 0; i < 5; i++) {
			updateSelectedIndex(i);
		}
		View dummyRow = AEditableUtil.createPopupVerticalDummy(getContext());
		getPopupParent().addView(dummyRow);
		
		final int colorIconHeight = getColorIconViewSize();
		LinearLayout colorLayout = new LinearLayout(getContext());
		// The id lets setButtonProperties find this row; it holds palette entries 0 to 5 between
		// two spacers.
		colorLayout.setId(11101);
		View dummyBtn_color = AEditableUtil.createPopupColorDummy(getContext()); 
		colorLayout.addView(dummyBtn_color);
		
		for(int i = 0; i < 6; i++) {
			LinearLayout colorImage = AEditableUtil.createColorLayout(getContext(), this, 
					colorIconHeight, getColorFromIndex(i), i);
			colorLayout.addView(colorImage);
		}
		dummyBtn_color = AEditableUtil.createPopupColorDummy(getContext());
		colorLayout.addView(dummyBtn_color);
		getPopupParent().addView(colorLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		colorLayout = new LinearLayout(getContext());
		// The second row holds palette entries 6 up to the end, then the custom colour cell, so
		// the palette needs at least 6 entries for the first row.
		colorLayout.setId(11102);
		dummyBtn_color = AEditableUtil.createPopupColorDummy(getContext());
		colorLayout.addView(dummyBtn_color);

		for(int i = 6; i < mColors.length; i++) {
			LinearLayout colorImage = AEditableUtil.createColorLayout(getContext(), this, colorIconHeight, 
					getColorFromIndex(i), i);
			colorLayout.addView(colorImage);
		}
		LinearLayout colorImage = AEditableUtil.createCustomColorLayout(getContext(), this, colorIconHeight);
		colorLayout.addView(colorImage);
		dummyBtn_color = AEditableUtil.createPopupColorDummy(getContext());
		colorLayout.addView(dummyBtn_color);
		getPopupParent().addView(colorLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		dummyRow = AEditableUtil.createPopupVerticalHalfDummy(getContext());
		getPopupParent().addView(dummyRow);

		mSeekBar = new ASeekBar(getContext(), this);
		// The seek bar drives the current mode's thickness.
		mSeekBar.setId(11106);
		AEditableUtil.setViewPadding(mSeekBar, AEditableConst.Size.EDITABLE_GAP_10 + AEditableConst.Size.EDITABLE_GAP_5, 0);
		getPopupParent().addView(mSeekBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		dummyRow = AEditableUtil.createPopupVerticalDummy(getContext());
		getPopupParent().addView(dummyRow);

		LayoutParams commentToollayer = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
		frameLayout.addView(getPopupParent(), commentToollayer);
		m_commentTool_dialog.setContentView(frameLayout);
		m_commentTool_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		m_commentTool_dialog.show();
		
		m_commentTool_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});
		// 주석 모드에서는 팝업 메뉴가 떠 있는 동안 자동 숨김을 막는다
		if(getBottomBar().isFromComment()) {
			getBottomBar().getCommentAble().SetIgnoreAutoHide(true);
		}
		// Set after show so the bar starts at the current pen type's stored thickness.
		mSeekBar.setProgress(getSelectedPenThick());
	}
	
	public AEditableBorderLinearLayout getPopupParent() {
		return m_centerLayout;
	}
	
	public ICImagePickerWnd getICImagePickerWnd() {
		return m_wnd;
	}
	
	public boolean isCommentEraser() {
		return getCommentMode() == 2;
	}
	
	public boolean isCommentFill() {
		return getCommentMode() == 4;
	}
	
	/**
	 * Sizes the picker to the pen pop-up's current width and height, so showCommentToolWnd must
	 * have run; the pen pop-up is then dismissed.
	 */
	public void openColorPicker() {
		m_commentTool_setting_dialog = new AColorPickerDialog(getContext(), this, getPopupParent().getWidth(), getPopupParent().getHeight());
		m_commentTool_setting_dialog.show();
		
		m_commentTool_dialog.dismiss();
	}
	
	public ASeekBar getPenSeekBar() {
		return mSeekBar;
	}
	
	public void setMode(int penMode) {
		mMode = penMode;
	}
	
	public int getMode() {
		return mMode;
	}

	public void setCommentMode(int commentMode) {
		m_commentMode = commentMode;
	}

	public int getCommentMode() {
		return m_commentMode;
	}
	
	public int getCommentPreMode() {
		return m_commentPreMode;
	}

	public Dialog getCommentPenSelectDialog() {
		return m_commentTool_dialog;
	}

	public int[] getColors() {
		return mColors;
	}
	
	/** SellectedIndex로 해당되는 RGB값을 return */
	public int getColorFromIndex(final int index) {
		return mColors[index];
	}
	
	/** 각각의 Mode의 RGB값을 return */
	public int getPenColor(final int penType) {
		return mSelectedPenColor[penType];
	}

	/** 각각의 Mode의 RGB값을 set */
	public void setPenColor(final int penType, final int color) {
		mSelectedPenColor[penType] = color;
	}
	
	/** 각각의 Mode의 selectedIndex를 setting */
	public void setPenIndex(final int Mode, final int selectedIndex) {	
		mSelectedPenIndex[Mode] = selectedIndex;
	}
	
	/** 각각의 Mode의 SelectedIndex를 return */
	public int getPenIndex(final int Mode) {
		return mSelectedPenIndex[Mode];
	}
	
	
	/** 각각의 Mode의 Tick을 setting */
	public void setPenThick(final int penType, final int tick) {
		mSelectedPenThick[penType] = tick;
	}

	/** 각각의 Mode의 Tick을 return */
	public int getPenThick(final int penType) {
		return mSelectedPenThick[penType];
	}
	
	
	/*-----------------Colors setting -----------------*/

	/** 현재 선책되어있는 Mode의 RGB값을 RGB값으로 set */
	public void setSelectedPenColor(final int color) {
		setPenColor(getCommentMode(), color);
	}

	/** 현재 선책되어있는 Mode의 Index를 set */
	public void setSelectedPenIndex(final int index) {
		setPenIndex(getCommentMode(), index);
	}
	
	/** 현재 선책되어있는 Mode의 RGB값을 return */
	public int getSelectedPenColor() {
		return getPenColor(getCommentMode());
	}
	
	/** 현재 선책되어있는 Mode의 Index를 return */
	public int getSelectedPenIndex() {
		return getPenIndex(getCommentMode());
	}

	/** 현재 선책되어있는 Mode의 두께를 setting */
	public void setSelectedPenThick(final int tick) {
		setPenThick(getCommentMode(), tick);
	}
	
	/** 현재 선책되어있는 Mode의 두께를 return */
	public int getSelectedPenThick() {
		return getPenThick(getCommentMode());
	}
	
	
	/**
	 * The current mode's stored index must be a valid palette index; the palette colour is stored
	 * for that mode and, in comment mode, passed on in BGR order.
	 */
	public void setSelectedPenColorFromIndex() {
		int commentType = getCommentMode();
		int selectedIndex = getPenIndex(commentType);
		int penColor = getColorFromIndex(selectedIndex);
		setPenColor(commentType, penColor);

		if(getBottomBar().isFromComment()) {
			getBottomBar().getCommentAble().ColorValue(getCommentMode(), AEditableUtil.RGBToBGR(penColor));
		}

	}
	
	/**
	 * Does nothing if the type is already current, so m_commentPreMode keeps the earlier value.
	 * Switching to the eraser (2) copies the current colour and index into its slot; switching to
	 * 2 or 4 copies the thickness. Example: pen 0 at thickness 5, then eraser, gives thickness[2]
	 * = 5.
	 */
	public void setCommentModeChange(final int commentType) {
		int preCommentMode = getCommentMode();
		if(preCommentMode != commentType) {
			switch(commentType) {
			case 2:
				setPenColor(commentType, getSelectedPenColor());
				setPenIndex(commentType, getSelectedPenIndex());					
				break;
			}
			
			switch(commentType) {
			case 2:
			case 4:	
				setPenThick(commentType, getSelectedPenThick());
				break;
			}
			
			// Saved before the new mode is stored, so it holds the mode just left.
			m_commentPreMode = getCommentMode();
			setCommentMode(commentType);
		}
	}

	/**
	 * Asks each of the five pen buttons present in the pop-up to refresh its image; missing ones
	 * are skipped.
	 */
	private void setCommentModeImageDrawable() 
	{
		if(getPopupParent() != null) {
			int[] buttons = new int[]{11103, 11104, 11105, 11107, 11108};
			for(int i = 0; i < buttons.length; i++) {
				View child = getPopupParent().findViewById(buttons[i]);
				if(child != null && child instanceof APopupImageButton) {
					((APopupImageButton)child).setImageDrawable();
				}
			}
		}
	}
	
	/**
	 * Maps ids to pen types: 11104 to 1, 11105 to 2, 11107 to 4, 11108 to 3, anything else to 0;
	 * 11107 and 11108 are fill types. The eraser and type 4 skip resetting the seek bar, so it
	 * keeps its current value.
	 */
	private void onCommentPenClick(View view) {
		boolean visibleProgress = true;
		boolean fill = false;
		
		int penType;
		switch(view.getId()) {
		case 11104:
			penType = 1;
			break;
		case 11105:
			penType = 2;
			visibleProgress = false;
			break;
		case 11107:
			penType = 4;
			fill = true;
			visibleProgress = false;
			break;
		case 11108:
			penType = 3;
			fill = true;
			break;
		default:
			penType = 0;
			break;
		}
		
		if(getBottomBar().isFromComment()){
			getBottomBar().getCommentAble().SelectedPen(penType);
			if(fill) { // 면
				getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().setCommentFillMode();
			} else { // comment
				getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMode();
			}
		}
		
		// The mode changes before the button images refresh, so the refresh happens once the new
		// mode is stored.
		setCommentModeChange(penType);
		setCommentModeImageDrawable();
		setMode(fill ? 10002 : 10001);
		getBottomBar().setCommentMode();
		getBottomBar().setModeBackground();
		
		// Only the eraser dims and disables the colour rows; the other pens enable them again.
		setButtonProperties(getPopupParent(), penType == 2 ? false: true, false);
		
		if(visibleProgress) {
			getPenSeekBar().setProgress(getPenThick(penType));
		}
		getPenSeekBar().requestRefresh();
	}
	
	public void refreshSeekBar()
	{
		getPenSeekBar().requestRefresh();
	}
	
	/**
	 * Syncs the palette index of one pen type with its stored colour.
	 */
	private void updateSelectedIndex(int penType) {
		final int penColor = getPenColor(penType);
		setSelectedIndex(penColor, penType);
	}
	
	public int getEditableViewWidth() {
		return m_editable_width;
	}
	public void setEditableViewWidth(int editable_width) {
		m_editable_width = editable_width;
	}
	public int getEditableViewHeight() {
		return m_editable_height;
	}
	public void setEditableViewHeight(int editable_height) {
		m_editable_height = editable_height;
	}

	/**
	 * True only during the drawCanvas call in the back-button path.
	 */
	public boolean isNowSaving()
	{
		return m_saveDraw;
	}
	
	public RectF getBorderRect()
	{
		return mBorderRect;
	}
}
