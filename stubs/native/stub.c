/*
 * Stands in for nothing by itself: the helpers every stand-in device library is built with
 * (handle tables, JNI object helpers, the playback clock, PTZ state, media files and the thread
 * that makes the Java callbacks). See stub.h.
 */
#define _GNU_SOURCE
#include "stub.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* A 32x18 baseline JPEG (a blue-green gradient), written by the JDK's ImageIO. */
const unsigned char stub_jpeg[] = {
	0xff,0xd8,0xff,0xe0,0x00,0x10,0x4a,0x46,0x49,0x46,0x00,0x01,0x02,0x00,0x00,0x01,
	0x00,0x01,0x00,0x00,0xff,0xdb,0x00,0x43,0x00,0x10,0x0b,0x0c,0x0e,0x0c,0x0a,0x10,
	0x0e,0x0d,0x0e,0x12,0x11,0x10,0x13,0x18,0x28,0x1a,0x18,0x16,0x16,0x18,0x31,0x23,
	0x25,0x1d,0x28,0x3a,0x33,0x3d,0x3c,0x39,0x33,0x38,0x37,0x40,0x48,0x5c,0x4e,0x40,
	0x44,0x57,0x45,0x37,0x38,0x50,0x6d,0x51,0x57,0x5f,0x62,0x67,0x68,0x67,0x3e,0x4d,
	0x71,0x79,0x70,0x64,0x78,0x5c,0x65,0x67,0x63,0xff,0xdb,0x00,0x43,0x01,0x11,0x12,
	0x12,0x18,0x15,0x18,0x2f,0x1a,0x1a,0x2f,0x63,0x42,0x38,0x42,0x63,0x63,0x63,0x63,
	0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,
	0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,
	0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0x63,0xff,0xc0,
	0x00,0x11,0x08,0x00,0x12,0x00,0x20,0x03,0x01,0x22,0x00,0x02,0x11,0x01,0x03,0x11,
	0x01,0xff,0xc4,0x00,0x1f,0x00,0x00,0x01,0x05,0x01,0x01,0x01,0x01,0x01,0x01,0x00,
	0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,
	0x0a,0x0b,0xff,0xc4,0x00,0xb5,0x10,0x00,0x02,0x01,0x03,0x03,0x02,0x04,0x03,0x05,
	0x05,0x04,0x04,0x00,0x00,0x01,0x7d,0x01,0x02,0x03,0x00,0x04,0x11,0x05,0x12,0x21,
	0x31,0x41,0x06,0x13,0x51,0x61,0x07,0x22,0x71,0x14,0x32,0x81,0x91,0xa1,0x08,0x23,
	0x42,0xb1,0xc1,0x15,0x52,0xd1,0xf0,0x24,0x33,0x62,0x72,0x82,0x09,0x0a,0x16,0x17,
	0x18,0x19,0x1a,0x25,0x26,0x27,0x28,0x29,0x2a,0x34,0x35,0x36,0x37,0x38,0x39,0x3a,
	0x43,0x44,0x45,0x46,0x47,0x48,0x49,0x4a,0x53,0x54,0x55,0x56,0x57,0x58,0x59,0x5a,
	0x63,0x64,0x65,0x66,0x67,0x68,0x69,0x6a,0x73,0x74,0x75,0x76,0x77,0x78,0x79,0x7a,
	0x83,0x84,0x85,0x86,0x87,0x88,0x89,0x8a,0x92,0x93,0x94,0x95,0x96,0x97,0x98,0x99,
	0x9a,0xa2,0xa3,0xa4,0xa5,0xa6,0xa7,0xa8,0xa9,0xaa,0xb2,0xb3,0xb4,0xb5,0xb6,0xb7,
	0xb8,0xb9,0xba,0xc2,0xc3,0xc4,0xc5,0xc6,0xc7,0xc8,0xc9,0xca,0xd2,0xd3,0xd4,0xd5,
	0xd6,0xd7,0xd8,0xd9,0xda,0xe1,0xe2,0xe3,0xe4,0xe5,0xe6,0xe7,0xe8,0xe9,0xea,0xf1,
	0xf2,0xf3,0xf4,0xf5,0xf6,0xf7,0xf8,0xf9,0xfa,0xff,0xc4,0x00,0x1f,0x01,0x00,0x03,
	0x01,0x01,0x01,0x01,0x01,0x01,0x01,0x01,0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x01,
	0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0xff,0xc4,0x00,0xb5,0x11,0x00,
	0x02,0x01,0x02,0x04,0x04,0x03,0x04,0x07,0x05,0x04,0x04,0x00,0x01,0x02,0x77,0x00,
	0x01,0x02,0x03,0x11,0x04,0x05,0x21,0x31,0x06,0x12,0x41,0x51,0x07,0x61,0x71,0x13,
	0x22,0x32,0x81,0x08,0x14,0x42,0x91,0xa1,0xb1,0xc1,0x09,0x23,0x33,0x52,0xf0,0x15,
	0x62,0x72,0xd1,0x0a,0x16,0x24,0x34,0xe1,0x25,0xf1,0x17,0x18,0x19,0x1a,0x26,0x27,
	0x28,0x29,0x2a,0x35,0x36,0x37,0x38,0x39,0x3a,0x43,0x44,0x45,0x46,0x47,0x48,0x49,
	0x4a,0x53,0x54,0x55,0x56,0x57,0x58,0x59,0x5a,0x63,0x64,0x65,0x66,0x67,0x68,0x69,
	0x6a,0x73,0x74,0x75,0x76,0x77,0x78,0x79,0x7a,0x82,0x83,0x84,0x85,0x86,0x87,0x88,
	0x89,0x8a,0x92,0x93,0x94,0x95,0x96,0x97,0x98,0x99,0x9a,0xa2,0xa3,0xa4,0xa5,0xa6,
	0xa7,0xa8,0xa9,0xaa,0xb2,0xb3,0xb4,0xb5,0xb6,0xb7,0xb8,0xb9,0xba,0xc2,0xc3,0xc4,
	0xc5,0xc6,0xc7,0xc8,0xc9,0xca,0xd2,0xd3,0xd4,0xd5,0xd6,0xd7,0xd8,0xd9,0xda,0xe2,
	0xe3,0xe4,0xe5,0xe6,0xe7,0xe8,0xe9,0xea,0xf2,0xf3,0xf4,0xf5,0xf6,0xf7,0xf8,0xf9,
	0xfa,0xff,0xda,0x00,0x0c,0x03,0x01,0x00,0x02,0x11,0x03,0x11,0x00,0x3f,0x00,0xc9,
	0x58,0x3d,0xaa,0x65,0x83,0xda,0xae,0xac,0x1e,0xd5,0x32,0xc1,0xed,0x5d,0x12,0xaa,
	0x72,0x52,0xae,0x52,0x58,0x3d,0xaa,0x65,0x83,0xda,0xae,0xac,0x1e,0xd5,0x32,0xc1,
	0xed,0x58,0xca,0xa9,0xe9,0xd2,0xae,0x44,0xa2,0xa6,0x51,0x45,0x15,0x94,0x8f,0x9e,
	0xa4,0x4c,0xa2,0xa6,0x51,0x45,0x15,0x8c,0x8f,0x4e,0x91,0xff,0xd9,
};
const int stub_jpeg_len = sizeof stub_jpeg, stub_jpeg_w = 32, stub_jpeg_h = 18;

