#!/usr/bin/env bash
# Starts the app as its users get it: the stand-in for the company's servers (stubs/server) on
# port 8089, where ReportConfig points the app, then the app under Robolectric (its Android host)
# from the manifest's launcher activity; prints the screen shown. Stops the server when done.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 stubs/server/server.py --port 8089 &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=AppLauncher
