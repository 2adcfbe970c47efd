package oz.viewer.ui.edit;

/**
 * A view that belongs to an annotation editor and knows its base view.
 */
public interface AEditableChildView
{
	AEditableBaseView getBaseView();
}