/* ---------------------------------------------------------------- handle tables */

static pthread_mutex_t lib_lock = PTHREAD_MUTEX_INITIALIZER;

void stub_lock(void) { pthread_mutex_lock(&lib_lock); }
void stub_unlock(void) { pthread_mutex_unlock(&lib_lock); }

static struct stub_slot *slot_at(struct stub_table *t, int i)
{
	return (struct stub_slot *)((char *)t->items + (size_t)i * t->size);
}

static unsigned long serial;

long stub_alloc(struct stub_table *t, void **item)
{
	int pick = 0;
	for (int i = 0; i < t->cap && i < 256; i++) {
		struct stub_slot *s = slot_at(t, i), *best = slot_at(t, pick);
		if (!s->used) {
			pick = i;
			break;
		}
		if (s->serial < best->serial)
			pick = i;
	}
	struct stub_slot *s = slot_at(t, pick);
	int gen = s->gen % 4095 + 1;
	memset(s, 0, t->size);
	s->used = 1;
	s->gen = gen;
	s->serial = ++serial;
	*item = s;
	return ((long)t->tag << 20) | ((long)gen << 8) | pick;
}

void *stub_get(struct stub_table *t, long h)
{
	int i = (int)(h & 0xff);
	if (h <= 0 || (h >> 20) != t->tag || i >= t->cap)
		return NULL;
	struct stub_slot *s = slot_at(t, i);
	return s->used && s->gen == (int)((h >> 8) & 0xfff) ? s : NULL;
}

