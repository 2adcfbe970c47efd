/*
 * Fits the tooltip text view into the button-layer width left over by the prev/next buttons and
 * icons. It then shows the tooltip inline, or in the top layout when the text wraps. Nothing
 * happens unless both prev and next buttons exist.
 */
package oz.client.shape.ui;

import android.view.View;
import android.widget.LinearLayout;

import oz.main.OZStorage;

class TooltipLayoutRunnable implements Runnable{
	final ICSignPadWnd pad;
	TooltipLayoutRunnable(ICSignPadWnd signPadWnd){
		this.pad = signPadWnd;
	}
	@Override
	public void run() {

		// Tooltip 용 레이아웃 조정
		// 다른 컴포넌트 레이아웃 사이즈 고려하여..!!
		if(pad.OZSignPadPrevButton == null || pad.OZSignPadNextButton == null) return;
		int prevNextWH = pad.OZSignPadPrevButton.getBackground().getIntrinsicWidth() + pad.OZSignPadNextButton.getBackground().getIntrinsicWidth();
		pad._tooltipWidth = (int)pad.m_buttonLayerWidth;

		// icon positions: 3 = left, 7 = both
		if((pad.m_prevNextIconPosition == 3 && pad.m_SignPadIconPos != 3) ||
				(pad.m_prevNextIconPosition == 7 && pad.m_SignPadIconPos != 3)){

			// Example: a 600 px layer, 120 px of buttons and 20 dp converting to 40 px give 440.
			// Without shown buttons, only the margin is subtracted.
			pad._tooltipWidth -= ( ((pad.isShowPrevNextBtn()) ? prevNextWH : 0) + OZStorage.DpToPx(pad.getContext(), 20, true));
		}
		else if(pad.m_prevNextIconPosition == 7 && pad.m_SignPadIconPos == 3){
			// With icons on both sides and the sign icon on the left, the icon margin and another
			// 10 dp are also taken.
			pad._tooltipWidth -= ( ((pad.isShowPrevNextBtn()) ? prevNextWH : 0) + OZStorage.DpToPx(pad.getContext(), 20, true));
			pad._tooltipWidth -= pad.getIconWidthMargin();
			pad._tooltipWidth -= OZStorage.DpToPx(pad.getContext(), 10, true);
		}
		else if(pad.m_SignPadIconPos == 3){
			pad._tooltipWidth = 0;
		}

		pad._tooltipTextView.setLayoutParams(new LinearLayout.LayoutParams (pad._tooltipWidth, LinearLayout.LayoutParams.MATCH_PARENT));

		//텍스트는 두줄이상이면 아래에 문장을 출력하여야한다.
		if(pad.hasTooltip())
		{
			pad._tooltipTextView.setText(pad.getTooltip_2());
			pad.OZTooltipTextLayout.setVisibility(View.VISIBLE);

			// When the text wraps at this width, the top layout shows it and the inline layout
			// hides but keeps its space. The sign top row goes only when no icon sits on the left.
			if(pad.isCheckMultiLine(pad._tooltipTextView, pad.getTooltip_2(), pad._tooltipWidth))
			{
				pad.OZTooltipTextLayout_Top.setVisibility(View.VISIBLE);		//두줄 이상을 출력하기위한 레이아웃이다.
				pad.OZTooltipTextLayout.setVisibility(View.INVISIBLE);
				if( (pad.m_SignPadIconPos != 3) && (pad.m_prevNextIconPosition != 3) && (pad.m_prevNextIconPosition != 7))
				{
					pad.linearLayoutSignTop.setVisibility(View.GONE);
				}
			}
			else
			{
				pad.OZTooltipTextLayout_Top.setVisibility(View.GONE);
			}
		}
	}
}
