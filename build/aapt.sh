#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied (their classes into the class folders) and
# compiles the app's resources with theirs through Debian's aapt, which writes R for the app and
# for each library package. Called by the antrun plugin with AARS, TARGET and FRAMEWORK_RES set.
set -euo pipefail
cd "$(dirname "$0")/.."
unpacked="$TARGET/aar-unpacked"
rdir="$TARGET/generated-sources/r"
rm -rf "$unpacked" "$rdir"
mkdir -p "$unpacked" "$rdir" "$TARGET/classes" "$TARGET/test-classes"
res_args=() packages=()
for scope in main test; do
  classes="$TARGET/classes"; [ "$scope" = test ] && classes="$TARGET/test-classes"
  for aar in "$AARS/$scope"/*/*.aar; do
    [ -e "$aar" ] || continue
    dir="$unpacked/$scope/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J "$rdir" -F "$TARGET/resources.ap_" 2>&1); then
  echo "$out" >&2
  echo "aapt failed" >&2
  exit 1
fi