void *stub_at(struct stub_table *t, int i)
{
	struct stub_slot *s = slot_at(t, i);
	return i >= 0 && i < t->cap && s->used ? s : NULL;
}

void stub_free(struct stub_table *t, long h)
{
	struct stub_slot *s = stub_get(t, h);
	if (s)
		s->used = 0;
}

int stub_slot_of(long h) { return (int)(h & 0xff); }
long stub_retag(long h, int tag) { return (h & 0xfffff) | ((long)tag << 20); }

/* ---------------------------------------------------------------- JNI helpers */

static int failures;

int stub_failed(JNIEnv *env, const char *what)
{
	if (!(*env)->ExceptionCheck(env))
		return 0;
	if (failures++ < 5) {
		fprintf(stderr, "stand-in: Java exception in %s\n", what);
		(*env)->ExceptionDescribe(env);
	}
	(*env)->ExceptionClear(env);
	return 1;
}

void stub_str(JNIEnv *env, jstring s, char *buf, size_t n)
{
	buf[0] = 0;
	if (!s)
		return;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c) {
		snprintf(buf, n, "%s", c);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
}

jstring stub_jstr(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s ? s : ""); }

static pthread_mutex_t class_lock = PTHREAD_MUTEX_INITIALIZER;
static struct { const char *name; jclass cls; } classes[32];

jclass stub_class(JNIEnv *env, const char *name)
{
	int i;
	pthread_mutex_lock(&class_lock);
	for (i = 0; i < 32 && classes[i].name; i++)
		if (!strcmp(classes[i].name, name))
			break;
	jclass found = i < 32 ? classes[i].cls : NULL;
	pthread_mutex_unlock(&class_lock);
	if (found)
		return found;
	jclass c = (*env)->FindClass(env, name);
	if (!c) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "stand-in: class %s not found\n", name);
		return NULL;
	}
	jclass g = (*env)->NewGlobalRef(env, c);
	(*env)->DeleteLocalRef(env, c);
	pthread_mutex_lock(&class_lock);
	for (i = 0; i < 32; i++)
		if (!classes[i].name) {
			classes[i].name = name;
			classes[i].cls = g;
			break;
		}
	pthread_mutex_unlock(&class_lock);
	return g;
}

jobject stub_new(JNIEnv *env, const char *name)
{
	jclass c = stub_class(env, name);
	jmethodID init = c ? (*env)->GetMethodID(env, c, "<init>", "()V") : NULL;
	if (!init) {
		stub_failed(env, name);
		return NULL;
	}
	jobject o = (*env)->NewObject(env, c, init);
	return stub_failed(env, name) ? NULL : o;
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	if (!o)
		return NULL;
	jclass c = (*env)->GetObjectClass(env, o);
	jfieldID f = (*env)->GetFieldID(env, c, name, sig);
	(*env)->DeleteLocalRef(env, c);
	if (!f) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "stand-in: no field %s %s\n", name, sig);
	}
	return f;
}

void stub_set_int(JNIEnv *env, jobject o, const char *name, jint v)
{
	jfieldID f = field(env, o, name, "I");
	if (f)
		(*env)->SetIntField(env, o, f, v);
}

