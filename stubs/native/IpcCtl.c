/*
 * Stands in for libIpcCtl, the JNI side of org.talroro.control.IpcCtl: live camera streams. A
 * camera handle opens a stream (RTSP URL, "main"/"sub" through an NVR session, or P2P), reports
 * its format, writes snapshots and recordings into the save directories, and while the stream
 * plays calls back IpCamera.requestRender() (and audioCallback while sound is on) from its own
 * thread. Drawing draws nothing. Types follow the callers: 3 is a P2P camera (address = MAC),
 * 5 and 6 are streams relayed by an NVR login (sid, login id).
 */
#define _GNU_SOURCE
#include "sdkclient.h"

#include <stdio.h>
#include <string.h>
#include <strings.h>

#define FN(name) JNICALL Java_org_talroro_control_IpcCtl_##name
#define AUDIO_BYTES 1600   /* 100 ms of 8 kHz mono 16-bit sound a callback tick */

enum { CAM_NEW, CAM_OPEN, CAM_FAILED, CAM_CLOSED };

struct cam {
	struct stub_slot s;
	long h;
	int id, type, nvr_id, channel;
	long sid, login;
	char name[64], addr[128], user[64], pwd[64], url[512];
	int state, stopped, sound, sub;
	int recording;
	long long rec_start, rec_wall;
	char rec_dir[512], thumb_dir[512];
	int surface_w, surface_h;
	int frames_drawn;
	float view[8];
	jobject cb;
	jmethodID render, audio;
};

STUB_TABLE(cams, struct cam, 256, 0x21);
static int p2p_users, coordinate_type;
static char key_path[512];

static int is_p2p(int type) { return type == 3 || type == 6; }

JNIEXPORT jlong FN(InitCam)(JNIEnv *env, jobject self, jint id, jint type, jstring name, jstring addr,
	jstring user, jstring pwd, jint nvr_id, jint channel, jlong sid, jlong login)
{
	struct cam *c;
	stub_lock();
	long h = stub_alloc(&cams, (void **)&c);
	if (c) {
		c->h = h;
		c->id = id;
		c->type = type;
		c->nvr_id = nvr_id;
		c->channel = channel;
		c->sid = sid;
		c->login = login;
		stub_str(env, name, c->name, sizeof c->name);
		stub_str(env, addr, c->addr, sizeof c->addr);
		stub_str(env, user, c->user, sizeof c->user);
		stub_str(env, pwd, c->pwd, sizeof c->pwd);
	}
	stub_unlock();
	return h;
}

/* "rtsp://[user:pass@]host[:port]/path" needs a host; other names ("main", "sub") are streams of
 * the device itself; an empty name is the P2P stream */
static int url_ok(const char *url, int type)
{
	if (!strncasecmp(url, "rtsp://", 7)) {
		const char *host = url + 7, *end = host + strcspn(host, "/?"), *at = NULL;
		for (const char *p = host; p < end; p++)
			if (*p == '@')
				at = p;
		host = at ? at + 1 : host;
		return end > host && *host != ':';
	}
	return *url || is_p2p(type);
}

JNIEXPORT jint FN(OpenStream)(JNIEnv *env, jobject self, jlong h, jstring jurl)
{
	char url[512];
	long sid = 0, login = 0;
	int relayed = 0;
	stub_str(env, jurl, url, sizeof url);
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c) {
		sid = c->sid;
		login = c->login;
		relayed = c->type == 5 || c->type == 6;
	}
	stub_unlock();
	if (!c)
		return -1;
	int ok = 1;
	if (relayed) {
		sdk_lock();
		ok = sdk_nvr_find(sid, login) != NULL;
		sdk_unlock();
	}
	stub_lock();
	if ((c = stub_get(&cams, h))) {
		ok = ok && url_ok(url, c->type) && (c->type != 3 || (*c->user && *c->pwd));
		snprintf(c->url, sizeof c->url, "%s", url);
		c->state = ok ? CAM_OPEN : CAM_FAILED;
		c->stopped = 0;
		c->sub = strcasestr(url, "sub") != NULL;
	}
	stub_unlock();
	return c && ok ? 0 : -1;
}

