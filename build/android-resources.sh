#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied
# to target/aars (classes into the class folders, resources to aapt), runs aapt on
# the app's manifest and resources for R and the resource APK, and writes the
# Robolectric test config that points at them.
set -euo pipefail
cd "$(dirname "$0")/.."
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"

# From Android 9 on, Context.getUser() returns a UserHandle and clashes with the app's
# BaseActivity.getUser() at compile time (at run time the two don't meet: other return type).
# javac gets Android 8.1's Context and ContextWrapper first on its class path; Maven removes
# them again after compiling (process-classes).
(cd "$target/classes" && jar xf "$target/android-all-8.1.jar" android/content/Context.class android/content/ContextWrapper.class)

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  fi
  case "$name" in
    monitor-*|espresso-*) classes="$target/test-classes" ;;   # test-only AARs
    *) classes="$target/classes" ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    (cd "$classes" && jar xf "$dir/classes.jar")
    rm -rf "$classes/META-INF"
  fi
  if [ "$classes" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$framework" \
  -F "$target/fangjia.apk"
# the app keeps its own com.fennolia.fangjia.Manifest in src/main/java
rm -f "$target/generated-sources/r/com/fennolia/fangjia/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/fangjia.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
