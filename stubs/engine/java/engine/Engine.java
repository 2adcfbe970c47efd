package engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the absent native engine: the Java side of libozrv.so (stubs/engine/native). Every
 * `native` method of the app's classes arrives here as dispatch(key, this, args), key being
 * "pkg/Class.method(descriptor)". A method with a handler (Natives) does the engine's part plainly;
 * any other answers plainly: nothing, 0, false, null, or "" for a String. Each call is logged
 * (calls()), so a run or a test can see what reached the engine.
 */
public final class Engine {
	/** Does the engine's part of one native: self is the object (or the class of a static native). */
	public interface Native {
		Object call(Object self, Object[] args) throws Exception;
	}

	/** One native call as it reached the engine. */
	public static final class Call {
		public final String name;
		public final Object self;
		public final Object[] args;

		Call(String name, Object self, Object[] args) {
			this.name = name;
			this.self = self;
			this.args = args;
		}
	}

	private static final Map<String, Native> natives = new HashMap<String, Native>();
	private static final List<Call> calls = new ArrayList<Call>();
	private static final int MAX_CALLS = 5000;
	private static boolean registered;

	private Engine() {
	}

	/** Registers what the native "Class.method" does (simple class name, as declared; "*" for any class). */
	static void on(String name, Native n) {
		natives.put(name, n);
	}

	/** Called by libozrv.so for every native method. */
	public static Object dispatch(String key, Object self, Object[] args) throws Exception {
		int dot = key.indexOf('.'), paren = key.indexOf('(');
		String name = key.substring(key.lastIndexOf('/', dot) + 1, paren);
		synchronized (calls) {
			if (calls.size() == MAX_CALLS)
				calls.remove(0);
			calls.add(new Call(name, self, args));
		}
		Native n;
		synchronized (natives) {
			if (!registered) {
				Natives.register();
				registered = true;
			}
			n = natives.get(name);
			if (n == null)
				n = natives.get("*" + name.substring(name.indexOf('.')));
		}
		if (n != null)
			return n.call(self, args);
		return key.endsWith(")Ljava/lang/String;") ? "" : null;
	}

	/** The native calls so far whose name ("Class.method") is given, or all with null; oldest first. */
	public static List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		synchronized (calls) {
			for (Call c : calls)
				if (name == null || c.name.equals(name))
					found.add(c);
		}
		return found;
	}

	/** Forgets the logged calls. */
	public static void clearCalls() {
		synchronized (calls) {
			calls.clear();
		}
	}
}
