/*
 * Stands in for libAVAPIs, the vendor's audio/video library. It holds the JNI side of
 * org.talroro.control.PlayerCtrl, the media center's file player (that class loads no library;
 * AVAPIs is loaded by MainFrameActivity, IpcCtl, NVRCtl and NvrCtrl before it runs). It plays the
 * MJPEG AVI files the camera stand-in records: the duration comes from the file, the position
 * runs on a clock that honours pause, resume, seek and speed, and while playing it calls back
 * PlayerCtrl.requestRender() (and audioCallback at normal speed) from its own thread.
 */
#include "stub.h"

#include <stdio.h>
#include <string.h>

#define FN(name) JNICALL Java_org_talroro_control_PlayerCtrl_##name
#define AUDIO_BYTES 1600

struct player {
	struct stub_slot s;
	long h;
	char path[512], save_dir[512];
	int loaded, playing, speed, w, hh;
	long long duration;   /* ms */
	struct stub_clock clock;
	jobject cb;
	jmethodID render, audio;
};

STUB_TABLE(players, struct player, 64, 0x41);

/* the position, held at the end of the file */
static long long position(struct player *p, long long now)
{
	long long pos = p->loaded ? stub_clock_pos(&p->clock, now) : 0;
	if (pos >= p->duration && p->loaded) {
		stub_clock_set(&p->clock, now, p->duration);
		pos = p->duration;
	}
	return pos < 0 ? 0 : pos;
}

JNIEXPORT jlong FN(InitPlayer)(JNIEnv *env, jobject self)
{
	struct player *p;
	stub_now_ms(env);
	stub_lock();
	long h = stub_alloc(&players, (void **)&p);
	if (p)
		p->h = h;
	stub_unlock();
	return h;
}

JNIEXPORT jint FN(UnitPlayer)(JNIEnv *env, jobject self, jlong h)
{
	jobject cb = NULL;
	stub_lock();
	struct player *p = stub_get(&players, h);
	if (p) {
		cb = p->cb;
		stub_free(&players, h);
	}
	stub_unlock();
	if (cb)
		(*env)->DeleteGlobalRef(env, cb);
	return p ? 0 : -1;
}

JNIEXPORT jint FN(PlayFile)(JNIEnv *env, jobject self, jlong h, jstring jpath)
{
	char path[512];
	long long duration = 0, now = stub_now_ms(env);
	int w = 0, hh = 0;
	stub_str(env, jpath, path, sizeof path);
	int ok = stub_read_avi(path, &duration, &w, &hh) == 0;
	stub_lock();
	struct player *p = stub_get(&players, h);
	if (p) {
		memcpy(p->path, path, sizeof path);
		p->loaded = p->playing = ok;
		p->duration = ok ? duration : 0;
		p->w = w;
		p->hh = hh;
		p->speed = 0;
		stub_clock_start(&p->clock, 0, now);
	}
	stub_unlock();
	return p && ok ? 0 : -1;
}

JNIEXPORT jint FN(GetDuration)(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	struct player *p = stub_get(&players, h);
	long long d = p ? p->duration : 0;
	stub_unlock();
	return (jint)((d + 999) / 1000);
}

JNIEXPORT jint FN(GetCurTime)(JNIEnv *env, jobject self, jlong h)
{
	long long now = stub_now_ms(env);
	stub_lock();
	struct player *p = stub_get(&players, h);
	long long pos = p ? position(p, now) : 0;
	stub_unlock();
	return (jint)(pos / 1000);
}

JNIEXPORT jboolean FN(IsPlayFinish)(JNIEnv *env, jobject self, jlong h)
{
	long long now = stub_now_ms(env);
	stub_lock();
	struct player *p = stub_get(&players, h);
	int done = p && p->loaded && position(p, now) >= p->duration;
	stub_unlock();
	return done;
}

enum { P_PAUSE, P_RESUME, P_SEEK, P_SPEED, P_STOP };

static int control(JNIEnv *env, jlong h, int op, int arg)
{
	long long now = stub_now_ms(env);
	int rc = -1;
	stub_lock();
	struct player *p = stub_get(&players, h);
	if (p && p->loaded) {
		rc = 0;
		position(p, now);
		if (op == P_PAUSE || op == P_RESUME) {
			stub_clock_pause(&p->clock, now, op == P_PAUSE);
			p->playing = op == P_RESUME;
		} else if (op == P_SEEK) {
			long long to = arg * 1000LL;
			stub_clock_set(&p->clock, now, to < 0 ? 0 : to > p->duration ? p->duration : to);
		} else if (op == P_SPEED && arg >= -2 && arg <= 2) {   /* PlaySpeed: 2^speed */
			p->speed = arg;
			stub_clock_rate(&p->clock, now, arg >= 0 ? 4 << arg : 4 >> -arg);
		} else if (op == P_STOP) {
			stub_clock_pause(&p->clock, now, 1);
			stub_clock_set(&p->clock, now, 0);
			p->playing = 0;
		} else
			rc = -1;
	}
	stub_unlock();
	return rc;
}

