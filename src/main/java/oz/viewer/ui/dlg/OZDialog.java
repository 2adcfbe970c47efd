package oz.viewer.ui.dlg;

import android.app.Activity;

/**
 * Activity that hosts the viewer's option dialogs: the panels that open an input on a touch (the
 * HTML sheet through OZEventExecute) take their Context as one.
 */
public class OZDialog extends Activity {
}
