/*
 * Stands in for libMsOnvif, the vendor's ONVIF client. It holds the natives of classes that load
 * no library (MainFrameActivity loads MsOnvif before they run): com.melritro.msight.Initializer's
 * service handles (device, media, PTZ, imaging), DeviceInfo's device and network queries,
 * NVC_IMAGE_INFO, NVC_MEDIA_INFO, com.zalrinor.realplay.PtzCtrl$PtzOperations, and
 * com.zalrinor.database.DB_Operators' AddOnvifDevice/ModifyOnvifDevice, which write the camera's
 * mscam, msdev and mscaminfo rows back through DB_Operators itself. A device accepts any address
 * with a non-empty user and password; nothing is sent over a network.
 */
#include "stub.h"

#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define INIT(name) JNICALL Java_com_melritro_msight_Initializer_##name
#define DB "com/zalrinor/database/"
#define RTSP_PORT 554

enum { K_DEVICE = 1, K_MEDIA, K_PTZ, K_IMAGE };

struct onvif {
	struct stub_slot s;
	int kind, port, requests;
	char url[256], host[128], user[64], pwd[64];
	/* network settings of a device handle: GetNetWork answers what SetNetWork stored */
	char address[128], mask[32], dns[128], mac[32];
	int http_port, rtsp_port, onvif_port, ip_mode;
	struct stub_ptz ptz;
};

STUB_TABLE(services, struct onvif, 64, 0x61);

static unsigned hash(const char *s, unsigned h)
{
	while (*s)
		h = (h ^ (unsigned char)*s++) * 16777619u;
	return h;
}

/* "http(s)://host[:port]/path"; 0 when the address has no host */
static jlong init(JNIEnv *env, int kind, jstring jurl, jstring juser, jstring jpwd)
{
	char url[256], host[128];
	int port = 80;
	stub_str(env, jurl, url, sizeof url);
	const char *p = strstr(url, "://");
	if (!p || strncmp(url, "http", 4))
		return 0;
	p += 3;
	size_t n = strcspn(p, ":/");
	if (!n || n >= sizeof host)
		return 0;
	memcpy(host, p, n);
	host[n] = 0;
	if (p[n] == ':')
		sscanf(p + n + 1, "%d", &port);
	struct onvif *o;
	stub_lock();
	long h = stub_alloc(&services, (void **)&o);
	if (o) {
		o->kind = kind;
		o->port = o->http_port = o->onvif_port = port;
		o->rtsp_port = RTSP_PORT;
		memcpy(o->url, url, sizeof url);
		memcpy(o->host, host, sizeof host);
		memcpy(o->address, host, sizeof host);
		stub_str(env, juser, o->user, sizeof o->user);
		stub_str(env, jpwd, o->pwd, sizeof o->pwd);
		snprintf(o->mask, sizeof o->mask, "%s", strncmp(host, "127.", 4) ? "255.255.255.0" : "255.0.0.0");
		snprintf(o->dns, sizeof o->dns, "%s", host);
		unsigned x = hash(url, 2166136261u);
		snprintf(o->mac, sizeof o->mac, "02:53:49:%02X:%02X:%02X", x >> 16 & 255, x >> 8 & 255, x & 255);
	}
	stub_unlock();
	return h;
}

static jint unit(jlong h, int kind)
{
	stub_lock();
	struct onvif *o = stub_get(&services, h);
	int ok = o && o->kind == kind;
	if (ok)
		stub_free(&services, h);
	stub_unlock();
	return ok ? 0 : -1;
}

JNIEXPORT jlong INIT(Init_1Device)(JNIEnv *env, jobject self, jstring u, jstring n, jstring p) { return init(env, K_DEVICE, u, n, p); }
JNIEXPORT jlong INIT(Init_1Media)(JNIEnv *env, jobject self, jstring u, jstring n, jstring p) { return init(env, K_MEDIA, u, n, p); }
JNIEXPORT jlong INIT(Init_1Ptz)(JNIEnv *env, jobject self, jstring u, jstring n, jstring p) { return init(env, K_PTZ, u, n, p); }
JNIEXPORT jlong INIT(Init_1Image)(JNIEnv *env, jobject self, jstring u, jstring n, jstring p) { return init(env, K_IMAGE, u, n, p); }
JNIEXPORT jint INIT(Unit_1Device)(JNIEnv *env, jobject self, jlong h) { return unit(h, K_DEVICE); }
JNIEXPORT jint INIT(Unit_1Media)(JNIEnv *env, jobject self, jlong h) { return unit(h, K_MEDIA); }
JNIEXPORT jint INIT(Unit_1Ptz)(JNIEnv *env, jobject self, jlong h) { return unit(h, K_PTZ); }
JNIEXPORT jint INIT(Unit_1Image)(JNIEnv *env, jobject self, jlong h) { return unit(h, K_IMAGE); }

