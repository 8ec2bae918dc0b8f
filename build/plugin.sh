#!/usr/bin/env bash
# Packages the stand-in game plugin welink_game (stubs/welink_game: manifest and resources; its classes
# are compiled with stubs/) as the app's base plugin: <target>/assets/welink_game.apk and the plugin
# registry <target>/assets/agileplugin.json that AgilePluginManager.initPluginInfo reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
P=stubs/welink_game
mkdir -p "$T/assets"
apk="$T/assets/welink_game.apk"
rm -f "$apk"
aapt package -f -M $P/AndroidManifest.xml -S $P/res -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
version=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' $P/AndroidManifest.xml | head -1)
md5=$(md5sum "$apk" | cut -d' ' -f1)
size=$(stat -c %s "$apk")
cat > "$T/assets/agileplugin.json" <<JSON
[{"name": "welink_game", "version": "$version", "md5": "$md5", "size": $size, "path": "asset://welink_game.apk", "dynamicProxy": true}]
JSON
