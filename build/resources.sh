#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, compiles the app's and the AARs' resources with aapt (v1),
# writes the R classes and the resources apk, and tells Robolectric where they are. It also makes the
# server stand-in's TLS key.
# Usage: resources.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aar=$target/aar; res=$target/aar-res
rm -rf "$aar" "$res" "$target/generated-sources/r"
mkdir -p "$aar" "$res" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

packages=(); support=()
for scope in main test; do
  [ "$scope" = main ] && out=$target/classes || out=$target/test-classes
  for f in "$target/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    unzip -qo "$f" -d "$aar/$name"
    [ -f "$aar/$name/classes.jar" ] && unzip -qo "$aar/$name/classes.jar" -d "$out"
    for j in "$aar/$name"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$out"; done
    [ "$scope" = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/$name/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$aar/$name/res" ] && [ -n "$(ls -A "$aar/$name/res")" ] && cp -r "$aar/$name/res" "$res/$name"
    [[ "$pkg" == android.support.* ]] && [ -d "$res/$name" ] && support+=("$res/$name")
  done
done

# aapt v1 reads none of the aapt2-only forms some AARs publish: rewrite the copies.
java "$base/build/FixAarRes.java" "$res" "$target/aar-attrs"

# The support library (28) and androidx ship layouts under the same names that name their own widget
# classes; in one resource table androidx's would win. The support copies that name support classes are
# renamed support_*, and the support packages' R classes point those names at them (after aapt, below).
renamed=()
for d in "${support[@]}"; do
  for f in "$d"/layout*/*.xml; do
    [ -e "$f" ] && grep -q 'android\.support\.' "$f" || continue
    n=$(basename "$f" .xml)
    for o in "$res"/*; do
      [[ " ${support[*]} " == *" $o "* ]] && continue
      compgen -G "$o/layout*/$n.xml" > /dev/null && renamed+=("$n") && break
    done
  done
done
renamed=($(printf '%s\n' "${renamed[@]}" | sort -u))
for d in "${support[@]}"; do
  for n in "${renamed[@]}"; do
    for f in "$d"/layout*/"$n.xml"; do [ -e "$f" ] && mv "$f" "$(dirname "$f")/support_$n.xml"; done
    { grep -rl --include='*.xml' "@layout/$n\"" "$d" || true; } | xargs -r sed -i "s#@layout/$n\"#@layout/support_$n\"#g"
  done
done

# The support AlertDialog takes its layouts from the theme's alertDialogStyle, an attr androidx's reads too:
# its R reads support_alertDialogStyle instead (AppTheme sets it), a style naming the support_* layouts.
cat > "$target/aar-attrs/values/support_alert_dialog.xml" <<'XML'
<resources>
    <attr name="support_alertDialogStyle" format="reference" />
    <style name="support_AlertDialog" parent="AlertDialog.AppCompat">
        <item name="android:layout">@layout/support_abc_alert_dialog_material</item>
        <item name="listLayout">@layout/support_abc_select_dialog_material</item>
    </style>
</resources>
XML
renamed+=(alertDialogStyle)

args=(package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml"
      -S "$base/src/main/res" -S "$target/aar-attrs")
for d in "$res"/*; do args+=(-S "$d"); done
extra=$(printf '%s\n' "${packages[@]}" com.garmetor.wristband.app com.github.rennelio.sport | sort -u | paste -sd: -)
args+=(--extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_")
out=$(aapt "${args[@]}" 2>&1) || { echo "$out"; exit 1; }
echo "$out" | grep -v "nothing matches overlay file" || true
for r in $(find "$target/generated-sources/r/android/support" -name R.java); do
  for n in "${renamed[@]}"; do
    id=$(sed -n "s/.* int support_$n=\(0x[0-9a-f]*\);/\1/p" "$r")
    sed -i "s/\( int $n=\)0x[0-9a-f]*;/\1$id;/" "$r"
  done
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=cn.lorrovel.htwatch
PROPS

# The server stand-in's TLS key, for every name stubs/hosts points here; surefire's argLine makes it the
# tests' trust store.
keystore=$target/stub-server.p12
if [ ! -f "$keystore" ]; then
  san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$base/stubs/hosts")ip:127.0.0.1
  keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass stubs-only -alias stub-server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san"
fi
