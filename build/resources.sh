#!/usr/bin/env bash
# The Android half of the build, which Maven can't do: unpacks the AARs that maven-dependency-plugin
# copied (classes into the class path, res/ to aapt), writes public.xml from R.java so that aapt
# keeps R.java's ids, runs Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res=src/main/res
rm -rf "$out/aar" "$out/res-app" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=()
packages=()
for aar in "$out"/aar-test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$out/aar-main/$name.aar" ]; then classes="$out/classes"; else classes="$out/test-classes"; fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Each resource that R.java names and res/ defines is pinned to R.java's id.
mkdir -p "$out/res-app/values"
cp -r "$res"/. "$out/res-app/"
{
    find "$res" -type f ! -path '*/values*' | sed -E 's#.*/([a-z]+)(-[^/]*)?/([^./]+)[^/]*$#\1 \3 \3#'
    grep -rhoE '<(string|color|style) name="[^"]+"' "$res" | sed -E 's/<([a-z]+) name="([^"]+)"/\1 \2 \2/' \
        | awk '{ gsub(/\./, "_", $2); print }'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$res" | sed -E 's#@\+id/(.*)#id \1 \1#'
} > "$out/defined.txt"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk 'NR == FNR { real[$1 " " $2] = $3; next }
         /static final class/ { type = $5 }
         /static final int/ && ((type " " $5) in real) {
             id = $7; sub(/;/, "", id)
             printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, real[type " " $5], id
         }' "$out/defined.txt" src/main/java/com/music/prodogandcattranslator/R.java
    echo '</resources>'
} > "$out/res-app/values/public.xml"
# aapt reads public.xml before the layouts that hold the @+id names, so they are declared here too.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk '$1 == "id" && !seen[$2]++ { printf "    <item type=\"id\" name=\"%s\"/>\n", $2 }' "$out/defined.txt"
    echo '</resources>'
} > "$out/res-app/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$out/res-app" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R class is src/main/java/.../R.java.
rm "$out/generated-sources/r/com/music/prodogandcattranslator/R.java"

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$out/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
