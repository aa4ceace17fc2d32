#!/usr/bin/env bash
# Builds the app and runs its tests: starts the loopback SSH server and HTTP proxy, then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/servers.sh
mvn -B test "$@"
