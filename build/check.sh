#!/usr/bin/env bash
# Builds into a private folder so that several people can build one checkout at once:
#   build/check.sh NAME [EXCLUDES-FILE [MAVEN ARGS...]]    (default: build/excludes.txt, compile)
# Output goes to /tmp/build-NAME.log; compile errors are printed with their source paths.
set -u
cd "$(dirname "$0")/.."
name=${1:?name}; ex=${2:-build/excludes.txt}; shift; [ $# -gt 0 ] && shift
[ $# -gt 0 ] || set -- compile
EXCLUDES=$(realpath "$ex") mvn -B -o -DbuildDir=/tmp/build-$name "$@" > /tmp/build-$name.log 2>&1
rc=$?
grep -E '^\[ERROR\] (file:|/)' /tmp/build-$name.log | sed 's#file:///tmp/build-'$name'/src-main/#src/main/java/#; s#/tmp/build-'$name'/src-main/#src/main/java/#' | sort -u
grep -E 'Tests run:|FAIL' /tmp/build-$name.log | tail -5
exit $rc
