#!/usr/bin/env bash
# Builds the bundled databases from the SQL beside this script: speaking.db into
# src/main/assets/fonts/sv1.ttf and beelearn.db into src/main/res/raw/bb.zip, each a zip whose
# first (only) entry is the database, with its size in the local header.
set -euo pipefail
cd "$(dirname "$0")"
tmp=$(mktemp -d)
sqlite3 "$tmp/speaking.db" < speaking.sql
sqlite3 "$tmp/beelearn.db" < beelearn.sql
python3 - "$tmp" <<'PY'
import sys, zipfile
tmp = sys.argv[1]
for db, target in (("speaking.db", "../src/main/assets/fonts/sv1.ttf"), ("beelearn.db", "../src/main/res/raw/bb.zip")):
    with zipfile.ZipFile(target, "w", zipfile.ZIP_DEFLATED) as z:
        z.write(tmp + "/" + db, db)
PY
rm -r "$tmp"
