package oz.viewer.ui.main;

import android.content.Context;

/**
 * The memo dialogs' font size picker: a horizontal strip of the numbers 1 to maxValue on the
 * library picker. Besides the library's listeners (the index only) it takes listeners that also
 * get the picker and, for a selection, whether it came from the user.
 */
public class HorizontalPicker extends com.wefika.horizontalpicker.HorizontalPicker {

	public interface OnItemSelectedListener {
		void onItemSelected(HorizontalPicker picker, int index, boolean fromUser);
	}

	public interface OnItemClickedListener {
		void onItemClicked(HorizontalPicker picker, int index);
	}

	private OnItemSelectedListener m_selectedListener;
	private boolean m_isSettingValue = false;
	/** The selected index as last set or reported; the library knows it only once laid out. */
	private int m_index = 0;

	public HorizontalPicker(Context context, int maxValue) {
		super(context);
		CharSequence[] values = new CharSequence[Math.max(1, maxValue)];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(i + 1);
		}
		setValues(values);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		m_selectedListener = listener;
		setOnItemSelectedListener(listener == null ? null : new OnItemSelected() {
			public void onItemSelected(int index) {
				m_index = index;
				m_selectedListener.onItemSelected(HorizontalPicker.this, index, !m_isSettingValue);
			}
		});
	}

	public void setOnItemClickedListener(final OnItemClickedListener listener) {
		setOnItemClickedListener(listener == null ? null : new OnItemClicked() {
			public void onItemClicked(int index) {
				listener.onItemClicked(HorizontalPicker.this, index);
			}
		});
	}

	public int getValueForItem(int index) {
		return index + 1;
	}

	/**
	 * Selects the item showing the value, kept within 1 to maxValue.
	 */
	public void setValue(int value) {
		m_isSettingValue = true;
		try {
			m_index = Math.max(0, Math.min(getValues().length - 1, value - 1));
			setSelectedItem(m_index);
		} finally {
			m_isSettingValue = false;
		}
	}

	public void scrollToNext() {
		scrollToItem(getCurrentIndex() + 1);
	}

	public void scrollToPrevious() {
		scrollToItem(getCurrentIndex() - 1);
	}

	private int getCurrentIndex() {
		return getWidth() > 0 ? getSelectedItem() : m_index;
	}

	private void scrollToItem(int index) {
		if (index < 0 || index >= getValues().length) {
			return;
		}
		m_index = index;
		setSelectedItem(index);
		if (m_selectedListener != null) {
			m_selectedListener.onItemSelected(this, index, true);
		}
	}
}
