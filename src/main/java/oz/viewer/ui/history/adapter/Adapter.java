/*
 * Builds the rows of a history navigation list from a HistoryNavigationManager and handles taps on
 * them. The mode field decides what update() builds: one RevisionItem per revision, or components
 * grouped under page section rows. notifyDataSetChanged and notifyDataSetInvalidated rebuild the
 * rows before telling the list view. Taps come either from ordinary click listeners or from the
 * nested gesture listener. That listener tracks one touched view at a time, delays its pressed
 * highlight, and forwards taps to onClick. onClick uses the view id to select a revision, select a
 * component, or open a dialog showing a component's stored value.
 */
package oz.viewer.ui.history.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import oz.client.shape.ui.OZInputComponent;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

/**
 * mItems holds the Item rows built by update(). mShowDialog holds at most one value dialog opened
 * by onBtnClick, and that dialog is replaced or dismissed before another is tracked.
 */
public class Adapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The two revision modes make update() list revisions. The two component modes list
     * components, and the simple mode keeps only one component per unique z-order.
     */
    private final static int MODE_REVISION_TABLET = 0;
    private final static int MODE_REVISION_PHONE = 1;
    private final static int MODE_COMP_SIMPLE = 2;
    private final static int MODE_COMP_DETAIL = 3;

    private int mMode;
    private Dialog mShowDialog;
    private HistoryNavigationManager mManager;

    /**
     * No rows exist until update() runs, either directly or through a notify call. The mode starts
     * as tablet revision mode.
     */
    public Adapter(HistoryNavigationManager manager) {
        mManager = manager;
        mItems = new ArrayList();
        mTouchListener = new CustomSimpleOnGestureListener(this);

        setRevisionTabletMode();
    }

    /**
     * Reads the gzip stream in 32-byte chunks into a growing buffer. It returns null for null
     * input, for an empty decompressed result, or when any exception is thrown while reading; that
     * exception is swallowed. Because the result is assigned only after the loop ends, a stream
     * that fails partway gives null, not partial data.
     */
    private static byte[] decompress(byte[] arData) {
        byte[] returnArData = null;
        if (arData != null) {
            /*
            * InputStream: 원본 데이터가 있는 공간으로 스트림 생성
            * OutputStream: 압축을 해제한 데이터를 담을 공간
            * GZIPInputStream: 데이터를 읽어 올 스트림
            */
            ByteArrayInputStream is = new ByteArrayInputStream(arData);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPInputStream gis = null;

            try {
                gis = new GZIPInputStream(is, 0x20);
                byte[] tmp = new byte[0x20];

                /*
                * read(): 바이트 단위로 읽기
                */
                int n;
                while ((n = gis.read(tmp)) != -1) {
                    os.write(tmp, 0, n);
                }
                // An empty result becomes null rather than a zero-length array, so callers only
                // need to test for null.
                if (os.size() > 0) {
                    returnArData = os.toByteArray();
                }
            } catch (Exception ex) {
            } finally {
                // Each close has its own try so that one failing close does not skip the others.
                try {
                    if (gis != null) gis.close();
                } catch (IOException e) {
                }
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                }
                try {
                    if (os != null) os.close();
                } catch (IOException e) {
                }
            }
        }
        return returnArData;
    }

    /**
     * The reference is cleared even when the dialog is no longer showing, so a stale dialog is
     * never kept.
     */
    private void dismissDialog() {
        if (mShowDialog != null) {
            if (mShowDialog.isShowing()) {
                mShowDialog.dismiss();
            }

            mShowDialog = null;
        }
    }

    private boolean isMode(int mode) {
        return mMode == mode;
    }

    /**
     * Builds a white vertical layout whose title bar shows the component name with a close button
     * on the left. It then decodes the value for image picker, sign pad and voice recorder
     * components. Voice data is handed to an external viewer with no dialog. Images are shown in a
     * non-cancelable dialog that replaces any earlier one. Other component types get a dialog with
     * only the title bar.
     */
    private void onBtnClick(View v, HistoryNavigationCompData data, boolean isSmallDevice) {
        if (data != null) {
            LinearLayout linear = new LinearLayout(v.getContext());
            linear.setBackgroundColor(Color.WHITE);
            linear.setOrientation(LinearLayout.VERTICAL);
            linear.setPadding(0, 0, 0, 0);

            // title (linear)
            FrameLayout titleLayout = null;
            Button closeBtn = null;
            // A 10dp padding, also halved around the image.
            int pad = OZStorage.DpToPx(v.getContext(), 0x0A, true);
            TextView title = null;

            titleLayout = new FrameLayout(v.getContext());
            titleLayout.setBackgroundColor(HistoryNavigationUtil.COLOR_LT_LT_GRAY);
            titleLayout.setPadding(pad, pad, pad, pad);

            // title (title)
            title = new TextView(v.getContext());
            title.setSingleLine();
            title.setTextColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
            title.setText(data.name);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0x14);
            title.setTypeface(null, Typeface.BOLD);
            title.setGravity(Gravity.CENTER);

            // title (close btn)
            closeBtn = new Button(v.getContext());
            String closeText = OZAndroidResource.getResource ( "close.label" );
            closeBtn.setText(closeText);
            closeBtn.setTextColor(HistoryNavigationUtil.COLOR_SKY_BLUE);
            // The close label uses 16sp when the viewer language is English and 18sp otherwise.
            closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, OZStorage.isViewerLanguageEquals(Locale.ENGLISH) ? 0x10 : 0x12);
            closeBtn.setTypeface(null, Typeface.BOLD);
            closeBtn.setBackgroundDrawable(null);
            closeBtn.setPadding(0, 0, 0, 0);
            closeBtn.setMinWidth(0);

            titleLayout.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
            titleLayout.addView(closeBtn, new LayoutParams(OZStorage.DpToPx(v.getContext(), 0x41, true),
                    OZStorage.DpToPx(v.getContext(), 0x28, true), Gravity.LEFT | Gravity.CENTER_VERTICAL));

            // The 500dp box serves two purposes: it is the size requested for rendered sign
            // images, and it is the image area in the dialog on devices that are not small.
            int complexWidth = OZStorage.DpToPx(v.getContext(), 500, true);
            int complexHeight = OZStorage.DpToPx(v.getContext(), 500, false);
            ImageView imgv = null;
            boolean isShowFlag = true;
            if (data.compType == OZInputComponent.IMAGEPICKER || data.compType == OZInputComponent.VOICERECORDER || data.compType == OZInputComponent.SIGNPAD) {
                boolean isSignImg = false;
                boolean gzipDec = false;
                byte[] decArByte = null;
                if (data.compType == OZInputComponent.SIGNPAD) {
                    // Only sign pad values with these two prefixes are rendered by the native
                    // call, with a last argument of 0 or 1 for each prefix. Any other sign pad
                    // value goes through the base64 path below.
                    if (data.value.startsWith("data:image/ozvp;")) {
                        decArByte = mManager.getMainFrameView().nativeGetSignImage(data.value, complexWidth, complexHeight, data.id, data.getPage(), data.name, 0);
                        isSignImg = true;
                    } else if (data.value.startsWith("data:image/ozpt;")) {
                        decArByte = mManager.getMainFrameView().nativeGetSignImage(data.value, complexWidth, complexHeight, data.id, data.getPage(), data.name, 1);
                        isSignImg = true;
                    }
                } else if (data.value.startsWith("data:application/x-gzip-compressed;base64,")) {
                    gzipDec = true;
                }

                String dstStr = null;
                // The value must contain ";base64," after "data:". For example,
                // "data:image/png;base64,AAAA" gives the mime type "image/png" and the payload
                // "AAAA". For gzip data the mime type comes out as
                // "application/x-gzip-compressed".
                if (isSignImg == false) {
                    int byteDataIdx = data.value.indexOf(";base64,");
                    String mimeType = data.value.substring("data:".length(), byteDataIdx);
                    String base64 = data.value.substring(byteDataIdx + ";base64,".length());
                    decArByte = Base64.decode(base64, Base64.NO_WRAP);

                    dstStr = mimeType;
                }

                if (decArByte != null) {
                    // Decompression runs on the bytes after base64 decoding, so gzip data is
                    // base64-wrapped gzip.
                    if (gzipDec) {
                        decArByte = Adapter.decompress(decArByte);
                    }
                    // The voice data goes to a fixed file in the temp cache dir, replacing any
                    // earlier one. isShowFlag then stays false so that no dialog is built.
                    if (data.compType == OZInputComponent.VOICERECORDER) {
                        String macrodstFilePath = OZStorage.tmpCacheDir + "/OZVoiceRecorder_history.m4a";
                        File macrodst = new File(macrodstFilePath);
                        if (macrodst.exists()) {
                            macrodst.delete();
                        }

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(macrodst);
                            fos.write(decArByte);
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (fos != null) fos.close();
                            } catch (IOException e) {
                            }
                        }

                        // The viewer intent uses the mime type taken from the data URI, or a
                        // generic audio type for decompressed gzip data. The context must be an
                        // Activity for the cast below.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(macrodst), gzipDec ? "audio/*" : dstStr);

                        ((Activity) v.getContext()).startActivityForResult(intent, 13101);
                        isShowFlag = false;
                    } else if (data.compType == OZInputComponent.IMAGEPICKER || data.compType == OZInputComponent.SIGNPAD) {
                        // If decoding fails, the bitmap stays null and an empty ImageView is still
                        // added to the dialog.
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeByteArray(decArByte, 0, decArByte.length);
                        } catch (Exception e) {
                        }
                        imgv = new ImageView(v.getContext());
                        if (bitmap != null) {
                            imgv.setImageBitmap(bitmap);
                        }
                        imgv.setScaleType(ScaleType.FIT_CENTER);

                    }
                }
            }

            // Any earlier dialog is closed here, before deciding whether to show a new one, so a
            // voice tap also closes an open image dialog.
            if (mShowDialog != null) {
                if (mShowDialog.isShowing()) {
                    mShowDialog.dismiss();
                }
                mShowDialog = null;
            }

            if (isShowFlag) {
                linear.addView(titleLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                if (imgv != null) {
                    FrameLayout imgvContainer = new FrameLayout(v.getContext());
                    imgvContainer.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
                    imgvContainer.addView(imgv, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

                    // Small devices use a full-screen no-title theme and let the image fill it.
                    // Other devices use a dialog theme with a fixed 500dp image area.
                    if (isSmallDevice) {
                        linear.addView(imgvContainer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                    } else {
                        linear.addView(imgvContainer, new LinearLayout.LayoutParams(complexWidth, complexHeight));
                    }
                }

                Dialog baseDialog = null;
                if (isSmallDevice) {
                    baseDialog = new Dialog(v.getContext(), android.R.style.Theme_NoTitleBar);
                } else {
                    baseDialog = new Dialog(v.getContext(), android.R.style.Theme_Dialog);
                    baseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }

                // The close button finds its dialog through the view tag, so the anonymous
                // listener holds no reference of its own.
                closeBtn.setTag(baseDialog);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog dialog = (Dialog) view.getTag();
                        dialog.dismiss();
                    }

                });
                baseDialog.setContentView(linear);
                // Because the dialog is not cancelable, back and outside touches do not close it.
                // Only the close button or dismiss() do.
                baseDialog.setCancelable(false);
                baseDialog.show();

                mShowDialog = baseDialog;
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // adapter
    /////////////////////////////////////////////////////////////////////////
    private ArrayList mItems;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public void dismiss() {
        dismissDialog();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The type comes from the item itself. Under the BaseAdapter contract it must lie in 0..2,
     * because getViewTypeCount returns 3.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = (Item) mItems.get(position);
        return item.type;
    }

    /**
     * A new row wraps item.createView in a FrameLayout, while a recycled row is reused as it is.
     * In both cases updateView receives the descendant with id 10000, or null if there is none.
     * The item is set as the row's tag so that onClick can reach it through the clicked view's
     * parent.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = (Item) getItem(position);
        View view = convertView;
        if (view == null) {
            view = new FrameLayout(parent.getContext());

            View belowView = item.createView(parent.getContext());
            final FrameLayout.LayoutParams belowParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ((FrameLayout) view).addView(belowView, belowParams);
        }

        item.updateView(parent.getContext(), view.findViewById(10000));
        view.setTag(item);

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Emptiness is judged from the manager's revision and item counts, not from the rows in
     * mItems.
     */
    @Override
    public boolean isEmpty() {
        return mManager == null || (mManager.getRevisionSize() == 0 && mManager.getItemSize() == 0);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public boolean isRevisionPhoneMode() {
        return isMode(MODE_REVISION_PHONE);
    }

    public boolean isRevisionTabletMode() {
        return isMode(MODE_REVISION_TABLET);
    }

    public boolean isCompSimpleMode() {
        return isMode(MODE_COMP_SIMPLE);
    }

    public boolean isCompDetailMode() {
        return isMode(MODE_COMP_DETAIL);
    }

    /**
     * The rows are rebuilt before super notifies observers, so getCount and getView already see
     * the new rows when the list asks for them.
     */
    @Override
    public void notifyDataSetChanged() {
        update();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        update();
        super.notifyDataSetInvalidated();
    }

    private Adapter.OnClickListener mListener;

    /**
     * Returning true consumes the click and skips the adapter's own handling by view id.
     */
    public interface OnClickListener {
        public boolean onClick(View parent, HistoryNavigationManager manager, Adapter adapter, View v);
    }

    /**
     * The custom listener runs first and gets the manager's list view as the parent. The default
     * handling follows only when no listener is set or it returns false.
     */
    @Override
    public void onClick(View v) {
        if (mListener == null || mListener.onClick(mManager.getListView(), mManager, this, v) == false) {
            int id = v.getId();
            switch (id) {
                case 10000:
                    // The parent of the clicked view is the row frame that getView tagged with its
                    // Item.
                    if (v.getParent() != null && ((View) v.getParent()).getTag() != null) {
                        Item tag = (Item) ((View) v.getParent()).getTag();
                        if (tag instanceof RevisionItem) {
                            HistoryNavigationData data = (HistoryNavigationData) ((RevisionItem) tag).obj;
                            // In phone mode a revision tap always reselects and refreshes. In
                            // tablet mode it does so only when no revision is selected or a
                            // different one was tapped. Selecting a revision also clears the
                            // selected component.
                            if (isRevisionPhoneMode() || (mManager.getSelectedRevision() < 0 || data.equals(mManager.getRevision(mManager.getSelectedRevision())) == false)) {
                                mManager.setSelectedRevision(data);
                                mManager.setSelectedItem(-1);
                                mManager.updateListView();
                            }
                        }
                    }
                    break;
                case 10001:
                case 11002:
                    if (v.getTag() != null && v.getTag() instanceof HistoryNavigationCompData) {
                        HistoryNavigationCompData data = (HistoryNavigationCompData) v.getTag();
                        // A component is selected and the list refreshed only when nothing is
                        // selected yet or a different component was tapped.
                        if (mManager.getSelectedItem() < 0 || data.equals(mManager.getItem(mManager.getSelectedItem())) == false) {
                            mManager.setSelectedItem(data);
                            mManager.updateListView(1);
                        }
                    }
                    break;
                case 10011:
                case 10012:
                case 10013:
                    // These three ids expect the view tag to hold the HistoryNavigationCompData to
                    // display.
                    onBtnClick(v, (HistoryNavigationCompData) v.getTag(), OZStorage.isSmallDevice(v.getContext()));
                    break;
                default:
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // mode
    /////////////////////////////////////////////////////////////////////////
    public void setRevisionTabletMode() {
        mMode = MODE_REVISION_TABLET;
    }

    public void setRevisionPhoneMode() {
        mMode = MODE_REVISION_PHONE;
    }

    public void setCompSimpleMode() {
        mMode = MODE_COMP_SIMPLE;
    }

    public void setCompDetailMode() {
        mMode = MODE_COMP_DETAIL;
    }

    ///////////////////////////////////////////////////////////////////////////
    // api
    /////////////////////////////////////////////////////////////////////////
    public void setOnClickListener(Adapter.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Clears and rebuilds every row for the current mode. In component modes nothing is added
     * while no revision is selected.
     */
    public void update() {
        mItems.clear();
        switch (mMode) {
            case MODE_COMP_SIMPLE:
            case MODE_COMP_DETAIL:
                if (mManager.getSelectedRevision() >= 0) {
                    boolean uniq = mMode == MODE_COMP_SIMPLE;
                    ArrayList comp = mManager.getItems();
                    ArrayList sel = new ArrayList();
                    int ver = ((HistoryNavigationData) mManager.getRevision(mManager.getSelectedRevision())).getRevisionVersion();
                    for (int i = 0; i < comp.size(); i++) {
                        HistoryNavigationCompData data = (HistoryNavigationCompData) comp.get(i);
                        // Only components up to the selected revision's version are kept. For
                        // example, with revision version 3, components of versions 1 to 3 stay and
                        // version 4 is dropped.
                        if (data.version <= ver) {
                            sel.add(data);
                        }
                    }

                    ArrayList targetList = null;
                    // Simple mode keeps element 0 of the list returned for each unique z-order.
                    // Detail mode keeps every filtered component.
                    if (uniq) {
                        targetList = new ArrayList();
                        SparseIntArray uniqueZOrderResult = HistoryNavigationManager.getItemUniqueZOrders(sel);
                        for (int i = 0; i < uniqueZOrderResult.size(); i++) {
                            targetList.add(HistoryNavigationManager.findItemsByUniqueZOrder(sel, uniqueZOrderResult.keyAt(i)).get(0));
                        }
                    } else {
                        targetList = sel;
                    }

                    // SparseIntArray keys are sorted ascending, so pages appear in ascending
                    // order. Each page gets one section row, followed by one CompItem per unique
                    // z-order on that page, and each CompItem holds all the matching components.
                    SparseIntArray pageResult = HistoryNavigationManager.getItemPages(targetList);
                    for (int i = 0; i < pageResult.size(); i++) {
                        int page = pageResult.keyAt(i);
                        mItems.add(new CompPageSectionItem(this, mManager, page));

                        ArrayList list = HistoryNavigationManager.findItemsByPage(targetList, page);
                        SparseIntArray uniqueZOrderResult = HistoryNavigationManager.getItemUniqueZOrders(list);
                        for (int j = 0; j < uniqueZOrderResult.size(); j++) {
                            mItems.add(new CompItem(this, mManager, HistoryNavigationManager.findItemsByUniqueZOrder(list, uniqueZOrderResult.keyAt(j))));
                        }
                    }
                }
                break;
            case MODE_REVISION_TABLET:
            case MODE_REVISION_PHONE:
                // One row per revision, in the manager's index order.
                for (int i = 0; i < mManager.getRevisionSize(); i++) {
                    mItems.add(new RevisionItem(this, mManager, mManager.getRevision(i)));
                }
                break;
        }
    }

    CustomSimpleOnGestureListener mTouchListener;

    /**
     * Turns raw touches on one view into a delayed pressed highlight and a click on tap. mView is
     * the view being tracked. mNotUp is true from a single-pointer down until the touch ends or is
     * aborted.
     */
    static class CustomSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        final Adapter mAdapter;
        View mView;
        private GestureDetector mGestureDetector;
        // not up
        boolean mNotUp;

        public CustomSimpleOnGestureListener(final Adapter adapter) {
            super();
            // Long press is disabled, so holding a finger down is not reported as a long-press
            // gesture.
            mGestureDetector = new GestureDetector(this);
            mAdapter = adapter;
            mGestureDetector.setIsLongpressEnabled(false);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Only a single-pointer down starts tracking. The highlight waits 80ms and checks
            // mNotUp when it runs, so a touch aborted within that time never shows as pressed.
            if (e.getPointerCount() == 1) {
                mNotUp = true;
                final View v = mView;
                mView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (v != null && mNotUp) {
                            setPress(true);
                        }
                    }
                }, 80);
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @SuppressWarnings("deprecation")
        final void setPress(boolean press) {
            switch (mView.getId()) {
                case 10000:
                    mView.setPressed(press);
                    break;
                case 10001:
                case 11002: {
                    View frame = null;
                    if (mView.getId() == 10001) {
                        View content = (View) mView.getParent();
                        View right = content.findViewById(11010);
                        if (right != null) {
                            View ll = (View) right.getParent();
                            frame = ll;
                        }
                    } else {
                        View child = (View) ((View) mView.getParent()).getParent();
                        View item = (View) child.getTag();
                        if (item.getTag() == mView.getTag()) {
                            frame = item;
                        }
                    }

                    mView.setPressed(press);
                    if (frame != null) {
                        frame.setPressed(press);
                    }
                }
                break;
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap becomes a click only when tracking was not aborted by a second pointer or a
            // touch on another view.
            if (mNotUp) {
                mAdapter.onClick(mView);
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The first touched view claims tracking. A touch on another view, or a second pointer
            // on the tracked view, aborts the pending tap and removes the highlight.
            boolean background = false;
            if (mView == null) {
                mView = v;
                background = false;
            } else {
                if (mView == v) {
                    if (mNotUp) {
                        background = event.getPointerCount() > 1;
                    } else {
                        background = false;
                    }
                } else {
                    // a different view was touched while tracking
                    background = true;
                }
            }

            if (background && mNotUp && mView != null) {
                mNotUp = false;
                if (mView.isPressed()) {
                    setPress(false);
                }
            }

            boolean ret = false;
            // Only events for the tracked view reach the gesture detector. Up or cancel releases
            // mView so that the next touch can claim tracking; after an abort the old view stays
            // tracked until its own up or cancel arrives.
            if (mView == v) {
                ret = mGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mNotUp) {
                            mNotUp = false;
                            if (mView.isPressed()) {
                                setPress(false);
                            }
                        }
                        mView = null;
                        break;
                }
            }
            return ret;
        }
    }
}
