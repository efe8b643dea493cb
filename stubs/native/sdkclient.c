/*
 * Stands in for libsdkclient, the vendor's NVR client SDK: it keeps the NVR logins (each NVR has
 * SDK_CHANNELS channels), their playback sessions with their clocks, PTZ heads and alarm settings,
 * and the cameras linked to NVR channels. No Java class has natives here; libNvrCtrl, libNVRCtl and
 * libIpcCtl reach it through sdkclient.h.
 */
#include "sdkclient.h"

#include <stdio.h>
#include <string.h>

#define LOGIN_TAG 0x32

STUB_TABLE(nvrs, struct sdk_nvr, 64, 0x31);
STUB_TABLE(playbacks, struct sdk_pb, 128, 0x33);

static struct { long cam; int chan; } links[64];
static char key_path[512];

void sdk_lock(void) { stub_lock(); }
void sdk_unlock(void) { stub_unlock(); }

static unsigned hash(const char *s, unsigned h)
{
	while (*s)
		h = (h ^ (unsigned char)*s++) * 16777619u;
	return h;
}

int sdk_login(const char *proto, const char *addr, int port, const char *user, const char *pwd,
	int type, long *sid, long *login)
{
	struct sdk_nvr *n;
	int p2p = !strcmp(proto, "p2p");
	*sid = *login = 0;
	if ((!p2p && strcmp(proto, "tcp")) || !*addr || (!p2p && (port < 1 || port > 65535)))
		return SDK_EXC_COMMAND;
	if (!*user || !*pwd)
		return SDK_EXC_NO_PERMISSION;
	long h = stub_alloc(&nvrs, (void **)&n);
	if (!h)
		return SDK_EXC_COMMAND;
	n->sid = *sid = h;
	n->login = *login = stub_retag(h, LOGIN_TAG);
	n->p2p = p2p;
	n->port = port;
	n->type = type;
	snprintf(n->addr, sizeof n->addr, "%s", addr);
	snprintf(n->user, sizeof n->user, "%s", user);
	snprintf(n->pwd, sizeof n->pwd, "%s", pwd);
	/* a P2P login by serial number (type 1) names the NVR; otherwise derive one from the address */
	if (p2p && type == 1)
		snprintf(n->sn, sizeof n->sn, "%s", addr);
	else
		snprintf(n->sn, sizeof n->sn, "SI%08X", hash(addr, 2166136261u) ^ (unsigned)port);
	return 0;
}

struct sdk_nvr *sdk_nvr_find(long a, long b)
{
	long ids[2] = { a, b };
	for (int i = 0; i < 2; i++) {
		long h = (ids[i] >> 20) == LOGIN_TAG ? stub_retag(ids[i], nvrs.tag) : ids[i];
		struct sdk_nvr *n = stub_get(&nvrs, h);
		if (n)
			return n;
	}
	return NULL;
}

int sdk_logout(long a, long b)
{
	struct sdk_nvr *n = sdk_nvr_find(a, b);
	if (!n)
		return SDK_ERR_SESSION;
	for (int i = 0; i < playbacks.cap; i++) {
		struct sdk_pb *pb = stub_at(&playbacks, i);
		if (pb && pb->sid == n->sid)
			pb->s.used = 0;
	}
	n->s.used = 0;
	return 0;
}

int sdk_pb_new(struct sdk_nvr *n, int chan, long long start_ms, long long now)
{
	struct sdk_pb *pb;
	int open = 0;
	for (int i = 0; i < playbacks.cap; i++) {
		pb = stub_at(&playbacks, i);
		open += pb && pb->sid == n->sid;
	}
	long h = open < SDK_CHANNELS ? stub_alloc(&playbacks, (void **)&pb) : 0;
	if (h) {
		pb->sid = n->sid;
		pb->chan = chan;
		stub_clock_start(&pb->clock, start_ms, now);
	}
	return (int)h;
}

struct sdk_pb *sdk_pb_find(struct sdk_nvr *n, int pbsid)
{
	struct sdk_pb *pb = stub_get(&playbacks, pbsid);
	return pb && n && pb->sid == n->sid ? pb : NULL;
}

void sdk_pb_free(int pbsid) { stub_free(&playbacks, pbsid); }

long long sdk_pb_pos(struct sdk_pb *pb, long long now)
{
	long long pos = stub_clock_pos(&pb->clock, now), wall = stub_wall_ms();
	if (pos > wall) {
		stub_clock_set(&pb->clock, now, wall);
		pos = wall;
	}
	if (pos < 0) {
		stub_clock_set(&pb->clock, now, 0);
		pos = 0;
	}
	return pos;
}

void sdk_link_camera(long cam, int chan, int on)
{
	int i, free_at = -1;
	for (i = 0; i < 64; i++) {
		if (links[i].cam == cam && links[i].chan == chan)
			break;
		if (!links[i].cam && free_at < 0)
			free_at = i;
	}
	if (i < 64 && !on)
		links[i].cam = 0;
	else if (i == 64 && on && free_at >= 0) {
		links[free_at].cam = cam;
		links[free_at].chan = chan;
	}
}

void sdk_set_path(const char *path) { snprintf(key_path, sizeof key_path, "%s", path); }
