#!/usr/bin/env bash
# Starts the stand-in server on port 8866, then the launcher activity under Robolectric: prints
# the texts of the first screen and writes the screenshot target/launcher.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" standin.StandInServer 8866 &
server=$!
trap 'kill $server' EXIT
mvn -q surefire:test -Dtest='PFMainActivityTest#startsOnTheHomeTab' -Dpuff.screenshot=target/launcher.png
