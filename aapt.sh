#!/bin/sh
# generate-sources step (called by maven-antrun-plugin after it wrote target/aars.properties):
# AAR classes + generated R classes -> target/classes, compiled resources -> target/app.ap_
set -e
S= P=
mkdir -p target/aar target/r
for a in $(sed -n 's/^[^#].*=//p' target/aars.properties | sort); do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
# aapt 1 does not know the <id name=".."/> tag used by lifecycle/savedstate 2.3+
find target/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id /<item type="id" /g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J target/r -F target/app.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
