/*
 * Builds and shows the input dialog for a text box command; a subclass supplies the content view
 * and, optionally, prev and next buttons. show calls create, which runs callFocusEvent and then
 * gets the edit window from a script call on the command. The dialog is built either with the edit
 * window's dialog builder, which is the default, or by the subclass through createCustomDialog and
 * initCustomDialog. Prev and next clicks go to requestDismiss, which notifies the listener and
 * ends editing; closing the dialog ends editing too.
 */
package oz.client.shape.ui.external;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import oz.api.OZRTextBoxCmd;
import oz.api.OZRTextBoxCmdImpl;
import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent.OZInputComponentDialogBuilder;
import oz.util.OZButton;

public abstract class OZExternalKeyboardAdapter {
	/**
	 * Told when a prev (isPrev true) or next button asks the dialog to close.
	 */
	public interface OnDismissRequestListener {
		void onDismissRequest(boolean isPrev);
	}

	private OnDismissRequestListener mOnDismissRequestListener;
	private OZRTextBoxCmdImpl mTextbox;
	
	/**
	 * The command must be an OZRTextBoxCmdImpl; any other implementation makes this cast throw
	 * ClassCastException.
	 */
	public OZExternalKeyboardAdapter(OZRTextBoxCmd cmd) {
		mTextbox = (OZRTextBoxCmdImpl)cmd;
	}
	
