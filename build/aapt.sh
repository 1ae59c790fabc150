#!/usr/bin/env bash
# Android resources for the Maven build: puts every AAR's classes on the class paths, compiles
# src/main/res with every AAR's res into R classes (one per package) and the resources package
# that Robolectric reads.  Usage: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# Each AAR unpacked: classes.jar, libs/, res/, AndroidManifest.xml.
for kind in aar test-aar; do
  rm -rf "${target:?}/$kind"; mkdir -p "$target/$kind"
  for file in "$target/$kind-files"/*.aar; do
    [ -f "$file" ] && unzip -qo "$file" -d "$target/$kind/$(basename "$file" .aar)"
  done
done

# Library classes: main AARs into target/classes, test-only AARs into target/test-classes.
mkdir -p "$target/classes" "$target/test-classes"
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
done
for dir in "$target"/test-aar/*/; do
  name=$(basename "$dir")
  [ -d "$target/aar/$name" ] || [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$target/test-classes"
done

# Resources of every AAR, normalised for aapt 1.
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  manifest="$dir/AndroidManifest.xml"
  [ -f "$manifest" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
done

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen" "$target/test-config/com/android/tools"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'org.ixdatec.postcards' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=org.ixdatec.postcards
PROPS
