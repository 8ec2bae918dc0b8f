#!/usr/bin/env bash
# Compiles into a private build folder so that several people can build one checkout at once:
#   build/check.sh NAME [excludes-file]   -> errors in /tmp/build-NAME.log, exit status of Maven
set -u
cd "$(dirname "$0")/.."
name=${1:?name}; ex=${2:-build/excludes.txt}
EXCLUDES=$(realpath "$ex") mvn -B -q -o -DbuildDir=/tmp/build-$name compile > /tmp/build-$name.log 2>&1
rc=$?
grep -E '^\[ERROR\] (file:|/)' /tmp/build-$name.log | sed 's#file:///tmp/build-'$name'/src-main/#src/main/java/#; s#/tmp/build-'$name'/src-main/#src/main/java/#' | sort -u
exit $rc
