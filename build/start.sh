#!/usr/bin/env bash
# Starts the backend stand-in, then the app under Robolectric against it: PoshActivity, or, given a
# text, NewActivity with that text shared to it. Prints the screen and saves target/screen.png.
# With SIGN_IN=<screen name> in the environment it signs in as that stand-in user first and opens MY.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
java stubs/server/standin/BackendStandIn.java 0 stubs/standin-data.txt > target/standin.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q 'listening on' target/standin.log 2>/dev/null; do sleep 0.2; done
port=$(sed -n 's/.*listening on \([0-9]*\).*/\1/p' target/standin.log)
mvn -B -q test -Dbuild.dir="${BUILD_DIR:-$PWD/target}" -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dlorvanix.rootUrl="http://127.0.0.1:$port/_ah/api/" -Dtwitter.apiUrl="http://127.0.0.1:$port/twitter/" \
  -Dtwitter.user="${SIGN_IN:-alice}" -Dsign.in="${SIGN_IN:+true}" -Dshare.text="${1:-}"
