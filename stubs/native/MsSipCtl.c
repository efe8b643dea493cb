/*
 * Stands in for libMsSipCtl, the vendor's SIP talk-back client behind org.talroro.control.MsSipCtl.
 * A client calls a camera; the stand-in camera accepts every well-formed call and takes the
 * microphone audio sent while the call is up (it counts it). Nothing is sent over a network.
 */
#include "stub.h"

#include <stdio.h>

#define FN(name) JNICALL Java_org_talroro_control_MsSipCtl_##name

struct sip {
	struct stub_slot s;
	int session, in_call, calls, peer_port;
	char number[32], peer[128];
	long long audio_bytes;
};

STUB_TABLE(clients, struct sip, 16, 0x71);

JNIEXPORT jlong FN(InitSipClient)(JNIEnv *env, jobject self, jint session)
{
	struct sip *c;
	stub_lock();
	long h = stub_alloc(&clients, (void **)&c);
	if (c)
		c->session = session;
	stub_unlock();
	return h;
}

/* the client of handle h when it was opened for session */
static struct sip *client(jlong h, jint session)
{
	struct sip *c = stub_get(&clients, h);
	return c && c->session == session ? c : NULL;
}

JNIEXPORT jint FN(UnitSipClient)(JNIEnv *env, jobject self, jlong h, jint session)
{
	stub_lock();
	struct sip *c = client(h, session);
	if (c)
		stub_free(&clients, h);
	stub_unlock();
	return c ? 0 : -1;
}

/* returns the call's number (1, 2, ... for this client), or -1 when the call cannot be placed */
JNIEXPORT jlong FN(SipCallNew)(JNIEnv *env, jobject self, jlong h, jint session, jstring jnumber,
	jstring jpeer, jint port)
{
	char number[32], peer[128];
	stub_str(env, jnumber, number, sizeof number);
	stub_str(env, jpeer, peer, sizeof peer);
	if (!*number || !*peer || port < 1 || port > 65535)
		return -1;
	stub_lock();
	struct sip *c = client(h, session);
	long call = -1;
	if (c && !c->in_call) {
		snprintf(c->number, sizeof c->number, "%s", number);
		snprintf(c->peer, sizeof c->peer, "%s", peer);
		c->peer_port = port;
		c->in_call = 1;
		call = ++c->calls;
	}
	stub_unlock();
	return call;
}

JNIEXPORT jlong FN(SipCloseCall)(JNIEnv *env, jobject self, jlong h, jint session)
{
	stub_lock();
	struct sip *c = client(h, session);
	int was = c && c->in_call;
	if (was)
		c->in_call = 0;
	stub_unlock();
	return was ? 0 : -1;
}

/* takes up to len bytes of PCM while a call is up and answers how many it took */
JNIEXPORT jint FN(SendAudioData)(JNIEnv *env, jobject self, jlong h, jbyteArray data, jint len)
{
	jsize have = data ? (*env)->GetArrayLength(env, data) : 0;
	int n = len < 0 ? 0 : len > have ? have : len;
	stub_lock();
	struct sip *c = stub_get(&clients, h);
	int up = c && c->in_call;
	if (up)
		c->audio_bytes += n;
	stub_unlock();
	return up ? n : -1;
}
