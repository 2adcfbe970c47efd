package oz.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.main.overlay.OZOverlayLayout;

/**
 * The viewer frame: the root of one viewer (id 52520725), holding the page area, the bottom layout
 * and the overlay layout with its managers, and the natives through which frame-wide events reach
 * the engine.
 *
 * How an engine assembles it:
 * 1. frame = new MainFrameView(context): sets s_context and the id, adds the bottom layout and the
 *    OZOverlayLayout (which registers every overlay manager and covers the frame).
 * 2. The report viewer's parent view (OZReportViewerImpl.getParentView()) takes the frame with
 *    MATCH_PARENT on both sides.
 * 3. Each page goes in at index 0 of the frame (addView(page, 0, MATCH_PARENT)), under the bottom
 *    layout and the overlays: either one page frame or an AViewPager whose ViewPagerAdapter hands
 *    out page frames from nativeGetView. A page frame is a FrameLayout with exactly these children:
 *    0 the OZPageView, 1 any View (a spare layer), 2 a FrameLayout holding the page's ACommentView
 *    (setPageView(pageView)) as its child 0, 3 a FrameLayout holding the input components
 *    (OZPageView.getCompWndParent takes child 3).
 */
public class MainFrameView extends FrameLayout {

	public static final int FRAME_ID = 52520725;

	/** Context of the last frame built; assets, fonts and the static dialogs use it. */
	public static Context s_context = null;
	/** Set by the engine while its progress dialog shows; page views then post visibility changes. */
	public static boolean isProgressShow = false;
	private static AlertDialog s_alertDialog = null;

	/** Whether the image given to the comment manager's openImage is a PNG; sent with nativeAddImage. */
	public boolean m_isPng = false;
	/** Set by the engine when print was started from its etc. menu, so a cancelled print can tell it. */
	public boolean m_isFromETCMenu = false;
	public int m_selectedMenuIndex = 0;

	private OZOverlayLayout m_overlayLayout;
	private BottomLayoutManager m_bottomLayoutManager;
	private boolean m_isFullScreen = false;

	public MainFrameView(Context context) {
		super(context);
		s_context = context;
		setId(FRAME_ID);
		m_bottomLayoutManager = new BottomLayoutManager(context);
		addView(m_bottomLayoutManager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Adds itself over the whole frame.
		m_overlayLayout = new OZOverlayLayout(context, this);
	}

	public OZOverlayLayout getOverlayLayout() {
		return m_overlayLayout;
	}

	public BottomLayoutManager getBottomLayoutManager() {
		return m_bottomLayoutManager;
	}

	/**
	 * Left and top margins of the frame in its parent, the origin of popups that cover the frame.
	 */
	public int getParentLeftMargin() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		return (lp instanceof MarginLayoutParams) ? ((MarginLayoutParams) lp).leftMargin : 0;
	}

	public int getParentTopMargin() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		return (lp instanceof MarginLayoutParams) ? ((MarginLayoutParams) lp).topMargin : 0;
	}

	/**
	 * Full screen hides the status bar of the hosting activity's window.
	 */
	public void requestFullScreen(boolean isFullScreen) {
		if (m_isFullScreen == isFullScreen) {
			return;
		}
		m_isFullScreen = isFullScreen;
		if (getContext() instanceof Activity) {
			if (isFullScreen) {
				((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * Releases what the frame holds open when the viewer is disposed: the memo dialog, the alert
	 * and full screen.
	 */
	public void removeAllObject() {
		m_overlayLayout.getMemoController().closeShowingDialog();
		if (s_alertDialog != null && s_alertDialog.isShowing()) {
			s_alertDialog.dismiss();
		}
		s_alertDialog = null;
		requestFullScreen(false);
	}

	public static void AlertDialog(String title, String message) {
		AlertDialog(title, message, null);
	}

	/**
	 * Shows a message with one OK button on the UI thread, over the last frame's context. The
	 * listener, if any, gets the OK click.
	 */
	public static void AlertDialog(final String title, final String message, final DialogInterface.OnClickListener listener) {
		final Context context = s_context;
		OZStorage.workUIThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (title != null && title.length() > 0) {
					builder.setTitle(title);
				}
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setPositiveButton(OZAndroidResource.getResource(60019), listener);
				s_alertDialog = builder.show();
			}
		}, 0, false);
	}

	/** Hands an edited comment image to the engine, which places it on the page as a memo image. */
	public native void nativeAddImage(Bitmap bitmap, boolean isPng);
	/** Renders a stored sign value ("data:image/ozvp;" mode 0, "data:image/ozpt;" mode 1) to image bytes. */
	public native byte[] nativeGetSignImage(String value, int width, int height, int id, int page, String name, int mode);
	public native void nativOnSetIDPassword(boolean isCancel, String id, String password);
	/** type 1: OK with the password, returns whether it opens the document; type 0: cancel. */
	public native boolean nativOnPasswordConfirm(int type, String password);
	public native void nativOnPasswordOK(boolean isOK);
	/** Runs the engine's etc. menu command (50: print cancelled). */
	public native void nativeOnEtcEvent(int event);
	/** Opens the .ozd file picked in OZFileBrowser. */
	public native void nativeOnOpenFile(String path);

	/**
	 * The strip along the bottom of the frame. It is 0 high while empty; callers that show a
	 * tooltip above it wait for its next layout.
	 */
	public static class BottomLayoutManager extends FrameLayout {

		private final Object m_layoutLock = new Object();
		private int m_layoutCount = 0;

		public BottomLayoutManager(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			synchronized (m_layoutLock) {
				m_layoutCount++;
				m_layoutLock.notifyAll();
			}
		}

		/**
		 * Blocks until the next layout of this strip, at most timeoutMillis. On the UI thread no
		 * layout can run while it waits, so it returns at once there.
		 */
		public void waitNextLayout(long timeoutMillis) {
			if (OZStorage.isUIThread()) {
				return;
			}
			long end = System.currentTimeMillis() + timeoutMillis;
			synchronized (m_layoutLock) {
				int count = m_layoutCount;
				long rest = timeoutMillis;
				while (count == m_layoutCount && rest > 0) {
					try {
						m_layoutLock.wait(rest);
					} catch (InterruptedException e) {
						return;
					}
					rest = end - System.currentTimeMillis();
				}
			}
		}
	}
}
