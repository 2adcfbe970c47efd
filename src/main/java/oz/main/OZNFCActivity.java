/*
 * Runs a dialog-based NFC reader that waits for a tag, turns its NDEF data into JSON and hands it
 * to a requesting ICEditWnd. onCreate builds the scan and result views and passes them, with five
 * button listeners, to the dialog opened by the intent-derived mDummyWnd. Foreground dispatch is
 * turned on by startNFC after a 500 ms delay and in onResume, and turned off by stopNFC in onPause
 * and on Cancel. Tag intents arrive in onNewIntent, which acts only while mIsWait is set and fills
 * the mResult object that startNFC creates. The JSON is checked by nativeOnNFCFilter and delivered
 * through nativeOnChange, after which the activity either closes or shows the requester's text.
 */
package oz.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.ICEditWnd;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZLinearLayout;

public class OZNFCActivity extends Activity {

    /**
     * Only decides whether onCreate shows its error message as a toast before closing; closing
     * happens either way.
     */
    public static boolean DEBUG = false;

    /**
     * Requester window looked up from the "validation" extra; it receives the scanned data,
     * filters it and tells the activity whether to auto-close.
     */
    ICEditWnd mRealWnd;
    /**
     * Window built from the launch intent's attributes; it opens the NFC dialog, and its absence
     * makes onCreate fail with "Invalid access".
     */
    private ICEditWnd mDummyWnd;
    /**
     * Serializes onNewIntent's handling of tag intents.
     */
    private Object mNFCLock = new Object();
    private NfcAdapter mNfcAdapter;
    private PendingIntent mNfcPendingIntent;
    /**
     * Built once in initNFC: one filter without a data type and one restricted to any MIME type,
     * both for NDEF and plain tag discovery.
     */
    private IntentFilter[] mNfcTagFilters;
    /**
     * Set only after enableForegroundDispatch succeeds, so stopNFC disables dispatch only when it
     * was enabled.
     */
    private boolean mIsNFCEnable;

    private LinearLayout mScanLayout;
    private LinearLayout mResultLayout;
    private TextView mResultTextView;
    private Dialog mDialog;

    private JSONObject mResult;
    /**
     * Guard that makes closeActivity run its shutdown at most once, and keeps initNFC from
     * repeating its toast and close.
     */
    private boolean mIsClosed;
    /**
     * Gate for onNewIntent: tags are processed only while this is true.
     */
    private boolean mIsWait;

    /**
     * Keys passed to OZAndroidResource.getResource to fetch the displayed strings.
     */
    private static final String TEXT_SCAN_SCANNING = "nfc.scan.scanning";
    private static final String TEXT_SCAN_COMPLETE = "nfc.scan.complete";
    private static final String TEXT_ERROR_NOT_SUPPORTED = "nfc.error.not_supported";
    private static final String TEXT_ERROR_DISABLED = "nfc.error.disabled";

    /**
     * Asset path of the image shown in the scan layout.
     */
    private static final String BG_SCAN_PATH = "resource/nfc.png";

    /**
     * Emits two lowercase hex digits per byte, high nibble first; masking with 0x0f drops the sign
     * extension of negative bytes, e.g. {0x0A, (byte) 0xF3} gives "0af3". An empty array gives an
     * empty string.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        String out = new String();

        for (int j = 0; j < bytes.length; ++j) {
            out += Integer.toHexString((bytes[j] >> 4) & 0x0f);
            out += Integer.toHexString(bytes[j] & 0x0f);
        }

        return out;
    }

    /**
     * Safe to call from several paths (errors, Cancel, dialog dismissal, auto-close): the first
     * call notifies the requester through NFCDispose and finishes; later calls do nothing.
     */
    final void closeActivity() {
        if (!mIsClosed) {
            mIsClosed = true;

            if (mRealWnd != null)
                mRealWnd.NFCDispose();

            finish();
        }
    }

