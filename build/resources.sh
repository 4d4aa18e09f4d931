#!/usr/bin/env bash
# Packages src/main/res with aapt, the way the Android build would, for the JVM build and Robolectric:
#  - unpacks the AARs that the pom copied (classes.jar for the class path, res/ for aapt);
#  - pins every resource that exists to its number in the first commit's R.java (public.xml),
#    and declares every id of R.java, so that the committed R.java matches the packaged table;
#  - writes target/resources.ap_ and the StickyListHeaders library's own R class.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$top"
T=${1:-target}; mkdir -p "$T"
FW=/usr/share/android-framework-res/framework-res.apk
AAPT=$(command -v aapt || true)
[ -n "$AAPT" ] && [ -f "$FW" ] || { echo "resources.sh: needs aapt and $FW (apt-get install aapt android-framework-res)" >&2; exit 1; }
shopt -s nullglob
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"; [ "$d/classes.jar" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$aar")")
done
RJ=src/main/java/com/zaldario/tankmenu/R.java
RES=$T/res
rm -rf "$RES" "$T/generated-sources/aapt"; mkdir -p "$RES/values" "$T/generated-sources/aapt"
cp -r src/main/res/. "$RES/"
# every id of R.java
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '/class id /{f=1;next} f&&/^    }/{f=0} f&&/public static final int/{gsub(/[;=]/," ");print "  <item type=\"id\" name=\""$5"\"/>"}' "$RJ"
  echo '</resources>'; } > "$RES/values/zz_r_ids.xml"
LIBRES=(); [ -d "$T/aar/stickylistheaders/res" ] && LIBRES=(-S "$T/aar/stickylistheaders/res")
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# first pass: which resources exist
"$AAPT" package -f -M src/main/AndroidManifest.xml -S "$RES" "${LIBRES[@]}" --auto-add-overlay -I "$FW" -F "$T/probe.ap_"
"$AAPT" dump resources "$T/probe.ap_" | sed -nE 's/.*spec resource 0x[0-9a-f]+ [^:]+:([a-z]+)\/([A-Za-z0-9_.]+):.*/\1 \2/p' | sort -u > "$T/existing.txt"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk -v ex="$T/existing.txt" 'BEGIN{while((getline l<ex)>0) have[l]=1}
    /public static final class [a-z]+ /{t=$5;next}
    /public static final int [A-Za-z0-9_]+ = [0-9]+;/{n=$5; v=$7; sub(/;/,"",v); if (have[t" "n]) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v}' "$RJ"
  echo '</resources>'; } > "$RES/values/public.xml"
"$AAPT" package -f -M src/main/AndroidManifest.xml -S "$RES" "${LIBRES[@]}" "${ASSETS[@]}" --auto-add-overlay -I "$FW" \
  -F "$T/resources.ap_" -m -J "$T/generated-sources/aapt" --custom-package se.emilsjolander.stickylistheaders --non-constant-id
rm -f "$T/probe.ap_"
