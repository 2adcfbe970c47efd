package oz.client.shape.ui;

/**
 * A component window as a component search reports it (OZPageView.OnFindCompWndListenerBase's
 * callEvent), so a listener can tell whether the found window is its own.
 */
public interface OZView {
}
