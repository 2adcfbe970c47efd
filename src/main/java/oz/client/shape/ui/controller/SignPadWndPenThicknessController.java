package oz.client.shape.ui.controller;

/**
 * 펜 굵기 조정을 위한 컨트롤러<p>
 * 실선, 점선, 외곽선에 대한 썪네일 중 어떤 붓 굵기를 선택되었는지와 실선, 점선, 외곽선 중 어떤 것을 사용했는지와<p>
 * 실제로 어떤 선 굵기가 선택되었는지에 대한 데이터를 종합하는 설정 데이터를 반환하고 변경을 위한 데이터/메소드를 제공함.
 */
public class SignPadWndPenThicknessController {
	/** 외곽선 선 굵기 종류의 붓 굵기 */
	public static final int THICKNESS_COMP = 0;
	/** 실선, 점선 선 굵기 종류의 붓 굵기 */
	public static final int THICKNESS_PARAM = 1;
	/* sdcard에서 로드된 sign 외곽선 선 굵기 종류의 붓 굵기, 서명에서 굵기 그대로 가져옴 */
	public static final int THICKNESS_SIGNMETA = 2;
	/**
	 * Must stay one past the highest THICKNESS_ index, because both the array size in init and the
	 * bound in validIndex come from it.
	 */
	public static final int THICKNESS_COUNT = 3;	// THICKNESS_??? 갯수

	// 외곽선, 실선, 점선에 대한 펜 굵기 종류별 설정 데이터
	private float mThickness[];
	// 외곽선, 실선, 점선 중 어떤 것을 사용하는지에 대한 설정 데이터
	// THICKNESS_??? 중 하나를 설정함
	private int mSelected;
	// 서명에 외곽선 펜 굵기 정보가 없는 경우
	// (정책에 따라 일정 펜 굵기를 쓰지만 서명 메타파라미터에는 그 펜 굵기가 무엇인지 없음)
	private boolean mHasNoMetaSign;

	/**
	 * 생성자
	 */
	public SignPadWndPenThicknessController() {
		// 초기화
		init();
	}

	/**
	 * 외곽선, 직선, 곡선에 대한 펜 굵기 설정 중 어디를 사용하는지를 자동으로 판단함
	 * <ol>
	 * <li>서명이 sdcard에 있지만 외곽선의 펜 굵기에 대한 정보를 잘 모르는 서명인 경우
	 *  (mHasNoMetaSign이 true인 경우)
	 *  <p>선택값을 THICKNESS_COMP로 함.</p>
	 * <li>그 외
	 *  <p>THICKNESS_SIGNMETA, THICKNESS_PARAM, THICKNESS_COMP의 순서로 THICKNESS_??? 중 값이 0보다 큰 것을
	 *  최초로 확인하면 그것을 선택값으로 함.</p>
	 * </ol>
	 */
	private void calc() {
		// 초기화
		boolean selected = false;
		// When the flag is set, the loop is skipped and COMP is chosen even if SIGNMETA or PARAM
		// hold a positive thickness.
		if (!isHasNoMetaSign()) {
			// 서명이 sdcard에 있지만 외곽선의 펜 굵기에 대한 정보를 잘 모르는 서명이 아닌 경우
			// OR
			// 서명이 internal에 있는 경우
			
			// THICKNESS_SIGNMETA, THICKNESS_PARAM, THICKNESS_COMP의 순서로 THICKNESS_??? 중 값이 유효하면(0보다 큰것)
			// 설정 중 그 값 하나를 먼저 선택함
			// 반드시 값이 THICKNESS_COMP, THICKNESS_PARAM, THICKNESS_SIGNMETA의 순서로 우선순위가 존재함 
			for(int i = (THICKNESS_COUNT - 1); i >= 0; i--) {
				// The loop counts down, so the first positive value wins in the order SIGNMETA,
				// PARAM, COMP. For [1, 2.5, 0] this selects PARAM, and for [1, 2.5, 3] it selects
				// SIGNMETA. Zero means unset, since setThickness stores no negatives, and a NaN
				// thickness fails this test too.
				if (getThickness(i) > 0) {
					setSelected(i);
					selected = true;
					break;
				}
			}
		}

		// 선택되지 않은 경우 THICKNESS_COMP를 선택하게 함
		if (!selected) {
			// This fallback also covers every thickness being 0, so COMP can be selected while
			// getThickness() returns 0.
			setSelected(THICKNESS_COMP);
		}
	}