	private Dialog dialogBuilderInit(Context context) {
		Dialog retVal = null;
		
		if (context != null) {
			// The first element of this script result is used as the edit window; a null result or
			// a null first element makes the method return null.
			Object param[] = (mTextbox.script(OZRTextBoxCmdImpl.SCRIPT_STRS[2], null));
			
			if (param != null && param[0] != null) {
				ICEditWnd icEditWnd = (ICEditWnd)param[0];
				OZInputComponentDialogBuilder builder = icEditWnd.requestDialogBuilder(context);
				String tooltip = icEditWnd.getTooltip_2();
				boolean usePrevNextMode = icEditWnd.isEnablePrevNext();
				boolean usePrevBtn = icEditWnd.isShowPrevBtn();
				boolean useNextBtn = icEditWnd.isShowNextBtn();
				
				// Only the default path gets the edit window's own prev and next buttons, which
				// are used when the subclass supplies neither.
				if (isDefaultDialogBuilder()) {
					retVal = makeDialog(context, builder, tooltip, usePrevNextMode, usePrevBtn, useNextBtn, icEditWnd.getPrevButton(), icEditWnd.getNextButton());
				} else {
					retVal = makeDialog(context, tooltip, usePrevNextMode, usePrevBtn, useNextBtn);
				}
				if (retVal != null) {
					retVal.setOnDismissListener(getOnDialogDismiss());
					
					DialogInterface.OnKeyListener listener = getOnKeyListener();
					if (listener != null) {
						retVal.setOnKeyListener(listener);
					}
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * With the base createCustomDialog this returns null. A subclass must also override
	 * initCustomDialog, because nothing here puts the layout or the buttons into the dialog.
	 */
	private Dialog makeDialog(Context context, String tooltip, boolean usePrevNextMode, boolean usePrevButton, boolean useNextButton) {
		Dialog dialog = null;
		
		dialog = createCustomDialog(context);
		if (dialog != null) {
			FrameLayout layout;
			
			View prevButton,
				nextButton;
			
			prevButton = getPrevButton(context);
			if (prevButton != null) {
				prevButton.setOnClickListener(getOnPrevClick());
			}
			nextButton = getNextButton(context);
			if (nextButton != null) {
				nextButton.setOnClickListener(getOnNextClick());
			}
	
			layout = new FrameLayout(context);
			View rootView = getContentView(context, tooltip, usePrevNextMode, usePrevButton, useNextButton);
			if (rootView != null) {
				layout.addView(rootView);
			}
			
			initCustomDialog(context, dialog, tooltip, usePrevNextMode, usePrevButton, useNextButton, layout, prevButton, nextButton);
		}
		
		return dialog;
	}
	
	private Dialog makeDialog(Context context, OZInputComponentDialogBuilder builder, String tooltip, boolean usePrevNextMode,
							  boolean usePrevButton, boolean useNextButton, OZButton prevButton, OZButton nextButton) {
		FrameLayout layout;
		boolean isTitle = false,
				isShowTooltip = true;
		
		layout = new FrameLayout(context);
		View rootView = getContentView(context, tooltip, usePrevNextMode, usePrevButton, useNextButton);
		
		isTitle = tooltip != null && !tooltip.isEmpty() && isEnableShowTooltip();
		// This flag decides whether prev/next buttons are shown: prev/next mode must be on, the
		// hook must allow it, and at least one of the two buttons must be wanted.
		isShowTooltip = usePrevNextMode && isEnableShowPrevNextButton() && (usePrevButton || useNextButton);
		
		if (isTitle) {
			builder.setTitle(tooltip);
			builder.setTitleTextColor(getTooltipColor());
		}
		builder.setUseCustomView(true);
		if (rootView != null) {
			// Measuring with 0 (unspecified) specs gives the content its natural size, which the
			// width calculation below reads.
			rootView.measure(0, 0);
			layout.addView(rootView);
		}
		builder.addView(layout, 12000);
		
		// Subclass buttons go into slots 11210 and 11230. The edit window's buttons are added,
		// with the same click callbacks, only when the subclass gives neither.
		if (isShowTooltip) {
			View prevBtn = getPrevButton(context);
			View nextBtn = getNextButton(context);
			
			if (prevBtn != null || nextBtn != null) {
				if (prevBtn != null) {
					builder.addView(prevBtn, 11210);
					prevBtn.setOnClickListener(getOnPrevClick());
				}
				if (nextBtn != null) {
					builder.addView(nextBtn, 11230);
					nextBtn.setOnClickListener(getOnNextClick());
				}
			} else {
				// PrevButton과 NextButton을 기본적으로 제공해준다.
				builder.addPrevNextButton(prevButton, nextButton, 11210, 11230, getOnPrevClick(), getOnNextClick());
			}
		} else if (isTitle) {
			// tooltip만 있다.
			builder.setUseCustomTitle(240);
		} else {
			// 어디에도 속하지 않는다.
			builder.setUseCustomTitle(0);
		}
		
		Dialog dialog = builder.create();
		
		// View 10000 loses its left and right padding but keeps its top and bottom padding.
		View iv = dialog.findViewById(10000);
		if (iv != null) {
			iv.setPadding(0, iv.getPaddingTop(), 0, iv.getPaddingBottom());
		}
		
		if (dialog.findViewById(11000) != null) {
			if (isTitle) {
				dialog.findViewById(11120).measure(0, 0);
				
				if (dialog.findViewById(11200) != null) {
					dialog.findViewById(11210).measure(0, 0);
					dialog.findViewById(11230).measure(0, 0);
				}
			} else if (isShowTooltip) {
				dialog.findViewById(11210).setBackgroundColor(0xE6FFFFFF);
				dialog.findViewById(11230).setBackgroundColor(0xE6FFFFFF);
			}
			
			dialog.findViewById(11000).measure(0, 0);
		}
		
		if (isTitle || isShowTooltip) {
			// 내용 너비에서 prev, next 버튼과 그 사이 영역의 너비를 뺀 남은 너비
			int length = 0;
			if (isShowTooltip) {
				if (rootView != null) {
					layout.measure(0, 0);
					length = layout.getMeasuredWidth();
				}

				// Width left beside the buttons. With a layout 300 wide, buttons 60 wide each and
				// view 11220 100 wide, 80 is left and view 11100 is hidden. With a 200-wide
				// layout, -20 is left, so 11220 is made invisible and 11100 stays. Without a
				// title, 11100 is always hidden.
				length = length - (dialog.findViewById(11210).getMeasuredWidth() + dialog.findViewById(11230).getMeasuredWidth()) - dialog.findViewById(11220).getMeasuredWidth();
				if (isTitle) {
					dialog.findViewById(10000).setBackgroundColor(0xE6FFFFFF);
				
					if (length < 0) { // prev, nextButton 이 tooltip 위치를 침범
						dialog.findViewById(11220).setVisibility(View.INVISIBLE);
					} else {
						//tooltip 삭제
						dialog.findViewById(11100).setVisibility(View.GONE);
					}
				} else {
					//tooltip 삭제
					dialog.findViewById(11100).setVisibility(View.GONE);
				}
			} else {
				dialog.findViewById(11000).setBackgroundColor(0xE6FFFFFF);
			}
		}
		
		// The window behind is not dimmed, and the dialog window's own background is transparent.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		return dialog;
	}
	
	public boolean allowFocusSubscreenIgnore() {
		return false;
	}

	/**
	 * Does nothing unless useFocusEvent returns true. The boolean from script index 5 is negated,
	 * ANDed with allowFocusSubscreenIgnore and passed to script index 3.
	 */
	public void callFocusEvent() {
		if (useFocusEvent()) {
			if (getTextBoxCmd() != null) {
				boolean ignoreChanged = (Boolean)((OZRTextBoxCmdImpl)getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[5], null)[0];

				((OZRTextBoxCmdImpl)getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[3], new Object[] {allowFocusSubscreenIgnore() && !ignoreChanged});
			}
		}
	}
	
	/**
	 * The focus event runs before the dialog is built, even when no dialog can be made and null is
	 * returned.
	 */
	public Dialog create(Context context) {
		callFocusEvent();
		
		return dialogBuilderInit(context);
	}
	
	/**
	 * Matters only when isDefaultDialogBuilder returns false; returning null there makes create
	 * return null.
	 */
	protected Dialog createCustomDialog(Context context) {
		return null;
	}
	
	/**
	 * WV 에서 rootView 로 사용 할 View
	 * @param context 생성해야할 context
	 * @param tooltip 나타내고자 하는 tooltip
	 * @param usePrevNextMode prev, next 의 사용유무
	 * @param usePrevButton prev 의 사용유무
	 * @param useNextButton next 의 사용유무
	 * @return 사용자 입력에 대한 WV 를 reander 한다.
	 */
	public abstract View getContentView(Context context, String tooltip, boolean usePrevNextMode, boolean usePrevButton, boolean useNextButton);
	
	/**
	 * @return next 버튼으로 사용될 View
	 */
	public View getNextButton(Context context) {
		return null;
	}
	
	
	/**
	 * Ends editing for every dismissal, not only for those started by prev or next.
	 */
	public DialogInterface.OnDismissListener getOnDialogDismiss() {
		return new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (getTextBoxCmd() != null) {
					getTextBoxCmd().endEdit();
				}
			}
		};
	}
	
	/**
	 * @return Dialog 의 OnKeyListener
	 */
	public DialogInterface.OnKeyListener getOnKeyListener() {
		return null;
	}
	
	/**
	 * @return usePrevNextButton 이 true 일 때 next 버튼에 적용할 callback
	 */
	public View.OnClickListener getOnNextClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDismiss(false);
			}
		};
	}
	
	/**
	 * @return usePrevNextButton 이 true 일 때 prev 버튼에 적용할 callback
	 */
	public View.OnClickListener getOnPrevClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestDismiss(true);
			}
		};
	}

	/**
	 * @return prev 버튼으로 사용될 View
	 */
	public View getPrevButton(Context context) {
		return null;
	}
	
	public OZRTextBoxCmd getTextBoxCmd() {
		return mTextbox;
	}

	/**
	 * @return tooltip 에 설정될 색상
	 */
	public int getTooltipColor() {
		// Used as the title text colour only when the default path shows the tooltip as a title.
		return Color.BLACK;
	}
	
	protected void initCustomDialog(Context context, Dialog dialog, String tooltip, boolean usePrevNextMode, boolean usePrevButton,
									boolean useNextButton, View contentLayout, View prevButton, View nextButton) {
	}
	
	/**
	 * 기본 OZInputComponentDialogBuilder 를 사용할 것인가
	 * @return true 일 때 OZInputComponentDialogBuilder 에 tooltip, next, prev 버튼을 보여준다.
	 */
	public boolean isDefaultDialogBuilder() {
		return true;
	}
	
	/**
	 * @return prev, next 버튼이 보여질 수 있는지에 대한 여부
	 */
	public boolean isEnableShowPrevNextButton() {
		return true;
	}
	
	/**
	 * @return tooltip 이 보여질 수 있는지 여부
	 */
	public boolean isEnableShowTooltip() {
		return true;
	}

	public void requestDismiss() {
		requestDismiss(false);
	}
	
	/**
	 * The argument is the isPrev flag passed to the listener; the no-argument overload counts as
	 * next. The dialog is not closed here: the listener is told first, then endEdit runs.
	 */
	public void requestDismiss(boolean dismiss) {
		// With focus events on, script index 4 gets allowFocusSubscreenIgnore() && !dismiss, which
		// is false for every prev request.
		if (useFocusEvent() && getTextBoxCmd() != null) {
			((OZRTextBoxCmdImpl)getTextBoxCmd()).script(OZRTextBoxCmdImpl.SCRIPT_STRS[4], new Object[] {allowFocusSubscreenIgnore() && !dismiss});
		}
		
		if (mOnDismissRequestListener != null) {
			mOnDismissRequestListener.onDismissRequest(dismiss);
		}
		
		if (getTextBoxCmd() != null) {
			getTextBoxCmd().endEdit();
		}
	}

	public void setOnDismissRequestListener(
			OnDismissRequestListener listener) {
		mOnDismissRequestListener = listener;
	}
	
	/**
	 * Returns null and shows nothing when create could not build a dialog.
	 */
	public Dialog show(Context context) {
		Dialog dialog = create(context);
		if (dialog != null) {
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * With the default false, callFocusEvent and requestDismiss make none of their script calls.
	 */
	public boolean useFocusEvent() {
		return false;
	}
	
}
