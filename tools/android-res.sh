#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class path and makes R and the
# resource APK with Debian's aapt (installed here when it is missing).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # aapt 1 rejects two aapt2-era forms in library values
      [ ! -d "$d/res" ] || find "$d/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
        -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
    fi
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
  done
}
unpack $T/aars $T/classes
unpack $T/aars-test $T/test-classes
S=() P=()
for d in $T/aar-x/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  [ -e "$T/aars/$(basename "$d").aar" ] || continue
  S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p $T/generated-sources/aapt $T/android
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/aapt -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" --extra-packages "$(IFS=:; echo "${P[*]}")" -I $FW "${A[@]}" -F $T/android/resources.ap_
