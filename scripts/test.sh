#!/usr/bin/env bash
# Installs and starts MariaDB when needed, loads the schema anew, starts the Graph API stand-in,
# builds the server and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh reset
python3 stubs/graph_api.py 18080 &
stub=$!
trap 'kill $stub' EXIT
mvn -B test