void stub_set_long(JNIEnv *env, jobject o, const char *name, jlong v)
{
	jfieldID f = field(env, o, name, "J");
	if (f)
		(*env)->SetLongField(env, o, f, v);
}

void stub_set_str(JNIEnv *env, jobject o, const char *name, const char *v)
{
	jfieldID f = field(env, o, name, "Ljava/lang/String;");
	if (f) {
		jstring s = stub_jstr(env, v);
		(*env)->SetObjectField(env, o, f, s);
		(*env)->DeleteLocalRef(env, s);
	}
}

void stub_set_bytes(JNIEnv *env, jobject o, const char *name, const unsigned char *v, int n)
{
	jfieldID f = field(env, o, name, "[B");
	jbyteArray a = f ? (*env)->NewByteArray(env, n) : NULL;
	if (a) {
		(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)v);
		(*env)->SetObjectField(env, o, f, a);
		(*env)->DeleteLocalRef(env, a);
	}
}

jint stub_get_int(JNIEnv *env, jobject o, const char *name)
{
	jfieldID f = field(env, o, name, "I");
	return f ? (*env)->GetIntField(env, o, f) : 0;
}

jlong stub_get_long(JNIEnv *env, jobject o, const char *name)
{
	jfieldID f = field(env, o, name, "J");
	return f ? (*env)->GetLongField(env, o, f) : 0;
}

void stub_get_str(JNIEnv *env, jobject o, const char *name, char *buf, size_t n)
{
	jfieldID f = field(env, o, name, "Ljava/lang/String;");
	buf[0] = 0;
	if (f) {
		jstring s = (*env)->GetObjectField(env, o, f);
		stub_str(env, s, buf, n);
		(*env)->DeleteLocalRef(env, s);
	}
}

jmethodID stub_method(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	if (!o)
		return NULL;
	jclass c = (*env)->GetObjectClass(env, o);
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);
	(*env)->DeleteLocalRef(env, c);
	if (!m) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "stand-in: no method %s%s\n", name, sig);
	}
	return m;
}

void stub_call_set_int(JNIEnv *env, jobject o, const char *setter, jint v)
{
	jmethodID m = stub_method(env, o, setter, "(I)V");
	if (m) {
		(*env)->CallVoidMethod(env, o, m, v);
		stub_failed(env, setter);
	}
}

void stub_call_set_str(JNIEnv *env, jobject o, const char *setter, const char *v)
{
	jmethodID m = stub_method(env, o, setter, "(Ljava/lang/String;)V");
	if (m) {
		jstring s = stub_jstr(env, v);
		(*env)->CallVoidMethod(env, o, m, s);
		(*env)->DeleteLocalRef(env, s);
		stub_failed(env, setter);
	}
}

void stub_call_void(JNIEnv *env, jobject o, jmethodID m, jint a, jint b)
{
	if (o && m) {
		(*env)->CallVoidMethod(env, o, m, a, b);
		stub_failed(env, "callback");
	}
}

/* ---------------------------------------------------------------- time */

static __thread int on_pump;   /* the callback thread must not look classes up */
static pthread_mutex_t time_lock = PTHREAD_MUTEX_INITIALIZER;
static jclass sysclock;
static jmethodID uptime;
static int sysclock_tried;
static long long last_real = -1, last_fake = -1, virt;

/*
 * Real monotonic time, except that when the Robolectric sandbox clock (android.os.SystemClock)
 * jumps further ahead than real time between two readings, the jump is taken: a test that idles
 * the main looper for five seconds sees a stream five seconds further on.
 */