	/**
	 * 주어진 펜 굵기 종류(index)의 유효성을 검사 후 그에 대응되는 펜 굵기를 반환한다.<br>
	 * <br>만약 유효하지 않은 index라면 0을 반환한다.
	 * @param index 확인할 펜 굵기 종류<p>
	 * {@link #THICKNESS_COMP}, {@link #THICKNESS_PARAM}, {@link #THICKNESS_SIGNMETA} 중 하나<p>
	 * @return 펜 굵기
	 */
	private float getThickness(int index) {
		// An out-of-range index reads as 0, the same as an unset thickness, so calc never selects
		// it.
		return validIndex(index) ? mThickness[index] : 0;
	}

	/**
	 * 초기화
	 * <ol>
	 * <li>THICKNESS_??? 중 기본으로 사용할 THICKNESS_COMP를 설정
	 * <li>THICKNESS_COMP, THICKNESS_PARAM, THICKNESS_SIGNMETA별 기본 펜 굵기를 설정<p>
	 * 	<ul>
	 * 	<li>앞선 내용에 따라 THICKNESS_COMP의 펜 굵기를 1로 함<br>
	 *  <li>THICKNESS_COMP를 제외한 타입의 펜 굵기를 0으로 설정<br>
	 *  </ul>
	 * </ol>
	 */
	private void init() {
		// The steps below leave [1, 0, 0] with COMP selected.
		mThickness = new float[THICKNESS_COUNT];

		// THICKNESS_COMP 선택
		setSelected(THICKNESS_COMP);
		// THICKNESS_COMP의 펜 굵기를 1로 함, 기본 설정
		setThickness(THICKNESS_COMP, 1f, false);
		// THICKNESS_COMP를 제외한 타입의 펜 굵기를 0으로 설정
		setThickness(THICKNESS_PARAM, 0f, false);
		// recalc is false here, so calc does not run while the array is being filled. The
		// selection is set explicitly above instead.
		setThickness(THICKNESS_SIGNMETA, 0f, false);
	}

	/**
	 * 주어진 펜 굵기 종류(index)가 유효한지 확인 후 그에 맞는 선 굵기로 설정한다.<br>
	 * <br> 만약 주어진 펜 굵기 종류(index)가 유효하지 않다면 반응하지 않는다.
	 * @param index 확인할 펜 굵기 종류<p>
	 * {@link #THICKNESS_COMP}, {@link #THICKNESS_PARAM}, {@link #THICKNESS_SIGNMETA} 중 하나<p>
	 */
	private void setSelected(int index) {
		// An invalid index is ignored and mSelected keeps its value. This is the only writer of
		// mSelected, so it always stays within 0..THICKNESS_COUNT-1.
		if (validIndex(index)) {
			mSelected = index;
		}
	}

	/**
	 * 주어진 펜 굵기 종류(index)가 유효한지 확인한다.
	 * @param index 확인할 펜 굵기 종류<p>
	 * {@link #THICKNESS_COMP}, {@link #THICKNESS_PARAM}, {@link #THICKNESS_SIGNMETA} 중 하나<p>
	 * @return index가 {@link #THICKNESS_COMP}, {@link #THICKNESS_PARAM}, {@link #THICKNESS_SIGNMETA} 값 중
	 * 하나인 경우 true를 아닌 경우 false를 반환한다.
	 */
	private boolean validIndex(int index) {
		return index >= THICKNESS_COMP && index < THICKNESS_COUNT;
	}


