/*
 * Replacement for the pay shell's native library (libugpsdk), built with gcc by the build.
 * Only NativeApi.Initialize, the one native member that the shell calls, is written:
 * 0 when given a context, a bundle and an AssetManager, a non-zero code otherwise.
 */
#include <jni.h>

static int is_a(JNIEnv *env, jobject obj, const char *class_name)
{
    jclass cls = (*env)->FindClass(env, class_name);
    if (cls == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return obj != NULL && (*env)->IsInstanceOf(env, obj, cls);
}

JNIEXPORT jint JNICALL
Java_cn_uc_paysdk_common_utils_NativeApi_Initialize(JNIEnv *env, jclass clazz, jobject context,
        jobject bundle, jobject asset, jstring sign_sha1)
{
    if (!is_a(env, context, "android/content/Context")) {
        return 1;
    }
    if (!is_a(env, bundle, "android/os/Bundle")) {
        return 2;
    }
    if (!is_a(env, asset, "android/content/res/AssetManager")) {
        return 3;
    }
    return 0;
}
