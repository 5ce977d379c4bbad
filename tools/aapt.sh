#!/usr/bin/env bash
# Links the app's res/ plus every AAR's res/ with Debian's aapt (v1) into:
#   $OUT/generated-sources/aapt/**/R.java   R for the app package and every --extra-packages package
#   $OUT/resources.ap_                      compiled resources (binary AndroidManifest.xml, resources.arsc, res/)
#   $OUT/aapt/R.txt                         text symbols
#   $OUT/generated-test-resources/robolectric/com/android/tools/test_config.properties
#                                           what Robolectric (binary resources mode) reads
# Usage: aapt.sh MANIFEST APP_RES_DIR AARS_DIR AARS_LIST OUT_DIR APP_PACKAGE [EXTRA_PACKAGE...]
set -euo pipefail

manifest=$(readlink -f "$1"); app_res=$2; aars_dir=$(readlink -f "$3"); aars_list=$4
out=$(readlink -m "$5"); app_package=$6; shift 6
extra_fixed=("$@")

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MIN_SDK=${MIN_SDK:-21}
TARGET_SDK=${TARGET_SDK:-33}

# --- tools: Debian's aapt and API 29 framework-res, installed on demand when running as root
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[aapt.sh] installing aapt and android-framework-res with apt-get" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q aapt android-framework-res >/dev/null 2>&1 \
      || { apt-get update -q >/dev/null 2>&1 && apt-get install -y -q aapt android-framework-res >/dev/null; }
  else
    echo "[aapt.sh] need aapt and $FRAMEWORK_RES: apt-get install aapt android-framework-res" >&2
    exit 1
  fi
fi

# --- AAR directories in Maven's resolution order (dependents before their dependencies)
res_args=(); aar_dirs=()
while read -r coord; do
  IFS=: read -r g a t v rest <<<"$coord"
  [ "$t" = aar ] || continue
  dir="$aars_dir/${g//.//}/$a/$v/$a-$v"
  [ -d "$dir" ] || { echo "[aapt.sh] missing unpacked AAR $dir" >&2; exit 1; }
  aar_dirs+=("$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done < <(sed -n 's/^ *\([^ :]*:[^ :]*:aar:[^ ]*\).*/\1/p' "$aars_list")

# --- R packages: every package whose R the AAR classes reference (scan of the constant pools),
#     plus the packages named on the command line (e.g. a second R package used by app code)
classes_dir=$(readlink -f "$aars_dir/../classes")
mapfile -t referenced < <(grep -rhao --include='*.class' '[A-Za-z_][A-Za-z0-9_]*\(/[A-Za-z0-9_]\+\)*/R\$[a-z]\+' "$classes_dir" \
  | sed 's#/R\$.*##; s#/#.#g' | grep -vx 'android' | sort -u)
extra=$(printf '%s\n' "${extra_fixed[@]}" "${referenced[@]}" | grep -v "^$app_package\$" | grep . | sort -u | paste -sd: -)

rm -rf "$out/generated-sources/aapt"
mkdir -p "$out/generated-sources/aapt" "$out/aapt" "$out/generated-test-resources/robolectric/com/android/tools"

# --- aapt v1 has no 'navigation' resource type ("invalid resource directory name"): link a staged
#     copy of the app's res/ where navigation*/ is renamed xml*/ and @navigation/ references read
#     @xml/; R.navigation is added back to every generated R.java after linking.
nav_names=()
app_res_args=()
# app assets (src/main/assets next to res/) go into the .ap_ too
assets_args=(); app_assets="$(dirname "$app_res")/assets"
[ -d "$app_assets" ] && assets_args=(-A "$(readlink -f "$app_assets")")
if [ -d "$app_res" ]; then
  staged="$out/aapt/res"
  rm -rf "$staged"; mkdir -p "$staged"; cp -r "$app_res"/. "$staged"/
  for d in "$staged"/navigation*; do
    [ -d "$d" ] || continue
    xd="$staged/xml${d##*/navigation}"; mkdir -p "$xd"
    for f in "$d"/*.xml; do
      n=$(basename "$f" .xml)
      [ -e "$xd/$n.xml" ] && { echo "[aapt.sh] $f clashes with $xd/$n.xml" >&2; exit 1; }
      mv "$f" "$xd/"; nav_names+=("$n")
    done
    rmdir "$d"
  done
  if [ ${#nav_names[@]} -gt 0 ]; then
    { grep -rl --include='*.xml' '@navigation/' "$staged" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  fi
  # aapt v1 has no forward references to ids: "@id/x" -> "@+id/x" outside values*/
  find "$staged" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  app_res_args=(-S "$staged")
fi

# --- merged manifest: app manifest + every AAR's manifest, with AGP's manifest merger if given
if [ -n "${MANIFEST_MERGER_CP:-}" ]; then
  libs=$(for d in "${aar_dirs[@]}"; do [ -f "$d/AndroidManifest.xml" ] && echo "$d/AndroidManifest.xml"; done | paste -sd: -)
  "${JAVA:-java}" -cp "$MANIFEST_MERGER_CP" com.android.manifmerger.Merger \
    --main "$manifest" --libs "$libs" \
    --property MIN_SDK_VERSION="$MIN_SDK" --property TARGET_SDK_VERSION="$TARGET_SDK" \
    --placeholder applicationId="$app_package" --placeholder packageName="$app_package" \
    --out "$out/aapt/AndroidManifest.xml" --log WARNING
  manifest="$out/aapt/AndroidManifest.xml"
fi

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$manifest" -I "$FRAMEWORK_RES" \
  "${app_res_args[@]}" "${res_args[@]}" "${assets_args[@]}" \
  --custom-package "$app_package" --extra-packages "$extra" \
  -J "$out/generated-sources/aapt" --output-text-symbols "$out/aapt" \
  -F "$out/resources.ap_"
{ set +x; } 2>/dev/null

# aapt v1 writes long javadoc into every R.java (about 60% of its bytes): drop it to speed up javac
find "$out/generated-sources/aapt" -name R.java -print0 | xargs -0 -r sed -i '/^ *\/\*\*/,/\*\//d; /^ *@deprecated/d'

if [ ${#nav_names[@]} -gt 0 ]; then
  navs=$(printf '%s\n' "${nav_names[@]}" | sort -u | paste -sd' ' -)
  find "$out/generated-sources/aapt" -name R.java | while read -r r; do
    awk -v navs="$navs" '
      BEGIN { n = split(navs, a, " "); for (i = 1; i <= n; i++) want[a[i]] = 1 }
      /public static final class xml \{/ { inxml = 1 }
      inxml && /public static final int / {
        line = $0; sub(/.*public static final int /, "", line); split(line, kv, "=")
        if (kv[1] in want) nav = nav "        public static final int " kv[1] "=" kv[2] "\n"
      }
      inxml && /^    \}/ { inxml = 0 }
      { lines[NR] = $0 }
      END {
        for (i = 1; i < NR; i++) print lines[i]
        printf "    public static final class navigation {\n%s    }\n", nav
        print lines[NR]
      }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi

cat > "$out/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_package
EOF
echo "[aapt.sh] R packages: $app_package:$extra" >&2
