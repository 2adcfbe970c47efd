package oz.viewer.ui.main;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

/**
 * Passed to findComp when comment interaction is enabled. It closes an open edit box and
 * flushes an open sign pad. False is returned for every component.
 */
class ACommentView$1 extends OZPageView.OnFindCompWndListenerBase {
   final ACommentView commentView;

   ACommentView$1(ACommentView commentView) {
      this.commentView = commentView;
   }

   // Closes an open edit box and flushes an open sign pad.
   public boolean OnFind(ViewGroup mainLayout, OZInputComponent comp) {
      switch(comp.getComponentType()) {
      case OZInputComponent.EDITBOX:
         ICEditWnd editWnd = (ICEditWnd)comp;
         if(editWnd.isShow) {
            editWnd.keyboardClose();
            editWnd.mShownKeyboard = false;
            editWnd.isShow = false;
            InputMethodManager imm = (InputMethodManager)commentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editWnd.editText.getWindowToken(), 0);
         }
         break;
      case OZInputComponent.SIGNPAD:
         ICSignPadWnd signPadWnd = (ICSignPadWnd)comp;
         if(signPadWnd.isShow) {
            signPadWnd.flushInputControls();
         }
      }

      return false;
   }
}
