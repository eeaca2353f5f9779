#!/usr/bin/env bash
# Called by pom.xml. "main": unpacks the AARs that Maven copied to target/aar/main, puts their
# classes into target/classes, and compiles src/main/res with their res/ through aapt v1, making
# the libraries' R classes (the app keeps its committed R.java). "test": puts the test AARs'
# classes into target/test-classes and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target

unpack() { # $1: the AAR folder, $2: where the classes go
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
    done
  done
}

if [ "$1" = main ]; then
  mkdir -p "$target/classes" "$target/generated-sources/r"
  unpack "$target/aar/main" "$target/classes"
  overlays=() packages=()
  for dir in "$target"/aar/main/*/; do
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
      # aapt v1 knows no aapt2 short form <id name="x"/>.
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
      overlays+=(-S "$dir/res")
    fi
  done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/kbrowser.ap_"
  rm -f "$target/generated-sources/r/com/pelvonix/kbrowser/R.java"
else
  mkdir -p "$target/test-classes/com/android/tools"
  unpack "$target/aar/test" "$target/test-classes"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/kbrowser.ap_
android_custom_package=com.pelvonix.kbrowser
PROPS
fi
