#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes into target/classes (Robolectric's
# androidx ones into target/test-classes), then makes R.java and target/resources.ap_ with aapt.
set -eu
cd "$(dirname "$0")"
res=(-S src/main/res) packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case ${aar##*/} in androidx.*) out=target/test-classes ;; *) out=target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi  # 11: only META-INF
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
gen=target/generated-sources/r tmp=target/aapt
rm -rf "$gen" "$tmp" && mkdir -p "$gen" "$tmp"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.tortebex.Zeitungen \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$tmp" -F target/resources.ap_
# Only R.java: aapt also writes a Manifest.java, and the project has its own.
(cd "$tmp" && find . -name R.java) | while read -r f; do
  mkdir -p "$gen/$(dirname "$f")" && cp "$tmp/$f" "$gen/$f"
done
