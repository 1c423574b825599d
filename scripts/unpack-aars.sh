#!/usr/bin/env bash
# Puts the classes of each AAR in $1 (copied there by maven-dependency-plugin) into the class
# folder $2, so that they stand on the compile and test class paths: Maven puts no AAR there.
set -euo pipefail
cd "$1"
for aar in *.aar; do
  name=${aar%.aar}
  mkdir -p "$name"
  (cd "$name" && jar xf "../$aar" classes.jar)
  if [ -f "$name/classes.jar" ]; then
    (cd "$2" && jar xf "$1/$name/classes.jar")
  fi
done
