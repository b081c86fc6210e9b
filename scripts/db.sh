#!/usr/bin/env bash
# Installs MariaDB when it is missing, starts it, and creates the database and its user.
# With "reset" the database is dropped and the schema loaded anew; without, only when it is new.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (setsid mariadbd-safe >/dev/null 2>&1 &)
    for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
setting() { sed -n "s/^$1=//p" src/main/resources/server.properties; }
user=$(setting db.user); password=$(setting db.password)
if [ "${1:-}" = reset ]; then mariadb -e "DROP DATABASE IF EXISTS monopoly"; fi
if ! mariadb -e "USE monopoly" 2>/dev/null; then
    mariadb -e "CREATE DATABASE monopoly"
    mariadb monopoly < src/main/resources/schema.sql
fi
mariadb -e "CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
            GRANT ALL ON monopoly.* TO '$user'@'localhost';"
