#!/bin/bash
# Makes the stand-in server's certificate (api.example, feedback.example) and a trust store that
# holds it, for the test and start JVMs. Called by Maven in generate-test-resources:
#   tools/standin-cert.sh <target dir>
set -euo pipefail
D=$1/standin
[ -f "$D/truststore.p12" ] && exit 0
mkdir -p "$D"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.example" -ext "SAN=dns:api.example,dns:feedback.example" \
  -keystore "$D/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore "$D/keystore.p12" -storepass changeit -file "$D/standin.pem"
keytool -importcert -noprompt -alias standin -file "$D/standin.pem" \
  -keystore "$D/truststore.p12" -storetype PKCS12 -storepass changeit
