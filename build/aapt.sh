#!/bin/bash
# Unpacks the AARs (classes into the class path, res for aapt) and runs Debian's aapt v1 to make R
# and resources.ap_ for the app and every library.
set -e
T="$1"; FW="$2"; B="$(dirname "$T")"
rm -rf "$T/aars"; mkdir -p "$T/aars" "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r"
RES=(); PKGS=()
IFS=: read -ra LIST < "$T/aars.txt" || true
for aar in "${LIST[@]}"; do
  [ -f "$aar" ] || continue
  n=$(basename "$aar" .aar); d="$T/aars/$n"
  unzip -q -o "$aar" -d "$d"
  case "$n" in monitor-*|espresso-*) dest="$T/aar-test-classes";; *) dest="$T/classes";; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${RES[@]}" -A "$B/src/main/assets" -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" -F "$T/resources.ap_"
