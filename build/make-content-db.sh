#!/bin/sh
# Rebuilds the bundled content database src/main/assets/databases/evo_gfpp.db from
# src/main/sql/content.sql with the sqlite3 command-line tool. Run from anywhere.
set -e
cd "$(dirname "$0")/.."
db=src/main/assets/databases/evo_gfpp.db
mkdir -p "$(dirname "$db")"
rm -f "$db"
sqlite3 "$db" < src/main/sql/content.sql
