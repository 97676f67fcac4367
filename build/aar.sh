#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied (target/aar/main, target/aar/test), puts their
# classes on the class paths (target/classes, target/test-classes) and runs Debian's aapt over the
# app's and the AARs' resources: R classes into target/generated-sources/aapt, the resource APK
# into target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
gen=$target/generated-sources/aapt
mkdir -p "$target/classes" "$target/test-classes" "$gen"
[ -f "$target/aar/.done" ] && exit 0
res_args=()
packages=()
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for aar in "$target"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ $kind = main ]; then
      if [ -d "$dir/res" ]; then
        # aapt1 does not read <id name="x"/>
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' || true
        res_args+=(-S "$dir/res")
      fi
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra"
touch "$target/aar/.done"
