#!/usr/bin/env bash
# Unzips each AAR of target/aars, puts its classes into target/classes and runs aapt over the
# app's resources and the AARs' resources, making the R classes and target/resources.ap_.
set -euo pipefail
framework="$1"
out=target
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/unpacked"
res_args=()
packages="com.tencent.qcloud.tim.uikit:com.crossgate"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # The old support library's resources are AndroidX core's under the same names: its R is
    # made from those, and its own are left out, as aapt refuses the two together.
    [[ "$name" == com.android.support.* ]] || res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" \
  --extra-packages "$packages" -F "$out/resources.ap_"