/* a copy of a live handle of this kind, counted as one more request */
static int service(jlong h, int kind, struct onvif *copy)
{
	stub_lock();
	struct onvif *o = stub_get(&services, h);
	int ok = o && o->kind == kind;
	if (ok) {
		o->requests++;
		*copy = *o;
	}
	stub_unlock();
	return ok;
}

/* ---- DeviceInfo: fills its private fields ---- */

JNIEXPORT void JNICALL Java_com_melritro_msight_DeviceInfo_GetDeviceInfo(JNIEnv *env, jobject self, jlong h)
{
	struct onvif o;
	char sn[32];
	if (!service(h, K_DEVICE, &o))
		return;
	snprintf(sn, sizeof sn, "SI%08X", hash(o.url, 2166136261u));
	stub_set_str(env, self, "manufacturer", "Stand-in");
	stub_set_str(env, self, "model", "SI-IPC");
	stub_set_str(env, self, "firmwareVersion", "30.8.0.12");
	stub_set_str(env, self, "hardwareVersion", "V1.0");
	stub_set_str(env, self, "serialNumber", sn);
	stub_set_str(env, self, "deviceId", sn);
}

JNIEXPORT void JNICALL Java_com_melritro_msight_DeviceInfo_GetNetWork(JNIEnv *env, jobject self, jlong h)
{
	struct onvif o;
	if (!service(h, K_DEVICE, &o))
		return;
	stub_set_str(env, self, "address", o.address);
	stub_set_str(env, self, "subnetMask", o.mask);
	stub_set_str(env, self, "dnsServer", o.dns);
	stub_set_str(env, self, "macAddress", o.mac);
	stub_set_int(env, self, "httpPort", o.http_port);
	stub_set_int(env, self, "rtspPort", o.rtsp_port);
	stub_set_int(env, self, "onvifPort", o.onvif_port);
	stub_set_int(env, self, "ipMode", o.ip_mode);
}

JNIEXPORT void JNICALL Java_com_melritro_msight_DeviceInfo_SetNetWork(JNIEnv *env, jobject self, jlong h)
{
	struct onvif o;
	if (!service(h, K_DEVICE, &o))
		return;
	stub_get_str(env, self, "address", o.address, sizeof o.address);
	stub_get_str(env, self, "subnetMask", o.mask, sizeof o.mask);
	stub_get_str(env, self, "dnsServer", o.dns, sizeof o.dns);
	o.http_port = stub_get_int(env, self, "httpPort");
	o.rtsp_port = stub_get_int(env, self, "rtspPort");
	o.onvif_port = stub_get_int(env, self, "onvifPort");
	o.ip_mode = stub_get_int(env, self, "ipMode");
	stub_lock();
	struct onvif *live = stub_get(&services, h);
	if (live) {
		memcpy(live->address, o.address, sizeof o.address);
		memcpy(live->mask, o.mask, sizeof o.mask);
		memcpy(live->dns, o.dns, sizeof o.dns);
		live->http_port = o.http_port;
		live->rtsp_port = o.rtsp_port;
		live->onvif_port = o.onvif_port;
		live->ip_mode = o.ip_mode;
	}
	stub_unlock();
}

/* ---- NVC_IMAGE_INFO, NVC_MEDIA_INFO: these classes have no fields to fill; the requests are
 * counted on their handles ---- */

#define REQUEST(cls, name, kind) JNIEXPORT void JNICALL Java_com_melritro_msight_##cls##_##name( \
	JNIEnv *env, jobject self, jlong h) { struct onvif o; service(h, kind, &o); }

REQUEST(NVC_1IMAGE_1INFO, GetImageInfo, K_IMAGE)
REQUEST(NVC_1IMAGE_1INFO, SetImageInfo, K_IMAGE)
REQUEST(NVC_1MEDIA_1INFO, LoadMediaInfo, K_MEDIA)
REQUEST(NVC_1MEDIA_1INFO, GetProfiles, K_MEDIA)
REQUEST(NVC_1MEDIA_1INFO, GetStreamUri, K_MEDIA)
REQUEST(NVC_1MEDIA_1INFO, GetVideoResOptions, K_MEDIA)

/* ---- PtzCtrl$PtzOperations on a handle from Init_Ptz ---- */

static void ptz(jlong h, int op, int dx, int dy, int arg)
{
	stub_lock();
	struct onvif *o = stub_get(&services, h);
	if (o && o->kind == K_PTZ)
		stub_ptz(&o->ptz, op, dx, dy, arg);
	stub_unlock();
}

