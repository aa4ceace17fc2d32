#!/usr/bin/env bash
# Puts the AARs' classes on the class path (unpacked into target/classes) and runs Debian's aapt:
# R.java for the app and for each AAR package whose res is linked with it, the resource package
# that Robolectric reads, and test_config.properties that points Robolectric at it.
# Usage: bash build/aapt.sh FRAMEWORK_RES_APK   (run from the project's root; Maven calls it)
set -euo pipefail
framework="$1"
t=target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r" "$t/aars"
res_args=(-S src/main/res)
pkgs=()
for a in "$t"/aar-files/*.aar; do
  n=$(basename "$a" .aar); [ -d "$t/aars/$n" ] || unzip -qo "$a" -d "$t/aars/$n"
done
for d in "$t"/aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I "$framework" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
root=$(pwd)
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.belnono.sshtunnel
PROPS
