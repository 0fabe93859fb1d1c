/* Stands in for the native qqgame library: NativeUtil.getPvpKey makes a key from the signature hash and the caller's package. */
#include <jni.h>
#include <stdio.h>

/* "<hash as 8 hex digits>-<package name>", the package part empty without a context. */
JNIEXPORT jstring JNICALL Java_com_tencent_qqgame_common_utils_NativeUtil_getPvpKey(JNIEnv *env, jclass cls, jint hash, jobject ctx) {
    char key[300];
    const char *pkg = "";
    jstring name = NULL;
    if (ctx != NULL) {
        jmethodID getName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctx), "getPackageName", "()Ljava/lang/String;");
        name = (jstring) (*env)->CallObjectMethod(env, ctx, getName);
        if (name != NULL) pkg = (*env)->GetStringUTFChars(env, name, NULL);
    }
    snprintf(key, sizeof key, "%08x-%s", (unsigned) hash, pkg);
    if (name != NULL) (*env)->ReleaseStringUTFChars(env, name, pkg);
    return (*env)->NewStringUTF(env, key);
}
