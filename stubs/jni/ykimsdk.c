/*
 * Stand-in for libykimsdk, the native IM core that NetworkChangeReceiver and PixelCopier call.
 * It records each call it receives as one line, on stdout and appended to the file that the
 * environment variable YKIMSDK_RECORD names (target/ykimsdk-record.txt when unset).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void record(const char *line) {
    const char *path = getenv("YKIMSDK_RECORD");
    FILE *f = fopen(path ? path : "target/ykimsdk-record.txt", "a");
    if (f) {
        fprintf(f, "%s\n", line);
        fclose(f);
    }
    printf("libykimsdk: %s\n", line);
    fflush(stdout);
}

JNIEXPORT void JNICALL
Java_com_yk_imsdk_1network_NetworkChangeReceiver__1notifyNetworkState(JNIEnv *env, jobject self,
                                                                       jlong ptr, jint state) {
    char line[96];
    snprintf(line, sizeof line, "notifyNetworkState ptr=%lld state=%d", (long long) ptr, (int) state);
    record(line);
}

JNIEXPORT void JNICALL
Java_com_syvibex_screenshot_pixelcopy_PixelCopier_NativeCallBack(JNIEnv *env, jclass cls, jobject bitmap) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    char line[96];
    snprintf(line, sizeof line, "pixelCopy bitmap=%dx%d", (int) width, (int) height);
    record(line);
}
