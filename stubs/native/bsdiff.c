/* Stands in for the native bsdiff library: BsdiffUtils.restoreAPK applies a BSDIFF40 patch. */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* An 8-byte little-endian magnitude whose top bit is the sign. */
static long long offtin(const unsigned char *b) {
    long long y = b[7] & 0x7f;
    for (int i = 6; i >= 0; i--) y = y * 256 + b[i];
    return (b[7] & 0x80) ? -y : y;
}

/* Opens the bzip2 stream that starts at offset in the patch file. */
static BZFILE *open_block(const char *path, long offset, FILE **f) {
    int err;
    *f = fopen(path, "rb");
    if (*f == NULL || fseek(*f, offset, SEEK_SET) != 0) return NULL;
    return BZ2_bzReadOpen(&err, *f, 0, 0, NULL, 0);
}

static int read_all(BZFILE *bz, unsigned char *buf, long long len) {
    int err;
    return len == 0 || (BZ2_bzRead(&err, bz, buf, (int) len) == len
                        && (err == BZ_OK || err == BZ_STREAM_END));
}

static unsigned char *read_file(const char *path, long *size) {
    FILE *f = fopen(path, "rb");
    unsigned char *buf = NULL;
    if (f == NULL) return NULL;
    if (fseek(f, 0, SEEK_END) == 0 && (*size = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0
        && (buf = malloc(*size + 1)) != NULL && fread(buf, 1, *size, f) != (size_t) *size) {
        free(buf);
        buf = NULL;
    }
    fclose(f);
    return buf;
}

/* 0 on success; 1 unreadable old file or patch, 2 bad patch, 3 unwritable new file. */
static int patch(const char *oldPath, const char *patchPath, const char *newPath) {
    unsigned char header[32], buf[8];
    long oldSize, i;
    FILE *pf, *cf, *df, *ef;
    int err, ret = 2;
    unsigned char *old = read_file(oldPath, &oldSize);
    if (old == NULL || (pf = fopen(patchPath, "rb")) == NULL) { free(old); return 1; }
    size_t got = fread(header, 1, 32, pf);
    fclose(pf);
    long long ctrlLen = offtin(header + 8), diffLen = offtin(header + 16), newSize = offtin(header + 24);
    if (got != 32 || memcmp(header, "BSDIFF40", 8) != 0 || ctrlLen < 0 || diffLen < 0 || newSize < 0) {
        free(old);
        return 2;
    }
    unsigned char *out = malloc(newSize + 1);
    BZFILE *ctrl = open_block(patchPath, 32, &cf);
    BZFILE *diff = open_block(patchPath, 32 + ctrlLen, &df);
    BZFILE *extra = open_block(patchPath, 32 + ctrlLen + diffLen, &ef);
    long long newPos = 0, oldPos = 0;
    if (out != NULL && ctrl != NULL && diff != NULL && extra != NULL) {
        while (newPos < newSize) {
            long long ctl[3];
            for (i = 0; i < 3; i++) {
                if (!read_all(ctrl, buf, 8)) goto done;
                ctl[i] = offtin(buf);
            }
            /* x bytes: diff added to old; y bytes: extra as they are; then old moves by z. */
            if (ctl[0] < 0 || ctl[1] < 0 || newPos + ctl[0] + ctl[1] > newSize) goto done;
            if (!read_all(diff, out + newPos, ctl[0])) goto done;
            for (i = 0; i < ctl[0]; i++)
                if (oldPos + i >= 0 && oldPos + i < oldSize) out[newPos + i] += old[oldPos + i];
            newPos += ctl[0];
            oldPos += ctl[0];
            if (!read_all(extra, out + newPos, ctl[1])) goto done;
            newPos += ctl[1];
            oldPos += ctl[2];
        }
        FILE *nf = fopen(newPath, "wb");
        ret = (nf != NULL && fwrite(out, 1, newSize, nf) == (size_t) newSize) ? 0 : 3;
        if (nf != NULL && fclose(nf) != 0) ret = 3;
    }
done:
    if (ctrl) BZ2_bzReadClose(&err, ctrl);
    if (diff) BZ2_bzReadClose(&err, diff);
    if (extra) BZ2_bzReadClose(&err, extra);
    if (cf) fclose(cf);
    if (df) fclose(df);
    if (ef) fclose(ef);
    free(out);
    free(old);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_tencent_qqgame_common_upgrade_BsdiffUtils_restoreAPK(
        JNIEnv *env, jclass cls, jstring oldFile, jstring diffFile, jstring newFile) {
    const char *oldPath = (*env)->GetStringUTFChars(env, oldFile, NULL);
    const char *patchPath = (*env)->GetStringUTFChars(env, diffFile, NULL);
    const char *newPath = (*env)->GetStringUTFChars(env, newFile, NULL);
    int ret = patch(oldPath, patchPath, newPath);
    (*env)->ReleaseStringUTFChars(env, oldFile, oldPath);
    (*env)->ReleaseStringUTFChars(env, diffFile, patchPath);
    (*env)->ReleaseStringUTFChars(env, newFile, newPath);
    return ret;
}
