#!/usr/bin/env bash
# Run by Maven in generate-sources, with the build folder as its argument. The AAR libraries that
# maven-dependency-plugin copied to aars/ give their classes to classes/ (test-only ones to
# test-classes/), and aapt makes R for the app and for each library that has resources, and the
# resources APK, assets packed in, that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aars/unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

for aar in "$target"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$work/$name"
    out=$target/test-classes
    [ -f "$target/aars/main/$name.aar" ] && out=$target/classes
    for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
done

# Library resources after the app's: earlier folders win, and a library with more resources
# (R.txt) usually depends on those with fewer, so it goes first.
res=()
packages=()
for name in $(for aar in "$target"/aars/main/*.aar; do
                  n=$(basename "$aar" .aar)
                  echo "$(stat -c %s "$work/$n/R.txt" 2>/dev/null || echo 0) $n"
              done | sort -rn | awk '$1 > 0 { print $2 }'); do
    [ -d "$work/$name/res" ] && res+=(-S "$work/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
