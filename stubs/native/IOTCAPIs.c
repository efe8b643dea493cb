/*
 * Stands in for libIOTCAPIs, the vendor's P2P tunnel library. The Java tree calls none of its
 * functions directly (P2P logins and streams go through libsdkclient and libIpcCtl); it exists so
 * that System.loadLibrary("IOTCAPIs") finds it, and answers its version to C callers.
 */
#include "stub.h"

STUB_API int IOTC_Get_Version(void) { return 0x01000000; }
