#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path and runs
# the app's resources, with the AARs' own, through aapt into R classes and a resource package
# that Robolectric loads.
#   $1 = target directory   $2 = framework-res.apk to link against
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "prepare-android: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }

unpack() {  # $1 = dir of .aar files, $2 = where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    local dir=$target/aars/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar" && rm -rf META-INF); fi
    done
  done
}
unpack "$target/aars/main" "$target/classes"
if [ -d "$target/aars/test" ]; then unpack "$target/aars/test" "$target/aar-test-classes"; fi

# Resources: the app's res first, then each main AAR's, merged by aapt; R for the app's packages
# and for every library package whose code reads its own R.
res_args=(-S "$base/src/main/res")
packages=com.quaviro:com.quaviro.ad
for aar in "$target"/aars/main/*.aar; do
  dir=$target/aars/unpacked/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"

# Robolectric finds the packaged resources through this file on the class path.
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quaviro.ui
PROPS
