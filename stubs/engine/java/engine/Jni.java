package engine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands in for the absent native engine: how it reaches the app's Java classes, as JNI does, by
 * class, member name and arguments, whatever the member's access (NewObject, Call*Method,
 * Get/Set*Field). The member is the one of that name whose parameters take the arguments.
 */
final class Jni {
	private Jni() {
	}

	static Class<?> type(String name) throws ClassNotFoundException {
		return Class.forName(name, true, Jni.class.getClassLoader());
	}

	/** new cls(args). */
	static Object make(String cls, Object... args) throws Exception {
		for (Constructor<?> c : type(cls).getDeclaredConstructors())
			if (takes(c.getParameterTypes(), args)) {
				c.setAccessible(true);
				try {
					return c.newInstance(args);
				} catch (InvocationTargetException e) {
					throw cause(e);
				}
			}
		throw new NoSuchMethodException(cls + ".<init>/" + args.length);
	}

	/** target.name(args), target being an object, or a Class for a static method. */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && takes(m.getParameterTypes(), args)) {
					m.setAccessible(true);
					try {
						return m.invoke(target instanceof Class ? null : target, args);
					} catch (InvocationTargetException e) {
						throw cause(e);
					}
				}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name + "/" + args.length);
	}

	/** target.name, target being an object, or a Class for a static field. */
	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target instanceof Class ? null : target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof Class ? null : target, value);
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
		throw new NoSuchFieldException(name);
	}

	private static boolean takes(Class<?>[] params, Object[] args) {
		if (params.length != args.length)
			return false;
		for (int i = 0; i < params.length; i++) {
			Class<?> p = params[i];
			if (args[i] == null ? p.isPrimitive() : !box(p).isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class<?> box(Class<?> p) {
		if (!p.isPrimitive())
			return p;
		if (p == int.class) return Integer.class;
		if (p == long.class) return Long.class;
		if (p == float.class) return Float.class;
		if (p == double.class) return Double.class;
		if (p == boolean.class) return Boolean.class;
		if (p == short.class) return Short.class;
		if (p == byte.class) return Byte.class;
		return Character.class;
	}

	private static Exception cause(InvocationTargetException e) {
		Throwable t = e.getCause();
		if (t instanceof Error)
			throw (Error) t;
		return t instanceof Exception ? (Exception) t : e;
	}
}
