#!/bin/sh
# Run by Maven with coursier's class path: unpacks the libraries into target/classes, links target/APK, compiles R.
set -e
c=target/classes; a=target/aar; g=target/gen
rm -rf $a $g $c/META-INF/services; mkdir -p $c $a $g
java -cp "$1" coursier.cli.Coursier fetch -q -A aar,jar --reconciliation '*:*:relaxed' \
  --rule 'SameVersion(androidx.lifecycle:*)' androidx.compose.material3:material3:1.3.1 \
  androidx.activity:activity-compose:1.9.3 androidx.navigation:navigation-compose:2.8.5 \
  androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7 androidx.datastore:datastore-preferences:1.1.1 \
  androidx.compose.ui:ui-test-junit4:1.7.6 com.squareup.retrofit2:converter-gson:2.11.0 > target/files
unpack() {
  unzip -qqo "$1" -x 'META-INF/services/*' module-info.class -d $c >/dev/null 2>&1
  for s in $(unzip -Z1 "$1" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
    mkdir -p $c/META-INF/services; unzip -p "$1" "$s" >> $c/$s
  done
}
S=; P=; n=0
for f in $(cat target/files); do
  case $f in
  *.jar) unpack $f ;;
  *.aar) n=$((n+1)); d=$a/$n; unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unpack $j; done
    P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
    if [ -d $d/res ]; then
      find $d/res -name '*.xml' | xargs -r sed -i '/lStar/d; s/<id /<item type="id" /'; S="$S -S $d/res"
    fi ;;
  esac
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -F target/APK -J $g --extra-packages ${P#:}
rm $g/app/sclick/notes/R.java
javac -nowarn -d $c $(find $g -name R.java) src/main/java/app/sclick/notes/R.java