#define PTZ(name, op, dx, dy) JNIEXPORT void JNICALL Java_com_zalrinor_realplay_PtzCtrl_00024PtzOperations_##name( \
	JNIEnv *env, jobject self, jlong h, jint arg) { ptz(h, op, dx, dy, arg); }

PTZ(MoveLeft, PTZ_MOVE, -1, 0)
PTZ(MoveRight, PTZ_MOVE, 1, 0)
PTZ(MoveTop, PTZ_MOVE, 0, 1)
PTZ(MoveBottom, PTZ_MOVE, 0, -1)
PTZ(MoveLeftTop, PTZ_MOVE, -1, 1)
PTZ(MoveRightTop, PTZ_MOVE, 1, 1)
PTZ(MoveLeftBottom, PTZ_MOVE, -1, -1)
PTZ(MoveRightBottom, PTZ_MOVE, 1, -1)
PTZ(AutoScan, PTZ_SCAN, 0, 0)
PTZ(addFocus, PTZ_FOCUS, 1, 0)
PTZ(subFocus, PTZ_FOCUS, -1, 0)
PTZ(addFocalLen, PTZ_ZOOM, 1, 0)
PTZ(subFocalLen, PTZ_ZOOM, -1, 0)
PTZ(addAperture, PTZ_IRIS, 1, 0)
PTZ(subAperture, PTZ_IRIS, -1, 0)
PTZ(setPreset, PTZ_PRESET_SET, 0, 0)
PTZ(callPreset, PTZ_PRESET_CALL, 0, 0)
PTZ(deletePreset, PTZ_PRESET_DEL, 0, 0)

JNIEXPORT void JNICALL Java_com_zalrinor_realplay_PtzCtrl_00024PtzOperations_StopMovePtz(JNIEnv *env,
	jobject self, jlong h)
{
	ptz(h, PTZ_STOP, 0, 0, 0);
}

JNIEXPORT void JNICALL Java_com_zalrinor_realplay_PtzCtrl_00024PtzOperations_unitPtz(JNIEnv *env,
	jobject self, jlong h)
{
	unit(h, K_PTZ);
}

/* ---- DB_Operators: an ONVIF camera's rows, written through the Java DAO ---- */

/* calls a method of o: 'Z' boolean, 'I' int or 'V' void result; -1 when it throws or is missing */
static int call(JNIEnv *env, jobject o, char type, const char *name, const char *sig, ...)
{
	va_list ap;
	int r = 0;
	jmethodID m = stub_method(env, o, name, sig);
	if (!m)
		return -1;
	va_start(ap, sig);
	if (type == 'Z')
		r = (*env)->CallBooleanMethodV(env, o, m, ap);
	else if (type == 'I')
		r = (*env)->CallIntMethodV(env, o, m, ap);
	else
		(*env)->CallVoidMethodV(env, o, m, ap);
	va_end(ap);
	return stub_failed(env, name) ? -1 : r;
}

struct device { char ip[128], user[64], pwd[64], name[128]; int port; };

static int read_device(JNIEnv *env, struct device *d, jstring ip, jint port, jstring user, jstring pwd,
	jstring name)
{
	stub_str(env, ip, d->ip, sizeof d->ip);
	stub_str(env, user, d->user, sizeof d->user);
	stub_str(env, pwd, d->pwd, sizeof d->pwd);
	stub_str(env, name, d->name, sizeof d->name);
	d->port = port;
	return *d->ip && port >= 1 && port <= 65535 && *d->user && *d->pwd && *d->name;
}

static jobject cam_row(JNIEnv *env, const struct device *d, int view)
{
	char buf[300];
	jobject cam = stub_new(env, DB "DB_MsCam");
	if (!cam)
		return NULL;
	stub_call_set_str(env, cam, "setIp", d->ip);
	stub_call_set_int(env, cam, "setOnvifPort", d->port);
	stub_call_set_int(env, cam, "setHttpPort", d->port);
	stub_call_set_str(env, cam, "setRegistrationType", "");
	stub_call_set_str(env, cam, "setDevModel", "SI-IPC");
	stub_call_set_str(env, cam, "setNetMask", "");
	stub_call_set_str(env, cam, "setUsername", d->user);
	stub_call_set_str(env, cam, "setPassword", d->pwd);
	stub_call_set_int(env, cam, "setCamType", 0);
	stub_call_set_int(env, cam, "setProtocol", 0);
	snprintf(buf, sizeof buf, "rtsp://%s:%d/%d/main", d->ip, RTSP_PORT, d->port);
	stub_call_set_str(env, cam, "setRtspMain", buf);
	snprintf(buf, sizeof buf, "rtsp://%s:%d/%d/sub", d->ip, RTSP_PORT, d->port);
	stub_call_set_str(env, cam, "setRtspSub", buf);
	stub_call_set_int(env, cam, "setViewIndex", view);
	stub_call_set_int(env, cam, "setAudioOn", 0);
	stub_call_set_str(env, cam, "setCamName", d->name);
	stub_call_set_int(env, cam, "setStreamType", 1);
	stub_call_set_int(env, cam, "setAlarmOn", 0);
	stub_call_set_int(env, cam, "setExtraID", 0);
	stub_call_set_int(env, cam, "setChanid", 0);
	snprintf(buf, sizeof buf, "SI%08X", hash(d->ip, 2166136261u) ^ (unsigned)d->port);
	stub_call_set_str(env, cam, "setSN", buf);
	return cam;
}

