#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, phase generate-sources).
# 1. unpacks every AAR that maven-dependency-plugin copied to $BUILD/aars and unzips its classes.jar
#    (and libs/*.jar) into $BUILD/classes, where kotlinc, javac and surefire all see it;
# 2. compiles every AAR's res/ and the app's res/ with aapt2 and links them against framework-res.apk
#    (API 29) into $BUILD/resources.ap_;
# 3. writes the R classes, compiled once into $BUILD/classes: the app's packages get the whole table, as
#    aapt2 writes it; each library gets only the symbols of its own R.txt, with the linked ids;
# 4. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode.
# usage: build-res.sh BUILD_DIR RES_DIR MANIFEST APP_PACKAGE EXTRA_PACKAGES(colon-separated) [STABLE_IDS] [ASSETS_DIR]
set -euo pipefail

BUILD=$1; RES=$2; MANIFEST=$3; APP_PKG=$4; EXTRA=${5:-}; STABLE=${6:-}; ASSETS=${7:-}
AAPT2=${AAPT2:-aapt2}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21}; TARGET_SDK=${TARGET_SDK:-29}

command -v "$AAPT2" >/dev/null || { echo "build-res.sh: aapt2 not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

# nothing to do when no input changed since the last run
STAMP=$BUILD/build-res.stamp
if [ -f "$STAMP" ] && [ -z "$(find "$RES" "$MANIFEST" ${STABLE:+"$STABLE"} ${ASSETS:+"$ASSETS"} "$BUILD/aars" "$0" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "build-res.sh: resources up to date"; exit 0
fi

UNP=$BUILD/aar-unpacked; CMP=$BUILD/aapt2-compiled; GEN=$BUILD/generated-r
rm -rf "$UNP" "$CMP" "$GEN"; mkdir -p "$UNP" "$CMP" "$GEN/app" "$GEN/lib" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

libs=()
overlays=()
shopt -s nullglob
for aar in $(ls "$BUILD"/aars/*.aar | sort); do
  name=$(basename "$aar" .aar)
  d=$UNP/$name; mkdir -p "$d"
  unzip -qqo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # module-info.class must not land in classes (javac would turn the build modular); exit 11 = an -x pattern matched nothing
    [ -f "$j" ] && { unzip -qqo "$j" -d "$BUILD/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' >/dev/null || [ $? -eq 11 ]; }
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && libs+=("$p=$d/R.txt")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$CMP/$name.zip"
    overlays+=(-R "$CMP/$name.zip")
  fi
done

appzip=()
if [ -d "$RES" ] && [ -n "$(ls -A "$RES")" ]; then
  "$AAPT2" compile --dir "$RES" -o "$CMP/app.zip"
  appzip=(-R "$CMP/app.zip")     # last overlay = highest priority
fi

args=(link -o "$BUILD/resources.ap_" -I "$FRAMEWORK" --manifest "$MANIFEST"
      --java "$GEN/app" --custom-package "$APP_PKG" --auto-add-overlay --no-version-vectors
      --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK"
      --emit-ids "$BUILD/resource-ids.txt" --output-text-symbols "$BUILD/R.txt")
[ -n "$EXTRA" ] && args+=(--extra-packages "$EXTRA")
[ -n "$STABLE" ] && [ -f "$STABLE" ] && args+=(--stable-ids "$STABLE")
[ -n "$ASSETS" ] && [ -d "$ASSETS" ] && args+=(-A "$ASSETS")
"$AAPT2" "${args[@]}" "${overlays[@]}" "${appzip[@]}"

# one lean R per library package, from its own R.txt and the linked ids of $BUILD/R.txt
python3 - "$BUILD/R.txt" "$GEN/lib" "$APP_PKG" "$EXTRA" "${libs[@]}" <<'PY'
import os, sys
linked, out, app, extra, libs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4], sys.argv[5:]
ids = {}
for line in open(linked):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    ids[(typ, name)] = (kind, value)
skip = {app, *extra.split(":")}
done = set()
for entry in libs:
    pkg, rtxt = entry.split("=", 1)
    if pkg in skip or pkg in done:
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in ids:
            types.setdefault(parts[1], []).append(parts[2])
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write("package %s;\npublic final class R {\n" % pkg)
        for typ, names in sorted(types.items()):
            f.write("  public static final class %s {\n" % typ)
            for n in names:
                kind, value = ids[(typ, n)]
                if kind == "int[]":
                    f.write("    public static final int[] %s = %s;\n" % (n, value))
                else:
                    f.write("    public static final int %s = %s;\n" % (n, value))
            f.write("  }\n")
        f.write("}\n")
PY
find "$GEN" -name R.java > "$BUILD/r-sources.txt"
javac -nowarn -source 8 -target 8 -Xlint:-options -d "$BUILD/classes" @"$BUILD/r-sources.txt"

mkdir -p "$BUILD/merged-assets"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$([ -n "$ASSETS" ] && [ -d "$ASSETS" ] && echo "$ASSETS" || echo "$BUILD/merged-assets")
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$APP_PKG
EOF
touch "$STAMP"
echo "build-res.sh: linked $(ls "$CMP" | wc -l) res units; R for $APP_PKG, ${EXTRA//:/, } and $(find "$GEN/lib" -name R.java | wc -l) libraries"
