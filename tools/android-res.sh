#!/bin/bash
# Android resource + AAR step for a Maven build without the Android SDK.
# Called by exec-maven-plugin in generate-sources, from ${project.basedir}:
#   tools/android-res.sh <app.package> <target dir> <file listing the AARs, ':'-separated>
# Does: unpack AARs; put their classes on the class path (into target/classes);
# aapt v1 (Debian) links app res + AAR res against framework-res.apk -> resources.ap_ + app R.java;
# writes an R.java per library package (library's R.txt symbols, merged ids);
# writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
PKG=$1 T=$2 LIST=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
A=$T/aars

rm -rf "$A" "$GEN" "$T/aar-ids" "$T/r-txt"
mkdir -p "$A" "$GEN" "$T/aar-ids/values" "$T/r-txt" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=(-S src/main/res)
LIBS=()
for aar in $(tr ':' ' ' < "$LIST"); do
  d=$A/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # library classes: onto the compile and test class path via target/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-era XML that aapt v1 rejects: <id name=.../>, format= on android: attrs in styleables
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
      s{<id\s+name=}{<item type="id" name=}g;
      s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)}{$1$2}g;
      s{(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"}{$1}g;' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ "$lp" != "$PKG" ]; then LIBS+=("$lp=$d/R.txt"); fi
done

# aapt v1 resolves @id/x only if declared earlier: pre-declare every id the libraries use
{ echo '<resources>'
  cat "$A"/*/R.txt 2>/dev/null | awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' | sort -u
  echo '</resources>'; } > "$T/aar-ids/values/aar_ids.xml"
RES_ARGS+=(-S "$T/aar-ids")

ASSET_ARGS=()
[ -d src/main/assets ] && ASSET_ARGS=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --output-text-symbols "$T/r-txt" -F "$T/resources.ap_"

# R for each library package: the symbols of its R.txt with the values of the merged table
for entry in "${LIBS[@]}"; do
  lp=${entry%%=*} rtxt=${entry#*=}
  out=$GEN/${lp//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$lp" '
    FNR==NR { k=$1" "$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; next }
    { k=$1" "$2" "$3
      # symbol of another version of a dependency, absent from the merged table: keep the field, value 0
      if (!(k in val)) { val[k] = ($1=="int[]") ? "{ }" : "0"; missing++ }
      if ($2!=cur) { if (cur!="") print "  }"; print "  public static final class " $2 " {"; cur=$2 }
      print "    public static final " $1 " " $3 " = " val[k] ";" }
    BEGIN { print "package " pkg ";\npublic final class R {" }
    END { if (cur!="") print "  }"; print "}"; if (missing) print pkg ": " missing " symbols not in the merged table (set to 0)" > "/dev/stderr" }' \
    "$T/r-txt/R.txt" <(sort -s -k2,2 "$rtxt") > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/$MANIFEST
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$PKG
EOF
[ -d src/main/assets ] && echo "android_merged_assets=$(pwd)/src/main/assets" >> "$T/test-classes/com/android/tools/test_config.properties"
echo "android-res: ${#RES_ARGS[@]} res args, ${#LIBS[@]} library R classes"
