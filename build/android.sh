#!/usr/bin/env bash
# Android resources for the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs copied to target/aar-files, puts their classes into target/classes,
# runs Debian's aapt 1 over src/main/res and the AARs' res (R for every package, resources.ap_),
# compiles the generated R classes and writes Robolectric's test_config.properties.
# 'android.sh compile' then compiles the main classes.
set -euo pipefail
T=target
if [ "${1:-}" = compile ]; then
  # main classes: stubs/android whole, and the src/main/java files listed in build/parts/*.txt
  find stubs/android -name '*.java' 2>/dev/null >> $T/android/sources.txt
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 8 -implicit:none -sourcepath "" \
    -d $T/classes -cp "$COMPILE_CP" @$T/android/sources.txt
  exit
fi
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/android $T/test-classes/com/android/tools

for aar in $T/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../$aar")
  # resource fixes aapt 1 needs (shared/ANDROID-BUILD.md)
  if [ -d "$dir/res" ]; then
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
  done
  rm -rf $T/classes/META-INF
done

stamp=$T/android/resources.ap_
# STUB_PORT (default 8089): the port of the server stand-in that the assets' base URLs name
port=${STUB_PORT:-8089}
[ "$(cat $T/android/port 2>/dev/null)" = "$port" ] || rm -f $stamp
if [ -f $stamp ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build/android.sh $T/aars -newer $stamp 2>/dev/null | head -1)" ]; then
  echo "android.sh: resources up to date"
else
  res=(-S src/main/res)
  # res values naming the stand-in (the SDK's universal_api_base_url): a moved copy scanned first
  rm -rf $T/android/res-port && if [ "$port" != 8089 ]; then mkdir -p $T/android/res-port/values
    for f in $(grep -rl 127.0.0.1:8089 src/main/res/values); do sed "s#127.0.0.1:8089#127.0.0.1:$port#g" $f > $T/android/res-port/values/$(basename $f); done
    res=(-S $T/android/res-port "${res[@]}"); fi
  pkgs=$(grep -rhoE '^import [a-z0-9.]+\.R;' src/main/java | sed -E 's/import (.*)\.R;/\1/' | sort -u)
  for dir in $T/aars/*; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res") && pkgs="$pkgs $(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  done
  extra=$(echo $pkgs | tr ' ' '\n' | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  rm -rf $T/android/assets && cp -r src/main/assets $T/android/assets && echo $port > $T/android/port
  [ "$port" = 8089 ] || sed -i "s#127.0.0.1:8089#127.0.0.1:$port#g" $(grep -rl 127.0.0.1:8089 $T/android/assets)
  # the stream server stand-in's address (its ports are the app's own): StreamServer.HOST
  n=$(( (port - 8088) & 65535 )); sed -i "s#^stream.host.url=127.0.0.1\$#stream.host.url=127.0.$((n >> 8)).$((n & 255))#" $T/android/assets/video_stream.properties
  assets=(-A $T/android/assets)
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
    "${res[@]}" "${assets[@]}" -J $T/generated-sources/r -F $stamp \
    --custom-package "$APP_PACKAGE" --extra-packages "$extra"
  find $T/generated-sources/r -name R.java > $T/android/r-sources.txt
  javac -nowarn -encoding UTF-8 --release 8 -d $T/classes @$T/android/r-sources.txt
fi

# the src/main/java files in the build: build/parts/*.txt, one PKG_DIR/, PKG_DIR/** or file a line
: > $T/android/sources.txt
grep -hvE '^\s*(#|$)' build/parts/*.txt | while read -r e; do
  case "$e" in
    */\*\*) find "src/main/java/${e%\*\*}" -name '*.java' ;;
    */) find "src/main/java/$e" -maxdepth 1 -name '*.java' ;;
    *) echo "src/main/java/$e" ;;
  esac
done | grep -vE '\.[0-9]+\.java$|^src/main/java/androidx/cardview/R\.java$' | sort -u | sed "s#^#$PWD/#" >> $T/android/sources.txt

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$stamp
android_custom_package=$APP_PACKAGE
PROPS
