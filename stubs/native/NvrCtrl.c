/*
 * Stands in for libNvrCtrl, the JNI side of com.jaltalin.playback.NvrCtrl: NVR login, system
 * information, the IPC list, the recording calendar (every day up to today, every minute up to
 * now) and remote playback sessions that keep their own clock. State lives in libsdkclient.
 */
#include "sdkclient.h"

#include <stdio.h>
#include <string.h>
#include <time.h>

#define FN(name) JNICALL Java_com_jaltalin_playback_NvrCtrl_##name
#define MODEL "com/jaltalin/playback/model/"

/* speed codes of NvrPlaybackSession.mapSpeed, as quarter speeds: 0 is 1x, 1 is 2x, 3..6 are 4x to
 * 32x, 7 is 1/4x and 8 is 1/2x (2 is never sent and plays at 2x) */
static const int speed_q[9] = { 4, 8, 8, 16, 32, 64, 128, 1, 2 };

static void set_error(JNIEnv *env, jobject self, int code) { stub_set_int(env, self, "sdkErrorCode", code); }

static jobject show_time(JNIEnv *env, long long pos_ms)
{
	char buf[32];
	jobject r = stub_new(env, MODEL "RespPlaybackShowTime");
	stub_local_fmt(env, pos_ms / 1000, "%Y-%m-%d %H:%M:%S", buf, sizeof buf);
	stub_set_long(env, r, "time", pos_ms / 1000);
	stub_set_str(env, r, "showtime", buf);
	return r;
}

JNIEXPORT jobject FN(sdkInit)(JNIEnv *env, jobject self, jstring jproto, jstring jaddr, jint port,
	jstring juser, jstring jpwd, jint type)
{
	char proto[16], addr[128], user[64], pwd[64];
	long sid, login;
	stub_str(env, jproto, proto, sizeof proto);
	stub_str(env, jaddr, addr, sizeof addr);
	stub_str(env, juser, user, sizeof user);
	stub_str(env, jpwd, pwd, sizeof pwd);
	sdk_lock();
	int exc = sdk_login(proto, addr, port, user, pwd, type, &sid, &login);
	sdk_unlock();
	jobject r = stub_new(env, MODEL "RespPlaybackInit");
	stub_set_long(env, r, "sid", sid);
	stub_set_long(env, r, "loginID", login);
	stub_set_int(env, r, "exceptionId", exc);
	return r;
}

JNIEXPORT jint FN(sdkDeinit)(JNIEnv *env, jobject self, jlong sid, jlong login)
{
	sdk_lock();
	int rc = sdk_logout(sid, login);
	sdk_unlock();
	return rc;
}

JNIEXPORT jobject FN(sdkGetSysinfo)(JNIEnv *env, jobject self, jlong sid, jlong login)
{
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(sid, login), nvr;
	if (n)
		nvr = *n;
	sdk_unlock();
	if (!n) {
		set_error(env, self, SDK_ERR_SESSION);
		return NULL;
	}
	char name[160];
	jobject r = stub_new(env, MODEL "SystemInfo");
	snprintf(name, sizeof name, "NVR %s", nvr.addr);
	stub_set_str(env, r, "hostname", nvr.addr);
	stub_set_int(env, r, "deviceid", stub_slot_of(nvr.sid) + 1);
	stub_set_str(env, r, "company", "Stand-in");
	stub_set_str(env, r, "productno", "SI-NVR4");
	stub_set_str(env, r, "hardwareversion", "V1.0");
	stub_set_str(env, r, "softwareversion", SDK_FIRMWARE);
	stub_set_str(env, r, "oemversion", "1");
	stub_set_str(env, r, "devicetype", "NVR");
	stub_set_str(env, r, "devicename", name);
	stub_set_str(env, r, "sn", nvr.sn);
	stub_set_str(env, r, "guistyle", "default");
	stub_set_str(env, r, "reserve", "");
	stub_set_str(env, r, "uptime", "0");
	return r;
}

