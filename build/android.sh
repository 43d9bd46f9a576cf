#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources: puts the classes of each aar into target/classes (by way
# of target/android-classes), makes the resource table (target/resources.ap_) and the R classes with Debian's
# aapt, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
target=$1
gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
android="$target/android-classes"
mkdir -p "$target/classes" "$target/aar" "$android" "$gen"
res_args=()
packages="com.huawei.hms.maps.provider.huawei.adv:com.huawei.hms.networkkit.embedded"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qq -o "$dir/classes.jar" -d "$android"
    fi
    if [ -d "$dir/res" ]; then
        # aapt does not take the <id name="x"/> form of values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$framework" --extra-packages "$packages" \
    -J "$gen" -F "$target/resources.ap_"
javac -nowarn -d "$android" $(find "$gen" -name R.java)
cp -r "$android/." "$target/classes/"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.huawei.hms.maps
PROPS
