#!/usr/bin/env bash
# The start command: runs the app under Robolectric (its host here) from the manifest's launcher with the
# stand-in server, follows it to the screen it reaches, saves that screen as target/start.png and prints its texts.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp test -Dtest=StartApp -Dstart.png="$PWD/target/start.png" | sed -n '/^Starting /,/^Saved /p'