JNIEXPORT jobjectArray FN(sdkGetIpcList)(JNIEnv *env, jobject self, jlong sid, jlong login)
{
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(sid, login), nvr;
	if (n)
		nvr = *n;
	sdk_unlock();
	jclass cls = n ? stub_class(env, "com/jaltalin/chymodel/IpcModel") : NULL;
	jobjectArray list = cls ? (*env)->NewObjectArray(env, SDK_CHANNELS, cls, NULL) : NULL;
	if (!list) {
		set_error(env, self, SDK_ERR_SESSION);
		return NULL;
	}
	for (int c = 0; c < SDK_CHANNELS; c++) {
		char buf[64];
		jobject m = stub_new(env, "com/jaltalin/chymodel/IpcModel");
		stub_set_str(env, m, "ipAddress", "127.0.0.1");
		snprintf(buf, sizeof buf, "ch%02d/main", c + 1);
		stub_set_str(env, m, "mainStreamPath", buf);
		snprintf(buf, sizeof buf, "ch%02d/sub", c + 1);
		stub_set_str(env, m, "subStreamPath", buf);
		snprintf(buf, sizeof buf, "%s-%d", nvr.sn, c + 1);
		stub_set_str(env, m, "serialNumber", buf);
		snprintf(buf, sizeof buf, "02:53:49:00:%02X:%02X", stub_slot_of(nvr.sid), c + 1);
		stub_set_str(env, m, "mac", buf);
		stub_set_str(env, m, "manufacturer", "Stand-in");
		stub_set_str(env, m, "model", "SI-IPC");
		stub_set_str(env, m, "hardwareId", "V1.0");
		stub_set_str(env, m, "firmwareVersion", SDK_FIRMWARE);
		stub_set_int(env, m, "main_rtsp_port", SDK_RTSP_PORT);
		stub_set_int(env, m, "port", 80);
		stub_set_int(env, m, "modelId", 1);
		stub_set_int(env, m, "channelId", c);
		stub_set_int(env, m, "protocol", 0);
		stub_set_int(env, m, "state", 1);
		(*env)->SetObjectArrayElement(env, list, c, m);
		(*env)->DeleteLocalRef(env, m);
	}
	return list;
}

JNIEXPORT jint FN(sdkSetPath)(JNIEnv *env, jobject self, jstring jpath)
{
	char path[512];
	stub_str(env, jpath, path, sizeof path);
	sdk_lock();
	sdk_set_path(path);
	sdk_unlock();
	return *path ? 0 : -1;
}

JNIEXPORT jobject FN(sdkStartPlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req,
	jint ver, jboolean show)
{
	int chan = stub_get_int(env, req, "channelId");
	long long t = stub_get_long(env, req, "time"), now = stub_now_ms(env);
	int result = 0, exc = 0, pbsid = -1;
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(sid, login);
	if (!n)
		result = SDK_ERR_SESSION;
	else if (chan < 0 || chan >= SDK_CHANNELS || t * 1000 > stub_wall_ms())
		exc = SDK_PB_NO_RECORD;
	else if (!(pbsid = sdk_pb_new(n, chan, t * 1000, now)))
		exc = SDK_PB_MAX, pbsid = -1;
	sdk_unlock();
	char buf[32] = "";
	jobject r = stub_new(env, MODEL "RespPlaybackRemote");
	if (pbsid > 0)
		stub_local_fmt(env, t, "%Y-%m-%d %H:%M:%S", buf, sizeof buf);
	stub_set_int(env, r, "resultCode", result);
	stub_set_int(env, r, "pbsid", pbsid);
	stub_set_str(env, r, "realtime", buf);
	stub_set_int(env, r, "exceptionId", exc);
	return r;
}

enum { PB_TIME, PB_JUMP, PB_STEP, PB_PAUSE, PB_RESUME, PB_SPEED, PB_STOP };

