#!/usr/bin/env bash
# Makes R (the app's and each AAR package's, whose classes use their own R) and a resources apk
# with Debian's aapt from the app's res/ and each AAR's res/ in Maven's order, and points
# Robolectric at them through com/android/tools/test_config.properties.
set -euo pipefail
main=$(cd ../src/main && pwd)
target=$PWD/target
rm -rf "$target/generated-sources/r" "$target/merged-assets"
mkdir -p "$target/generated-sources/r" "$target/merged-assets" "$target/test-classes/com/android/tools"
res=(-S "$main/res")
packages=()
while read -r dir package; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
  packages+=("$package")
done < ../libs/target/aars/order.txt
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" \
  -A "$target/merged-assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_resource_apk=$target/resources.apk
android_custom_package=com.utils.uninstaller
PROPS
