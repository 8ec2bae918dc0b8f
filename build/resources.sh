#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the unpacked AARs'
# classes on the class path, has Debian's aapt2 make R and the resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
AARS=$T/aars

# 1. AARs: classes onto the class path, res compiled by aapt2
mkdir -p $T/classes
for f in "$AARS"/files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
done
rm -rf $T/flat && mkdir -p $T/flat
res_args=() pkgs=()
for d in "$AARS"/*/; do
  [ "$d" = "$AARS/files/" ] && continue
  case "$(basename "$d")" in test-*) mkdir -p $T/test-classes; unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/test-classes; continue;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes; done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o $T/flat/$(basename "$d").zip
    res_args+=(-R $T/flat/$(basename "$d").zip)
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done

# 2. R and the resource package (the framework's R, com.calbetra.agileplugin, names resources of this app too;
# com.eldanex.gamesdk.R is committed with fixed numbers, which res/values/public.xml pins; aapt2 2.19 doesn't know
# the manifest's <queries> (API 30), so its manifest check only warns; the element is kept as it is)
mkdir -p $T/generated-sources/r $T/assets
pkgs+=(com.calbetra.agileplugin)
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
[ -f build/plugin.sh ] && bash build/plugin.sh "$T"
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link --warn-manifest-validation --auto-add-overlay --manifest src/main/AndroidManifest.xml -A $T/assets \
  "${res_args[@]}" -R $T/flat/app.zip -I /usr/share/android-framework-res/framework-res.apk \
  --java $T/generated-sources/r -o $T/app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# 3. Robolectric's view of the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melnorel.khcloudcomputer
PROPS
