#!/bin/sh
# Android build steps that Maven cannot do; run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied the AAR dependencies to target/aar/<scope>/.
#  1. unpack each AAR's classes.jar and libs/*.jar into target/classes (compile scope)
#     or target/test-classes (test scope), so Maven's class paths see them;
#  2. aapt: src/main/res + the AARs' res/ -> R.java (app and appcompat packages) in
#     target/generated-sources/r, and the binary resource package target/resources.ap_;
#  3. write com/android/tools/test_config.properties, which tells Robolectric where they are.
set -eu
cd "$(dirname "$0")"
B=$PWD
T=${1:-$B/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
  echo "aapt.sh: needs the Debian packages aapt and android-framework-res" >&2
  exit 1
fi

LIBRES=""
for scope in compile test; do
  [ -d "$T/aar/$scope" ] || continue
  if [ $scope = compile ]; then out=$T/classes; else out=$T/test-classes; fi
  mkdir -p "$out"
  for aar in "$T/aar/$scope"/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ $scope = compile ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      LIBRES="$LIBRES -S $d/res"
    fi
  done
done

mkdir -p "$T/generated-sources/r"
# the first -S wins; --auto-add-overlay lets the library res dirs add new resources
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $LIBRES \
  -I $FRAMEWORK \
  --extra-packages android.support.v7.appcompat \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obtavex.keepsafe.hidepictures.photovault
PROPS
