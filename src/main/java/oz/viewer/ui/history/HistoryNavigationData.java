package oz.viewer.ui.history;

/**
 * One revision of the document in the input history. Components whose version is at or below
 * the revision version belong to it.
 */
public class HistoryNavigationData {
	private int revisionVersion;

	public HistoryNavigationData(int revisionVersion) {
		this.revisionVersion = revisionVersion;
	}

	public int getRevisionVersion() {
		return revisionVersion;
	}
}