long long stub_now_ms(JNIEnv *env)
{
	struct timespec ts;
	long long fake = -1;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	long long real = ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
	if (env && !sysclock_tried && !on_pump) {
		sysclock_tried = 1;
		jclass c = (*env)->FindClass(env, "android/os/SystemClock");
		if (c) {
			uptime = (*env)->GetStaticMethodID(env, c, "uptimeMillis", "()J");
			sysclock = uptime ? (*env)->NewGlobalRef(env, c) : NULL;
		}
		(*env)->ExceptionClear(env);
	}
	if (env && sysclock) {
		fake = (*env)->CallStaticLongMethod(env, sysclock, uptime);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
			fake = -1;
		}
	}
	pthread_mutex_lock(&time_lock);
	if (last_real >= 0) {
		long long step = real - last_real;
		if (fake >= 0 && last_fake >= 0 && fake - last_fake > step)
			step = fake - last_fake;
		virt += step;
	}
	last_real = real;
	if (fake >= 0)
		last_fake = fake;
	long long now = virt;
	pthread_mutex_unlock(&time_lock);
	return now;
}

long long stub_wall_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_REALTIME, &ts);
	return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

int stub_tz_offset(JNIEnv *env, long long utc_s)
{
	jclass tz = env ? stub_class(env, "java/util/TimeZone") : NULL;
	if (tz) {
		jmethodID def = (*env)->GetStaticMethodID(env, tz, "getDefault", "()Ljava/util/TimeZone;");
		jmethodID off = (*env)->GetMethodID(env, tz, "getOffset", "(J)I");
		jobject zone = def ? (*env)->CallStaticObjectMethod(env, tz, def) : NULL;
		if (zone && off) {
			jint ms = (*env)->CallIntMethod(env, zone, off, (jlong)utc_s * 1000);
			(*env)->DeleteLocalRef(env, zone);
			if (!stub_failed(env, "TimeZone"))
				return ms / 1000;
		}
		stub_failed(env, "TimeZone");
	}
	time_t t = (time_t)utc_s;
	struct tm tm;
	localtime_r(&t, &tm);
	return (int)tm.tm_gmtoff;
}

void stub_local_fmt(JNIEnv *env, long long utc_s, const char *fmt, char *buf, size_t n)
{
	time_t t = (time_t)(utc_s + stub_tz_offset(env, utc_s));
	struct tm tm;
	gmtime_r(&t, &tm);
	strftime(buf, n, fmt, &tm);
}

void stub_clock_start(struct stub_clock *c, long long pos, long long now)
{
	c->pos = pos;
	c->base = now;
	c->rate_q = 4;
	c->paused = 0;
}

long long stub_clock_pos(const struct stub_clock *c, long long now)
{
	return c->paused ? c->pos : c->pos + (now - c->base) * c->rate_q / 4;
}

void stub_clock_set(struct stub_clock *c, long long now, long long pos)
{
	c->pos = pos;
	c->base = now;
}

void stub_clock_pause(struct stub_clock *c, long long now, int paused)
{
	stub_clock_set(c, now, stub_clock_pos(c, now));
	c->paused = paused;
}

void stub_clock_rate(struct stub_clock *c, long long now, int rate_q)
{
	stub_clock_set(c, now, stub_clock_pos(c, now));
	c->rate_q = rate_q;
}

/* ---------------------------------------------------------------- PTZ */

static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }

int stub_ptz(struct stub_ptz *p, int op, int dx, int dy, int arg)
{
	switch (op) {
	case PTZ_MOVE:
		p->dx = dx;
		p->dy = dy;
		p->speed = arg;
		p->scanning = 0;
		p->pan = clamp(p->pan + dx * arg, -1800, 1800);
		p->tilt = clamp(p->tilt + dy * arg, -900, 900);
		return 0;
	case PTZ_STOP:
		p->dx = p->dy = p->scanning = p->focusing = 0;
		return 0;
	case PTZ_SCAN:
		p->scanning = 1;
		p->dx = 1;
		p->dy = 0;
		p->speed = arg;
		return 0;
	case PTZ_FOCUS:
		p->focusing = dx;
		p->auto_focus = 0;
		p->focus = clamp(p->focus + dx * arg, 0, 1000);
		return 0;
	case PTZ_FOCUS_STOP:
		p->focusing = 0;
		return 0;
	case PTZ_FOCUS_AUTO:
		p->focusing = 0;
		p->auto_focus = 1;
		return 0;
	case PTZ_ZOOM:
		p->zoom = clamp(p->zoom + dx * arg, 0, 1000);
		return 0;
	case PTZ_IRIS:
		p->iris = clamp(p->iris + dx * arg, 0, 1000);
		return 0;
	}
	if (arg < 1 || arg >= PTZ_PRESETS)
		return -1;
	if (op == PTZ_PRESET_SET) {
		p->preset_set[arg] = 1;
		p->preset_pan[arg] = p->pan;
		p->preset_tilt[arg] = p->tilt;
		p->preset_zoom[arg] = p->zoom;
	} else if (op == PTZ_PRESET_CALL) {
		if (!p->preset_set[arg])
			return -1;
		p->dx = p->dy = p->scanning = 0;
		p->pan = p->preset_pan[arg];
		p->tilt = p->preset_tilt[arg];
		p->zoom = p->preset_zoom[arg];
	} else if (op == PTZ_PRESET_DEL) {
		p->preset_set[arg] = 0;
	}
	return 0;
}

