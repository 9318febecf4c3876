#!/bin/sh
# Stands in for the real servers' certificates and DNS: makes, in folder $1 (default target/tls),
#   server.p12      the stand-in backend's self-signed key + certificate (PKCS12, password changeit)
#   server.crt      that certificate (PEM, e.g. for curl --cacert)
#   truststore.p12  a trust store holding it (PKCS12, password changeit) for -Djavax.net.ssl.trustStore
#   hosts           a hosts file mapping the served names to 127.0.0.1, for -Djdk.net.hosts.file
#                   (it replaces DNS for the JVM, so localhost and this machine's name are in it too)
# Adapted from shared/reference/gen-tls.sh. Nothing it makes is committed.
set -e
D=${1:-target/tls}
KEYTOOL=keytool
if [ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then KEYTOOL="$JAVA_HOME/bin/keytool"; fi
HOST=$(hostname)
NAMES="oss.vendor.example oss.tenant-config.example tenant1.example tenant2.example localhost"
case " $NAMES " in *" $HOST "*) ;; *) [ -n "$HOST" ] && NAMES="$NAMES $HOST" ;; esac
SAN=""
for n in $NAMES; do SAN="${SAN}dns:$n,"; done
SAN="${SAN}ip:127.0.0.1"
mkdir -p "$D"; rm -f "$D"/server.p12 "$D"/server.crt "$D"/truststore.p12 "$D"/hosts
"$KEYTOOL" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=oss.vendor.example" -ext "SAN=$SAN" \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias stub -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt"
"$KEYTOOL" -importcert -noprompt -alias stub -file "$D/server.crt" \
  -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit
for n in $NAMES; do printf '127.0.0.1 %s\n' "$n"; done > "$D/hosts"
