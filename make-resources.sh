#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the androidx AARs' classes for javac and Robolectric,
# compiles their resources and src/main/res with Debian's aapt2, links R.java and
# target/resources.ap_, and writes the test_config.properties that points Robolectric at them.
set -eu
cd "$(dirname "$0")"
top=$(pwd); t=$top/target; gen=$t/generated-sources/r; work=$t/aar-work
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen" "$work"; mkdir -p "$gen" "$work" "$t/classes" "$t/test-classes/com/android/tools"
links=(); packages=()
for scope in provided test; do
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  for aar in "$t"/aar-files/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$work/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
      links+=(-R "$work/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt2 compile --dir src/main/res -o "$work/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${links[@]}" -R "$work/app.zip" --java "$gen" --extra-packages "$extra" \
  -o "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.selravik.scooltr.inventoryAppBasic
PROPS
