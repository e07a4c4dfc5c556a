#!/bin/sh
# Stand-in for the app's backend: compiles the stub server into the target dir, makes its
# self-signed certificate (every name in ./hosts) and a truststore for the app's JVM when
# missing, and starts it in the foreground ("stub server ready" once listening).
# Usage: stubs/server/run.sh [target-dir (default stubs/server/target)] [http-port 80] [https-port 443]
# The app's JVM: -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=<target>/truststore.jks
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/target}
mkdir -p "$out/classes"
javac -nowarn -encoding UTF-8 -d "$out/classes" "$here"/src/*.java
if [ ! -f "$out/keystore.p12" ] || [ ! -f "$out/truststore.jks" ]; then
	rm -f "$out/keystore.p12" "$out/truststore.jks"
	san=$(awk '!/^#/ && NF > 1 { printf "dns:%s,", $2 }' "$here/hosts")ip:127.0.0.1
	keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
		-ext "SAN=$san" -keystore "$out/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
	keytool -exportcert -rfc -alias stub -keystore "$out/keystore.p12" -storepass changeit -file "$out/stub.cer"
	keytool -importcert -noprompt -alias stub -file "$out/stub.cer" -keystore "$out/truststore.jks" \
		-storetype JKS -storepass changeit >/dev/null
fi
exec java -Djava.awt.headless=true -cp "$out/classes" StubServer "$out" "${2:-80}" "${3:-443}"
