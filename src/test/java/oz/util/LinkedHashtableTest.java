package oz.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The exported streams are numbered and uploaded in the order the app enumerates them, so the
 * table the viewer hands back must enumerate in the order the engine put them.
 */
public class LinkedHashtableTest {

	private static InputStream stream(int n) {
		return new ByteArrayInputStream(new byte[] { (byte) n });
	}

	private static ArrayList<String> keysOf(Hashtable<String, InputStream> table) {
		return Collections.list(table.keys());
	}

	@Test
	public void keysFollowInsertionOrderThroughPutAgainAndClear() throws Exception {
		Hashtable<String, InputStream> table = new LinkedHashtable<String, InputStream>();
		ArrayList<String> expected = new ArrayList<String>();
		// A plain Hashtable enumerates these twenty names in reverse.
		for (int i = 0; i < 20; i++) {
			table.put("stream" + i, stream(i));
			expected.add("stream" + i);
		}
		assertEquals(expected, keysOf(table));

		// A key put again keeps its place and takes the new value.
		table.put("stream0", stream(100));
		assertEquals(expected, keysOf(table));
		assertEquals(100, table.get("stream0").read());
		assertEquals(20, table.size());

		table.clear();
		table.put("ozd", stream(1));
		table.put("pdf", stream(2));
		assertEquals(Arrays.asList("ozd", "pdf"), keysOf(table));
	}

	@Test
	public void aRemovedKeyLeavesTheOrderAndComesBackLast() {
		Hashtable<String, InputStream> table = new LinkedHashtable<String, InputStream>();
		table.put("ozd", stream(1));
		table.put("pdf", stream(2));
		table.put("xls", stream(3));
		table.remove("pdf");
		assertEquals(Arrays.asList("ozd", "xls"), keysOf(table));
		table.put("pdf", stream(4));
		assertEquals(Arrays.asList("ozd", "xls", "pdf"), keysOf(table));
	}
}
