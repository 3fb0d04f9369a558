#!/usr/bin/env bash
# Run by maven-antrun-plugin at generate-sources: unzips the AARs that maven-dependency-plugin copied,
# makes R (and target/resources.ap_) with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
t=$base/target
for scope in main test; do
  [ -d "$t/aar/$scope" ] || continue
  find "$t/aar/$scope" -name '*.aar' | sort | while read -r aar; do
    rel=${aar#"$t/aar/$scope/"}
    dir=$t/aar-x/$scope/${rel//\//_}
    # the test class path also has target/classes, which holds the main AARs already
    [ "$scope" = test ] && [ -d "$t/aar-x/main/${rel//\//_}" ] && continue
    [ -d "$dir" ] || { mkdir -p "$dir" && (cd "$dir" && jar xf "$aar"); }
  done
done
res=()
pkgs=()
for dir in "$t"/aar-x/main/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# the app keeps its own com/zenrodex/fccx/Manifest.java
rm -f "$t/generated-sources/r/com/zenrodex/fccx/Manifest.java"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.zenrodex.fccx
PROPS
