#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class paths and runs Debian's aapt:
# R classes for the app and for each library whose code uses its own R, the resource package
# Robolectric loads, and Robolectric's test_config.properties.
# Usage: android-resources.sh <build directory>
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
aars="$out/aars"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

unpack() { # <classpath file> <classes folder>; prints the unpacked folders
  tr ':' '\n' < "$1" | while read -r aar; do
    [ -n "$aar" ] || continue
    dir="$aars/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      # aapt 10 reads no <id name=".."/> in values files
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    echo "$dir"
  done
}

main_dirs=$(unpack "$out/aars-main.txt" | sort)
# Support library classes first, so the android.support.v4 classes androidx.core also ships stay androidx's copies.
for dir in $(echo "$main_dirs" | grep -E '/(appcompat-v7|recyclerview-v7|support-|animated-vector|asynclayoutinflater|coordinatorlayout|cursoradapter|customview|documentfile|drawerlayout|interpolator|loader|localbroadcastmanager|print|slidingpanelayout|swiperefreshlayout|viewpager|collections|vectordrawable)[^/]*-28\.0\.0$' || true) \
           $(echo "$main_dirs" | grep -vE -- '-28\.0\.0$' || true); do
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x "META-INF/*" 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x "META-INF/*" 2>/dev/null || true; done
done
for dir in $(unpack "$out/aars-test.txt"); do
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/test-classes" -x "META-INF/*" 2>/dev/null || true
done

# Resources: the app's first, then each AndroidX or other library's (the support library's names are androidx's too).
res_args=(-S "$base/src/main/res")
packages=()
for dir in $main_dirs; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [[ "$dir" != *-28.0.0 ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" 2>/dev/null | grep -ac "${pkg//./\/}/R\\$" >/dev/null; then
    packages+=("$pkg")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.minovex.pp
PROPS
