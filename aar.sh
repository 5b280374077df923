#!/usr/bin/env bash
# Run by Maven (pom.xml) after it copies every AAR to target/aar. Each AAR's classes go to
# target/classes, where javac and the tests see them; aapt links its res/ with the app's, writes R
# for the app and for each library package, and the resource APK that Robolectric reads.
set -e
cd target
res=() pkgs=()
for a in aar/*.aar; do
  d=x/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.apk
