#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:copy-dependencies has copied
# the AARs to target/aar-files/{main,test}/<artifactId>.aar.
#
#  1. unpack every AAR to target/aars/<artifactId>/
#  2. put its classes.jar (+ libs/*.jar) on the class path by extracting it:
#       main AARs -> target/classes, test AARs -> target/test-classes
#  3. run Debian's aapt (v1): R.java for the app package, for EXTRA_PACKAGES and
#     for every library package (read from each AAR's AndroidManifest.xml), plus
#     the resource APK target/android/resources.ap_ that Robolectric loads.
#
# Environment (set in the pom):
#   BUILD_DIR       ${project.build.directory}
#   MANIFEST        the app's AndroidManifest.xml
#   APP_RES         the app's res/ directory
#   EXTRA_PACKAGES  colon-separated packages that get a copy of the app's R
#   APP_ASSETS      optional assets/ directory
#   LIB_ORDER       optional: resource priority of libraries (dependents first)
#   VERBOSE=1       print the aapt command line
set -euo pipefail

: "${BUILD_DIR:?}" "${MANIFEST:?}" "${APP_RES:?}"
EXTRA_PACKAGES="${EXTRA_PACKAGES:-}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AARS="$BUILD_DIR/aars"
mkdir -p "$AARS" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes" "$BUILD_DIR/android"

extract() { # zip destdir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")   # JDK fallback
  fi
}

unpack_aar() { # aar-file target-classes-dir
  local aar=$1 classes=$2 name dir stamp jar
  name=$(basename "$aar" .aar)
  dir="$AARS/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    extract "$aar" "$dir"
    mkdir -p "$dir/jar-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$dir/jar-classes"; fi
    done
    rm -rf "$dir/jar-classes/META-INF"
    touch "$dir/.unpacked"
  fi
  stamp="$classes/.aar-$name"
  if [ ! -f "$stamp" ] || [ "$dir/.unpacked" -nt "$stamp" ]; then
    cp -a "$dir/jar-classes/." "$classes/"
    touch "$stamp"
  fi
}

shopt -s nullglob
MAIN_AARS=("$BUILD_DIR"/aar-files/main/*.aar)
TEST_AARS=("$BUILD_DIR"/aar-files/test/*.aar)
[ ${#MAIN_AARS[@]} -gt 0 ] || { echo "no AARs in $BUILD_DIR/aar-files/main" >&2; exit 1; }
for a in "${MAIN_AARS[@]}"; do unpack_aar "$a" "$BUILD_DIR/classes"; done
for a in "${TEST_AARS[@]}"; do unpack_aar "$a" "$BUILD_DIR/test-classes"; done

# Resource priority: app first, then libraries, dependents before their dependencies
# (aapt v1: with several -S, the first directory that defines a resource wins).
ORDER="${LIB_ORDER:-design appcompat-v7 recyclerview-v7 transition support-v4 support-fragment support-core-ui support-media-compat support-core-utils animated-vector-drawable support-vector-drawable support-compat}"
ordered=()
for n in $ORDER; do if [ -d "$AARS/$n" ] && [ -f "$BUILD_DIR/aar-files/main/$n.aar" ]; then ordered+=("$n"); fi; done
for a in "${MAIN_AARS[@]}"; do
  n=$(basename "$a" .aar)
  case " ${ordered[*]} " in *" $n "*) ;; *) ordered+=("$n");; esac
done

RES_ARGS=(-S "$APP_RES")
PKGS=()
if [ -n "$EXTRA_PACKAGES" ]; then IFS=: read -r -a PKGS <<< "$EXTRA_PACKAGES"; fi
for n in "${ordered[@]}"; do
  d="$AARS/$n"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # each library package gets its own R: library classes read e.g. android.support.design.R at run time
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
ASSET_ARGS=()
if [ -n "${APP_ASSETS:-}" ] && [ -d "$APP_ASSETS" ]; then ASSET_ARGS=(-A "$APP_ASSETS"); fi

GEN="$BUILD_DIR/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${PKGS[*]}")

CMD=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}"
  -J "$GEN"
  --extra-packages "$EXTRA"
  -F "$BUILD_DIR/android/resources.ap_")
if [ -n "${VERBOSE:-}" ]; then echo "${CMD[*]}"; fi
"${CMD[@]}" || { echo "FAILED: ${CMD[*]}" >&2; exit 1; }