/* runs op on the playback req names; 0 and the position, or SDK_ERR_SESSION */
static int playback(JNIEnv *env, jlong sid, jlong login, jobject req, int op, long long *pos)
{
	int pbsid = stub_get_int(env, req, "pbsid"), speed = stub_get_int(env, req, "speed");
	long long sec = stub_get_long(env, req, "sec"), now = stub_now_ms(env);
	int rc = 0;
	sdk_lock();
	struct sdk_pb *pb = sdk_pb_find(sdk_nvr_find(sid, login), pbsid);
	if (!pb)
		rc = SDK_ERR_SESSION;
	else if (op == PB_JUMP)
		stub_clock_set(&pb->clock, now, sec * 1000);
	else if (op == PB_STEP) {   /* one frame (a second) on, then hold */
		stub_clock_pause(&pb->clock, now, 1);
		stub_clock_set(&pb->clock, now, sdk_pb_pos(pb, now) + 1000);
	} else if (op == PB_PAUSE || op == PB_RESUME)
		stub_clock_pause(&pb->clock, now, op == PB_PAUSE);
	else if (op == PB_SPEED) {
		if (speed >= 0 && speed < 9)
			stub_clock_rate(&pb->clock, now, speed_q[speed]);
		else
			rc = -1;
	}
	if (pb && pos)
		*pos = sdk_pb_pos(pb, now);
	if (pb && op == PB_STOP)
		sdk_pb_free(pbsid);
	sdk_unlock();
	return rc;
}

JNIEXPORT jobject FN(sdkGetPlaybackTime)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req,
	jint ver, jboolean show)
{
	long long pos;
	return playback(env, sid, login, req, PB_TIME, &pos) ? NULL : show_time(env, pos);
}

JNIEXPORT jobject FN(sdkJumpPlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req,
	jint speed, jboolean show)
{
	long long pos;
	return playback(env, sid, login, req, PB_JUMP, &pos) ? NULL : show_time(env, pos);
}

JNIEXPORT jint FN(sdkStepPlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req)
{
	return playback(env, sid, login, req, PB_STEP, NULL);
}

JNIEXPORT jint FN(sdkPausePlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req)
{
	return playback(env, sid, login, req, PB_PAUSE, NULL);
}

JNIEXPORT jint FN(sdkResumePlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req)
{
	return playback(env, sid, login, req, PB_RESUME, NULL);
}

JNIEXPORT jint FN(sdkChangeSpeedPlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req)
{
	return playback(env, sid, login, req, PB_SPEED, NULL);
}

JNIEXPORT jint FN(sdkStopPlayback)(JNIEnv *env, jobject self, jlong sid, jlong login, jobject req)
{
	return playback(env, sid, login, req, PB_STOP, NULL);
}

JNIEXPORT jobject FN(sdkGetRtspUrl)(JNIEnv *env, jobject self, jlong sid, jint pbsid, jlong login)
{
	char path[64] = "";
	sdk_lock();
	struct sdk_pb *pb = sdk_pb_find(sdk_nvr_find(sid, login), pbsid);
	if (pb)
		snprintf(path, sizeof path, "ch%02d/playback?pbsid=%d", pb->chan + 1, pbsid);
	sdk_unlock();
	jobject r = stub_new(env, MODEL "RespGetRemotePlaybackRtspaddr");
	stub_set_int(env, r, "port", pb ? SDK_RTSP_PORT : 0);
	stub_set_int(env, r, "pbsid", pb ? pbsid : -1);
	stub_set_str(env, r, "respath", path);
	return r;
}

JNIEXPORT jint FN(sdkPreviewOperation)(JNIEnv *env, jobject self, jlong sid, jlong login, jlong wnd,
	jlong chan, jlong type, jlong action, jint value)
{
	sdk_lock();
	int ok = sdk_nvr_find(sid, login) != NULL;
	sdk_unlock();
	return ok ? 0 : SDK_ERR_SESSION;
}

/* local calendar day (Java's default zone) of utc_s */
static struct tm local_day(JNIEnv *env, long long utc_s, int *offset)
{
	struct tm tm;
	*offset = stub_tz_offset(env, utc_s);
	time_t t = (time_t)(utc_s + *offset);
	gmtime_r(&t, &tm);
	return tm;
}

