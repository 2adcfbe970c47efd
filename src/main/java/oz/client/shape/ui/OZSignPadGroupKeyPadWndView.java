package oz.client.shape.ui;

import android.content.Context;
import android.graphics.RectF;

/**
 * One member pad of a sign group in the keep-ratio keypad: the member's sign view and border at
 * its place in the group rect, sized w x h (already fitted to the sign's ratio).
 */
public class OZSignPadGroupKeyPadWndView extends OZSignPadWndBase {
	public OZSignPadGroupKeyPadWndView(Context context, ICSignPadWnd theParent,
			float width, float height, float orgSignPadWidth, float orgSignPadHeight, float viewScale) {
		super(context, theParent, width, height, orgSignPadWidth, orgSignPadHeight, false);
		// the sign text follows the member's scale in the keypad, not the page zoom
		getSignView().setFixedTextScale(viewScale);
	}

	/**
	 * The member's place inside the keypad's sign area, set by the engine through setGroupPadRect.
	 */
	@Override
	protected RectF getTargetRect() {
		RectF group = getICParent().getGroupRect();
		return new RectF(group.left, group.top, group.left + getTargetSize().x, group.top + getTargetSize().y);
	}
}
