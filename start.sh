#!/usr/bin/env bash
# Starts the console on the install folder that "mvn package" lays out, with the stand-ins.
. "$(dirname "$0")/stubs/work.sh"
cd "$INSTALL" || exit 1
exec java -Duser.home="$HOME" -Djava.library.path="$INSTALL/lib" -jar vcdbaConsole.jar "$INSTALL"
