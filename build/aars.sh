#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into AARS, puts their classes.jar and libs/*.jar into
# CLASSES, and, given the last three arguments, runs aapt over the app's resources and every
# AAR's, writing R for the app and each library package into R_DIR and the resource apk into APK.
# Usage: aars.sh AARS CLASSES [FRAMEWORK_APK R_DIR APK]
set -euo pipefail
aars=$1 classes=$2
mkdir -p "$classes"
shopt -s nullglob
res_args=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
[ $# -ge 5 ] || exit 0

framework=$3 r_dir=$4 apk=$5
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$r_dir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$r_dir" --extra-packages "$extra" -F "$apk"
