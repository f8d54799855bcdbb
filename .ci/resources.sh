#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, then Debian's
# aapt makes R (final ids) for the app, its library packages and the AARs, one R2 per library
# package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aar; G=$T/generated-sources/r
rm -rf $A $G; mkdir -p $A $G $T/classes $T/test-classes
res=(); pkgs=(); assets=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for f in $T/aars/$kind/*/*.aar; do
    [ -f "$f" ] || continue
    d=$A/$(basename "$(dirname "$f")"); mkdir -p $d; unzip -qo "$f" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    [ $kind = main ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
    [ -d $d/assets ] && assets+=($d/assets)
    [ -d $d/res ] || continue
    # aapt1 reads no <id name="x"/>; support-compat repeats androidx core's enum attrs
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    if [[ $d == */support-compat-aar ]]; then
      perl -0pi -e 's#<attr[^>]*name="(fontProviderFetchStrategy|fontProviderFetchTimeout|fontStyle)"[^>/]*>.*?</attr>#<attr name="$1"/>#gs' $d/res/values/values.xml
    fi
    res+=(-S $d/res)
  done
done
own=(com.ys7.enterprise.account com.ys7.enterprise.linking com.ys7.enterprise.qrcode com.ys7.enterprise.hybird com.ys7.enterprise.monitor)
extra=$(IFS=:; echo "${pkgs[*]}:${own[*]}")
mkdir -p $T/assets; for a in "${assets[@]}"; do cp -r $a/. $T/assets/; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A $T/assets \
  -J $G --extra-packages "$extra" -F $T/app.ap_
for p in "${own[@]}"; do
  dir=$G/${p//.//}; sed 's/public final class R {/public final class R2 {/' $dir/R.java > $dir/R2.java
done
