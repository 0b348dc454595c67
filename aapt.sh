#!/bin/sh
# Packages the app into target/resources.ap_ with Debian's aapt, each id pinned to R.java's.
# The art and fonts are not part of the source: each drawable and mipmap is a transparent
# colour, each raw resource an empty file. Also unpacks androidx.test monitor's classes.jar.
# Arguments: the android-all jar, the androidx.test monitor AAR.
set -e
rm -rf target/res target/raw
mkdir -p target/raw/res/raw target/monitor
cp -r src/main/res target/res
awk -v raw=target/raw/res/raw/ '
  BEGIN { print "<resources>" }
  /final class/ { type = $5 }
  /static int/ {
    name = $4
    if (type == "style") gsub(/_/, ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, name, $6
    if (type == "drawable" || type == "mipmap") {
      printf "  <item type=\"%s\" name=\"%s\">#00000000</item>\n", type, name
    } else if (type == "raw") {
      printf "  <item type=\"raw\" name=\"%s\">res/raw/%s</item>\n", name, name
      printf "" > (raw name)
      close(raw name)
    }
  }
  END { print "</resources>" }
' src/main/java/com/valralio/lavajatoone/R.java > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res -I "$1" -F target/resources.ap_
cd target/raw
aapt add ../resources.ap_ res/raw/* > /dev/null
cd ../monitor
jar xf "$2" classes.jar
