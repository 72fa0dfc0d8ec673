#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aar/ on the class path (main ones into
# target/classes, test ones into target/test-classes), then runs aapt once over the app's and the
# AARs' resources: R.java for the app and each library package, and the resource package
# target/app.ap_ that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
res=()
packages=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
    dir=${aar%.aar}
    case $aar in
        target/aar/main/*) out=target/classes ;;
        *) out=target/test-classes ;;
    esac
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    mkdir -p "$out"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ "$out" = target/classes ] && [ -s "$dir/R.txt" ]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/app.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
