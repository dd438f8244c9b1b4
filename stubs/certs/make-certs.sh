#!/bin/sh
# Makes the test certificates of the CIS stand-in (run from this folder; JDK keytool):
# ../../src/main/assets/productioncacert.pem, the stand-in CA that the app ships as its
# root certificate; Fiskal.p12, the client keystore that getcert.php serves (OIB 12345678903 after
# "HR" in O=, key password = store password = secret123).
set -e
rm -f ca.p12 Fiskal.p12
keytool -genkeypair -alias ca -dname "CN=Stand-in Fiskal CA, O=Test, C=HR" -ext bc:c -ext ku:c=keyCertSign,cRLSign \
  -keyalg RSA -keysize 2048 -validity 3650 -keystore ca.p12 -storetype PKCS12 -storepass changeit
keytool -exportcert -rfc -alias ca -keystore ca.p12 -storepass changeit > ../../src/main/assets/productioncacert.pem
keytool -genkeypair -alias "fiskal 1" -dname "CN=FISKAL 1, L=ZAGREB, O=TEST D.O.O. HR12345678903, C=HR" \
  -keyalg RSA -keysize 2048 -validity 3650 -keystore Fiskal.p12 -storetype PKCS12 -storepass secret123
keytool -certreq -alias "fiskal 1" -keystore Fiskal.p12 -storepass secret123 \
  | keytool -gencert -alias ca -keystore ca.p12 -storepass changeit -rfc -validity 3650 \
      -ext ku:c=digitalSignature,nonRepudiation > client.pem
cat client.pem ../../src/main/assets/productioncacert.pem > chain.pem
keytool -importcert -alias "fiskal 1" -file chain.pem -keystore Fiskal.p12 -storepass secret123 -noprompt
rm -f client.pem chain.pem
rm -f ca.p12