JNIEXPORT jint FN(IsStreamOK)(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int state = c ? c->state : CAM_FAILED;
	stub_unlock();
	return state == CAM_OPEN ? 0 : state == CAM_NEW ? 1 : -1;
}

JNIEXPORT jint FN(SetSaveDir)(JNIEnv *env, jobject self, jlong h, jstring rec, jstring thumb)
{
	char r[512], t[512];
	stub_str(env, rec, r, sizeof r);
	stub_str(env, thumb, t, sizeof t);
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c) {
		memcpy(c->rec_dir, r, sizeof r);
		memcpy(c->thumb_dir, t, sizeof t);
	}
	stub_unlock();
	return c && *r ? 0 : -1;
}

/* writes the recording of a camera whose recording flag was just cleared */
static int write_recording(JNIEnv *env, const struct cam *c, long long now)
{
	char path[1024], stem[256], thumb[1024];
	long long ms = now - c->rec_start;
	if (stub_media_name(env, c->rec_dir, c->name, c->rec_wall / 1000,
			c->id > 0 ? c->id : stub_slot_of(c->h), "avi", path, sizeof path, stem, sizeof stem)
		|| stub_write_avi(path, ms < 1500 ? 1 : (int)((ms + 500) / 1000)))
		return -1;
	if (!*c->thumb_dir)
		return 0;
	snprintf(thumb, sizeof thumb, "%s/%s.jpg", c->thumb_dir, stem);
	return stub_write_file(thumb, stub_jpeg, stub_jpeg_len);
}

/* stops a recording in progress, then closes (state CAM_CLOSED) or removes the camera */
static int close_cam(JNIEnv *env, long h, int remove)
{
	struct cam copy;
	long long now = stub_now_ms(env);
	jobject cb = NULL;
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c) {
		copy = *c;
		c->recording = c->sound = 0;
		c->stopped = 1;
		if (c->state == CAM_OPEN)
			c->state = CAM_CLOSED;
		if (remove) {
			cb = c->cb;
			stub_free(&cams, h);
		}
	}
	stub_unlock();
	if (cb)
		(*env)->DeleteGlobalRef(env, cb);
	if (c && copy.recording)
		write_recording(env, &copy, now);
	return c ? 0 : -1;
}

JNIEXPORT jint FN(CloseStream)(JNIEnv *env, jobject self, jlong h) { return close_cam(env, h, 0); }
JNIEXPORT jint FN(RemoveCam)(JNIEnv *env, jobject self, jlong h) { return close_cam(env, h, 1); }

JNIEXPORT jint FN(StopP2pConnectionByMac)(JNIEnv *env, jobject self, jstring jmac)
{
	char mac[128];
	long found[256];
	int n = 0;
	stub_str(env, jmac, mac, sizeof mac);
	stub_lock();
	for (int i = 0; i < cams.cap; i++) {
		struct cam *c = stub_at(&cams, i);
		if (c && c->type == 3 && *mac && !strcasecmp(c->addr, mac) && c->state == CAM_OPEN)
			found[n++] = c->h;
	}
	stub_unlock();
	for (int i = 0; i < n; i++)
		close_cam(env, found[i], 0);
	return n;
}

/* sets one int flag of an existing camera; -1 for an unknown handle */
static int set_flag(jlong h, size_t offset, int value)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c)
		*(int *)((char *)c + offset) = value;
	stub_unlock();
	return c ? 0 : -1;
}

JNIEXPORT jint FN(StartPlay)(JNIEnv *env, jobject self, jlong h) { return set_flag(h, offsetof(struct cam, stopped), 0); }
JNIEXPORT jint FN(StopPlay)(JNIEnv *env, jobject self, jlong h) { return set_flag(h, offsetof(struct cam, stopped), 1); }
JNIEXPORT jint FN(SetSoundOn)(JNIEnv *env, jobject self, jlong h) { return set_flag(h, offsetof(struct cam, sound), 1); }
JNIEXPORT jint FN(SetSoundOff)(JNIEnv *env, jobject self, jlong h) { return set_flag(h, offsetof(struct cam, sound), 0); }

