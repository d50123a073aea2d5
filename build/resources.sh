#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs on the class paths (the app's
# into target/classes, the test-only ones into target/test-classes), compiles the app's and the
# AARs' resources with aapt into R classes and target/resources.ap_, and tells Robolectric where
# they are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); packages=()
unpack() { # aar file, classes folder
  local dir=$T/aar/$(echo "$1" | md5sum | cut -c1-8)-$(basename "$1" .aar)
  mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ "$2" = $T/classes ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"); fi
  fi
  return 0
}
app=$(tr ':' '\n' < $T/aars-app.txt)
for aar in $app; do unpack "$aar" $T/classes; done
for aar in $(tr ':' '\n' < $T/aars-all.txt); do
  grep -qxF "$aar" <<< "$app" || unpack "$aar" $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=br.net.safelog.imobi
PROPS
