#!/usr/bin/env bash
# Builds into a private folder so that several people can build one checkout at once:
#   build/check.sh NAME [MAVEN ARGS...]    (default: compile)
# Output goes to /tmp/build-NAME.log; compile errors and test counts are printed.
set -u
cd "$(dirname "$0")/.."
name=${1:?name}; shift
[ $# -gt 0 ] || set -- compile
mvn -B -o -DbuildDir=/tmp/build-$name "$@" > /tmp/build-$name.log 2>&1
rc=$?
grep -E '^\[ERROR\] (file:|/)' /tmp/build-$name.log | sort -u
grep -E 'Tests run:|FAIL' /tmp/build-$name.log | tail -5
exit $rc
