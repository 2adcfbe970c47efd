/*
 * Handles touches on the camera preview. A single touch that is released inside the scan area
 * triggers autofocus, and a two-finger gesture inside the component area drives zoom. Camera
 * parameters are read first, and the handler gives up when they can't be obtained, counting the
 * failure on the owner. Zoom state is shared with the owner through _isZooming, mDist and
 * m_flZoom. The handler always returns false, so the event is never consumed.
 */
package oz.client.shape.ui;

import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ICImagePickerWnd$14 implements View.OnTouchListener {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$14(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	// -- Camera onTouch
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		if (owner.mCamera != null)	// 카메라 치명적 오류 관련 방어코드
		{
			// get current action command

			int action = event.getAction();

			Camera.Parameters params = null;

			try
			{
				params = owner.mCamera.getParameters();
			}
			catch(Exception e)
			{
				Log.e("OZViewer", "Failed Camera.getParameters"+" : "+e.getMessage());
				// 에러 카운트를 증가시킨다
				owner.mTouchErrorCount += 1;
				
				// On every third failed parameter read, the counter goes back to 0 and onShutter
				// is cleared.
				if (owner.mTouchErrorCount >= 3)
				{
					owner.mTouchErrorCount = 0;
					owner.onShutter = false;
				}

			}

			if (params == null)
			{
				return false;
			}

			// -- Single touch
			if (event.getPointerCount() != 2 || owner.getCameraType() != 0 || owner.m_isCameraAllowZoom == false || owner.isNullBitmap(false) == false)
			{
				switch (action & MotionEvent.ACTION_MASK)
				{
				case MotionEvent.ACTION_DOWN:

					break;

				case MotionEvent.ACTION_UP:

					owner._isZooming = false;

					float up_x = event.getX();
					float up_y = event.getY();

					float left = owner.m_left;
					float top = owner.m_top;
					float right = owner.m_right;
					float botom = owner.m_bottom;

					// For types 4 and 7 the hit area is the m_c* rectangle instead of the
					// component bounds. The edges are exclusive, so a touch exactly on a border is
					// ignored.
					if (owner.getCameraType() == 4 || owner.getCameraType() == 7)
					{
						// 마이레이아웃모드, 프리뷰 모드이면 스캔 컴포넌트 영역안의 터치만 허용
						left = owner.m_cLeft;
						top = owner.m_cTop;
						right = owner.m_cRight;
						botom = owner.m_cBottom;
					}

					// 영역 안의 터치만 허용
					if (up_x > left && up_y > top && up_x < right && up_y < botom)
					{
						// 셔터 버튼이 설정된 카메라 모드일 경우, 오토포커스 기능을 동작시킨다.
						if (owner.OZButton1 != null && owner.OZButton2 != null && owner.mCamera != null)
						{
							// Autofocus is skipped while a shutter click is in progress.
							if (owner.isShutterClicking == false)
							{
								owner.autoFocus();
							}
						}
					}
					break;

				default:
					// Do nothing!
					break;
				}
			}

			else
			{
				// Zoom
				int nAction = (event.getAction() & MotionEvent.ACTION_MASK);

				// When a second finger goes down, zooming is enabled only if both pointers lie
				// strictly inside the component bounds. mDist stores the starting finger spacing
				// returned by getFingerSpacing.
				if (nAction == MotionEvent.ACTION_POINTER_2_DOWN || nAction == 5)
				{

					// 멀티 터치를 감지하면 줌컨트롤러 동작중임을 알린다.

					float x = event.getX(0);
					float y = event.getY(0);

					float x1 = event.getX(1);
					float y1 = event.getY(1);

					float left = owner.m_left;
					float right = owner.m_right;
					float top = owner.m_top;
					float bottom = owner.m_bottom;

					if (x > left && y > top && x < right && y < bottom && x1 > left && y1 > top && x1 < right && y1 < bottom)
					{
						owner._isZooming = true;
					}

					owner.mDist = (int)owner.getFingerSpacing(event);
				}

				else if ((event.getAction() == MotionEvent.ACTION_MOVE) && params.isZoomSupported())
				{
					// Any pending autofocus is cancelled on each two-finger move, even when
					// zooming was never enabled.
					owner.mCamera.cancelAutoFocus();
					if (owner._isZooming)
					{
						owner.handleZoom(event, params);
						owner.m_flZoom.setVisibility(View.VISIBLE);
						owner.m_flZoom.bringToFront();
					}
				}

				else
				{
					// Any other two-finger action hides the zoom indicator and ends zooming.
					owner.m_flZoom.setVisibility(View.GONE);
					owner._isZooming = false;
				}
			}
		}

		return false;
	}
}