JNIEXPORT jobject FN(sdkGetPlaybackDayInfo)(JNIEnv *env, jobject self, jlong sid, jlong login, jlong secs,
	jint ver, jboolean isNvr)
{
	sdk_lock();
	int ok = sdk_nvr_find(sid, login) != NULL;
	sdk_unlock();
	jobject r = stub_new(env, MODEL "RespGetPlaybackDayInfo");
	stub_set_long(env, r, "time", secs);
	if (!ok) {
		stub_set_int(env, r, "resultCode", SDK_ERR_SESSION);
		return r;
	}
	int off;
	struct tm day = local_day(env, secs, &off), today = local_day(env, stub_wall_ms() / 1000, &off);
	struct tm first = { .tm_year = day.tm_year, .tm_mon = day.tm_mon, .tm_mday = 1 };
	struct tm next = { .tm_year = day.tm_year, .tm_mon = day.tm_mon + 1, .tm_mday = 1 };
	int days = (int)((timegm(&next) - timegm(&first)) / 86400);
	long this_month = day.tm_year * 12L + day.tm_mon, now_month = today.tm_year * 12L + today.tm_mon;
	unsigned char flags[31];
	for (int d = 1; d <= days; d++)
		flags[d - 1] = this_month < now_month || (this_month == now_month && d <= today.tm_mday);
	stub_set_bytes(env, r, "dayInfo", flags, days);
	stub_set_int(env, r, "resultCode", 0);
	return r;
}

/* recording events of a minute: always continuous (1), motion (2) for ten minutes an hour (a
 * different ten per channel), a sensor alarm (4) at hh:30-hh:32 every six hours */
static unsigned char minute_events(int chan, int minute)
{
	int h = minute / 60, m = minute % 60;
	return 1 | ((m + 15 * chan) % 60 < 10 ? 2 : 0) | (h % 6 == 0 && m >= 30 && m < 33 ? 4 : 0);
}

JNIEXPORT jobjectArray FN(sdkGetPlaybackHourInfo)(JNIEnv *env, jobject self, jlong sid, jlong login,
	jobject req, jint ver, jboolean isNvr)
{
	long long mask = stub_get_long(env, req, "channelMask"), t = stub_get_long(env, req, "time");
	sdk_lock();
	int ok = sdk_nvr_find(sid, login) != NULL;
	sdk_unlock();
	jclass cls = ok ? stub_class(env, MODEL "RespGetPlaybackHourInfo") : NULL;
	if (!cls)
		return NULL;
	int count = 0, off;
	for (int c = 0; c < SDK_CHANNELS; c++)
		count += (mask >> c) & 1;
	jobjectArray list = (*env)->NewObjectArray(env, count, cls, NULL);
	local_day(env, t, &off);
	long long start = (t + off) / 86400 * 86400 - off, now = stub_wall_ms() / 1000;
	unsigned char events[1440], res[1440];
	for (int c = 0, i = 0; list && c < SDK_CHANNELS; c++) {
		if (!((mask >> c) & 1))
			continue;
		for (int m = 0; m < 1440; m++) {
			events[m] = start + m * 60 <= now ? minute_events(c, m) : 0;
			res[m] = events[m] ? 1 : 0;
		}
		jobject h = stub_new(env, MODEL "RespGetPlaybackHourInfo");
		stub_set_long(env, h, "channelId", c);
		stub_set_bytes(env, h, "hourInfo", events, 1440);
		stub_set_bytes(env, h, "resolutionInfo", res, 1440);
		stub_set_int(env, h, "maxResolution", 1);
		(*env)->SetObjectArrayElement(env, list, i++, h);
		(*env)->DeleteLocalRef(env, h);
	}
	return list;
}

JNIEXPORT void FN(sdkAddPIpCamera)(JNIEnv *env, jobject self, jlong cam, jint chan)
{
	sdk_lock();
	sdk_link_camera(cam, chan, 1);
	sdk_unlock();
}

JNIEXPORT void FN(sdkRemovePIpCamera)(JNIEnv *env, jobject self, jlong cam, jint chan)
{
	sdk_lock();
	sdk_link_camera(cam, chan, 0);
	sdk_unlock();
}

/* the stand-in reports P2P failures as negative codes */
JNIEXPORT jboolean FN(sdkIsP2pConnectFail)(JNIEnv *env, jobject self, jint code) { return code < 0; }

JNIEXPORT void FN(sdkReadFrame)(JNIEnv *env, jobject self, jlong sid, jlong login)
{
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(sid, login);
	if (n)
		n->reading_frames = 1;
	sdk_unlock();
}

static int read_frame_channel = -1;

JNIEXPORT jboolean FN(sdkSetIsReadFrame)(JNIEnv *env, jobject self, jint chan)
{
	read_frame_channel = chan;
	return JNI_TRUE;
}