JNIEXPORT jint FN(StartRecord)(JNIEnv *env, jobject self, jlong h)
{
	long long now = stub_now_ms(env);
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int ok = c && c->state == CAM_OPEN && *c->rec_dir;
	if (ok && !c->recording) {
		c->recording = 1;
		c->rec_start = now;
		c->rec_wall = stub_wall_ms();
	}
	stub_unlock();
	return ok ? 0 : -1;
}

JNIEXPORT jint FN(StopRecord)(JNIEnv *env, jobject self, jlong h)
{
	struct cam copy;
	long long now = stub_now_ms(env);
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int was = c && c->recording;
	if (was) {
		copy = *c;
		c->recording = 0;
	}
	stub_unlock();
	return was ? write_recording(env, &copy, now) : -1;
}

JNIEXPORT jstring FN(SaveJpg)(JNIEnv *env, jobject self, jlong h)
{
	struct cam copy;
	char path[1024], stem[256];
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int ok = c && c->state == CAM_OPEN && *c->rec_dir;
	if (ok)
		copy = *c;
	stub_unlock();
	if (!ok || stub_media_name(env, copy.rec_dir, copy.name, stub_wall_ms() / 1000,
			copy.id > 0 ? copy.id : stub_slot_of(h), "jpg", path, sizeof path, stem, sizeof stem)
		|| stub_write_file(path, stub_jpeg, stub_jpeg_len))
		return NULL;
	return stub_jstr(env, path);
}

/* the stream's format: main streams 1920x1080 H.264 at 25 fps, sub streams 640x360 at 15 fps */
static int stream_format(jlong h, int *w, int *hh, int *fps, int *kbps)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int open = c && c->state == CAM_OPEN, sub = open && c->sub;
	stub_unlock();
	*w = open ? (sub ? 640 : 1920) : 0;
	*hh = open ? (sub ? 360 : 1080) : 0;
	*fps = open ? (sub ? 15 : 25) : 0;
	*kbps = open ? (sub ? 512 : 2048) : 0;
	return open;
}

JNIEXPORT jobject FN(GetVideoStreamInfo)(JNIEnv *env, jobject self, jlong h)
{
	int w, hh, fps, kbps;
	if (!stream_format(h, &w, &hh, &fps, &kbps))
		return NULL;
	jobject r = stub_new(env, "com/zalrinor/component/RespVideoStreamInfo");
	stub_set_int(env, r, "nVideoCodec", 3);   /* H.264 */
	stub_set_int(env, r, "nBitrate", kbps);
	stub_set_int(env, r, "nFrameRate", fps);
	stub_set_int(env, r, "nVideoWidth", w);
	stub_set_int(env, r, "nVideoHeight", hh);
	return r;
}

JNIEXPORT jint FN(GetImgWidth)(JNIEnv *env, jobject self, jlong h)
{
	int w, hh, fps, kbps;
	stream_format(h, &w, &hh, &fps, &kbps);
	return w;
}

JNIEXPORT jint FN(GetImgHeight)(JNIEnv *env, jobject self, jlong h)
{
	int w, hh, fps, kbps;
	stream_format(h, &w, &hh, &fps, &kbps);
	return hh;
}

/* P2P cameras: 1 while connected, 0 otherwise; -1 for other cameras */
JNIEXPORT jint FN(GetP2pConnectMode)(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int mode = !c || !is_p2p(c->type) ? -1 : c->state == CAM_OPEN;
	stub_unlock();
	return mode;
}

JNIEXPORT jint FN(GetP2pOnlineNum)(JNIEnv *env, jobject self, jlong h)
{
	int n = 0;
	stub_lock();
	for (int i = 0; i < cams.cap; i++) {
		struct cam *c = stub_at(&cams, i);
		n += c && is_p2p(c->type) && c->state == CAM_OPEN;
	}
	stub_unlock();
	return n;
}

JNIEXPORT jboolean FN(IsP2pCamUserOrPwdErrByMac)(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	int bad = c && c->type == 3 && (!*c->user || !*c->pwd);
	stub_unlock();
	return bad;
}

/* ---- callbacks ---- */

