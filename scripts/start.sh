#!/usr/bin/env bash
# Starts MariaDB (loading the schema when the database is new), the Graph API stand-in and the server.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
python3 stubs/graph_api.py 18080 &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" "$@" monopoly.Main
