#!/usr/bin/env bash
# The app's start: builds it, then runs start.StartApp under Robolectric (the stand-in store server,
# HomeActivity, the home screen's view tree, target/start.png).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -Xmx2g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=NATIVE \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore start.StartApp
