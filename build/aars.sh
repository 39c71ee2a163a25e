#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/ (classes onto the class path) and, in main mode,
# runs aapt once for the app and every library package, so all R classes share one set of ids.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$2
if [ "$1" = test ]; then src=$t/test-aar-files; out=$t/test-classes; else src=$t/aar-files; out=$t/classes; fi
mkdir -p "$out" $t/aars
res=(); pkgs=(); rm -rf $t/merged-assets; mkdir -p $t/merged-assets
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aars/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && (cd "$out" && unzip -q -o "$(realpath "$jar")" -x "META-INF/*" 2>/dev/null; [ $? -le 11 ]); done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/merged-assets/
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ "$1" = test ] && exit 0
cp -r src/main/assets/. $t/merged-assets/
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A $t/merged-assets -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
