#!/usr/bin/env bash
# bash run.sh test  : builds and runs every test against the stand-in backend.
# bash run.sh start [-Dstart.click=同意] : starts the app (SplashActivity under Robolectric) and prints
#                    each screen, dialog and toast that comes up.
# Both start the stand-in backend (stubs/backend) on 127.0.0.1:443 first unless one runs there already
# (port 443 needs root); the
# JVM reaches it by a hosts file and a trust store made here (stubs/tls.sh), as the pom's argLine says.
set -euo pipefail
cd "$(dirname "$0")"
mode=${1:-test}
[ $# -gt 0 ] && shift
mkdir -p target
[ -f target/tls/truststore.p12 ] || bash stubs/tls.sh target/tls >/dev/null 2>&1
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  java -Djava.awt.headless=true stubs/backend/Backend.java target/tls/server.p12 changeit 443 > target/backend.log 2>&1 &
  backend=$!
  trap 'kill $backend 2>/dev/null; wait $backend 2>/dev/null || true' EXIT
  for _ in $(seq 1 60); do
    grep -q "ready" target/backend.log 2>/dev/null && break
    kill -0 $backend 2>/dev/null || { cat target/backend.log; exit 1; }
    sleep 1
  done
fi
case "$mode" in
  test) mvn -B test "$@" ;;
  start) mvn -B test -Dtest=AppStart "$@" | tee target/start.log | sed -un 's/^\[app\] //p' \
           || { tail -40 target/start.log; exit 1; } ;;
  *) echo "usage: bash run.sh test|start" >&2; exit 2 ;;
esac
