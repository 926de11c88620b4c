#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes, and Debian's aapt builds R for the app and the library packages, plus the
# resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
res_args=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
packages=android.support.v7.appcompat:android.support.design:android.support.v7.preference:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.compat:android.support.transition:android.support.v7.cardview
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  --extra-packages "$packages" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
