/*
 * Embeds a signature pad as a form component by building nested frames around an OZSignView sized
 * to the requested area. Fixed rendering settings and values from Options reach the base pad
 * through the overrides below. The host calls getComponentView or updateLayout with a size; each
 * call rebuilds the child views and records that size for later path export. Text and colors are
 * read from Options at rebuild or through getters, so setOptions should come before layout, while
 * pen thickness is applied at once.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.OZStorage;

public class ICSignPadWndEform extends ICSignPadWnd implements EFormComponent
{
	private FrameLayout mView;
	/**
	 * Fixed id used to find the sign view inside mView; whether a child with this id exists is how
	 * creation is detected.
	 */
	private final static int ID_SIGN = 0xF589723;
	private Options mOptions;
	
	/**
	 * Size of the last built layout, used to scale exported path data in getComponentData.
	 */
	private int mLastWidth;
	private int mLastHeight;
	
	public static class Options
	{
		public String text;
		public int textColor;
		public int textGravity;
		
		public int borderColor;
		public int backgroundColor;
		
		public int penColor;
		public float penThick;
	}
	
	public ICSignPadWndEform(Context context)
	{		
		super(context);

		initDefaultOption();
		createEmptyComponent();
		// mView is the container handed to the host; only its children are replaced on each
		// layout.
		mView = new FrameLayout(getContext());
	}
	
	private void initDefaultOption()
	{
		mOptions = new Options();
		mOptions.text = "";
		mOptions.textColor = Color.BLACK;
		mOptions.textGravity = Gravity.CENTER;
		
		mOptions.borderColor = Color.GRAY;
		mOptions.backgroundColor = Color.WHITE;
		
		mOptions.penColor = Color.BLACK;
		mOptions.penThick = 1.0f;
	}
	
	public void clearInputComponentView()
	{
		// Does nothing before the first layout, since findViewById would otherwise return null and
		// the cast call would fail.
		if (isInputComponentViewCreated() == false) return;
		
		OZSignView signPadView = (OZSignView)mView.findViewById(ID_SIGN);
		signPadView.clear();
	}

	@Override
	public void dispose()
	{
		getInputComponentViewDispose();
		disposeEmptyComponent();
	}

	@Override
	public int getComponentBackGroundAlpha()
	{
		return 0;
	}

	@Override
	public int getComponentBackGroundColor()
	{
		return getOptions().backgroundColor;
	}

	@Override
	public int getComponentGravity()
	{
		return getOptions().textGravity;
	}

	/**
	 * 서명 경로 데이터가 있으면 마지막 레이아웃 크기에 맞춘 경로를 반환한다.
	 */
	public String getComponentData()
	{
		// Returns null when nothing was drawn; script turns that into an empty string.
		return hasSignPathData() ? nativeMakeFitToFrame(getImagePathData(), mLastWidth, mLastHeight) : null;
	}

	@Override
	public int getComponentTextColor()
	{
		return getOptions().textColor;
	}

	@Override
	public float getPageViewZoomScale()
	{
		return 1;
	}

	@Override
	public int getSignDrawMode()
	{
		return 2;
	}

	@Override
	public int getSignModeType()
	{
		return 4;
	}

	@Override
	public int getSignPenColor()
	{
		return getOptions().penColor;
	}

	@Override
	public float getSignTextSize()
	{
		return 10;
	}

	@Override
	public int getSignViewType()
	{
		return 2;
	}

	@Override
	public boolean isTextBold()
	{
		return false;
	}
	
	@Override
	public boolean isInputRender()
	{
		return true;
	}

	@Override
	public boolean isTracingOutLine()
	{
		return false;
	}
	
	@Override
	public View getComponentView(int width, int height)
	{		
		updateLayout(width, height);
		return mView;
	}

	@Override
	public boolean isKeepRatioSign()
	{
		return true;
	}
	
	@Override
	public void updateLayout(int width, int height)
	{
		getInputComponentView(width, height);
	}

	public boolean isInputComponentViewCreated()
	{
		return mView.findViewById(ID_SIGN) != null;
	}

	@Override
	public void flushInputControls()
	{

	}

	/**
	 * 뷰 생성
	 */
	public FrameLayout getInputComponentView(int width, int height)
	{
		//뷰를 새로 생성하므로 기존에 있던 뷰를 반드시 clear() 한다.
		clearInputComponentView();
		// Removing all children drops the old panel, so only one view with ID_SIGN exists and
		// findViewById cannot return a stale one.
		getInputComponentViewDispose();

		final int PAD = 20;
		final int SEL = 3;
		int docPad = OZStorage.DpToPx(getContext(), PAD, true);
		int selWidth = OZStorage.DpToPx(getContext(), SEL, true);
		
		Rect bound = new Rect(0, 0, width, height);

		// The drawing area shrinks by padding and border on every side; for example, if PAD
		// converts to 40 px and SEL to 6 px, a 300x200 area becomes 220x120 and then 208x108.
		bound.inset(docPad, docPad);
		bound.inset(selWidth, selWidth);

		// When the area is too small for padding and border, both are dropped and the sign view
		// fills the full size.
		if (bound.isEmpty() == true) 
		{
			docPad = 0;
			selWidth = 0;
			bound.set(0, 0, width, height);
		}
		
		setComponentText(getOptions().text);
		
		FrameLayout signPanel = new FrameLayout(getContext());
		mLastWidth = width;
		mLastHeight = height;
		
		signPanel.setPadding(docPad, docPad, docPad, docPad);
		signPanel.setBackgroundColor(Color.WHITE);
		
		// The border is bk's colored background showing through its selWidth padding around the
		// white inner frame bk2.
		FrameLayout bk = new FrameLayout(getContext());
		bk.setPadding(selWidth, selWidth, selWidth, selWidth);
		bk.setBackgroundColor(getOptions().borderColor);
		signPanel.addView(bk);
		
		FrameLayout bk2 = new FrameLayout(getContext());
		bk2.setBackgroundColor(Color.WHITE);
		bk.addView(bk2, new FrameLayout.LayoutParams(bound.width(), bound.height()));
		
		// The sign view gets the inset size, which is smaller than the width and height recorded
		// in mLastWidth and mLastHeight.
		OZSignView signPadView = new OZSignView(getContext(), this, bound.width(), bound.height(), bound.width(), bound.height());
		signPadView.setId(ID_SIGN);
		
		bk2.addView(signPadView);
		mView.addView(signPanel, new FrameLayout.LayoutParams(width, height));
		
		return mView;
	}

	public void getInputComponentViewDispose()
	{
		mView.removeAllViews();
	}

	public Options getOptions()
	{
		return mOptions;
	}

	public void setOptions(Options options)
	{
		if (options == null) return;
		
		mOptions = options;
		// Thickness is pushed to the pen object immediately; colors and text are only read through
		// getters or on the next rebuild.
		getSignPenThick().setThickness(0, getOptions().penThick, false);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		
	}

	@Override
	public void clearNativeBitmap()
	{
		
	}

	@Override
	public void setImageBitmap(Bitmap image, boolean draw)
	{
		
	}

	@Override
	public String script(String name)
	{
		String returns = null;
		
		if ("clear".equalsIgnoreCase(name) == true)
		{
			clearInputComponentView();
		}
		else if ("getpath".equalsIgnoreCase(name) == true)
		{
			returns = getComponentData();
		}
		
		// Unknown command names and a null path both return an empty string, never null.
		return  (returns == null) ? "" : returns;
	}
}
