#!/usr/bin/env bash
# Unpacks each AAR that Maven resolved (target/aars.txt, in Maven's order) into its own folder
# under target/aars, takes its classes.jar into target/classes, and writes target/aars/order.txt:
# one "folder package" line per AAR, for aapt.
set -euo pipefail
cd target
rm -rf aars && mkdir -p aars classes
grep -oE '[^ ]+:[^ ]+:aar:[^ :]+' aars.txt | while IFS=: read -r group artifact _ version; do
  dir="aars/$group.$artifact"
  unzip -qo "aar-files/${group//.//}/$artifact/$version/$artifact-$version.aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  package=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  echo "$PWD/$dir $package" >> aars/order.txt
done
