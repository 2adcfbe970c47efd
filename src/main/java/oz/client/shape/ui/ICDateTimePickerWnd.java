/*
 * Shows a popup dialog with a DatePicker, an optional TimePicker and an "empty" message so that a
 * form field's date or time can be edited, then passes the result to native code as epoch
 * milliseconds. setComponentText, setMaxDate, setMinDate and setAllowedEmpty fill the date parts,
 * bounds and flags that initDateTimePickerDialog reads when it builds the pickers. onClick, run
 * directly or through Open, builds and shows the dialog and then sizes its content;
 * onConfigurationChanged repeats that layout while the popup is open. confirm reads the pickers,
 * parses them into a Date and calls nativeOnClick. Picker features from newer API levels are
 * reached by reflection, and their failures are only printed.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class ICDateTimePickerWnd extends OZInputComponent {
	/**
	 * Resource key passed to OZAndroidResource.getResource for the text shown while the value is
	 * empty.
	 */
	private final String TEXT_RES_EMPTY_MSG = "datetimepicker.empty.msg";

	/**
	 * The three views are created anew in each initDateTimePickerDialog call and stay null until
	 * the first one.
	 */
	DatePicker dp;
	TimePicker tp;
	TextView tv;

	/**
	 * Display pattern with its prefix stripped by setComponentText; getMinMaxPattern also uses it
	 * to parse min/max strings, so its value at the time setMaxDate/setMinDate run matters.
	 */
	String m_pattern;
	String m_maxDate;
	String m_minDate;
	boolean m_isEmpty;
	boolean m_isAllowedEmpty;

	/**
	 * Read once per dialog build to hide the empty message, then reset to false after the build
	 * and again on dismiss.
	 */
	boolean isClickedDateTimePicker;

	/**
	 * m_nMonth is 1-based (Calendar.MONTH + 1); DatePicker calls receive month - 1.
	 */
	int m_nYear;
	int m_nMonth;
	int m_nDay;
	int m_nHour;
	int m_nMinute;

	int maxYear;
	int maxMonth;
	int maxDay;

	int minYear;
	int minMonth;
	int minDay;

	/**
	 * True when the display pattern contains time letters; it decides whether the TimePicker is
	 * added and sized.
	 */
	boolean m_timePicker;

	Dialog mPopupDlg;
	/**
	 * False from the moment onClick starts opening until the dialog is dismissed; mPopupDlg is
	 * non-null only within that span.
	 */
	boolean isClosedPopup = true;

	int m_popupDlgWidth;
	int m_popupDlgHeight;

	/**
	 * value is epoch milliseconds; the flag is true when the empty message was visible at confirm
	 * time.
	 */
	public native void nativeOnClick(long value, boolean isPicked);

	public ICDateTimePickerWnd(Context context) {
		super(context, 59);
		setBackgroundColor(Color.TRANSPARENT);
		bringToFront();
	}

	/**
	 * Builds the bound as the last millisecond of the max day and the first millisecond of the min
	 * day in the default time zone, then applies both by reflection; on any exception the picker
	 * keeps its own range.
	 */
	private void setDatePickerMinMax() {
		try {
			Date max = null;
			Date min = null;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			// Month and day are not zero-padded, e.g. 2024, 3, 5 gives "2024-3-5 23:59:59.999",
			// which SimpleDateFormat still parses because numeric fields accept fewer digits.
			max = dateFormat.parse(String.format("%s-%s-%s 23:59:59.999", maxYear, maxMonth, maxDay));
			min = dateFormat.parse(String.format("%s-%s-%s 00:00:00.000", minYear, minMonth, minDay));
			// An inverted range, e.g. max 2020-1-1 and min 2021-1-1, is replaced by 1753-01-01
			// through 9998-12-31.
			if(max.getTime() < min.getTime()) {
				max = dateFormat.parse(String.format("%s-%s-%s 23:59:59.999", 9998, 12, 31));
				min = dateFormat.parse(String.format("%s-%s-%s 00:00:00.000", 1753, 1, 1));
			}
			long maxMills = max.getTime();
			long minMills = min.getTime();
			
			Method setMaxDate = DatePicker.class.getMethod("setMaxDate", long.class);
			setMaxDate.invoke(dp, maxMills);
			Method setMinDate = DatePicker.class.getMethod("setMinDate", long.class);
			setMinDate.invoke(dp, minMills);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setDatePickerMinMax, because ableUseCalendar decides from the range already
	 * set on dp.
	 */
	private void setUseCalendar() {
		if (Build.VERSION.SDK_INT > 10) {
			try {
				Method setCalendarViewShown = DatePicker.class.getMethod("setCalendarViewShown", boolean.class);

				if (ableUseCalendar()) {
					setCalendarViewShown.invoke(dp, true);
				} else {
					setCalendarViewShown.invoke(dp, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the picker range is at least 14 days; a range from 2024-01-01 00:00
	 * to 2024-01-10 23:59:59.999 is shorter, so only the spinners remain. Any reflection failure
	 * or an API level of 10 or lower gives false. It is called again on open and on rotation,
	 * which repeats its layout side effects.
	 */
	private boolean ableUseCalendar() {
		if (Build.VERSION.SDK_INT > 10) {
			try {
				long maxMills, minMills;
				Method getMaxDate = DatePicker.class.getMethod("getMaxDate");
				maxMills = (Long) getMaxDate.invoke(dp);

				Method getMinDate = DatePicker.class.getMethod("getMinDate");
				minMills = (Long) getMinDate.invoke(dp);

				// 14*24*60*60*1000 = 1,209,600,000, which still fits in int before widening to
				// long.
				boolean useCalendar = ((maxMills - minMills) >= (14 * 24 * 60 * 60 * 1000));

				// 팝업창 크기 확보를 위한 Calendar 크기 200dp 지정
				if (useCalendar) {
					if (m_timePicker) { // 타입만 DateTime 일 경우
						if (OZStorage.isSmallDevice(getContext())) {
							// 스마트폰인 경우
							return false;
						} else {
							// Layout change for larger devices with a time picker: the calendar
							// view is fixed at 200dp high and, on API 16+, shows 4 weeks, which
							// leaves room for the TimePicker in the same dialog.
							ViewGroup calendarView = (ViewGroup) dp.getClass().getMethod("getCalendarView")
									.invoke(dp);

							LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) calendarView
									.getLayoutParams();
							layoutParams.height = OZStorage.DpToPx(getContext(), 200f, false);
							calendarView.setLayoutParams(layoutParams);

							if (android.os.Build.VERSION.SDK_INT >= 16)
								calendarView.getClass().getMethod("setShownWeekCount", int.class).invoke(calendarView, 4);
						}
					}

					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/** 격자형 달력이 보여질 때 방향 설정 */
	private void setCalendarDirection() {
		// Runs only while the popup is open. size is the screen height in dp in landscape and the
		// width in dp in portrait. The limit is 550dp in landscape, and in portrait 550 plus the
		// status bar in dp. Example: portrait, 360dp wide, 24dp status bar: 360 < 574, so the
		// calendar is resized to 0.9 * 360 = 324dp high.
		if (!isClosedPopup && android.os.Build.VERSION.SDK_INT > 10) {
			boolean horizontal = OZStorage.IsDisplayLandscape(getContext());

			// 현재 화면 사이즈의 dp 값
			float size = (horizontal ? OZStorage.getScreenSize(getContext()).y : OZStorage.getScreenSize(
					getContext()).x)
					/ OZStorage.DpPerPx(getContext(), true);

			// 격자형 달력을 보여주기에 화면 사이즈가 작을 경우,
			float calendarSize = 550 + OZStorage.PxToDp(getContext(),
					OZStorage.getStatusBarHeight(getContext()), false);
			if (size < (horizontal ? 550 : calendarSize)) {
				try {
					/**
					 * 세로 가로 전환에 필요함 1. 가로크기, 세로크기
					 * 2. 가로모드에서는 DatePicker의 부모 리니어 레이아웃 방향을 가로로
					 */

					LinearLayout datePickerParent = ((LinearLayout) dp.getChildAt(0)); // 0
																						// 번째
																						// 자식
																						// :
																						// 달력
																						// 컬럼(년,
																						// 월
																						// ..)들이
																						// 들어
																						// 있는
																						// 리니어
																						// 레이아웃
					datePickerParent.setGravity(Gravity.CENTER_VERTICAL);
					datePickerParent.setPadding(OZStorage.DpToPx(getContext(), 10, true), 0, 0, 0);

					ViewGroup calendarView = ((ViewGroup) datePickerParent.getChildAt(1)); // 1
																							// 번째
																							// 자식
																							// :
																							// 격자형
																							// 달력

					LinearLayout.LayoutParams calendarParams = (android.widget.LinearLayout.LayoutParams) calendarView
							.getLayoutParams();
					calendarParams.leftMargin = 0;
					calendarParams.height = OZStorage.DpToPx(getContext(), size * 0.9f, false, true, true); // 화면사이즈의
																											// 90%
																											// 차지

					if (horizontal) {
						// Landscape puts the spinners and the grid side by side; portrait stacks
						// them with a 20dp gap under the grid.
						datePickerParent.setOrientation(LinearLayout.HORIZONTAL);
						calendarParams.bottomMargin = 0;
					} else {
						datePickerParent.setOrientation(LinearLayout.VERTICAL);
						calendarParams.bottomMargin = OZStorage.DpToPx(getContext(), 20, false);
					}

					if (android.os.Build.VERSION.SDK_INT >= 16)
						calendarView.getClass().getMethod("setShownWeekCount", int.class).invoke(calendarView, 4);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 스마트폰에서 시간피커의 오리엔테이션이 가로형일 때 화면 사이즈가 적어 시간과 오른쪽의 ':'부분이 겹치는 단점이 있음 ->
	 * 다이얼로그 레이아웃의 방향을 시간피커를 추가할 때 설정했던걸 고쳐줘야 함.
	 */
	private void setTimePickerOrientation() {
		// Acts only on small devices that show the time picker; the view found by id 12000, the id
		// used in builder.addView, is laid out horizontally in landscape and vertically in
		// portrait.
		if (mPopupDlg != null && m_timePicker && OZStorage.isSmallDevice(getContext())) {
			LinearLayout dialogParent = (LinearLayout) mPopupDlg.findViewById(12000);
			int orientation = OZStorage.IsDisplayLandscape(getContext()) ? LinearLayout.HORIZONTAL
					: LinearLayout.VERTICAL;

			dialogParent.setOrientation(orientation);
		}
	}

	/** 캘린더 타입의 DateTime Picker를 Open */
	public void onClick() {
		// Nothing opens unless the form is editable, this component is enabled and native input is
		// on; otherwise only the status reset at the end runs.
		if (isEform() && getComponentEnabled() && nativeEnableInputAll()) {
			if (mPopupDlg == null && isClosedPopup && ableOpenInputComponentDialog()) {
				openInputComponentDialog(this);
				// The flag is cleared before the status check so that the abort branch below can
				// restore it.
				isClosedPopup = false;
				nativeOnFocus(true);

				// If the status matches 64 or 32 right after gaining focus, opening is undone:
				// focus is dropped, the dialog state is closed and the status is reset.
				if (isStatus(new int[] { 64, 32 })) {
					nativeOnFocus(false);
					closeInputComponentDialog();
					isClosedPopup = true;
					setStatus(0);
					return;
				}

				mPopupDlg = initDateTimePickerDialog();
				// The listener nulls mPopupDlg and sets isClosedPopup, which lets the next onClick
				// pass the opening guard again.
				mPopupDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isClickedDateTimePicker = false;
						isClosedPopup = true;
						mPopupDlg = null;
						closeInputComponentDialog();
					}
				});

				mPopupDlg.show();

				// Dialog.findViewById finds the view only once show() has built the dialog
				// content, so this step comes after show.
				View focusStealer = mPopupDlg.findViewById(9999);
				focusStealer.setFocusable(true);
				focusStealer.setFocusableInTouchMode(true);
				focusStealer.requestFocus();

				onDialogChangeOrientation(mPopupDlg);

				if (ableUseCalendar()) // 격자형 달력일 경우
					setCalendarDirection();
				else if (m_timePicker) // Android Version이 11이하이거나 DateTime타입으로 시간설정만 하고 Date 선택이 안되는 경우
					setTimePickerOrientation();

				// Picker의 Size를 강제로 재 지정을 해줌
				dp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				int width = dp.getMeasuredWidth();
				int height = dp.getMeasuredHeight();

				if (tp.getParent() != null) {
					tp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					boolean isVertical = ((LinearLayout) mPopupDlg.findViewById(12000))
							.getOrientation() != LinearLayout.HORIZONTAL;
					if (isVertical)
						height += tp.getMeasuredHeight();
					else
						width += tp.getMeasuredWidth();
				}

				mPopupDlg.findViewById(12000).setMinimumWidth(width + OZStorage.padding_20);
				mPopupDlg.findViewById(12000).setMinimumHeight(height + OZStorage.padding_20);
			} else if (isInputRender() && !ableOpenInputComponentDialog()
					&& getOpenDialogComponent() != this) {
				// 팝업이 열릴 수 없는 상태에서 input rendering이 되었을 때는
				// onCloseInputComponent()를 실행한다.
				onCloseInputComponent(false);
			}
		}

		// Whenever no dialog ended up open, whether a guard failed or opening was aborted, the
		// status is reset to 0.
		if (mPopupDlg == null)
			setStatus(0);

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Only portrait/landscape changes while the popup is open redo the layout; mPopupDlg is
		// used unchecked, relying on isClosedPopup being false only while it is set.
		if (!isClosedPopup && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			if (hasTooltip())
				onDialogChangeOrientation(mPopupDlg);

			if (ableUseCalendar()) // 격자형 달력일 경우
				setCalendarDirection();
			else if (m_timePicker)
				setTimePickerOrientation();

			// Picker의 Size를 강제로 재 지정을 해줌
			dp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int width = dp.getMeasuredWidth();
			int height = dp.getMeasuredHeight();

			if (tp.getParent() != null) {
				tp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				boolean isVertical = ((LinearLayout) mPopupDlg.findViewById(12000))
						.getOrientation() != LinearLayout.HORIZONTAL;
				if (isVertical)
					height += tp.getMeasuredHeight();
				else
					width += tp.getMeasuredWidth();
			}

			mPopupDlg.findViewById(12000).setMinimumWidth(width + OZStorage.padding_20);
			mPopupDlg.findViewById(12000).setMinimumHeight(height + OZStorage.padding_20);
		}
		super.onConfigurationChanged(newConfig);
	}

	/** DateTimePicker Dialog를 초기화 */
	private Dialog initDateTimePickerDialog() {
		// New views on each build mean that no state from a previous dialog carries over; the
		// bounds are set before init so the initial date is placed in the current range.
		dp = new DatePicker(getContext());
		tp = new TimePicker(getContext());
		tv = new TextView(getContext());

		dp.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
		dp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setDatePickerMinMax();

		tp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tp.setCurrentHour(m_nHour);
		tp.setCurrentMinute(m_nMinute);

		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int year = m_nYear, month = m_nMonth, day = m_nDay;

		// Clamps the initial date to the max only. Example: value 2025-06-10 with max 2025-05-20
		// takes the second branch and becomes 2025-05-20.
		if (year > maxYear) {
			year = maxYear;
			month = maxMonth;
			day = maxDay;
		} else if (year == maxYear && month > maxMonth) {
			month = maxMonth;
			day = maxDay;
		} else if (year == maxYear && month == maxMonth && day > maxDay) {
			day = maxDay;
		}

		// With a two-digit maxDay no listener is attached; otherwise a listener refreshes the init
		// button while the popup is open, and a date equal to the max is applied again with
		// updateDate.
		if (maxDay >= 10) { // maxDay가 2자리인 경우
			DatePicker.OnDateChangedListener listener = null;
			dp.init(year, month - 1, day, listener);
		} else {
			// 날짜가 바뀌면 초기화 버튼 상태를 갱신한다.
			DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
					if (!isClosedPopup) {
						setEnableInitBtn(view.getVisibility() == View.VISIBLE);
					}
				}
			};

			dp.init(year, month - 1, day, dateChangedListener);

			if (year == maxYear && month == maxMonth && day == maxDay) {
				dp.updateDate(maxYear, maxMonth - 1, maxDay);
			}
		}

		setUseCalendar();

		/** Create the dialog builder */
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(ICDateTimePickerWnd.this,
				getContext());
		builder.setTitle(getTooltip_2());

		// The dialog is kept at least 550dp wide.
		builder.setMinWidth(OZStorage.DpToPx(getContext(), 550, true, true, true));

		builder.addView(dp, 12000);

		if (m_timePicker) {
			tp.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, OZStorage.padding_10);
			builder.addView(tp, 12000);
		}

		// After this branch the empty message is visible only when empty is allowed, the value is
		// empty and the picker was not clicked open; the pickers are hidden in that case.
		if (isClickedDateTimePicker) {
			// Picker를 클릭해서 다시 연 경우 Empty 메시지를 숨긴다.
			tv.setVisibility(View.GONE);
		} else if (m_isAllowedEmpty && m_isEmpty) {
			dp.setVisibility(View.GONE);

			if (m_timePicker)
				tp.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.GONE);
		}

		// The init button is enabled exactly when the date picker is visible.
		setEnableInitBtn(dp.getVisibility() == View.VISIBLE);

		isClickedDateTimePicker = false;

		// Custom button row when prev/next or empty is possible; otherwise the builder's standard
		// positive and negative buttons are used.
		if (isEnablePrevNext() || m_isAllowedEmpty) {
			nativeFindPrevNextComponent();

			builder.setUseCustomView(true);

			/** Empty 가 허용되는 Component만 empty button 처리 */
			// set empty button
			initBtn = getInitButton(!isEnableInitBtn());
			if (m_isAllowedEmpty) {
				tv.setGravity(Gravity.CENTER);
				tv.setText(OZAndroidResource.getResource(TEXT_RES_EMPTY_MSG));
				tv.setTextSize(20);
				// Tapping the empty message shows the pickers again, and the init button does the
				// reverse; which one is visible is what confirm reads to decide whether the value
				// is empty.
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						endIgnoreScrollEvent();
						setEnableInitBtn(true);

						dp.setVisibility(View.VISIBLE);

						if (m_timePicker)
							tp.setVisibility(View.VISIBLE);

						tv.setVisibility(View.GONE);
					}
				});
				builder.addView(tv, 12000);

				builder.addButton(initBtn, 11230, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						endIgnoreScrollEvent();
						setEnableInitBtn(false);

						dp.setVisibility(View.GONE);

						if (m_timePicker)
							tp.setVisibility(View.GONE);

						tv.setVisibility(View.VISIBLE);
					}
				}); // initBtn
			}

			builder.addButton(getCancelButton(), 11230, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endIgnoreScrollEvent();
					mPopupDlg.dismiss();
				}
			}); // cancelBtn

			// confirm runs before dismiss while mPopupDlg is still set, because confirm clears
			// focus through it.
			builder.addButton(getConfirmButton(), 11230, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm();
					endIgnoreScrollEvent();
					mPopupDlg.dismiss();
				}
			}); // okBtn

			if (isEnablePrevNext() && isShowPrevNextBtn()) {
				// Prev and next each confirm first, then move to the neighbouring component and
				// close this dialog.
				builder.addPrevNextButton(getPrevButton(), getNextButton(), 11210,
						11210, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirm();
								showPrevNextComp(getPrevCompId(), true);
								closeInputComponentDialog();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirm();
								showPrevNextComp(getNextCompId(), false);
								closeInputComponentDialog();
							}
						});
			} // /* enable prev/next button */
		} else {
			// With no tooltip, a fixed title "DateTimePicker" with the system info icon is used.
			if (!hasTooltip()) {
				builder.getBuilder().setTitle("DateTimePicker");
				builder.getBuilder().setIcon(android.R.drawable.ic_dialog_info);
				builder.setUseCustomTitle(0);
			} else {
				builder.setUseCustomTitle(240);
			}

			builder.getBuilder().setPositiveButton(OZAndroidResource.getResource(60014),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							confirm();
						}
					});
			// The negative button calls UpdateValue without confirm, so nothing is sent through
			// nativeOnClick.
			builder.getBuilder().setNegativeButton(OZAndroidResource.getResource(60015),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UpdateValue();
						}
					});
			builder.getBuilder().setView(builder.createCustomView());
		}

		return builder.create();
	}

	@Override
	protected void realDraw(Canvas canvas, float nXPos, float nYPos, float nCX, float nCY, float drawRatio,
			int mode, Typeface oz_tf) {
		// Only records the component bounds; nothing is painted on the canvas.
		setComponentBounds(nXPos, nYPos, nCX, nCY, drawRatio);
	}

	/* 달력 변경 Control */
	final void confirm() {
		// Focus is cleared before the picker values are read below.
		if (mPopupDlg != null && mPopupDlg.getCurrentFocus() != null) {
			mPopupDlg.getCurrentFocus().clearFocus();
		}

		// Example: year 2024, DatePicker month 2 (0-based), day 5, time 9:07 gives "2024-03-05
		// 09:07:00". Seconds are always 00, and the TimePicker's hour and minute are read even
		// when it is not shown.
		String dateStr = String.format("%s-%s-%s", dp.getYear(),
				String.format("%02d", dp.getMonth() + 1), String.format("%02d", dp.getDayOfMonth()));
		String timeStr = String.format("%s:%s:00", String.format("%02d", tp.getCurrentHour()),
				String.format("%02d", tp.getCurrentMinute()));

		SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date to = null;

		try {
			to = transFormat.parse(String.format("%s %s", dateStr, timeStr));
		} catch (ParseException e) {
			Log.e("OZViewer", "Not supported pattern(confirm) : " + e.getLocalizedMessage());
		} finally {
			// If parsing fails, the current time is sent instead.
			if (to == null) {
				to = new Date();
			}
		}

		// Value shown: isUpdateValue is true and the flag is false. Empty message shown: the flag
		// is true, and isUpdateValue is true only if the value was not already empty.
		if (tv.getVisibility() == View.GONE) { // Empty 상태가 아니라면
			isUpdateValue = true;
			nativeOnClick(to.getTime(), false);
		} else {
			isUpdateValue = m_isEmpty ? false : true;
			nativeOnClick(to.getTime(), true);
		}
		UpdateValue();
	}

	@Override
	protected void closeInputComponentDialog() {
		// Dismissing also fires the listener set in onClick, which clears mPopupDlg and the open
		// flags.
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
		}
		super.closeInputComponentDialog();
	}

	/** ESC 처리 */
	@Override
	protected boolean OnESCKeyPress(KeyEvent event) {
		// ESC calls UpdateValue without confirm, so the picker values are not sent.
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();

		return true;
	}

	/** Tab 처리 */
	@Override
	protected boolean OnTabKeyPress(KeyEvent event) {
		// Shift is read first: Shift+Tab moves to the previous component and Tab to the next,
		// after confirming.
		boolean isShiftPressed = event.isShiftPressed();

		confirm();

		showPrevNextComp(isShiftPressed ? getPrevCompId() : getNextCompId(), isShiftPressed);

		closeInputComponentDialog();

		return true;
	}

	/** Enter Key 처리 */
	@Override
	protected boolean OnEnterKeyPress(KeyEvent event) {
		confirm();

		endIgnoreScrollEvent();
		closeInputComponentDialog();

		return true;
	}

	/** Delete Key 처리 */
	@Override
	protected boolean OnDelKeyPress(KeyEvent event) {
		// Only when empty is allowed: shows the empty message, disables the init button and swaps
		// its image; otherwise returns false so the key is not consumed.
		if (m_isAllowedEmpty) {
			tv.setVisibility(View.VISIBLE);
			dp.setVisibility(View.GONE);

			if (m_timePicker)
				tp.setVisibility(View.GONE);

			initBtn.setClickable(false);
			changeDrawable(initBtn, "resource/default_btn_empty_d@2x.png", m_isIconType);
			return true;
		}

		return false;
	}

	@Override
	protected void Open() {
		super.Open();

		// With the keyboard open it is removed and scroll events are ignored; onClick then runs
		// 200 ms later and one further message-loop turn after that.
		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					post(new Runnable() {
						@Override
						public void run() {
							onClick();
						}
					});
				}
			}, 200);
		} else {
			onClick();
		}
	}

	/** 표시 형식과 날짜 값을 설정 */
	protected void setComponentText(String format, long date_as_millis, boolean isEmpty) {
		Date date;
		String pattern = format;

		// Prefix handling: "date_yyyy/MM/dd" gives "yyyy/MM/dd", "d_" or "D_" drops two
		// characters, and "STRING" or a pattern beginning with "ggge" or "ge" becomes
		// "yyyy-MM-dd".
		if (pattern.startsWith("date_")) {
			pattern = pattern.substring(5);
		} else if (pattern.startsWith("d_") || pattern.startsWith("D_")) {
			pattern = pattern.substring(2);
		} else if ("STRING".equals(pattern)) {
			pattern = "yyyy-MM-dd";
		}

		if (pattern.startsWith("ggge") || pattern.startsWith("ge"))
			pattern = "yyyy-MM-dd";

		m_pattern = pattern;
		m_isEmpty = isEmpty;

		date = new Date(date_as_millis);

		// The value is split in the default time zone; the month is stored 1-based.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int[] dateTime = { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE) };

		m_nYear = dateTime[0];
		m_nMonth = dateTime[1];
		m_nDay = dateTime[2];
		// Android는 초를 지원하지 않음
		if (isExistTimePattern(m_pattern)) { // 시분초를  동시에 지원하거나 부분적으로 하는 경우
			m_timePicker = true;
			m_nHour = dateTime[3];
			m_nMinute = dateTime[4];
		} else
			m_timePicker = false;
	}

	/** 최대 날짜 설정 */
	protected void setMaxDate(String maxDate) {
		m_maxDate = maxDate;
		// Only year, month and day of the result are kept. Example: "12/31/2025" matches the
		// MM/dd/yyyy check and gives 2025, 12, 31.
		int[] maxDateTime = splitDate(m_maxDate, getMinMaxPattern(m_maxDate));

		maxYear = maxDateTime[0];
		maxMonth = maxDateTime[1];
		maxDay = maxDateTime[2];
	}

	/** 최소 날짜 설정 */
	protected void setMinDate(String minDate) {
		m_minDate = minDate;
		int[] minDateTime = splitDate(m_minDate, getMinMaxPattern(m_minDate));

		minYear = minDateTime[0];
		minMonth = minDateTime[1];
		minDay = minDateTime[2];
	}

	/** Empty 허용 여부 설정 */
	protected void setAllowedEmpty(boolean initValue) {
		m_isAllowedEmpty = initValue;
	}

	/** min, max 문자열의 패턴 반환 */
	private String getMinMaxPattern(String minMaxStr) {
		String pattern = m_pattern;

		// Only two-digit month and day with a four-digit year match; "1/5/2025" falls back to
		// m_pattern.
		if (minMaxStr.matches("^[0-9]{2}/[0-9]{2}/[0-9]{4}$"))
			pattern = "MM/dd/yyyy";

		return pattern;
	}

	/** Split Date for DatePicker */
	private int[] splitDate(String date, String format) {
		Date to = null;

		try {
			// A pattern missing any of yy, MM or dd is rebuilt as "yyyy-MM-dd" plus its time part
			// from the first H (or h) or m. Example: "HH:mm" gives offset 0 and "yyyy-MM-ddHH:mm",
			// with no space. If either index is -1, Math.min gives -1 and no time part is added.
			if (!format.equalsIgnoreCase("STRING")
					&& (format.indexOf("yy") < 0 || format.indexOf("MM") < 0 || format.indexOf("dd") < 0)) {
				String dateFormat = "yyyy-MM-dd";

				String timeFormat = "";
				int offset = format.indexOf("H") == -1 ? Math.min(format.indexOf("h"), format.indexOf("m"))
						: Math.min(format.indexOf("H"), format.indexOf("m"));
				if (offset != -1) {
					if (!("".equals(timeFormat = format.substring(offset))))
						dateFormat = String.format("%s%s", dateFormat, timeFormat);
				}
				format = dateFormat;
			}

			SimpleDateFormat formatter = new SimpleDateFormat(format, OZStorage.getViewerLocale());
			// An empty string yields the current date.
			to = "".equals(date) ? new Date() : formatter.parse(date);
		} catch (Exception e) {
			Log.e("OZViewer", "Not supported pattern : " + e.getLocalizedMessage());
		} finally {
			// Fallback: parse again as "yyyy-MM-dd", and if that also fails, use the current time.
			if (to == null) {
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", OZStorage.getViewerLocale());
					to = formatter.parse(date);
				} catch (ParseException e) {
					Log.e("OZViewer", "Not supported text : " + e.getLocalizedMessage());
				} finally {
					if (to == null) {
						to = new Date();
					}
				}
			}
		}

		// Returns {year, 1-based month, day, hour of day, minute}.
		int[] dateTime = new int[5];

		Calendar cal = Calendar.getInstance();
		cal.setTime(to);

		dateTime[0] = cal.get(Calendar.YEAR);
		dateTime[1] = cal.get(Calendar.MONTH) + 1;
		dateTime[2] = cal.get(Calendar.DAY_OF_MONTH);
		dateTime[3] = cal.get(Calendar.HOUR_OF_DAY);
		dateTime[4] = cal.get(Calendar.MINUTE);

		return dateTime;
	}

	private boolean isExistTimePattern(String format) {
		StringBuilder timeFormat = new StringBuilder(format);
		// 작은 따옴표 사이에 'text'를 넣을 수 있으므로 text 부분을 지운다.
		for (int nFirst = timeFormat.indexOf("'"); nFirst > -1; nFirst = timeFormat.indexOf("'")) {
			int nLast = timeFormat.indexOf("'", nFirst + 1);

			if (nLast > -1)
				timeFormat.delete(nFirst, nLast + 1);
			else
				timeFormat.delete(nFirst, timeFormat.length());
		}
		String format2 = timeFormat.toString();

		boolean returnValue = false;

		if (!format2.equalsIgnoreCase("STRING")) {
			// Any of H, h, m, S or s marks a time pattern; "yyyy-MM-dd" is false because M is
			// uppercase.
			if (format2.indexOf("H") >= 0 || format2.indexOf("h") >= 0 || format2.indexOf("m") >= 0
					|| format2.indexOf("S") >= 0 || format2.indexOf("s") >= 0)
				returnValue = true;
			else
				returnValue = false;
		}

		return returnValue;
	}
}