    /**
     * Case-insensitive search of the permissions this package requests; any failure to read
     * package info is printed and reported as false.
     */
    private boolean hasPermission(String name) {
        try {
            PackageManager localPackageManager = getPackageManager();
            String pkgName = getPackageName();
            PackageInfo localPackageInfo = localPackageManager.getPackageInfo(pkgName, 4096);
            if (localPackageInfo.requestedPermissions != null) {
                for (String str : localPackageInfo.requestedPermissions) {
                    if (str.equalsIgnoreCase(name))
                        return true;
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        return false;
    }

    /**
     * Lazily creates the adapter, pending intent and filters, so repeated calls from scanStart and
     * startNFC reuse them. Returns true only when an adapter exists and is enabled; otherwise it
     * shows a toast and closes the activity.
     */
    private boolean initNFC() {
        boolean retV = false;

        if (mNfcAdapter == null)
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        if (mNfcAdapter != null) {
            if (mNfcPendingIntent == null) {
                // FLAG_ACTIVITY_SINGLE_TOP lets tag intents dispatched to this class reach the
                // running instance through onNewIntent.
                Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mNfcPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

                IntentFilter ndefExt = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
                ndefExt.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);

                IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
                try {
                    ndef.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
                    // A MIME type pattern is needed for NDEF_DISCOVERED intents that carry a MIME
                    // record; the first filter covers those without one.
                    ndef.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    e.printStackTrace();
                }

                mNfcTagFilters = new IntentFilter[] { ndefExt, ndef };
            }

            if (!mNfcAdapter.isEnabled()) {
                if (!mIsClosed) {
                    Toast.makeText(
                            this,
                            OZAndroidResource.getResource(TEXT_ERROR_DISABLED),
                            Toast.LENGTH_LONG).show();

                    // Opens the wireless settings so the user can turn NFC on, then the reader
                    // closes; the user must start it again.
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    closeActivity();
                }
            } else
                retV = true;
        } else {
            if (!mIsClosed) {
                Toast.makeText(
                        this,
                        OZAndroidResource.getResource(TEXT_ERROR_NOT_SUPPORTED),
                        Toast.LENGTH_SHORT).show();

                closeActivity();
            }
        }

        return retV;
    }

    /**
     * Lower-cases and trims the type and drops any parameters after ';', e.g. " Text/HTML;
     * charset=utf-8" becomes "text/html"; null stays null.
     */
    private static String normalizeMimeType(String type) {
        if (type == null) {
            return null;
        } else {
            type = type.trim().toLowerCase(Locale.US);
            final int semicolonIndex = type.indexOf(';');
            if (semicolonIndex != -1)
                type = type.substring(0, semicolonIndex);

            return type;
        }
    }

    /**
     * Restarts scanning from the Scan Start button: opens the gate, swaps back to the scan view
     * and clears the previous result text. Nothing changes if NFC is unavailable.
     */
    final void scanStart() {
        if (initNFC()) {
            mIsWait = true;
            mScanLayout.setVisibility(View.VISIBLE);
            mResultLayout.setVisibility(View.GONE);
            mResultTextView.setText("");

            startNFC();
        }
    }

    /**
     * mIsWait is cleared before the view changes so later tags are ignored even if the view
     * updates throw; exceptions, such as a missing dialog or view, are swallowed.
     */
    private void scanStop() {
        mIsWait = false;

        try {
            mDialog.findViewById(65534).setVisibility(View.VISIBLE);
            mScanLayout.setVisibility(View.GONE);
            mResultLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the image empty when the asset cannot be opened or OZStorage.getDrawable returns
     * null.
     */
    private void setImageViewAssetDrawable(ImageView imageView, String filename) {
        try {
            InputStream is = getResources().getAssets().open(filename);
            Drawable localDrawable = OZStorage.getDrawable(is);
            is.close();
            if (localDrawable != null)
                imageView.setImageDrawable(localDrawable);
        } catch (IOException e) {
        }
    }

    /**
     * Appends one JSON object per well-known Text or URI record, shaped as
     * {"payload":{"text":...,"base64":...},"mime-type":"text/plain"}; records of any other kind
     * are skipped, and a null message adds nothing.
     */
    private void setReadTagData(NdefMessage msg, JSONArray payloadArray) {
        if (msg != null) {
            for (NdefRecord record : msg.getRecords()) {
                JSONObject recObject = new JSONObject();
                JSONObject payloadObj = new JSONObject();

                if ((record.getTnf() == NdefRecord.TNF_WELL_KNOWN) &&
                        (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) || Arrays.equals(record.getType(), NdefRecord.RTD_URI))) {
                    String textEncode = "UTF-8";
                    int langCodeLen = 0;

                    byte[] payload = record.getPayload();
                    if (payload.length > 0) {
                        // In a Text record's status byte, bit 7 selects UTF-16 and bits 0-5 give
                        // the language code length, e.g. 0x02 means UTF-8 with a two-byte code
                        // such as "en", so the text starts at index 3.
                        textEncode = ((payload[0] & 0x80) == 0) ? "UTF-8" : "UTF-16";
                        langCodeLen = payload[0] & 0x3f;
                    }

                    String text;
                    // URI text comes from the platform's own decoding via toUri, and is empty when
                    // that yields null.
                    if (Arrays.equals(record.getType(), NdefRecord.RTD_URI)) {
                        Uri uri = record.toUri();
                        text = uri != null ? uri.toString() : "";
                    } else if (langCodeLen + 1 > payload.length) {
                        text = "";
                    } else {
                        try {
                            text = new String(
                                    record.getPayload(),
                                    langCodeLen + 1,
                                    payload.length - langCodeLen - 1,
                                    textEncode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            text = "";
                        }
                    }

                    try {
                        payloadObj.put("text", text);
                        // The raw payload, status byte included, is always kept in Base64, with
                        // the DEFAULT flag's line breaks, so the requester can decode what the
                        // text conversion lost.
                        payloadObj.put("base64", new String(Base64.encode(payload, Base64.DEFAULT)));

                        recObject.put("payload", payloadObj);
                        // Only Text and URI records reach here, so this is always "text/plain".
                        recObject.put("mime-type", toMimeType(record));

                        payloadArray.put(recObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each call starts a fresh mResult, discarding fields from any earlier tag. Null tech lists
     * mean only the intent filters decide which tags are dispatched here.
     */
    private void startNFC() {
        if (initNFC()) {
            if (mNfcAdapter != null) {
                mResult = new JSONObject();

                try {
                    mNfcAdapter.enableForegroundDispatch(
                            this,
                            mNfcPendingIntent,
                            mNfcTagFilters,
                            (String[][]) null);

                    mIsNFCEnable = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The flag is reset even if disabling throws, so a later startNFC enables dispatch again.
     */
    private void stopNFC() {
        if (mNfcAdapter != null) {
            if (mIsNFCEnable) {
                try {
                    mNfcAdapter.disableForegroundDispatch(this);
                } catch (Exception e) {
                }

                mIsNFCEnable = false;
            }
        }
    }

    /**
     * MIME records use their type bytes as the MIME type after normalization, well-known Text and
     * URI records map to "text/plain", and anything else gives null.
     */
    private static String toMimeType(NdefRecord record) {
        switch (record.getTnf()) {
        case NdefRecord.TNF_MIME_MEDIA:
            return normalizeMimeType(new String(record.getType()));

        case NdefRecord.TNF_WELL_KNOWN:
            if (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
                return "text/plain";
            else if (Arrays.equals(record.getType(), NdefRecord.RTD_URI))
                return "text/plain";
        }

        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to the superclass; the dialog and its views are not rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty content view; all visible UI lives in the dialog opened by mDummyWnd.
        LinearLayout dummyLayout = new LinearLayout(this);
        setContentView(dummyLayout);

        if (getIntent() != null) {
            mDummyWnd = new ICEditWnd(this);
            // An intent whose attributes cannot be applied leaves mDummyWnd null, which later
            // yields "Invalid access".
            if (!mDummyWnd.setAttributesFromIntent(getIntent()))
                mDummyWnd = null;

            mRealWnd = ICEditWnd.getRequesterWnd(getIntent().getStringExtra("validation"));
        }

        String errorMsg = null;

        // Checked against the permissions the manifest requests, not those granted at runtime.
        if (!hasPermission(Manifest.permission.NFC)) {
            Log.e("OZViewer", "NFC permission denied, Check your AndroidManifest.xml");
            errorMsg = "NFC permission denied";
        }

        // Error precedence: a missing mDummyWnd overrides a permission error, and a missing
        // requester is reported only when the other two checks passed. The dialog is built only
        // when no error was found.
        if (mDummyWnd == null)
            errorMsg = "Invalid access";
        else if (errorMsg == null) {
            if (mRealWnd == null)
                errorMsg = "Can not find component";
            else {
                // Small devices get every size scaled by 0.6, e.g. the 320 dp dialog becomes 192
                // dp and the 160 dp image 96 dp.
                float displayRatio = OZStorage.isSmallDevice(this) ? 0.6f : 1.0f;
                int dialogWidth = OZStorage.DpToPx(this, 320 * displayRatio, true, true, true);
                int dialogHeight = OZStorage.DpToPx(this, 320 * displayRatio, false, true, true);

                LinearLayout layout = new LinearLayout(this);
                layout.setBackgroundColor(Color.rgb(0, 0x72, 0xC2));
                layout.setLayoutParams(new LayoutParams(dialogWidth, dialogHeight));
                layout.setOrientation(LinearLayout.VERTICAL);

                // Top padding
                View topPadding = new View(this);
                topPadding.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (OZStorage.padding_20 * displayRatio)));
                layout.addView(topPadding);

                // Scan Layout
                mScanLayout = new LinearLayout(this);
                mScanLayout.setOrientation(LinearLayout.VERTICAL);
                // The scan and result layouts both have weight 1 inside a fixed-height dialog;
                // since one of them is always GONE, the visible one takes all height between the
                // two paddings.
                layout.addView(mScanLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.f));

                LinearLayout scanImageLayout = new LinearLayout(this);
                scanImageLayout.setGravity(Gravity.CENTER);
                scanImageLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.f));
                mScanLayout.addView(scanImageLayout);

                ImageView scanImage = new ImageView(this);
                setImageViewAssetDrawable(scanImage, BG_SCAN_PATH);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(OZStorage.DpToPx(this, 160 * displayRatio, true), OZStorage.DpToPx(this, 160 * displayRatio, false));
                layoutParams.leftMargin = (int) (2 * OZStorage.padding_20 * displayRatio);
                layoutParams.bottomMargin = (int) (OZStorage.padding_10 * displayRatio);
                scanImage.setLayoutParams(layoutParams);
                scanImageLayout.addView(scanImage);

                // Text for Scan
                TextView tvScanning = new TextView(this);
                tvScanning.setGravity(Gravity.CENTER);
                tvScanning.setText(OZAndroidResource.getResource(TEXT_SCAN_SCANNING));
                tvScanning.setTextColor(Color.WHITE);
                tvScanning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * displayRatio);
                tvScanning.setSingleLine();

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams2.bottomMargin = (int) (OZStorage.padding_20 * displayRatio);

                tvScanning.setLayoutParams(layoutParams2);
                mScanLayout.addView(tvScanning);

                // Result layout
                mResultLayout = new LinearLayout(this);
                mResultLayout.setOrientation(LinearLayout.VERTICAL);
                // Hidden until scanStop swaps it in after a tag is accepted.
                mResultLayout.setVisibility(View.GONE);
                layout.addView(mResultLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.f));

                // Bottom padding
                View tempView = new View(this);
                tempView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (OZStorage.padding_20 * displayRatio)));
                layout.addView(tempView);

                // Scan complete text
                TextView tvComplete = new TextView(this);
                tvComplete.setGravity(Gravity.CENTER);
                tvComplete.setText(OZAndroidResource.getResource(TEXT_SCAN_COMPLETE));
                tvComplete.setTextColor(Color.WHITE);
                tvComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * displayRatio);
                tvComplete.setSingleLine();
                tvComplete.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                mResultLayout.addView(tvComplete);

                // Spacer below the complete text
                tempView = new View(this);
                tempView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int) (OZStorage.padding_20 * displayRatio)));
                mResultLayout.addView(tempView);

                // Holds the scroll view so long result text can scroll inside the weighted area
                // between the margins.
                OZLinearLayout resultTextLayout = new OZLinearLayout(this);
                resultTextLayout.setOrientation(LinearLayout.VERTICAL);
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.f);
                layoutParams.leftMargin = (int) (OZStorage.padding_20 * displayRatio);
                layoutParams.rightMargin = (int) (OZStorage.padding_20 * displayRatio);

                resultTextLayout.setLayoutParams(layoutParams);
                mResultLayout.addView(resultTextLayout);

                mResultTextView = new TextView(this);
                mResultTextView.setTextColor(0xFF000000);
                mResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * displayRatio);
                mResultTextView.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
                mResultTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                mResultTextView.setSingleLine(false);
                mResultTextView.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

                ScrollView sv = new ScrollView(this);
                sv.addView(mResultTextView);
                sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

                resultTextLayout.addView(sv);

                // The five listeners are, in order, Cancel, a dismiss-and-close handler, OK, Scan
                // Start and Scan Stop.
                mDialog = mDummyWnd.openNFCDialog(layout, dialogWidth, dialogHeight, new View.OnClickListener() {
                    // Cancel button
                    public void onClick(View v) {
                        // 중간에 사용자가 Cancel 버튼 클릭 시 처리
                        mIsWait = false;

                        // Dispatch is turned off before closing so no further tag intents are
                        // delivered.
                        stopNFC();
                        closeActivity();
                    }
                }, new DismissAndCloseListener(this), new View.OnClickListener() {
                    // OK button
                    public void onClick(View v) {
                        // Dismisses only the popup; the activity stays open.
                        ICEditWnd.mPopupDlg.dismiss();
                    }
                }, new View.OnClickListener() {
                    // Scan Start button
                    public void onClick(View v) {
                        // Clears the requester's text before a new scan so the previous value is
                        // not kept.
                        mRealWnd.clearText();
                        scanStart();
                    }
                }, new View.OnClickListener() {
                    // Scan Stop button
                    public void onClick(View v) {
                        scanStop();
                    }
                }

                );
            }
        }

        // Every failure path ends in closeActivity, so the requester is notified and the activity
        // finishes without showing the dialog.
        if (errorMsg != null) {
            if (DEBUG)
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

            closeActivity();
        } else {
            // The delay lets the dialog appear before scanning starts; startNFC here also resets
            // mResult even if onResume already enabled dispatch.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Scan 시작(대화상자를 보여준 후 스캔 시작)
                    mIsWait = true;
                    mScanLayout.setVisibility(View.VISIBLE);
                    startNFC();
                }
            }, 500);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        synchronized (mNFCLock) {
            // Tags are handled only while mIsWait is true: the automatic start and scanStart set
            // it, so a tag arriving after Stop/Cancel is ignored.
            if (mIsWait) {
                // The tag must expose the Ndef technology; other tags, or intents without a tag,
                // are ignored while the scan keeps waiting.
                Tag nfcTag = intent != null ? (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) : null;

                if (nfcTag != null) {
                    Ndef ndef = Ndef.get(nfcTag);
                    if (ndef != null) {
                        JSONObject headerObject = new JSONObject();

                        try {
                            headerObject.put("maxsize", ndef.getMaxSize());
                            headerObject.put("type", ndef.getType());
                            headerObject.put("writable", ndef.isWritable());
                            headerObject.put("canmakereadonly", ndef.canMakeReadOnly());
                            // The tag ID becomes uppercase hex, e.g. bytes 0x04 0xA1 give "04A1".
                            headerObject.put("serial", byteArrayToHexString(nfcTag.getId()).toUpperCase());
                            mResult.put("info", headerObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 기타 정보들
                        JSONArray techlistArray = new JSONArray();

                        String[] techList = nfcTag.getTechList();
                        int numOfTechList = techList != null ? techList.length : 0;
                        for (int i = 0; i < numOfTechList; i++)
                            techlistArray.put(techList[i]);

                        // 1. Record ==> mime-type ", payload"{ ,"text" or ,"base64" }
                        JSONArray ndefArray = new JSONArray();

                        // Messages come from the intent's extra rather than a fresh read of the
                        // tag, so nothing is read when the extra is absent and ndefmessage stays
                        // an empty array.
                        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                        if (messages != null) {
                            for (int i = 0, len = messages.length; i < len; i++)
                                setReadTagData((NdefMessage) messages[i], ndefArray);
                        }

                        // 2. record payload + text, base64(mime = text/plain UTF-8)
                        try {
                            // mResult now holds "info", "techlist" and "ndefmessage"; the same
                            // keys are overwritten if another tag is accepted before startNFC runs
                            // again.
                            mResult.put("techlist", techlistArray);
                            mResult.put("ndefmessage", ndefArray);

                            String nfcData = mResult.toString();

                            // AP 단에서 filtering 수행
                            String errMsg = mRealWnd.nativeOnNFCFilter(nfcData);
                            // A non-empty message rejects the tag: it is shown and mIsWait stays
                            // true, so the next tag is processed.
                            if (!errMsg.isEmpty())
                                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
                            else {
                                scanStop();

                                String replacedData = mRealWnd.nativeGetNFCReplaceValue();
                                // A non-empty replacement from the requester is sent in place of
                                // the raw JSON.
                                mRealWnd.nativeOnChange(!replacedData.isEmpty() ? replacedData : nfcData);

                                // Without auto-close the dialog stays open on the result view,
                                // showing the requester's m_original_text.
                                if (mRealWnd.nativeGetNFCAutoClose())
                                    closeActivity();
                                else
                                    mResultTextView.setText(mRealWnd.m_original_text);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Dispatch is turned off when the activity leaves the foreground; onResume turns it back
        // on.
        stopNFC();

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-enables dispatch on return to the foreground; it does not reopen the mIsWait gate, so
        // tags are processed only if scanning was still active.
        startNFC();

        super.onResume();
    }
}
