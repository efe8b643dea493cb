/*
 * Stands in for libMsDiscovery, the vendor's ONVIF WS-Discovery client: the discovery handles of
 * com.melritro.msight.Initializer (Init_Discovery, Unit_Discovery) and the search of
 * com.zalrinor.devicemanager.onvifsearch.SearchActivity (that class loads no library;
 * MainFrameActivity loads MsDiscovery). The only network it "probes" is this machine: the
 * stand-in ONVIF cameras listen on 127.0.0.1, ports 8081 to 8083. No packet is sent.
 */
#include "stub.h"

#include <stdio.h>
#include <string.h>

#define CAMERAS 3
#define FIRST_PORT 8081

struct discovery { struct stub_slot s; int probes; char last_id[128]; };

STUB_TABLE(discoveries, struct discovery, 16, 0x51);

JNIEXPORT jlong JNICALL Java_com_melritro_msight_Initializer_Init_1Discovery(JNIEnv *env, jobject self)
{
	struct discovery *d;
	stub_lock();
	long h = stub_alloc(&discoveries, (void **)&d);
	stub_unlock();
	return h;
}

JNIEXPORT jint JNICALL Java_com_melritro_msight_Initializer_Unit_1Discovery(JNIEnv *env, jobject self, jlong h)
{
	stub_lock();
	int ok = stub_get(&discoveries, h) != NULL;
	stub_free(&discoveries, h);
	stub_unlock();
	return ok ? 0 : -1;
}

/* one "ip:port:name" entry a camera that answers the probe; null for an unknown handle or a
 * probe without a message id */
JNIEXPORT jobjectArray JNICALL Java_com_zalrinor_devicemanager_onvifsearch_SearchActivity_SearchDevice(
	JNIEnv *env, jobject self, jlong h, jstring uuid)
{
	char id[128];
	stub_str(env, uuid, id, sizeof id);
	stub_lock();
	struct discovery *d = stub_get(&discoveries, h);
	if (d && *id) {
		d->probes++;
		memcpy(d->last_id, id, sizeof id);
	}
	stub_unlock();
	jclass string = d && *id ? stub_class(env, "java/lang/String") : NULL;
	jobjectArray list = string ? (*env)->NewObjectArray(env, CAMERAS, string, NULL) : NULL;
	for (int i = 0; list && i < CAMERAS; i++) {
		char entry[64];
		snprintf(entry, sizeof entry, "127.0.0.1:%d:SI-IPC-%d", FIRST_PORT + i, FIRST_PORT + i);
		jstring s = stub_jstr(env, entry);
		(*env)->SetObjectArrayElement(env, list, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return list;
}
