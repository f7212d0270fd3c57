#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks the AARs that the dependency plugin copied (their
# classes.jar into the output folder, androidx.test monitor's into the test output), then runs
# Debian's aapt over the app's manifest, res/ and assets/ and the
# unpacked AARs' res/, writing R for the app's packages and the AARs' packages, and the resource
# package (.ap_) that Robolectric loads, named in test_config.properties.
set -euo pipefail
base=$1 aars=$2 gen=$3 apk=$4 fw=$5 out=$6 testout=$7
mkdir -p "$gen" "$out" "$testout/com/android/tools"
for f in "$aars"/files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$f" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  fi
  [ -f "$d/classes.jar" ] || continue
  if [ "$(basename "$d")" = monitor ]; then unzip -qn "$d/classes.jar" -d "$testout"
  else unzip -qn "$d/classes.jar" -d "$out"; fi
done
# packages whose R the first commit ships as source keep it
own_r=" $(cd "$base/src/main/java" && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g' | tr '\n' ' ') "
pkgs=(com.tencent.start.layout com.tencent.start.sdk com.tencent.start.core com.tencent.start.core.config
      com.tencent.start.base app app.config app.config.base app.config.res app.client.core app.client.main
      app.client.ui app.cloud.client app.start.core com.example.app)
res=(-S "$base/src/main/res")
for d in "$aars"/*/; do
  [ "$(basename "$d")" = files ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=""
for p in "${pkgs[@]}"; do
  case "$own_r" in *" $p "*) continue ;; esac
  extra="$extra${extra:+:}$p"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I "$fw" --extra-packages "$extra" -F "$apk"
cat > "$testout/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_merged_assets=$base/src/main/assets
android_custom_package=com.tencent.start
PROPS