static void tick(JNIEnv *env)
{
	struct { jobject o; jmethodID render, audio; int sound, slot; } calls[256];
	int n = 0;
	stub_lock();
	for (int i = 0; i < cams.cap; i++) {
		struct cam *c = stub_at(&cams, i);
		if (c && c->cb && c->state == CAM_OPEN && !c->stopped) {
			calls[n].o = (*env)->NewLocalRef(env, c->cb);
			calls[n].render = c->render;
			calls[n].audio = c->audio;
			calls[n].sound = c->sound;
			calls[n++].slot = i;
		}
	}
	stub_unlock();
	for (int i = 0; i < n; i++) {
		stub_call_void(env, calls[i].o, calls[i].render, 0, 0);
		if (calls[i].sound) {   /* fetch buffer <slot>, then play AUDIO_BYTES of it */
			stub_call_void(env, calls[i].o, calls[i].audio, calls[i].slot, 1);
			stub_call_void(env, calls[i].o, calls[i].audio, AUDIO_BYTES, 0);
		}
		(*env)->DeleteLocalRef(env, calls[i].o);
	}
}

JNIEXPORT jint FN(SetCallBack)(JNIEnv *env, jobject self, jlong h, jobject camera)
{
	jmethodID render = stub_method(env, camera, "requestRender", "()V");
	jmethodID audio = stub_method(env, camera, "audioCallback", "(II)V");
	jobject ref = camera ? (*env)->NewGlobalRef(env, camera) : NULL, old = ref;
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c) {
		old = c->cb;
		c->cb = ref;
		c->render = render;
		c->audio = audio;
	}
	stub_unlock();
	if (old)
		(*env)->DeleteGlobalRef(env, old);
	if (c && ref)
		stub_pump_start(env, tick);
	return c && ref ? 0 : -1;
}

JNIEXPORT jint FN(RemoveCallBack)(JNIEnv *env, jobject self, jlong h)
{
	jobject old = NULL;
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c) {
		old = c->cb;
		c->cb = NULL;
	}
	stub_unlock();
	if (old)
		(*env)->DeleteGlobalRef(env, old);
	return c ? 0 : -1;
}

/* ---- drawing: sizes and view parameters are kept, nothing is drawn ---- */

JNIEXPORT void FN(onSurfaceCreated)(JNIEnv *env, jobject self, jlong h) { set_flag(h, offsetof(struct cam, frames_drawn), 0); }

JNIEXPORT void FN(onSurfaceChanged)(JNIEnv *env, jobject self, jlong h, jint w, jint hh)
{
	set_flag(h, offsetof(struct cam, surface_w), w);
	set_flag(h, offsetof(struct cam, surface_h), hh);
}

JNIEXPORT void FN(onDrawFrame)(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c)
		c->frames_drawn++;
	stub_unlock();
}

static void view(jlong h, int n, const float *v)
{
	stub_lock();
	struct cam *c = stub_get(&cams, h);
	if (c)
		memcpy(c->view, v, n * sizeof *v);
	stub_unlock();
}

JNIEXPORT void JNICALL Java_org_talroro_control_IpcCtl_setViewPara__JFF(JNIEnv *env, jobject self, jlong h,
	jfloat x, jfloat y)
{
	float v[2] = { x, y };
	view(h, 2, v);
}

JNIEXPORT void JNICALL Java_org_talroro_control_IpcCtl_setViewPara__JFFFFFFFF(JNIEnv *env, jobject self,
	jlong h, jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jfloat x4, jfloat y4)
{
	float v[8] = { x1, y1, x2, y2, x3, y3, x4, y4 };
	view(h, 8, v);
}

JNIEXPORT jint FN(setVideoCoordianteType)(JNIEnv *env, jobject self, jint type)
{
	if (type != 0 && type != 1)
		return -1;
	coordinate_type = type;
	return 0;
}

JNIEXPORT jint FN(sdkSetPath)(JNIEnv *env, jobject self, jstring path)
{
	stub_lock();
	stub_str(env, path, key_path, sizeof key_path);
	int ok = *key_path != 0;
	stub_unlock();
	return ok ? 0 : -1;
}

JNIEXPORT void FN(initP2pMutex)(JNIEnv *env, jobject self)
{
	stub_lock();
	p2p_users++;
	stub_unlock();
}

JNIEXPORT void FN(uninitP2pMutex)(JNIEnv *env, jobject self)
{
	stub_lock();
	if (p2p_users > 0)
		p2p_users--;
	stub_unlock();
}
