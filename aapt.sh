#!/bin/sh
# Unpacks the AAR dependencies, puts their classes beside ours and links all resources with aapt.
# R goes to the app package and to every package that the code takes R from (imported, or used in
# its own package); com.tuya.sdk.res.moduleresource.R is the first commit's own file and stays as it is.
set -e
T=$(realpath -m --relative-to=. "${1:-target}"); rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=""; pk=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); mkdir -p $T/aar-x/$n; (cd $T/aar-x/$n && unzip -qo "$OLDPWD/$a")
  [ -f $T/aar-x/$n/classes.jar ] && (cd $T/classes && unzip -qo "$OLDPWD/$T/aar-x/$n/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  # the old support library's resources clash with AndroidX's; its packages get the same R without them
  if [ -d $T/aar-x/$n/res ] && ! grep -q 'package="android.support' $T/aar-x/$n/AndroidManifest.xml; then res="$res -S $T/aar-x/$n/res"; find $T/aar-x/$n/res -name "*.xml" -path "*values*" -exec sed -i -E "s#<id name=\"([^\"]*)\"( */>|></id>)#<item type=\"id\" name=\"\1\"/>#g" {} +; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-x/$n/AndroidManifest.xml | head -1); pk="$pk:$p"
done
own=$( (grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' src/main/java stubs | sed -E 's/^import (.*)\.R;?$/\1/'
  for f in $(grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' src/main/java stubs); do
    grep -qE '^import [a-zA-Z0-9_.]+\.R;' $f || sed -n -E 's/^package ([a-zA-Z0-9_.]+).*/\1/p' $f; done) \
  | sort -u | grep -vx 'com.tuya.sdk.res.moduleresource' | tr '\n' ':')
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$own${pk#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.tuya.smart\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