static jobject info_row(JNIEnv *env, const struct device *d, int cam_id)
{
	static const char *services_[5] = { "device_service", "media_service", "ptz_service",
		"imaging_service", "event_service" };
	jclass cls = stub_class(env, DB "DB_MsCamInfo");
	jmethodID init = cls ? (*env)->GetMethodID(env, cls, "<init>",
		"(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III)V") : NULL;
	if (!init)
		return stub_failed(env, "DB_MsCamInfo"), NULL;
	jstring ns[5];
	for (int i = 0; i < 5; i++) {
		char url[256];
		snprintf(url, sizeof url, "http://%s:%d/onvif/%s", d->ip, d->port, services_[i]);
		ns[i] = stub_jstr(env, url);
	}
	jobject info = (*env)->NewObject(env, cls, init, cam_id, ns[0], ns[1], ns[2], ns[3], ns[4], 50, 50, 50);
	return stub_failed(env, "DB_MsCamInfo") ? NULL : info;
}

#define CAM_SIG "Lcom/zalrinor/database/DB_MsCam;"
#define INFO_SIG "Lcom/zalrinor/database/DB_MsCamInfo;"

JNIEXPORT jboolean JNICALL Java_com_zalrinor_database_DB_1Operators_AddOnvifDevice(JNIEnv *env, jobject db,
	jstring jip, jint port, jstring juser, jstring jpwd, jstring jname)
{
	struct device d;
	if (!read_device(env, &d, jip, port, juser, jpwd, jname))
		return JNI_FALSE;
	jstring ip = stub_jstr(env, d.ip), name = stub_jstr(env, d.name);
	if (call(env, db, 'Z', "DBIsCamExistByIp_PortAndType", "(Ljava/lang/String;II)Z", ip, port, 0) != 0
		|| call(env, db, 'Z', "DBIsCamNameExist", "(Ljava/lang/String;)Z", name) != 0)
		return JNI_FALSE;
	jobject cam = cam_row(env, &d, 0);
	if (!cam || call(env, db, 'V', "DBAddCam", "(" CAM_SIG ")V", cam) < 0)
		return JNI_FALSE;
	int id = call(env, db, 'I', "DBGetCamIDByIp_PortAndType", "(Ljava/lang/String;II)I", ip, port, 0);
	jclass dev_cls = id > 0 ? stub_class(env, DB "DB_MsDev") : NULL;
	jmethodID dev_init = dev_cls ? (*env)->GetMethodID(env, dev_cls, "<init>", "(II)V") : NULL;
	jobject dev = dev_init ? (*env)->NewObject(env, dev_cls, dev_init, id, 0) : NULL;
	jobject info = dev ? info_row(env, &d, id) : NULL;
	if (!info || stub_failed(env, "DB_MsDev")
		|| call(env, db, 'V', "DBAddDev", "(Lcom/zalrinor/database/DB_MsDev;)V", dev) < 0
		|| call(env, db, 'V', "DBAddCamInfo", "(" INFO_SIG ")V", info) < 0)
		return JNI_FALSE;
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_zalrinor_database_DB_1Operators_ModifyOnvifDevice(JNIEnv *env,
	jobject db, jstring jip, jint port, jstring juser, jstring jpwd, jstring jname, jint id, jint view)
{
	struct device d;
	if (!read_device(env, &d, jip, port, juser, jpwd, jname) || id <= 0)
		return JNI_FALSE;
	jobject cam = cam_row(env, &d, view), info = cam ? info_row(env, &d, id) : NULL;
	if (!info || call(env, db, 'V', "DBModifyCamByDevID", "(I" CAM_SIG ")V", id, cam) < 0)
		return JNI_FALSE;
	int info_id = call(env, db, 'I', "DBGetCamInfoIDByCamID", "(I)I", id);
	if (info_id < 0)
		return JNI_FALSE;
	if (info_id > 0)
		return call(env, db, 'V', "DBModifyCamInfoByCamID", "(I" INFO_SIG ")V", id, info) == 0;
	return call(env, db, 'V', "DBAddCamInfo", "(" INFO_SIG ")V", info) == 0;
}
