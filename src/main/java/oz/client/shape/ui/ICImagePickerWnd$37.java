package oz.client.shape.ui;

import android.view.View;
import android.widget.LinearLayout;

import oz.main.OZStorage;
import oz.util.OZButton;

/**
 * Sizes the tooltip caption and chooses which layout shows it. The width starts from the button
 * layer width. It then loses the space taken by icons and margins, depending on
 * m_prevNextIconPosition and m_ImagePickerIconPos. The width is applied to the text view, and if
 * the text wraps the caption moves to the top layout.
 */
class ICImagePickerWnd$37 implements Runnable {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$37(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void run () {

		// 전체 가로 여백
		int buttonwidth = owner.getIconPrevNextWidthMargin();
		// 캡션 실제 길이 산출
		owner._tooltipWidth = (int)owner.m_buttonLayerWidth;
		// Because && binds tighter than ||, this case is position 3 or 7 with the picker icons not
		// at 3. It subtracts the prev/next width (if those buttons show) plus 20 dp.
		if (owner.m_prevNextIconPosition == 3
				&& owner.m_ImagePickerIconPos != 3
				|| owner.m_prevNextIconPosition == 7
				&& owner.m_ImagePickerIconPos != 3)
			owner._tooltipWidth -= (owner.isShowPrevNextBtn() ? buttonwidth : 0) + OZStorage.DpToPx(owner.getContext(), 20, true);
		else if (owner.m_prevNextIconPosition == 7
				&& owner.m_ImagePickerIconPos == 3) {
			// For position 7 with the picker icons at 3, each button's background intrinsic width
			// is subtracted. Actions 0 and 1 always count, action 2 only when choose is hidden,
			// and action 3 only when both save and choose are hidden.
			OZButton OZButton[] = { owner.OZButton1, owner.OZButton2, owner.OZButton3, owner.OZButton4 };
			int[] buttonStatus = { owner.OZButton1.getAction(),
					owner.OZButton2.getAction(), owner.OZButton3.getAction(),
					owner.OZButton4.getAction() };

			// 버튼 아이콘 크기만큼 이동해야 함
			for (int i = 0; i < buttonStatus.length; i++) {
				switch (buttonStatus[i]) {
				case 0:
				case 1:
					owner._tooltipWidth -= OZButton[i].getBackground().getIntrinsicWidth();
					break;
				case 2:
					if (owner.m_isShowChooseButton == false)
						owner._tooltipWidth -= OZButton[i].getBackground().getIntrinsicWidth();
					break;
				case 3:
					if (owner.m_isShowSaveButton == false && owner.m_isShowChooseButton == false)
						owner._tooltipWidth -= OZButton[i].getBackground().getIntrinsicWidth();
					break;
				default:
					break;
				}
			}

			// 이미지피커 컴포넌트 내부의 버튼의 가로 여백
			int margin = 10;
			// The margin in dp starts at 10 and gains 10 each for the choose and save buttons,
			// plus 20 more when prev/next is shown. For example, with all three shown it is
			// 10+10+10+20 = 50 dp.
			margin = owner.m_isShowChooseButton == true ? margin + 10 : margin;
			margin = owner.m_isShowSaveButton == true ? margin + 10 : margin;

			// 이전 다음 버튼의 가로 여백과 대화상자 양끝의 여백크기
			if (owner.isShowPrevNextBtn()) {
				owner._tooltipWidth -= buttonwidth;
				margin = margin + 10 + 10;
			}

			owner._tooltipWidth -= OZStorage.DpToPx(owner.getContext(), margin, true);
		}
		else if (owner.m_ImagePickerIconPos == 3)
			owner._tooltipWidth = 0;

		// 설정
		owner._tooltipTextView.setLayoutParams(new LinearLayout.LayoutParams(
				owner._tooltipWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 멀티라인 체크
		if (owner.hasTooltip()) {
			owner._tooltipTextView.setText(owner.getTooltip_2());
			owner.OZTooltipTextLayout.setVisibility(View.VISIBLE);
			// When the text needs more than one line at this width, the top layout is shown and
			// the inline layout becomes INVISIBLE, so it keeps its space. linearLayoutSignTop is
			// hidden except for the listed positions.
			if (owner.isCheckMultiLine(owner._tooltipTextView, owner.getTooltip_2(),
					owner._tooltipWidth)) {
				owner.OZTooltipTextLayout_Top.setVisibility(View.VISIBLE);
				owner.OZTooltipTextLayout.setVisibility(View.INVISIBLE);

				if (owner.m_ImagePickerIconPos == 3
						|| owner.m_prevNextIconPosition == 3
						|| owner.m_prevNextIconPosition == 7) { // 좌상, 전체상 고정일 경우,
					// 캡션이 줄바꿈될때 아이콘 버튼 하나의 높이만큼 공간을 비워주도록 한다
				} else
					owner.linearLayoutSignTop.setVisibility(View.GONE);
			} else {
				owner.OZTooltipTextLayout_Top.setVisibility(View.GONE);
			}

		}

	}
}
