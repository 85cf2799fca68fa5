#!/bin/bash
# Unpacks the AARs' classes (androidx.test's for tests only); makes R and the apk that Robolectric loads.
set -e
cd target
mkdir -p classes test-classes/com/android/tools r
for aar in aar/*.aar; do
    unzip -qo "$aar" -d "${aar%.aar}"
    case $aar in
        aar/androidx.*) unzip -qo "${aar%.aar}/classes.jar" -d test-classes ;;
        *) unzip -qo "${aar%.aar}/classes.jar" -d classes ;;
    esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res -S aar/com.android.support.recyclerview-v7-*/res --extra-packages android.support.v7.recyclerview \
    -J r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" "$PWD/../src/main/AndroidManifest.xml" \
    > test-classes/com/android/tools/test_config.properties
