#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path and runs aapt once over all
# resources: R for com.ixteza and each library package, and target/resources.ap_ for Robolectric.
# Argument: the local Maven repository, where the CryptoJS webjar lies.
set -e
out=target
aars=()
while read -r scope aar; do
  d=$out/aar/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  if [ "$scope" = test ]; then c=$out/test-classes; else c=$out/classes; fi
  mkdir -p "$c"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$c" -x 'META-INF/*'
  [ "$scope" = test ] || aars+=("$d")
done < <(sed -n 's/^ *[^:]*:[^:]*:aar:[^:]*:\([a-z]*\):\(.*\)$/\1 \2/p' $out/aar-deps.txt)
res=(-S src/main/res); pkgs=()
for d in "${aars[@]}"; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# the crypto asset: CryptoJS 3.1.2 (webjar, not kept in the repo) followed by the app's own functions
rm -rf $out/assets; cp -r src/main/assets $out/assets
js=javascript/crypto_enc_dec.js
{ unzip -p "$1/org/webjars/cryptojs/3.1.2/cryptojs-3.1.2.jar" META-INF/resources/webjars/cryptojs/3.1.2/rollups/aes.js
  cat src/main/assets/$js; } > $out/assets/$js
mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -A $out/assets -J $out/generated-sources/r -F $out/resources.ap_
