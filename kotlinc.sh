#!/bin/sh
# Compiles the Kotlin sources before javac, with kotlinx.android.synthetic, the Java sources beside
# them for reference. Leaves out the files of pom.xml's staged list, as javac does.
# $1: the build folder; $2: the local Maven repository; $3: the compile class path.
set -e
T=$(realpath -m "$1"); shift; list=$T/kotlin-sources.txt
sed -n '/staged:start/,/staged:end/s#.*<exclude>\(.*\)</exclude>.*#\1#p' pom.xml | sort > $T/staged.txt
: > $list
for root in src/main/java stubs; do
  [ -d $root ] && (cd $root && find . \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort | comm -23 - "$T/staged.txt" | sed "s#^#$root/#") >> $list
done
grep -q '\.kt$' $list || exit 0
find $T/generated-sources/r -name R.java >> $list
java -cp "$2" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -Xskip-metadata-version-check -jvm-target 17 -nowarn \
  -Xplugin=$1/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar \
  -Xnullability-annotations=@android.annotation:warn -P plugin:org.jetbrains.kotlin.android:package=com.tuya.smart \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -classpath "$2" -d $T/kotlin-classes @$list
cp -r $T/kotlin-classes/. $T/classes/
