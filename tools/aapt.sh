#!/usr/bin/env bash
# Run by Maven (pom.xml) in generate-sources: unpacks the AARs that Maven copied into target/aar,
# compiles the Android resources with Debian's aapt v1 into target/nablsajal.ap_ and writes the R
# classes of the app and of every library package.
set -euo pipefail
T=${T:-target}; APP=${APP:-com.altenor.nablsajal}
OWN=${OWN:-"androidx.cardview androidx.lifecycle.runtime androidx.recyclerview"}
X=$T/aar/x

# $1: folder of AARs, $2: where their classes go
unpack() {
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
unpack "$T/aar/test" "$T/test-classes"
unpack "$T/aar/main" "$T/classes"

# What aapt v1 can't read in these AARs' resources.
res=()
for r in "$X"/*/res; do
  [ -d "$r" ] || continue
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$r" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$r")
done

gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$T/nablsajal.ap_"

# Library code reads its own R: each library package gets an R whose classes extend the app's.
r=$gen/${APP//.//}/R.java
types=$(grep -oE 'public static final class [a-z_]+' "$r" | awk '{print $5}')
sed -i 's/public static final class/public static class/' "$r"
for m in "$X"/*/AndroidManifest.xml; do
  pkg=$(grep -oE 'package="[^"]+"' "$m" | cut -d'"' -f2)
  case " $OWN $APP " in *" $pkg "*) continue;; esac
  f=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "    public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$f"
done
