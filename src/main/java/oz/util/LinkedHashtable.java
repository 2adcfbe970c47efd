package oz.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Hashtable whose keys() gives the keys in the order they were first put, so the exported
 * streams are read in the order the engine handed them over. Putting a key again replaces its
 * value and keeps its place.
 */
public class LinkedHashtable<K, V> extends Hashtable<K, V> {

	private ArrayList<K> m_order = new ArrayList<K>();

	@Override
	public synchronized V put(K key, V value) {
		V old = super.put(key, value);
		// Values are never null in a Hashtable, so null means the key is new.
		if (old == null)
			m_order.add(key);
		return old;
	}

	@Override
	public synchronized V remove(Object key) {
		V old = super.remove(key);
		if (old != null)
			m_order.remove(key);
		return old;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		m_order.clear();
	}

	@Override
	public synchronized Enumeration<K> keys() {
		return Collections.enumeration(new ArrayList<K>(m_order));
	}
}
