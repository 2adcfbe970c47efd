import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Part of the stand-in for the absent native engine: a build step, run by the pom before the C
 * part is compiled (java NativeGlue.java CLASSES_DIR OUT_FILE). It reads every class file under
 * CLASSES_DIR and writes, for each `native` method, the JNI entry point that hands the call on to
 * engine.Engine.dispatch (see ozrv.c). Entry points use the long JNI names (with the argument
 * signature), so overloaded natives bind too.
 */
public class NativeGlue {
	public static void main(String[] args) throws IOException {
		try (PrintWriter out = new PrintWriter(args[1], "UTF-8")) {
			scan(new File(args[0]), out);
		}
	}

	static void scan(File f, PrintWriter out) throws IOException {
		if (f.isDirectory()) {
			for (File c : f.listFiles())
				scan(c, out);
		} else if (f.getName().endsWith(".class")) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
				read(in, out);
			}
		}
	}

	/** Walks the class file: constant pool, then fields and methods; emits the native methods. */
	static void read(DataInputStream in, PrintWriter out) throws IOException {
		in.readInt();
		in.readInt();
		int n = in.readUnsignedShort();
		String[] utf = new String[n];
		int[] classIndex = new int[n];
		for (int i = 1; i < n; i++) {
			int tag = in.readUnsignedByte();
			switch (tag) {
			case 1: utf[i] = in.readUTF(); break;
			case 7: classIndex[i] = in.readUnsignedShort(); break;
			case 8: case 16: case 19: case 20: in.skipBytes(2); break;
			case 15: in.skipBytes(3); break;
			case 5: case 6: in.skipBytes(8); i++; break;
			default: in.skipBytes(4);
			}
		}
		in.skipBytes(2);
		String cls = utf[classIndex[in.readUnsignedShort()]];
		in.skipBytes(2);
		in.skipBytes(2 * in.readUnsignedShort());
		for (int part = 0; part < 2; part++) {
			int count = in.readUnsignedShort();
			for (int i = 0; i < count; i++) {
				int access = in.readUnsignedShort();
				String name = utf[in.readUnsignedShort()], desc = utf[in.readUnsignedShort()];
				for (int a = in.readUnsignedShort(); a > 0; a--) {
					in.skipBytes(2);
					in.skipBytes(in.readInt());
				}
				if (part == 1 && (access & 0x0100) != 0)
					emit(cls, name, desc, out);
			}
		}
	}

	static void emit(String cls, String name, String desc, PrintWriter out) {
		String params = desc.substring(1, desc.indexOf(')'));
		char r = desc.charAt(desc.indexOf(')') + 1);
		StringBuilder types = new StringBuilder(), decl = new StringBuilder(), set = new StringBuilder();
		for (int i = 0, k = 0; i < params.length(); i++, k++) {
			char t = params.charAt(i);
			int start = i;
			while (params.charAt(i) == '[')
				i++;
			if (params.charAt(i) == 'L')
				i = params.indexOf(';', i);
			if (i > start || t == 'L')
				t = 'L';
			types.append(t);
			decl.append(", ").append(cType(t)).append(" a").append(k);
			set.append(" v[").append(k).append("].").append(Character.toLowerCase(t)).append(" = a").append(k).append(';');
		}
		out.printf("JNIEXPORT %s JNICALL Java_%s_%s__%s(JNIEnv *e, jobject self%s) {%n", r == 'V' ? "void" : cType(r == '[' ? 'L' : r),
				mangle(cls), mangle(name), mangle(params), decl);
		if (types.length() > 0)
			out.printf("\tjvalue v[%d];%s%n", types.length(), set);
		String call = String.format("call(e, \"%s.%s%s\", self, \"%s\", %s)", cls, name, desc, types, types.length() > 0 ? "v" : "NULL");
		if (r == 'V')
			out.printf("\t%s;%n}%n", call);
		else
			out.printf("\treturn ret(e, %s, '%c').%c;%n}%n", call, r == '[' ? 'L' : r, Character.toLowerCase(r == '[' ? 'L' : r));
	}

	static String cType(char t) {
		switch (t) {
		case 'Z': return "jboolean";
		case 'B': return "jbyte";
		case 'C': return "jchar";
		case 'S': return "jshort";
		case 'I': return "jint";
		case 'J': return "jlong";
		case 'F': return "jfloat";
		case 'D': return "jdouble";
		default: return "jobject";
		}
	}

	/** JNI name mangling: '/' to '_', '_' to "_1", ';' to "_2", '[' to "_3", other non-ASCII-alphanumerics to "_0xxxx". */
	static String mangle(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c < 128 && Character.isLetterOrDigit(c))
				b.append(c);
			else if (c == '/')
				b.append('_');
			else if (c == '_')
				b.append("_1");
			else if (c == ';')
				b.append("_2");
			else if (c == '[')
				b.append("_3");
			else
				b.append(String.format("_0%04x", (int) c));
		}
		return b.toString();
	}
}
