#!/bin/bash
# Builds the stand-in device libraries, one lib<Name>.so for each System.loadLibrary name, into
# <outdir>, then checks them against the native methods of src/main/java (check_jni.py).
# Usage: stubs/native/build.sh <outdir>
set -euo pipefail
[ $# -eq 1 ] || { echo "usage: $0 <outdir>" >&2; exit 2; }
here=$(cd "$(dirname "$0")" && pwd)
if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
export JAVA_HOME
[ -f "$JAVA_HOME/include/jni.h" ] || { echo "$0: no jni.h under $JAVA_HOME/include" >&2; exit 1; }
mkdir -p "$1"
out=$(cd "$1" && pwd)
cc=${CC:-gcc}
flags=(-shared -fPIC -O2 -std=gnu11 -Wall -fvisibility=hidden -Werror=implicit-function-declaration
	-Werror=incompatible-pointer-types -Werror=int-conversion -Werror=return-type
	-I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I"$here" -Wl,--no-undefined)

build() {   # build <Name> [extra flags]: lib<Name>.so from <Name>.c and the shared helpers
	local name=$1
	shift
	echo "building lib$name.so"
	"$cc" "${flags[@]}" -Wl,-soname,"lib$name.so" -o "$out/lib$name.so" "$here/$name.c" "$here/stub.c" \
		"$@" -lpthread
}

# sdkclient first: NvrCtrl, NVRCtl and IpcCtl share its NVR sessions
build sdkclient
sdk=(-L"$out" -lsdkclient -Wl,-rpath,'$ORIGIN')
for name in IOTCAPIs AVAPIs MsDiscovery MsOnvif MsSipCtl; do build "$name"; done
for name in IpcCtl NVRCtl NvrCtrl; do build "$name" "${sdk[@]}"; done

java_root="$here/../../src/main/java"
if [ -d "$java_root" ]; then
	python3 "$here/check_jni.py" "$java_root" "$out"
fi
