#!/bin/bash
# Build step run by Maven (exec-maven-plugin): unpacks the library AARs that
# maven-dependency-plugin copied, puts their classes on the class path and
# compiles the app's resources with theirs into R.java and a resource apk.
# Usage: android-prepare.sh <build dir> <generated sources dir>
set -e
cd "$(dirname "$0")/.."
T="$1"
GEN="$2"
mkdir -p "$GEN" "$T/classes" "$T/test-classes" "$T/aar-x"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    # The test libraries that Robolectric brings go on the test class path only.
    case "$name" in
        androidx.test*) out="$T/test-classes" ;;
        *) out="$T/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$out"
        fi
    done
    if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$GEN" \
    -F "$T/resources.ap_"
