/*
 * Shared helpers of the stand-in device libraries (compiled into every lib*.so): handle tables,
 * JNI field and object helpers, the playback clock, PTZ state, media files (JPEG, MJPEG AVI,
 * file names the media center parses) and the callback thread. Nothing here talks to a network.
 */
#ifndef STUB_H
#define STUB_H

#include <jni.h>
#include <stddef.h>

#define STUB_API __attribute__((visibility("default")))

/* ---- handle tables: every item starts with struct stub_slot ---- */
struct stub_slot { int used; int gen; unsigned long serial; };
struct stub_table { int cap; size_t size; int tag; void *items; };
#define STUB_TABLE(name, type, capacity, tagval) \
	static type name##_items[capacity]; \
	static struct stub_table name = { capacity, sizeof(type), tagval, name##_items }

/* handle = tag << 20 | generation << 8 | slot; always > 0 and fits a Java int. A full table
 * recycles its oldest item, as a device drops its oldest login (callers pick sizes that live use
 * never fills; a test run that leaks handles keeps working). */
long stub_alloc(struct stub_table *t, void **item);
void *stub_get(struct stub_table *t, long handle);
void *stub_at(struct stub_table *t, int slot);           /* used item at slot, or NULL */
void stub_free(struct stub_table *t, long handle);
int stub_slot_of(long handle);
long stub_retag(long handle, int tag);

void stub_lock(void);   /* one lock per library, never held while Java code runs */
void stub_unlock(void);

/* ---- JNI helpers (call from Java threads) ---- */
void stub_str(JNIEnv *env, jstring s, char *buf, size_t n);  /* "" for null */
jstring stub_jstr(JNIEnv *env, const char *s);
jclass stub_class(JNIEnv *env, const char *name);            /* cached global ref, NULL if absent */
jobject stub_new(JNIEnv *env, const char *cls);              /* no-argument constructor */
void stub_set_int(JNIEnv *env, jobject o, const char *field, jint v);
void stub_set_long(JNIEnv *env, jobject o, const char *field, jlong v);
void stub_set_str(JNIEnv *env, jobject o, const char *field, const char *v);
void stub_set_bytes(JNIEnv *env, jobject o, const char *field, const unsigned char *v, int n);
jint stub_get_int(JNIEnv *env, jobject o, const char *field);
jlong stub_get_long(JNIEnv *env, jobject o, const char *field);
void stub_get_str(JNIEnv *env, jobject o, const char *field, char *buf, size_t n);
void stub_call_set_int(JNIEnv *env, jobject o, const char *setter, jint v);
void stub_call_set_str(JNIEnv *env, jobject o, const char *setter, const char *v);
jmethodID stub_method(JNIEnv *env, jobject o, const char *name, const char *sig); /* NULL if absent */
int stub_failed(JNIEnv *env, const char *what);   /* clears a pending exception, 1 if there was one */

/* ---- time ---- */
long long stub_now_ms(JNIEnv *env);   /* monotonic; also moves with the sandbox clock */
long long stub_wall_ms(void);         /* real epoch milliseconds */
int stub_tz_offset(JNIEnv *env, long long utc_s);  /* Java default zone offset, seconds */
void stub_local_fmt(JNIEnv *env, long long utc_s, const char *fmt, char *buf, size_t n);

/* a clock that plays a position at a rate (in quarter speed units: 4 = 1x) */
struct stub_clock { long long pos; long long base; int rate_q; int paused; };
void stub_clock_start(struct stub_clock *c, long long pos, long long now);
long long stub_clock_pos(const struct stub_clock *c, long long now);
void stub_clock_set(struct stub_clock *c, long long now, long long pos);
void stub_clock_pause(struct stub_clock *c, long long now, int paused);
void stub_clock_rate(struct stub_clock *c, long long now, int rate_q);

/* ---- PTZ state of one camera head ---- */
enum { PTZ_MOVE, PTZ_STOP, PTZ_SCAN, PTZ_FOCUS, PTZ_FOCUS_STOP, PTZ_FOCUS_AUTO, PTZ_ZOOM,
	PTZ_IRIS, PTZ_PRESET_SET, PTZ_PRESET_CALL, PTZ_PRESET_DEL };
#define PTZ_PRESETS 256
struct stub_ptz {
	int pan, tilt, zoom, focus, iris;   /* positions */
	int dx, dy, speed, scanning, focusing, auto_focus;
	unsigned char preset_set[PTZ_PRESETS];
	int preset_pan[PTZ_PRESETS], preset_tilt[PTZ_PRESETS], preset_zoom[PTZ_PRESETS];
};
/* op PTZ_MOVE takes dx, dy and arg = speed; the others use arg as step, speed or preset */
int stub_ptz(struct stub_ptz *p, int op, int dx, int dy, int arg);

/* ---- media files ---- */
extern const unsigned char stub_jpeg[];
extern const int stub_jpeg_len, stub_jpeg_w, stub_jpeg_h;
int stub_write_file(const char *path, const unsigned char *data, int n);
/* the directories are the app's own (it creates them); a missing one makes the write fail.
 * <dir>/<prefix>_<yyyyMMddHHmmss>_<seq>_<id>.<ext>; the media center reads the date from part 2
 * and a video's thumbnail is <thumbdir>/<prefix>_<yyyyMMddHHmmss>_<seq>.jpg */
int stub_media_name(JNIEnv *env, const char *dir, const char *prefix, long long utc_s, int id,
	const char *ext, char *path, size_t n, char *stem, size_t stem_n);
int stub_write_avi(const char *path, int frames);  /* MJPEG, 1 frame a second */
int stub_read_avi(const char *path, long long *duration_ms, int *w, int *h);

/* ---- callbacks: one daemon thread per library calls tick(env) every 100 ms ---- */
void stub_pump_start(JNIEnv *env, void (*tick)(JNIEnv *env));
void stub_call_void(JNIEnv *env, jobject o, jmethodID m, jint a, jint b);

#endif
