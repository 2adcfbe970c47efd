/*
 * Stands in for the absent native engine (libozrv.so). It holds no engine logic: every `native`
 * method of the app's classes gets one entry point here (natives.inc, generated at build time by
 * NativeGlue.java from the compiled classes), which boxes its arguments and hands the call on to
 * the stand-in's Java side, engine.Engine.dispatch(key, this or class, args). The answer is
 * unboxed to the method's return type; an exception thrown there reaches the Java caller.
 */
#include <jni.h>
#include <string.h>

struct box { char t; const char *cls, *of, *unboxCls, *un, *unSig; jclass c; jmethodID ofId, unId; };

static struct box boxes[] = {
	{ 'Z', "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", "java/lang/Boolean", "booleanValue", "()Z" },
	{ 'B', "java/lang/Byte", "(B)Ljava/lang/Byte;", "java/lang/Number", "byteValue", "()B" },
	{ 'C', "java/lang/Character", "(C)Ljava/lang/Character;", "java/lang/Character", "charValue", "()C" },
	{ 'S', "java/lang/Short", "(S)Ljava/lang/Short;", "java/lang/Number", "shortValue", "()S" },
	{ 'I', "java/lang/Integer", "(I)Ljava/lang/Integer;", "java/lang/Number", "intValue", "()I" },
	{ 'J', "java/lang/Long", "(J)Ljava/lang/Long;", "java/lang/Number", "longValue", "()J" },
	{ 'F', "java/lang/Float", "(F)Ljava/lang/Float;", "java/lang/Number", "floatValue", "()F" },
	{ 'D', "java/lang/Double", "(D)Ljava/lang/Double;", "java/lang/Number", "doubleValue", "()D" },
};

static jclass engine, objectClass;
static jmethodID dispatchId;

/* Looked up on the first call, through the class loader of the class whose native was called. */
static void init(JNIEnv *e)
{
	size_t i;
	if (engine != NULL)
		return;
	for (i = 0; i < sizeof boxes / sizeof boxes[0]; i++) {
		struct box *b = &boxes[i];
		b->c = (*e)->NewGlobalRef(e, (*e)->FindClass(e, b->cls));
		b->ofId = (*e)->GetStaticMethodID(e, b->c, "valueOf", b->of);
		b->unId = (*e)->GetMethodID(e, (*e)->FindClass(e, b->unboxCls), b->un, b->unSig);
	}
	objectClass = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "java/lang/Object"));
	jclass c = (*e)->FindClass(e, "engine/Engine");
	dispatchId = (*e)->GetStaticMethodID(e, c, "dispatch", "(Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
	engine = (*e)->NewGlobalRef(e, c);
}

static struct box *find(char t)
{
	size_t i;
	for (i = 0; i < sizeof boxes / sizeof boxes[0]; i++)
		if (boxes[i].t == t)
			return &boxes[i];
	return NULL;
}

/* types: one letter per argument (Z B C S I J F D, L for any reference). */
static jobject call(JNIEnv *e, const char *key, jobject self, const char *types, const jvalue *v)
{
	jsize i, n = (jsize)strlen(types);
	init(e);
	if ((*e)->ExceptionCheck(e))
		return NULL;
	jobjectArray args = (*e)->NewObjectArray(e, n, objectClass, NULL);
	for (i = 0; i < n; i++) {
		struct box *b = find(types[i]);
		jobject o = b == NULL ? v[i].l : (*e)->CallStaticObjectMethodA(e, b->c, b->ofId, &v[i]);
		(*e)->SetObjectArrayElement(e, args, i, o);
	}
	return (*e)->CallStaticObjectMethod(e, engine, dispatchId, (*e)->NewStringUTF(e, key), self, args);
}

/* The answer as the return type t; 0, false or null when there is none or an exception is pending. */
static jvalue ret(JNIEnv *e, jobject r, char t)
{
	jvalue v;
	memset(&v, 0, sizeof v);
	if (r == NULL || (*e)->ExceptionCheck(e))
		return v;
	struct box *b = find(t);
	switch (t) {
	case 'Z': v.z = (*e)->CallBooleanMethod(e, r, b->unId); break;
	case 'B': v.b = (*e)->CallByteMethod(e, r, b->unId); break;
	case 'C': v.c = (*e)->CallCharMethod(e, r, b->unId); break;
	case 'S': v.s = (*e)->CallShortMethod(e, r, b->unId); break;
	case 'I': v.i = (*e)->CallIntMethod(e, r, b->unId); break;
	case 'J': v.j = (*e)->CallLongMethod(e, r, b->unId); break;
	case 'F': v.f = (*e)->CallFloatMethod(e, r, b->unId); break;
	case 'D': v.d = (*e)->CallDoubleMethod(e, r, b->unId); break;
	default: v.l = r;
	}
	return v;
}

#include "natives.inc"