	/**
	 * This builds a new instance instead of calling super.clone(), so no
	 * CloneNotSupportedException can arise although the class is not Cloneable.
	 */
	@Override
	protected Object clone() {
		SignPadWndPenThicknessController data = new SignPadWndPenThicknessController();
		data.setSelected(getSelected());
		// recalc must stay false here. Otherwise calc would run on the new instance's defaults [1,
		// 0, 0] and reset the copied selection to COMP.
		data.setHasNoMetaSign(isHasNoMetaSign(), false);
		// Values go into the new instance's own array, so the copy does not share thickness
		// storage with this object.
		System.arraycopy(mThickness, 0, data.mThickness, 0, THICKNESS_COUNT);
		return data;
	}

	/**
	 * This never returns null. If clone fails, a default instance ([1, 0, 0], COMP selected) is
	 * returned.
	 */
	public SignPadWndPenThicknessController copy() {
		SignPadWndPenThicknessController controller = null;
		try {
			controller = (SignPadWndPenThicknessController) clone();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return controller == null ? new SignPadWndPenThicknessController() : controller;
	}

	/**
	 * 외곽선, 실선, 점선 중 어떤 것에 대한 선 굵기가 적용되었는지 반환한다.
	 * @return 펜 굵기 설정 타입 종류
	 */
	public int getSelected() {
		return mSelected;
	}

	/**
	 * 외곽선, 실선, 점선 중 어떤 것 중 앞선 선택된 것에 대한 선 굵기정보를 반환한다.
	 * @return 선 굵기정보
	 */
	public float getThickness() {
		// This indexes the array directly and relies on setSelected keeping mSelected in range.
		return mThickness[mSelected];
	}

	/**
	 * THICKNESS_COMP가 사용되었는지 확인한다.
	 * @return
	 * <table border='1'>
	 * <tr>
	 * <td><p>THICKNESS_COMP가 사용된 경우</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>THICKNESS_COMP가 사용되지 않은 경우</p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * </table>
	 */
	public boolean isDefault() {
		return getSelected() == THICKNESS_COMP;
	}

	/**
	 * 서명에 외곽선 펜 굵기 정보가 없는지 확인한다.
	 * @return
	 * <table border='1'>
	 * <tr>
	 * <td><p> 서명에 외곽선 펜 굵기 정보가 없는 경우
	 * 	(정책에 따라 일정 펜 굵기를 쓰지만 서명 메타파라미터에는 그 펜 굵기가 무엇인지 없음)</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>그 외</p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * </table>
	 */
	public boolean isHasNoMetaSign() {
		return mHasNoMetaSign;
	}

	/**
	 * THICKNESS_SIGNMETA가 사용되었는지 확인한다.
	 * @return
	 * <table border='1'>
	 * <tr>
	 * <td><p>THICKNESS_SIGNMETA가 사용된 경우</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>THICKNESS_SIGNMETA가 사용되지 않은 경우</p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * </table>
	 */
	public boolean isMeta() {
		return getSelected() == THICKNESS_SIGNMETA;
	}

	/**
	 * THICKNESS_PARAM가 사용되었는지 확인한다.
	 * @return
	 * <table border='1'>
	 * <tr>
	 * <td><p>THICKNESS_PARAM가 사용된 경우</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>THICKNESS_PARAM가 사용되지 않은 경우</p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * </table>
	 */
	public boolean isParam() {
		return getSelected() == THICKNESS_PARAM;
	}

	/**
	 * 서명에 외곽선 펜 굵기 정보가 없는지에 대한 설정을 주어진 값으로 한다.
	 * @param value
	 * <table border='1'>
	 * <tr>
	 * <td><p> 서명에 외곽선 펜 굵기 정보가 없는 경우
	 * 	(정책에 따라 일정 펜 굵기를 쓰지만 서명 메타파라미터에는 그 펜 굵기가 무엇인지 없음)</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>그 외</p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * </table>
	 */
	public void setHasNoMetaSign(boolean value) {
		// This always recalculates, so toggling the flag can change the selection at once.
		setHasNoMetaSign(value, true);
	}

	/**
	 * 서명에 외곽선 펜 굵기 정보가 없는지에 대한 설정을 주어진 값으로 한다.<p>
	 * 주어진 recalc 값에 따른 자동추천 계산을 진행할 것인지 정할 수 있다.
	 * @param value
	 * <table border='1'>
	 * <tr>
	 * <td><p> 서명에 외곽선 펜 굵기 정보가 없는 경우(정책에 따라 일정 펜 굵기를 쓰지만 서명 메타파라미터에는 그 펜 굵기가 무엇인지 없음)</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>그 외</p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * </table>
	 * @param recalc
	 * <table border='1'>
	 * <tr>
	 * <td><p>자동추천 계산을 진행하지 않을 경우 </p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>자동추천 계산을 진행할 경우</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * </table>
	 */
	public void setHasNoMetaSign(boolean value, boolean recalc) {
		mHasNoMetaSign = value;
		if (recalc) {
			// 자동추천 계산 진행
			calc();
		}
	}

	/**
	 * 주어진 펜 굵기 종류(index)의 펜 설정을 주어진 펜 굵기(thickness)로 한다.<br>
	 * <br>만약 주어진 펜 굵기 종류(index)가 유효하지 않다면 반응하지 않는다.
	 * @param index 설정을 진행하고자 하는 펜 굵기 종류<br>
	 * {@link #THICKNESS_COMP}, {@link #THICKNESS_PARAM}, {@link #THICKNESS_SIGNMETA} 중 하나
	 * @param thickness 적용할 펜 굵기
	 */
	public void setThickness(int index, float thickness) {
		setThickness(index, thickness, true);
	}

	/**
	 * 주어진 펜 굵기 종류(index)의 펜 설정을 주어진 펜 굵기(thickness)로 한다.<p>
	 * 주어진 recalc 값에 따른 자동추천 계산을 진행할 것인지 정할 수 있다.<br>
	 * <br>만약 주어진 펜 굵기 종류(index)가 유효하지 않다면 반응하지 않는다.
	 * @param index 설정을 진행하고자 하는 펜 굵기 종류<br>
	 * {@link #THICKNESS_COMP}, {@link #THICKNESS_PARAM}, {@link #THICKNESS_SIGNMETA} 중 하나
	 * @param thickness 적용할 펜 굵기
	 * @param recalc
	 * <table border='1'>
	 * <tr>
	 * <td><p>자동추천 계산을 진행하지 않을 경우 </p></td>
	 * <td><p>false</p></td>
	 * </tr>
	 * <tr>
	 * <td><p>자동추천 계산을 진행할 경우</p></td>
	 * <td><p>true</p></td>
	 * </tr>
	 * </table>
	 */
	public void setThickness(int index, float thickness, boolean recalc) {
		// An invalid index changes nothing and also skips recalculation. Negative values are
		// stored as 0 (-2 becomes 0), which calc treats as unset.
		if (validIndex(index)) {
			// 펜 굵기는 0 이상으로 설정함
			mThickness[index] = Math.max(0, thickness);
			// Recalculation can move the selection. For example, it moves from PARAM to SIGNMETA
			// once SIGNMETA gets a positive value, unless the no-meta flag is set.
			if (recalc) {
				// 자동추천 계산 진행
				calc();
			}
		}
	}

	@Override
	public String toString() {
		// Output looks like "<object> ==> [1.0, >2.5, 0.0] M". The '>' marks the selected kind,
		// and M appears only when the no-meta flag is set.
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(" ==> ");
		buffer.append('[');
		for(int i = 0; i < THICKNESS_COUNT; i++) {
			if (i != 0) {
				buffer.append(", ");
			}
			if (getSelected() == i) {
				buffer.append('>');
			}
			buffer.append(getThickness(i));
		}
		buffer.append(']');

		if (isHasNoMetaSign()) {
			buffer.append(' ');
			buffer.append('M');
		}

		return buffer.toString();
	}
}
