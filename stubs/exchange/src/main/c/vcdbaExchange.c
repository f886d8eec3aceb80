/*
 * Stand-in for the Exchange native library vcdbaExchange (JNI of
 * com.zennoro.vcdba.Exchange.vcdba_Native). Each native the plug-in calls is forwarded to the static
 * method of the same name in com.zennoro.vcdba.stubs.exchange.Natives, which answers from the store
 * in $VCDBA_WORK. That class comes from vcdbaExchangeStub.jar next to this library, through a
 * class loader whose parent is the plug-in's own loader, so it can build the plug-in's objects.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static jclass natives;

static jclass load(JNIEnv *env, jobject self)
{
	if (natives)
		return natives;
	Dl_info info;
	char path[4096];
	dladdr((void *)load, &info);
	snprintf(path, sizeof path - 32, "%s", info.dli_fname);
	char *slash = strrchr(path, '/');
	strcpy(slash ? slash + 1 : path, "vcdbaExchangeStub.jar");

	jclass fileC = (*env)->FindClass(env, "java/io/File");
	jobject file = (*env)->NewObject(env, fileC, (*env)->GetMethodID(env, fileC, "<init>", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, path));
	jobject uri = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fileC, "toURI", "()Ljava/net/URI;"));
	jobject url = (*env)->CallObjectMethod(env, uri, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, uri),
		"toURL", "()Ljava/net/URL;"));
	jclass urlC = (*env)->FindClass(env, "java/net/URL");
	jobjectArray urls = (*env)->NewObjectArray(env, 1, urlC, url);
	jclass classC = (*env)->FindClass(env, "java/lang/Class");
	jobject parent = (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, self),
		(*env)->GetMethodID(env, classC, "getClassLoader", "()Ljava/lang/ClassLoader;"));
	jclass loaderC = (*env)->FindClass(env, "java/net/URLClassLoader");
	jobject loader = (*env)->NewObject(env, loaderC, (*env)->GetMethodID(env, loaderC, "<init>",
		"([Ljava/net/URL;Ljava/lang/ClassLoader;)V"), urls, parent);
	jobject cls = (*env)->CallObjectMethod(env, loader, (*env)->GetMethodID(env, loaderC, "loadClass",
		"(Ljava/lang/String;)Ljava/lang/Class;"), (*env)->NewStringUTF(env, "com.zennoro.vcdba.stubs.exchange.Natives"));
	if ((*env)->ExceptionCheck(env))
		return NULL;
	natives = (jclass)(*env)->NewGlobalRef(env, cls);
	return natives;
}

/* signature of a static method taking n Strings and returning ret */
static jmethodID method(JNIEnv *env, jclass c, const char *name, int n, const char *ret)
{
	char sig[512] = "(";
	for (int i = 0; i < n; i++)
		strcat(sig, "Ljava/lang/String;");
	strcat(sig, ")");
	strcat(sig, ret);
	return (*env)->GetStaticMethodID(env, c, name, sig);
}

#define PREPARE(n, ret) \
	jclass c = load(env, self); \
	jmethodID m = c ? method(env, c, name, n, ret) : NULL; \
	if (!m) return 0; \
	jvalue a[4]; va_list ap; va_start(ap, n); \
	for (int i = 0; i < n; i++) a[i].l = va_arg(ap, jobject); \
	va_end(ap);

static jobject callObject(JNIEnv *env, jobject self, const char *name, int n, ...)
{
	PREPARE(n, "Ljava/lang/Object;")
	return (*env)->CallStaticObjectMethodA(env, c, m, a);
}

static jint callInt(JNIEnv *env, jobject self, const char *name, int n, ...)
{
	PREPARE(n, "I")
	return (*env)->CallStaticIntMethodA(env, c, m, a);
}

static jboolean callBoolean(JNIEnv *env, jobject self, const char *name, int n, ...)
{
	PREPARE(n, "Z")
	return (*env)->CallStaticBooleanMethodA(env, c, m, a);
}

#define NATIVE(ret, name, ...) JNIEXPORT ret JNICALL Java_com_zennoro_vcdba_Exchange_vcdba_1Native_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

NATIVE(void, InitializeLibrary) { callObject(env, self, "InitializeLibrary", 0); }
NATIVE(void, DeinitializeLibrary) { callObject(env, self, "DeinitializeLibrary", 0); }
NATIVE(jobject, getExchangeServers2, jstring a, jstring b) { return callObject(env, self, "getExchangeServers2", 2, a, b); }
NATIVE(jobject, getExchangeMB2010, jstring a, jstring b) { return callObject(env, self, "getExchangeMB2010", 2, a, b); }
NATIVE(jobject, GetRegisteredDomainControllerList) { return callObject(env, self, "GetRegisteredDomainControllerList", 0); }
NATIVE(jobject, ReadPolicy, jstring a, jstring b) { return callObject(env, self, "ReadPolicy", 2, a, b); }
NATIVE(jobject, GetVirtualCopies, jstring a, jstring b) { return callObject(env, self, "GetVirtualCopies", 2, a, b); }
NATIVE(jint, GetVCCount, jstring a, jstring b, jstring c) { return callInt(env, self, "GetVCCount", 3, a, b, c); }
NATIVE(jobject, GetVirtualStorageGroup, jstring a, jstring b, jstring c) { return callObject(env, self, "GetVirtualStorageGroup", 3, a, b, c); }
NATIVE(jobject, GetVirtualTimestampObject, jstring a, jstring b, jstring c, jstring d) { return callObject(env, self, "GetVirtualTimestampObject", 4, a, b, c, d); }
NATIVE(jint, IsProviderInstalled) { return callInt(env, self, "IsProviderInstalled", 0); }
NATIVE(jboolean, IsNBUInstalled) { return callBoolean(env, self, "IsNBUInstalled", 0); }
NATIVE(jboolean, IsDPInstalled) { return callBoolean(env, self, "IsDPInstalled", 0); }
NATIVE(jboolean, IsVirtualLockLicenseFound) { return callBoolean(env, self, "IsVirtualLockLicenseFound", 0); }
NATIVE(jobject, BackupInProgress, jstring a, jstring b, jstring c, jstring d) { return callObject(env, self, "BackupInProgress", 4, a, b, c, d); }
NATIVE(jobject, BackupInProgress2010, jstring a, jstring b, jstring c) { return callObject(env, self, "BackupInProgress2010", 3, a, b, c); }
NATIVE(jobject, GetActiveNode, jstring a, jstring b) { return callObject(env, self, "GetActiveNode", 2, a, b); }
