#!/bin/bash
# Fetches Capacitor, AndroidX and Cordova, links resources, compiles Capacitor, tests.
set -e
command -v aapt2 >/dev/null || { apt-get update; apt-get install -y aapt; }
npm ci
D=target/deps C=target/classes N=node_modules/@capacitor/android/capacitor/src/main R= P=com.getcapacitor.android
mkdir -p $D $C/com/android/tools
for a in androidx.{appcompat:appcompat{,-resources}:1.7.0,core:core:1.15.0,activity:activity:1.9.2,fragment:fragment:1.8.4,\
coordinatorlayout:coordinatorlayout:1.2.0,webkit:webkit:1.12.1,drawerlayout:drawerlayout:1.0.0,lifecycle:lifecycle-{runtime:2.6.2,\
viewmodel{,-savedstate}:2.6.1},savedstate:savedstate:1.2.1,arch.core:core-runtime:2.2.0,vectordrawable:vectordrawable:1.1.0,\
test:monitor:1.8.0}:aar org.apache.cordova:framework:10.1.1:aar androidx.{annotation:annotation-jvm:1.8.1,lifecycle:lifecycle-common:2.6.2,\
collection:collection-jvm:1.4.2,arch.core:core-common:2.2.0} org.jetbrains.kotlin:kotlin-stdlib:1.8.22 \
org.robolectric:android-all:1{4-robolectric-10818077,5-robolectric-14663667-2}; do mvn -q dependency:copy -Dartifact=$a -DoutputDirectory=$D; done
mv $D/android-all-* target
for f in $D/*.aar; do d=${f%.aar}
  unzip -qo $f -d $d; unzip -qo $d/classes.jar -d $C
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip && R="$R -R $d.zip"
done
for f in $D/*.jar; do unzip -qo $f -d $C; done
aapt2 compile --dir $N/res -o $D/capacitor.zip
aapt2 link -o target/app.apk -I target/android-all-14-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $N/assets \
  --auto-add-overlay --java target/gen --custom-package com.getcapacitor.android --extra-packages $P $R -R $D/capacitor.zip
javac -d $C -cp $C:target/android-all-15-robolectric-14663667-2.jar $(find $N/java target/gen -name '*.java')
echo "android_resource_apk=$PWD/target/app.apk" > $C/com/android/tools/test_config.properties
mvn test
