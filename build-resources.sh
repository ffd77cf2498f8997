#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path (the test-only ones beside it, for surefire) and links the app's resources with Debian's aapt
# into target/resources.ap_, which Robolectric reads; run by Maven at generate-sources.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

T=target
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/aar/x"
res_args=()
packages=()
for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    out="$T/aar/x/$name"
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    dest="$T/test-aar-classes"
    if [ -f "$T/aar/main/$name.aar" ]; then
        dest="$T/classes"
        if [ -d "$out/res" ]; then
            # aapt 1 does not know the <id> tag that some AARs use
            find "$out/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            res_args+=(-S "$out/res")
        fi
        if [ -s "$out/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
        fi
    fi
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$dest"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

# the committed R classes keep the ids; the generated copies would clash with them
rm -f "$T/generated-sources/r/brirarix/sk/dochazkovysystem/R.java" \
      "$T/generated-sources/r/androidx/cardview/R.java"