/* ---------------------------------------------------------------- media files */

int stub_write_file(const char *path, const unsigned char *data, int n)
{
	FILE *f = fopen(path, "wb");
	if (!f)
		return -1;
	int ok = fwrite(data, 1, n, f) == (size_t)n;
	return fclose(f) == 0 && ok ? 0 : -1;
}

/* keeps letters, digits, '-' and non-ASCII text; '_' (the part separator), '.', '/', other
 * punctuation and Java's encoded surrogates become '-' */
static void clean_name(const char *in, char *out, size_t n)
{
	size_t j = 0;
	const unsigned char *s = (const unsigned char *)in;
	while (*s) {
		size_t len = *s < 0x80 ? 1 : *s >= 0xf0 ? 4 : *s >= 0xe0 ? 3 : 2;
		if (j + len >= n || strnlen((const char *)s, len) < len)
			break;
		if (len == 1 || (*s == 0xed && s[1] >= 0xa0)) {
			out[j++] = (*s >= '0' && *s <= '9') || ((*s | 0x20) >= 'a' && (*s | 0x20) <= 'z')
				|| *s == '-' ? *s : '-';
			s += len;
		} else {
			memcpy(out + j, s, len);
			j += len;
			s += len;
		}
	}
	out[j] = 0;
	if (!j)
		snprintf(out, n, "cam");
}

static int media_seq;

int stub_media_name(JNIEnv *env, const char *dir, const char *prefix, long long utc_s, int id,
	const char *ext, char *path, size_t n, char *stem, size_t stem_n)
{
	char name[64], date[32];
	size_t len = strlen(dir);
	clean_name(prefix, name, sizeof name);
	stub_local_fmt(env, utc_s, "%Y%m%d%H%M%S", date, sizeof date);
	for (int tries = 0; tries < 1000; tries++) {
		snprintf(stem, stem_n, "%s_%s_%d", name, date, __sync_add_and_fetch(&media_seq, 1));
		snprintf(path, n, "%s%s%s_%d.%s", dir, len && dir[len - 1] == '/' ? "" : "/", stem,
			id < 0 ? -id : id, ext);
		if (access(path, F_OK) != 0)
			return 0;
	}
	return -1;
}

static void le32(FILE *f, unsigned v) { unsigned char b[4] = { v, v >> 8, v >> 16, v >> 24 }; fwrite(b, 1, 4, f); }
static void le16(FILE *f, unsigned v) { unsigned char b[2] = { v, v >> 8 }; fwrite(b, 1, 2, f); }
static void cc(FILE *f, const char *s) { fwrite(s, 1, 4, f); }

