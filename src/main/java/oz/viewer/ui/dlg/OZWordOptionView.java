/*
 * Builds a scrollable grey panel of save options, keeps three check boxes addressed by the integer
 * IDs 1 to 3, and routes reads, writes and enable changes to the matching box. The constructor
 * creates only the vertical container; init() must then create the check boxes, and showDialog()
 * must come after init() to lay out the table and band boxes under their titles. The get and set
 * methods also need init() first, because the check box fields stay null until it runs. The OK
 * handling is a native method with no Java body.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import oz.main.OZStorage;
import oz.resource.OZAndroidResource;

public class OZWordOptionView extends ScrollView {
    /**
     * Each check box field stays null until init() runs.
     */
    Context m_context;
    OZCheckBox m_ctrlSaveAsXml = null;
    OZCheckBox m_ctrlSaveAsTable = null;
    OZCheckBox m_ctrlPageBand = null;

    LinearLayout wordLayout;

    /**
     * IDs accepted by the get and set methods; any other ID reaches the default branch, so
     * getComponentChecked returns false and the setters do nothing.
     */
    private final int i_ctrlSaveAsXml = 1;
    private final int i_ctrlSaveAsTable = 2;
    private final int i_ctrlPageBand = 3;

    public OZWordOptionView(Context context) {
        super(context);
        m_context = context;
        setBackgroundColor(Color.rgb(222, 222, 222));

        wordLayout = new LinearLayout(m_context);
        wordLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single direct child, so every row is added to wordLayout rather
        // than to this view.
        addView(wordLayout);
    }

    /**
     * Reads the box chosen by nID; calling this before init() throws, because the fields are still
     * null.
     */
    public boolean getComponentChecked(int nID) {
        boolean bChecked = false;
        switch (nID) {
            case i_ctrlSaveAsXml:
                bChecked = m_ctrlSaveAsXml.isChecked();
                break;
            case i_ctrlSaveAsTable:
                bChecked = m_ctrlSaveAsTable.isChecked();
                break;
            case i_ctrlPageBand:
                bChecked = m_ctrlPageBand.isChecked();
                break;
            default:
                break;
        }
        return bChecked;
    }

    public void init() {
        m_ctrlSaveAsXml = new OZCheckBox(m_context);
        // The XML option is the only box that init() explicitly sets to checked.
        m_ctrlSaveAsXml.setChecked(true);
        m_ctrlSaveAsXml.setText(OZAndroidResource.getResource("word.save.option.save.type.label"));

        m_ctrlSaveAsTable = new OZCheckBox(m_context);
        m_ctrlSaveAsTable.setText(OZAndroidResource.getResource("IDC_CHECK_CSV_SAVEASTABLE"));

        // The second constructor argument is 11 only for a ja_jp language with scaled density
        // above 1. For example, ja_jp at density 2 gives 11, while ja_jp at density 1 or any other
        // language gives 14; m_strLan must be non-null here.
        if (OZStorage.m_strLan.equalsIgnoreCase("ja_jp") && !(OZStorage.m_scaledDensity <= 1))
            m_ctrlPageBand = new OZCheckBox(m_context, 11);
        else
            m_ctrlPageBand = new OZCheckBox(m_context, 14);

        m_ctrlPageBand.setText(OZAndroidResource.getResource("word.save.option.save.band.label"));
    }

    /**
     * Implemented in native code; the Java side only declares it.
     */
    public native boolean nativeOnOK();

    /**
     * Uses the same ID routing as getComponentChecked; unknown IDs are ignored.
     */
    public void setComponentChecked(int nID, boolean bChecked) {
        switch (nID) {
            case i_ctrlSaveAsXml:
                m_ctrlSaveAsXml.setChecked(bChecked);
                break;
            case i_ctrlSaveAsTable:
                m_ctrlSaveAsTable.setChecked(bChecked);
                break;
            case i_ctrlPageBand:
                m_ctrlPageBand.setChecked(bChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables the box for nID; unknown IDs change nothing.
     */
    public void setComponentEnable(int nID, boolean bEnbale) {
        switch (nID) {
            case i_ctrlSaveAsXml:
                m_ctrlSaveAsXml.setEnabled(bEnbale);
                break;
            case i_ctrlSaveAsTable:
                m_ctrlSaveAsTable.setEnabled(bEnbale);
                break;
            case i_ctrlPageBand:
                m_ctrlPageBand.setEnabled(bEnbale);
                break;
            default:
                break;
        }
    }

    /**
     * Appends rows without clearing wordLayout first, so each call adds another copy; it reads
     * m_ctrlSaveAsTable and m_ctrlPageBand, so init() must run before it.
     */
    public void showDialog() {
        OZTextView tvSaveTableTitle = new OZTextView(m_context);
        tvSaveTableTitle.setText(OZAndroidResource.getResource("hangul.option.dlg.table.save.type"));
        wordLayout.addView(tvSaveTableTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        );

        OZLinearLayout ctl_SaveTable = new OZLinearLayout(m_context, true);
        wordLayout.addView(ctl_SaveTable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup ctn_SaveTable = OZUtilView.getCheckBox(m_context, m_ctrlSaveAsTable);
        // The id comes from a constant in OZOnCheckedChangeListener, so code checking that id can
        // tell this box apart.
        m_ctrlSaveAsTable.setId(OZOnCheckedChangeListener.WORD_CHECK2);
        ctl_SaveTable.addView(ctn_SaveTable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // This row holds only a separator between the table section and the band section.
        OZLinearLayout ctl_TxtTagSet = new OZLinearLayout(m_context, false);
        wordLayout.addView(ctl_TxtTagSet, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        OZUtilView.addSeperaterView(m_context, ctl_TxtTagSet);

        OZTextView tvBandTitle = new OZTextView(m_context);
        tvBandTitle.setText(OZAndroidResource.getResource("word.save.option.save.band.title"));
        wordLayout.addView(tvBandTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        OZLinearLayout ctl_SaveBand = new OZLinearLayout(m_context, true);
        wordLayout.addView(ctl_SaveBand, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup ctn_PageBand = OZUtilView.getCheckBox(m_context, m_ctrlPageBand);
        // The band box takes the WORD_CHECK3 constant, so the two boxes carry different ids.
        m_ctrlPageBand.setId(OZOnCheckedChangeListener.WORD_CHECK3);
        ctl_SaveBand.addView(ctn_PageBand, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
