#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the Android libraries (AAR), links the
# app's and the libraries' resources with Debian's aapt2 into R classes and target/app.ap_,
# tells Robolectric where they are, and makes the host settings of the skin CDN stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/cdn

overlays=()
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # Library classes go where javac, kotlinc and surefire see them.
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d $T/classes
    done
    true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/res/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res/$name.zip
    overlays+=(-R $T/res/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Robolectric's own AARs (androidx.test) hold only classes, which go beside the tests.
for aar in $T/aar-test/*.aar; do
  unzip -p "$aar" classes.jar > $T/aar-test/classes.jar
  unzip -qqo $T/aar-test/classes.jar -d $T/test-classes
done

rm -f $T/res/app.zip
aapt2 compile --dir src/main/res -o $T/res/app.zip
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/res/app.zip --extra-packages "$extra" \
  --java $T/generated-sources/r -o $T/app.ap_
cp src/main/AndroidManifest.xml $T/AndroidManifest.xml

top=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/$T/AndroidManifest.xml
android_resource_apk=$top/$T/app.ap_
android_custom_package=com.mitavo.skinsforminecraft
PROPS

# The skin CDN stand-in (stubs/.../CdnServer) is reached by its real names: a hosts file maps
# them to this machine, and a trust store holds the certificate made here for both.
if [ ! -f $T/cdn/cdn.jks ]; then
  echo "127.0.0.1 skins.example skins-cdn.example localhost" > $T/cdn/hosts
  keytool -genkeypair -keystore $T/cdn/server.jks -storepass changeit -keypass changeit -alias cdn \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=skins.example \
    -ext SAN=dns:skins.example,dns:skins-cdn.example >/dev/null 2>&1
  keytool -exportcert -keystore $T/cdn/server.jks -storepass changeit -alias cdn -file $T/cdn/cdn.cer >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $T/cdn/cdn.jks -storepass changeit -alias cdn -file $T/cdn/cdn.cer >/dev/null 2>&1
fi
