#!/bin/sh
# Installs (where missing) and starts MariaDB on Debian, gives root@localhost the password
# that PririLor uses, and loads the schema of foco. Run as root; safe to run again.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb -u root -e "ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('PASSWORD') OR unix_socket"
mariadb -u root < foco.sql