int stub_write_avi(const char *path, int frames)
{
	FILE *f = fopen(path, "wb");
	if (!f)
		return -1;
	unsigned w = stub_jpeg_w, h = stub_jpeg_h, len = stub_jpeg_len, pad = len & 1;
	unsigned chunk = 8 + len + pad, movi = 4 + frames * chunk;
	cc(f, "RIFF"); le32(f, 4 + 200 + 8 + movi + 8 + 16 * frames); cc(f, "AVI ");
	cc(f, "LIST"); le32(f, 192); cc(f, "hdrl");
	cc(f, "avih"); le32(f, 56);
	le32(f, 1000000); le32(f, len); le32(f, 0); le32(f, 0x10);   /* us a frame, bytes/s, pad, index */
	le32(f, frames); le32(f, 0); le32(f, 1); le32(f, len); le32(f, w); le32(f, h);
	for (int i = 0; i < 4; i++) le32(f, 0);
	cc(f, "LIST"); le32(f, 116); cc(f, "strl");
	cc(f, "strh"); le32(f, 56); cc(f, "vids"); cc(f, "MJPG");
	le32(f, 0); le32(f, 0); le32(f, 0);                            /* flags, priority+language, initial */
	le32(f, 1); le32(f, 1); le32(f, 0); le32(f, frames);           /* scale, rate, start, length */
	le32(f, len); le32(f, (unsigned)-1); le32(f, 0);
	le16(f, 0); le16(f, 0); le16(f, w); le16(f, h);
	cc(f, "strf"); le32(f, 40);
	le32(f, 40); le32(f, w); le32(f, h); le16(f, 1); le16(f, 24); cc(f, "MJPG");
	le32(f, w * h * 3); for (int i = 0; i < 4; i++) le32(f, 0);
	cc(f, "LIST"); le32(f, movi); cc(f, "movi");
	for (int i = 0; i < frames; i++) {
		cc(f, "00dc"); le32(f, len); fwrite(stub_jpeg, 1, len, f);
		if (pad) fputc(0, f);
	}
	cc(f, "idx1"); le32(f, 16 * frames);
	for (int i = 0; i < frames; i++) {
		cc(f, "00dc"); le32(f, 0x10); le32(f, 4 + i * chunk); le32(f, len);
	}
	return fclose(f) == 0 ? 0 : -1;
}

static unsigned get32(const unsigned char *b) { return b[0] | b[1] << 8 | b[2] << 16 | (unsigned)b[3] << 24; }

int stub_read_avi(const char *path, long long *duration_ms, int *w, int *h)
{
	unsigned char b[512];
	FILE *f = fopen(path, "rb");
	if (!f)
		return -1;
	size_t n = fread(b, 1, sizeof b, f);
	fclose(f);
	if (n < 12 || memcmp(b, "RIFF", 4) || memcmp(b + 8, "AVI ", 4))
		return -1;
	for (size_t i = 12; i + 8 + 40 <= n; i++)
		if (!memcmp(b + i, "avih", 4)) {
			const unsigned char *a = b + i + 8;
			*duration_ms = (long long)get32(a) * get32(a + 16) / 1000;
			*w = get32(a + 32);
			*h = get32(a + 36);
			return *duration_ms > 0 ? 0 : -1;
		}
	return -1;
}

/* ---------------------------------------------------------------- callback thread */

static JavaVM *pump_vm;
static void (*pump_tick)(JNIEnv *env);

static void *pump_main(void *arg)
{
	JNIEnv *env;
	(void)arg;
	on_pump = 1;
	if ((*pump_vm)->AttachCurrentThreadAsDaemon(pump_vm, (void **)&env, NULL) != JNI_OK)
		return NULL;
	for (;;) {
		if ((*env)->PushLocalFrame(env, 64) == 0) {
			pump_tick(env);
			(*env)->PopLocalFrame(env, NULL);
		}
		usleep(100000);
	}
	return NULL;
}

void stub_pump_start(JNIEnv *env, void (*tick)(JNIEnv *env))
{
	pthread_t t;
	stub_now_ms(env);   /* looks the sandbox clock up while on a Java thread */
	stub_lock();
	if (!pump_tick && (*env)->GetJavaVM(env, &pump_vm) == 0) {
		pump_tick = tick;
		if (pthread_create(&t, NULL, pump_main, NULL) == 0)
			pthread_detach(t);
		else
			pump_tick = NULL;
	}
	stub_unlock();
}
