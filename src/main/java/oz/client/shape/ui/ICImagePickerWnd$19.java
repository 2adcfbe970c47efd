/*
 * Receives the image bytes of a capture, stops the preview and passes the image, with its crop and
 * rotation values, to nativeCameraPicture. Type 0 mirrors front-camera shots horizontally before
 * sending them. Types 99, 4 and 7 send the raw bytes, release the held bitmaps and then decide
 * whether to restart the preview or finish. The single-shot focus flag and the user-click flag are
 * each read once here and then reset. postCameraPicture runs last unless the method returns early,
 * which happens when mPreview is missing or on the first automatic capture of types 99, 4 and 7.
 */
package oz.client.shape.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;

	// Picture callback
class ICImagePickerWnd$19 implements Camera.PictureCallback {
	final ICImagePickerWnd	owner;

	ICImagePickerWnd$19(ICImagePickerWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		
		owner.stopPreview();

		if (owner.getCameraType() == 0) {
			if (data != null) {
				if (owner.mPreview == null) {
					Log.d("OZViewer", "camera main thread is busy.");
					return;
				}

				float width = owner.m_right - owner.m_left; // 영역 가로크기
				float height = owner.m_bottom - owner.m_top; // 영역 세로크기

				// computeAllSize is called before the bmp*, __x, __y and __final* values are read
				// below.
				owner.computeAllSize();

				byte[] data2 = data;
				// 전면카메라 모드일때만 Matrix를 구성한다.
				if (owner.m_facingMode == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					Matrix matrix = new Matrix();
					Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					int src_width = bm.getWidth();
					int src_height = bm.getHeight();

					// 전면카메라 좌우 반전 계산(전면카메라일때만)
					Matrix matrixMirrorY = new Matrix();
					// This matrix negates x, which gives a left-right flip. createBitmap applies
					// it to make a mirrored copy, and the copy is compressed as JPEG at quality
					// 100, so data2 is again an encoded JPEG byte array.
					float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
					matrixMirrorY.setValues(mirrorY);
					matrix.postConcat(matrixMirrorY);

					Bitmap bm2 = Bitmap.createBitmap(bm, 0, 0, src_width, src_height, matrix, true);
					bm.recycle();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					data2 = baos.toByteArray();
				}

				Log.d("OZViewer", String.format("img width, height(%d, %d), comp width, height(%d, %d), rotation, x, y, finalWidth, finalHeight (%d, %d, %d, %d, %d)", (int)owner.bmpWidth, (int)owner.bmpHeight, (int)(owner.m_right - owner.m_left), (int)(owner.m_bottom - owner.m_top), owner.mPreview.rotationResult, owner.__x, owner.__y, owner.__finalWidth,
						owner.__finalHeight));

				// 포커스 된 상태(자동초점) 정보를 피커에 전달
				int _iIsOnceFouced = owner.m_isOnceFocused;
				// A value of 1 is passed on once and the field is reset to 0, so the next picture
				// sees 0 unless the flag is set again.
				if (_iIsOnceFouced == 1)
					owner.m_isOnceFocused = 0;

				// When the final width or height is zero, the native call is skipped and only
				// logged; the repaint still happens.
				if ( owner.__finalWidth != 0 && owner.__finalHeight != 0 )
					owner.nativeCameraPicture(data2, (int)owner.bmpWidth, (int)owner.bmpHeight, owner.__x, owner.__y, owner.__finalWidth, owner.__finalHeight, (int)width, (int)height, owner.mPreview.rotationResult, owner.getCameraType(), owner.m_isFocused, _iIsOnceFouced, true);
				else	Log.e("OZViewer", "component size is zero");
				
				owner.repaint();
			}
		}
		else if (owner.getCameraType() == 99 || owner.getCameraType() == 4 || owner.getCameraType() == 7) {
			if (data != null) {
				if (owner.mPreview == null) {
					Log.d("OZViewer", "camera main thread is busy.");
					return;
				}

				// Any earlier bitmap is released before the new capture is processed.
				if (owner.bitmap != null) {
					owner.bitmap.recycle();
				}
				owner.bitmap = null;

				float width = owner.m_right - owner.m_left; // 영역 가로크기
				float height = owner.m_bottom - owner.m_top; // 영역 세로크기

				// orgWidth and orgHeight, not width and height, are what nativeCameraPicture
				// receives. Types 99 and 7 send the full area unchanged.
				float orgWidth = width;
				float orgHeight = height;

				// 마이레이아웃에서 프리뷰 모드 전달정보가 이미지의 가로, 세로를 정사각형 으로 제한해야 OZR에서 오류가 안납니다.
				if (owner.getCameraType() == 4) {
					// For type 4, the area is clipped to a square of its shorter side, e.g.
					// 300x200 and 200x300 both give 200x200.
					if (width > height) {
						width = height;
						orgWidth = height;
					}
					else if (width < height) {
						height = width;
						orgWidth = width;
						orgHeight = width;
					}
					else {
						orgWidth = width;
						orgHeight = height;
					}
				}

				// These types compute their crop values with computeCenterSize instead of
				// computeAllSize.
				owner.computeCenterSize();

				Log.d("OZViewer", String.format("img width, height(%d, %d), comp width, height(%d, %d), rotation, x, y, finalWidth, finalHeight (%d, %d, %d, %d, %d)", (int)owner.bmpWidth, (int)owner.bmpHeight, (int)(owner.m_right - owner.m_left), (int)(owner.m_bottom - owner.m_top), owner.mPreview.rotationResult, owner.__x, owner.__y, owner.__finalWidth,
						owner.__finalHeight));

				// 포커스 된 상태(자동초점) 정보를 피커에 전달
				int _iIsOnceFouced = owner.m_isOnceFocused;
				if (_iIsOnceFouced == 1)
					owner.m_isOnceFocused = 0;

				// 셔터버튼을 사용자가 클릭해서 찍었는지 아닌지 여부
				boolean _bUserClick = owner.isUserShutterClicking;

				// The flag is cleared as soon as it is read, so each user shutter press marks
				// exactly one picture as user-taken.
				if (_bUserClick) {
					owner.isUserShutterClicking = false;
				}

				if (owner.__finalWidth != 0 && owner.__finalHeight != 0) {
					
					// 기본 카메라 데이터 그대로 전달한다
					owner.nativeCameraPicture(data, (int)owner.bmpWidth, (int)owner.bmpHeight, owner.__x, owner.__y, owner.__finalWidth, owner.__finalHeight, (int)orgWidth, (int)orgHeight, owner.mPreview.rotationResult, owner.getCameraType(), owner.m_isFocused, _iIsOnceFouced, _bUserClick);
				}
				else
					Log.e("OZViewer", "component size is zero");

				// The preview bitmap is released whether or not the native call ran.
				if (owner.preview_bitmap != null) {
					owner.preview_bitmap.recycle();
				}
				owner.preview_bitmap = null;

				// On the first automatic capture (no user click and m_pictureSuccess still false),
				// the preview restarts, m_pictureSuccess is set, clicks are re-enabled and
				// onShutter is cleared. The method then returns before the repaint and
				// postCameraPicture. Later automatic captures beep when beepManager exists; user
				// captures never beep. Both clear m_isFound.
				if (_bUserClick == false && owner.m_pictureSuccess == false) {
					owner.startCameraPreview(false);

					owner.m_pictureSuccess = true;
					owner.isClickFlag = true;
					owner.onShutter = false;

					return;
				}
				else {

					if (_bUserClick == false && owner.m_pictureSuccess && owner.beepManager != null) {
						owner.beepManager.playBeepSoundAndVibrate();
					}

					owner.m_isFound = false;

					owner.repaint();
				}
			}
		}

		owner.postCameraPicture();
	}
}
