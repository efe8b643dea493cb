/*
 * The stand-in NVR client SDK shared by libNvrCtrl, libNVRCtl and libIpcCtl (they link against
 * libsdkclient, which every Java static block loads first). Take sdk_lock() around every use of
 * the structures below; sdk_* functions other than sdk_lock/sdk_unlock expect it held.
 */
#ifndef SDKCLIENT_H
#define SDKCLIENT_H

#include "stub.h"

#define SDK_CHANNELS 4
#define SDK_RTSP_PORT 554
#define SDK_FIRMWARE "30.8.0.12"
#define SDK_ERR_SESSION (-1)   /* no such login: resultCode, sdkErrorCode */

/* sdkInit exceptionId values, as RespPlaybackInit.getExceptionString reads them */
#define SDK_EXC_NO_PERMISSION 2   /* empty user or password */
#define SDK_EXC_COMMAND 5         /* unknown protocol, empty address, bad port, no free session */
/* sdkStartPlayback exceptionId values, as RespPlaybackRemote.getExceptionString reads them */
#define SDK_PB_NO_RECORD 2        /* no such channel, or a time after now */
#define SDK_PB_MAX 3              /* no free playback session */

struct sdk_nvr {
	struct stub_slot s;
	long sid, login;
	int p2p, port, type;
	char addr[128], user[64], pwd[64], sn[32];
	int alarm_on, alarm_interval;
	char push_id[160];
	int reading_frames;
	struct stub_ptz ptz[SDK_CHANNELS];
};

struct sdk_pb {
	struct stub_slot s;
	long sid;
	int chan;
	struct stub_clock clock;          /* position in epoch milliseconds */
};

STUB_API void sdk_lock(void);
STUB_API void sdk_unlock(void);
/* returns 0 and the handles, or an exceptionId */
STUB_API int sdk_login(const char *proto, const char *addr, int port, const char *user,
	const char *pwd, int type, long *sid, long *login);
/* a session named by its sid or login id, in either argument */
STUB_API struct sdk_nvr *sdk_nvr_find(long a, long b);
STUB_API int sdk_logout(long a, long b);
STUB_API int sdk_pb_new(struct sdk_nvr *nvr, int chan, long long start_ms, long long now);
STUB_API struct sdk_pb *sdk_pb_find(struct sdk_nvr *nvr, int pbsid);
STUB_API void sdk_pb_free(int pbsid);
/* the playback position, held at the present (there are no recordings of the future) */
STUB_API long long sdk_pb_pos(struct sdk_pb *pb, long long now);
STUB_API void sdk_link_camera(long cam, int chan, int on);
STUB_API void sdk_set_path(const char *path);

#endif
