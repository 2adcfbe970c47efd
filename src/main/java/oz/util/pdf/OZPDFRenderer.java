package oz.util.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * [PDF]
 * <p/>
 * 구성요소 : 전체 페이지 수, 전체 가로/세로 픽셀 크기, 각 페이지별 이미지
 * <p/>
 */
public class OZPDFRenderer {
	/**
	 * Caps the render scale so the cached page bitmap stays bounded in memory. Zoom beyond this
	 * stretches the cached bitmap instead of rendering it larger.
	 */
	private static final float RENDER_MAX_SCALE = 2.5F;

	private OZPDFRenderer_Platform mPlatform;
	private Object mLock = new Object();
	private Bitmap mCacheBitmap;
	/**
	 * -1 means no page is loaded. loadPage compares against it so the same page is not reopened.
	 */
	private int mLoadedPageIndex = -1;

	private Paint mPaint = new Paint();

	private float _posx;
	private float _posy;
	private float _width;
	private float _height;

	public OZPDFRenderer() {
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
	}

	/**
	 * 임시 파일을 생성함.
	 */
	private File createTempFile(){
		File tmpFile = null;
		try {
			tmpFile = File.createTempFile(String.format("OZTEMP_%d", System.currentTimeMillis()),".pdf");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpFile;
	}

	/**
	 * PDF를 닫습니다.
	 */
	public void close(){
		if(isOpen()){
			closePage();
			synchronized (mLock) {
				mPlatform.Close();
			}
		}
	}

	/**
	 * 현재 페이지를 닫습니다.
	 */
	public void closePage(){
		if(isOpen() && mPlatform.isOpenPage()){
			synchronized (mLock) {
				mCacheBitmap = null;
				mPlatform.ClosePage();
				mLoadedPageIndex = -1;
			}
		}
	}
	/**
	 * 지정한 영역에 현재 페이지(여백 제외)를 비율에 맞춰 캔바스에 그립니다.
	 * @param canvas 캔바스 (null이면 위치와 크기만 계산)
	 * @param x 영역 x
	 * @param y 영역 y
	 * @param width 영역 가로 사이즈 (0이면 페이지 가로 사이즈)
	 * @param height 영역 세로 사이즈 (0이면 페이지 세로 사이즈)
	 * @param scale 배율
	 */
	public void drawLoadedPage(Canvas canvas, float x, float y, float width, float height, float scale, float leftInset, float topInset, float rightInset, float bottomInset){
		if(isOpenPage()){
			synchronized (mLock) {
				// Checked again under the lock because another thread may close the page between
				// the first check and taking the lock.
				if(isOpenPage()){
					float xscale = 1f;
					float yscale = 1f;

					if(width == 0) width = getPageWidth();
					if(height == 0) height = getPageHeight();

					RectF dstRect = new RectF(x, y, x + width, y + height);
					Rect srcRect = new Rect((int)leftInset, (int)topInset, (int)(getPageWidth() - rightInset), (int)(getPageHeight() - bottomInset));

					if(dstRect.isEmpty() || srcRect.isEmpty()){
						return;
					}

					// 기준 픽셀 포인터
					int dstLeft = (int) (0 + dstRect.left * xscale);
					int dstTop = (int) (0 + dstRect.top * yscale);

					// Fits the inset-trimmed page by the tighter axis and centres it on the other.
					// E.g. dst 200x400 and src 100x100 give ratios 2 and 4, so both scales are 2
					// and the top moves down by (400-200)/2 = 100.
					if(dstRect.width() / srcRect.width() < dstRect.height() / srcRect.height()) {
						xscale = dstRect.width() * xscale / srcRect.width();
						yscale = dstRect.width() * yscale / srcRect.width();

						// 중앙정렬에 따른 위치보정
						dstTop += (dstRect.height() - srcRect.height() * yscale) / 2f;
					}
					else {
						xscale = dstRect.height() * yscale / srcRect.height();
						yscale = dstRect.height() * yscale / srcRect.height();

						// 중앙정렬에 따른 위치보정
						dstLeft += (dstRect.width() - srcRect.width() * xscale) / 2f;
					}

					xscale *= scale;
					yscale *= scale;

					int imageWidth  = (int) (srcRect.width() * xscale);
					int imageHeight = (int) (srcRect.height() * yscale);

					// Size and position are stored even when canvas is null, so callers can
					// measure the layout through getWidth, getHeight, getPosX and getPosY without
					// drawing.
					_width = imageWidth;
					_height = imageHeight;

					if(imageWidth <= 0 || imageHeight <= 0)
						return;


					// 기준 픽셀 위치 보정
					int posx = (int) (dstLeft * scale);
					int posy = (int) (dstTop * scale);

					_posx = posx;
					_posy = posy;

					// canvas가 있을때만 렌더링함.
					if(canvas != null){
						// Both scales shrink by the same factor, so the aspect ratio is kept. E.g.
						// a scale of 5 becomes 2.5 and the bitmap is stretched the rest of the
						// way.
						float rScale = Math.max(xscale, yscale);
						if(rScale > RENDER_MAX_SCALE){
							if(xscale == 1){
								xscale = RENDER_MAX_SCALE;
								yscale = RENDER_MAX_SCALE;
							}else{
								xscale *= RENDER_MAX_SCALE / rScale;
								yscale *= RENDER_MAX_SCALE / rScale;
							}
						}
						int renderWidth  = (int) (getPageWidth() * xscale);
						int renderHeight = (int) (getPageHeight() * yscale);

						// The page is rendered again only when the render size changes; otherwise
						// the cached bitmap is reused. It is filled white first so areas the page
						// leaves unpainted are not transparent.
						if(mCacheBitmap == null || mCacheBitmap.getWidth() != renderWidth || mCacheBitmap.getHeight() != renderHeight){
							mCacheBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
							new Canvas(mCacheBitmap).drawColor(Color.WHITE);
							mPlatform.pageRender(mCacheBitmap, null, null);
						}
						// 이미지 왼쪽 여백 제거
						srcRect.set(
								(int)(srcRect.left * xscale),
								(int)(srcRect.top * yscale),
								(int)(srcRect.right * xscale),
								(int)(srcRect.bottom * yscale));
						// Insets are in page units, so the crop is scaled into cached-bitmap
						// pixels.
						dstRect.set(
								posx,
								posy,
								posx + imageWidth,
								posy + imageHeight);
						canvas.drawBitmap(mCacheBitmap, srcRect, dstRect, mPaint);
					}
				}
			}
		}
	}

	/**
	 * PDF의 특정 페이지 번호를 캔바스에 그립니다.
	 * @param canvas 캔바스
	 * @param index 페이지 번호
	 * @param x 위쪽 x
	 * @param y 위쪽 y
	 * @param width 가로 사이즈
	 * @param height 세로 사이즈
	 */
	public void drawPage(Canvas canvas, int index, float x, float y, float width, float height, float scale, float leftInset, float topInset, float rightInset, float bottomInset){
		// The lock is held across both load and draw, so no other thread can switch pages in
		// between.
		synchronized (mLock) {
			if(loadPage(index)){
				drawLoadedPage(canvas, x, y, width, height, scale, leftInset, topInset, rightInset, bottomInset);
			}
		}
	}

	public float getHeight() {
		return _height;
	}

	/**
	 * PDF의 페이지가 총 몇개입니까?
	 * @return 페이지 수
	 */
	public int getPageCount(){
		return isOpen() ? mPlatform.getPageCount() : 0;
	}

	/**
	 * 현재 페이지 Height 픽셀 크기를 알려줍니다.
	 * @return 현재페이지의 Height 픽셀 크기
	 */
	public int getPageHeight(){
		return isOpen() && mPlatform.isOpenPage() ? mPlatform.getPageHeight() : 0;
	}

	/**
	 * 현재 페이지 Width 픽셀 크기를 알려줍니다.
	 * @return 현재페이지의 Width 픽셀 크기
	 */
	public int getPageWidth(){
		return isOpen() && mPlatform.isOpenPage() ? mPlatform.getPageWidth() : 0;
	}

	public float getPosX() {
		return _posx;
	}

	public float getPosY() {
		return _posy;
	}

	public float getWidth() {
		return _width;
	}

	/**
	 * 플랫폼에 종속된 렌더러가 PDF파일을 열었습니까?
	 * @return 파일을 열었으면 true
	 */
	public boolean isOpen(){
		return mPlatform != null ? mPlatform.isOpen() : false;
	}

	/**
	 * 플랫폼에 종속된 렌더러가 현재 페이지를 열었습니까?
	 * @return 현재페이지를 열었으면 true
	 */
	public boolean isOpenPage(){
		return mPlatform != null ? mPlatform.isOpenPage() : false;
	}

	/**
	 * 특정 페이지를 엽니다.
	 * @param index 페이지 번호
	 * @return 열린 페이지가 있으면 true 아니라면 false
	 */
	public boolean loadPage(int index){
		if(isOpen()){
			synchronized (mLock) {
				// Asking again for the loaded index keeps the page and its cached bitmap. An index
				// at or past the page count leaves no page open, so this returns false.
				if(mLoadedPageIndex != index){
					closePage();
					if(index < getPageCount()){
						mPlatform.OpenPage(index);
						mLoadedPageIndex = index;
					}
				}
			}
			return mPlatform.isOpenPage();
		}else{
			return false;
		}
	}

	/**
	 * pdf파일을 엽니다.
	 * @param pdfFile pdf파일
	 * @return 파일을 열었으면 true 열지못했다면 false;
	 */
	public boolean openPDF(File pdfFile){
		if(!pdfFile.exists() || !pdfFile.isFile()){
			return false;
		}

		if (isOpen())
			close();

		// PdfRenderer needs Android 5.0. On older versions nothing opens, the page count stays 0
		// and this returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(mPlatform == null){
				mPlatform = new OZPDFRenderer_Platform();
			}
			mPlatform.Open(pdfFile);
		}else{
			Log.e("OZViewer", "[UserComponent_PDF] can't create. support Android 5.0 or above. check your Android version.");
		}
		// A document that yields no pages counts as a failure and is closed.
		if (getPageCount() > 0) {
			return true;
		}
		if (isOpen()) {
			close();
		}
		return false;
	}

	/**
	 * pdf파일을 엽니다.
	 * @param pdfFile pdf파일(File의 경로 문자열)
	 * @return 파일을 열었으면 true 열지못했다면 false;
	 */
	public boolean openPDF(String pdfFile){
		if(pdfFile == null || pdfFile.isEmpty()){
			return false;
		}else{
			return openPDF(new File(pdfFile));
		}
	}

	/**
	 * pdf byte[]을 파일로 만들어서 엽니다.
	 * @param pdfData pdf 데이터
	 * @return 파일을 열었으면 true 열지못했다면 false
	 */
	public boolean openPDF(byte[] pdfData){
		if(pdfData == null) return false;

		boolean isSuccess = false;
		File tmp = null;

		try {
			tmp = createTempFile();
			tmp.deleteOnExit();
			OutputStream os = new FileOutputStream(tmp);
			try {
				os.write(pdfData);
			} finally {
				os.close();
			}
		} catch (Throwable e) {

		}

		// Write errors are swallowed above. The file is still handed to openPDF, which returns
		// false if it yields no pages.
		if(tmp != null){
			isSuccess = openPDF(tmp);
			tmp.delete();
		}
		return isSuccess;
	}
}
