#!/usr/bin/env bash
# Builds the app's resources for Maven: unpacks the AARs, merges the manifests,
# runs Debian's aapt (R with final ids + the resource package Robolectric loads),
# writes the library R classes and Robolectric's test_config.properties.
# Usage: aapt.sh <basedir> <builddir> <manifest-merger classpath>
set -euo pipefail
BASE=$1; OUT=$2; MERGER_CP=$3
PKG=app.georadius.geotrack
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=$OUT/aars
mkdir -p "$AARS" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools" "$OUT/tmp"

# 1. unpack each AAR once and patch the copy for aapt1
for f in "$OUT"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$d"; else (cd "$d" && jar xf "$f"); fi
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
    find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  fi
done

# 2. merged manifest
libs=$(find "$AARS" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort | paste -sd: -)
java -cp "$MERGER_CP" com.android.manifmerger.Merger --main "$BASE/src/main/AndroidManifest.xml" \
  --libs "$libs" --remove-tools-declarations --placeholder applicationId=$PKG --log WARNING \
  --out "$OUT/AndroidManifest.xml"

# 3. aapt: app resources first (first -S wins)
resargs=(-S "$BASE/src/main/res")
for d in $(ls -d "$AARS"/*/res 2>/dev/null | sort); do resargs+=(-S "$d"); done
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
if ! aapt package -f -m --auto-add-overlay --no-version-vectors -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${resargs[@]}" "${assets[@]}" -J "$OUT/generated-sources/r" --output-text-symbols "$OUT" \
  -F "$OUT/app.ap_" >/dev/null 2>"$OUT/tmp/aapt.err"; then
  grep -v 'nothing matches overlay' "$OUT/tmp/aapt.err" >&2; exit 1
fi

# 4. javac inlines final ids: recompile everything when the table changed
if ! cmp -s "$OUT/R.txt" "$OUT/R.txt.prev"; then
  rm -rf "$OUT/maven-status/maven-compiler-plugin"
  cp "$OUT/R.txt" "$OUT/R.txt.prev"
fi

# 5. library R classes (androidx.cardview.R is the project's own, with its ids)
genargs=()
for d in $(ls -d "$AARS"/* | sort); do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -z "$p" ] || [ "$p" = androidx.cardview ] || [ "$p" = $PKG ] && continue
  genargs+=("$p=$d/R.txt")
done
java "$BASE/src/build/GenR.java" "$OUT/R.txt" "$OUT/generated-sources/r" "${genargs[@]}"

# 6. what Robolectric loads
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=$PKG
P
