/*
 * Stands in for libNVRCtl, the JNI side of org.talroro.control.NVRCtl (the NVR's IPC list, alarm
 * push settings, removal) and of com.zalrinor.realplay.NVRPtzCtrl$PtzOperations (PTZ of an NVR
 * channel; that class loads no library, and MainFrameActivity loads NVRCtl before live view runs).
 * State lives in libsdkclient.
 */
#include "sdkclient.h"

#include <stdio.h>
#include <string.h>

#define FN(name) JNICALL Java_org_talroro_control_NVRCtl_##name

JNIEXPORT jint FN(sdkSetPath)(JNIEnv *env, jobject self, jstring jpath)
{
	char key_path[512];
	stub_str(env, jpath, key_path, sizeof key_path);
	sdk_lock();
	sdk_set_path(key_path);
	sdk_unlock();
	return *key_path ? 0 : -1;
}

JNIEXPORT jint FN(removeNVR)(JNIEnv *env, jobject self, jlong a, jlong b)
{
	sdk_lock();
	int rc = sdk_logout(a, b);
	sdk_unlock();
	return rc;
}

/* stores the push registration id and the alarm switch (value < 0) or interval */
static int alarm(JNIEnv *env, jlong a, jlong b, jstring jid, int on, int interval)
{
	char id[160];
	int rc = SDK_ERR_SESSION;
	stub_str(env, jid, id, sizeof id);
	if (!*id || on > 1)
		return -1;
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(a, b);
	if (n) {
		snprintf(n->push_id, sizeof n->push_id, "%s", id);
		if (on >= 0)
			n->alarm_on = on;
		if (interval >= 0)
			n->alarm_interval = interval;
		rc = 0;
	}
	sdk_unlock();
	return rc;
}

JNIEXPORT jint FN(switchAlarmStatus)(JNIEnv *env, jobject self, jlong a, jlong b, jstring id, jint value)
{
	return value < 0 ? -1 : alarm(env, a, b, id, value, -1);
}

JNIEXPORT jint FN(setAlarmInterval)(JNIEnv *env, jobject self, jlong a, jlong b, jstring id, jint seconds)
{
	return seconds < 0 ? -1 : alarm(env, a, b, id, -1, seconds);
}

/* one DB_IPCPath per channel; the Java side builds rtsp://<nvr>:<port>/<path> from them */
JNIEXPORT jobjectArray FN(getIpcList)(JNIEnv *env, jobject self, jlong a, jlong b, jint type, jint version)
{
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(a, b), nvr;
	if (n)
		nvr = *n;
	sdk_unlock();
	jclass cls = n ? stub_class(env, "com/zalrinor/database/DB_IPCPath") : NULL;
	jmethodID init = cls ? (*env)->GetMethodID(env, cls, "<init>",
		"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I"
		"Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V") : NULL;
	jobjectArray list = init ? (*env)->NewObjectArray(env, SDK_CHANNELS, cls, NULL) : NULL;
	if (!list) {
		stub_failed(env, "DB_IPCPath");
		stub_set_int(env, self, "sdkErrorCode", SDK_ERR_SESSION);
		return NULL;
	}
	for (int c = 0; c < SDK_CHANNELS; c++) {
		char main[32], sub[32], sn[48];
		snprintf(main, sizeof main, "ch%02d/main", c + 1);
		snprintf(sub, sizeof sub, "ch%02d/sub", c + 1);
		snprintf(sn, sizeof sn, "%s-%d", nvr.sn, c + 1);
		jstring s[8] = { stub_jstr(env, nvr.user), stub_jstr(env, nvr.pwd), stub_jstr(env, "127.0.0.1"),
			stub_jstr(env, "SI-IPC"), stub_jstr(env, main), stub_jstr(env, sub), stub_jstr(env, sn),
			stub_jstr(env, "") };
		jobject p = (*env)->NewObject(env, cls, init, s[0], s[1], s[2], s[3], SDK_RTSP_PORT, s[4], s[5],
			c, s[6], s[7]);
		if (stub_failed(env, "DB_IPCPath"))
			return NULL;
		(*env)->SetObjectArrayElement(env, list, c, p);
		(*env)->DeleteLocalRef(env, p);
		for (int i = 0; i < 8; i++)
			(*env)->DeleteLocalRef(env, s[i]);
	}
	return list;
}

/* ---- NVRPtzCtrl$PtzOperations: (nvr handle, channel handle, channel id, speed or preset) ---- */

static void ptz(jlong a, jlong b, jint chan, int op, int dx, int dy, int arg)
{
	sdk_lock();
	struct sdk_nvr *n = sdk_nvr_find(a, b);
	if (n && chan >= 0 && chan < SDK_CHANNELS)
		stub_ptz(&n->ptz[chan], op, dx, dy, arg);
	sdk_unlock();
}

#define PTZ(name, op, dx, dy) \
	JNIEXPORT void JNICALL Java_com_zalrinor_realplay_NVRPtzCtrl_00024PtzOperations_##name( \
		JNIEnv *env, jobject self, jlong a, jlong b, jint chan, jint arg) { ptz(a, b, chan, op, dx, dy, arg); }
#define PTZ0(name, op) \
	JNIEXPORT void JNICALL Java_com_zalrinor_realplay_NVRPtzCtrl_00024PtzOperations_##name( \
		JNIEnv *env, jobject self, jlong a, jlong b, jint chan) { ptz(a, b, chan, op, 0, 0, 0); }

PTZ(MoveLeft, PTZ_MOVE, -1, 0)
PTZ(MoveRight, PTZ_MOVE, 1, 0)
PTZ(MoveTop, PTZ_MOVE, 0, 1)
PTZ(MoveBottom, PTZ_MOVE, 0, -1)
PTZ(MoveLeftTop, PTZ_MOVE, -1, 1)
PTZ(MoveRightTop, PTZ_MOVE, 1, 1)
PTZ(MoveLeftBottom, PTZ_MOVE, -1, -1)
PTZ(MoveRightBottom, PTZ_MOVE, 1, -1)
PTZ(AutoScan, PTZ_SCAN, 0, 0)
PTZ0(StopMovePtz, PTZ_STOP)
PTZ0(focusStop, PTZ_FOCUS_STOP)
PTZ0(autoFocus, PTZ_FOCUS_AUTO)
PTZ(addFocus, PTZ_FOCUS, 1, 0)
PTZ(subFocus, PTZ_FOCUS, -1, 0)
PTZ(addFocalLen, PTZ_ZOOM, 1, 0)
PTZ(subFocalLen, PTZ_ZOOM, -1, 0)
PTZ(addAperture, PTZ_IRIS, 1, 0)
PTZ(subAperture, PTZ_IRIS, -1, 0)
PTZ(setPreset, PTZ_PRESET_SET, 0, 0)
PTZ(callPreset, PTZ_PRESET_CALL, 0, 0)
PTZ(deletePreset, PTZ_PRESET_DEL, 0, 0)
