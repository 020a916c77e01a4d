#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has written the
# paths of all AARs (transitive ones and androidx.test:monitor too) to target/aars.txt.
set -euo pipefail
rm -rf target/aar
"$JAVA_HOME/bin/java" tools/UnpackAars.java target/aars.txt target/aar target/classes
[ -d src/main/assets ] && assets=(-A src/main/assets) || assets=()

res=(-S src/main/res)   # leftmost -S wins: the app's resources override the AARs'
pkgs=(photogrid.collagemaker.photocollage.squarefit.libcommon photogrid.collagemaker.photocollage.squarefit.libcollage)
for d in target/aar/*/; do
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
  [ -d "${d}res" ] || continue
  res+=(-S "${d}res")
  # aapt 1 rejects aapt 2's shorthand <id name="x"/>; it means <item type="id" name="x"/>
  find "${d}res" -path '*/values*/*.xml' -exec sed -i 's/<id\s/<item type="id" /g; s/<\/id>/<\/item>/g' {} +
done

mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${assets[@]}" \
  "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J target/generated-sources/r \
  -F target/resources.ap_