JNIEXPORT jint FN(PausePlayer)(JNIEnv *env, jobject self, jlong h) { return control(env, h, P_PAUSE, 0); }
JNIEXPORT jint FN(ResumePlayer)(JNIEnv *env, jobject self, jlong h) { return control(env, h, P_RESUME, 0); }
JNIEXPORT jint FN(SeekPlayerTime)(JNIEnv *env, jobject self, jlong h, jint s) { return control(env, h, P_SEEK, s); }
JNIEXPORT jint FN(SetPlaySpeed)(JNIEnv *env, jobject self, jlong h, jint speed) { return control(env, h, P_SPEED, speed); }
JNIEXPORT jint FN(StopPlayer)(JNIEnv *env, jobject self, jlong h) { return control(env, h, P_STOP, 0); }

JNIEXPORT jint FN(SetSaveDir)(JNIEnv *env, jobject self, jlong h, jstring dir)
{
	char d[512];
	stub_str(env, dir, d, sizeof d);
	stub_lock();
	struct player *p = stub_get(&players, h);
	if (p)
		memcpy(p->save_dir, d, sizeof d);
	stub_unlock();
	return p && *d ? 0 : -1;
}

/* a snapshot of the file being played, named after its camera (the first part of its name) */
JNIEXPORT jstring FN(SaveJpg)(JNIEnv *env, jobject self, jlong h)
{
	char dir[512], prefix[512], path[1024], stem[256];
	stub_lock();
	struct player *p = stub_get(&players, h);
	int ok = p && p->loaded && *p->save_dir;
	if (ok) {
		const char *slash = strrchr(p->path, '/');
		snprintf(prefix, sizeof prefix, "%s", slash ? slash + 1 : p->path);
		prefix[strcspn(prefix, "_.")] = 0;
		memcpy(dir, p->save_dir, sizeof dir);
	}
	stub_unlock();
	if (!ok || stub_media_name(env, dir, prefix, stub_wall_ms() / 1000, stub_slot_of(h), "jpg", path,
			sizeof path, stem, sizeof stem)
		|| stub_write_file(path, stub_jpeg, stub_jpeg_len))
		return NULL;
	return stub_jstr(env, path);
}

/* width over height of the loaded video, 0 before a file is loaded */
JNIEXPORT jfloat FN(getWbH)(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	struct player *p = stub_get(&players, h);
	float r = p && p->loaded && p->hh > 0 ? (float)p->w / p->hh : 0;
	stub_unlock();
	return r;
}

static void tick(JNIEnv *env)
{
	struct { jobject o; jmethodID render, audio; int sound, slot; } calls[64];
	int n = 0;
	long long now = stub_now_ms(env);
	stub_lock();
	for (int i = 0; i < players.cap; i++) {
		struct player *p = stub_at(&players, i);
		if (p && p->cb && p->playing && position(p, now) < p->duration) {
			calls[n].o = (*env)->NewLocalRef(env, p->cb);
			calls[n].render = p->render;
			calls[n].audio = p->audio;
			calls[n].sound = p->speed == 0;
			calls[n++].slot = i;
		}
	}
	stub_unlock();
	for (int i = 0; i < n; i++) {
		stub_call_void(env, calls[i].o, calls[i].render, 0, 0);
		if (calls[i].sound) {
			stub_call_void(env, calls[i].o, calls[i].audio, calls[i].slot, 1);
			stub_call_void(env, calls[i].o, calls[i].audio, AUDIO_BYTES, 0);
		}
		(*env)->DeleteLocalRef(env, calls[i].o);
	}
}

JNIEXPORT jint FN(SetCallBack)(JNIEnv *env, jobject self, jlong h, jobject target)
{
	jmethodID render = stub_method(env, target, "requestRender", "()V");
	jmethodID audio = stub_method(env, target, "audioCallback", "(II)V");
	jobject ref = target ? (*env)->NewGlobalRef(env, target) : NULL, old = ref;
	stub_lock();
	struct player *p = stub_get(&players, h);
	if (p) {
		old = p->cb;
		p->cb = ref;
		p->render = render;
		p->audio = audio;
	}
	stub_unlock();
	if (old)
		(*env)->DeleteGlobalRef(env, old);
	if (p && ref)
		stub_pump_start(env, tick);
	return p && ref ? 0 : -1;
}

JNIEXPORT void FN(onSurfaceCreated)(JNIEnv *env, jobject self, jlong h) {}
JNIEXPORT void FN(onSurfaceChanged)(JNIEnv *env, jobject self, jlong h, jint w, jint hh) {}
JNIEXPORT void FN(onDrawFrame)(JNIEnv *env, jobject self, jlong h) {}
