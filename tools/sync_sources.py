#!/usr/bin/env python3
"""Mirrors src/main/java into target/src, leaving out the files that build-excludes.txt names (one path a line)."""
import os, shutil, sys

root = sys.argv[1] if len(sys.argv) > 1 else "."
src, dst = os.path.join(root, "src/main/java"), os.path.join(root, "target/src")
with open(os.path.join(root, "build-excludes.txt"), encoding="utf-8") as f:
    excluded = {line.strip() for line in f if line.strip()}
wanted = set()
for d, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(d, name), src)
        if rel not in excluded:
            wanted.add(rel)
            a, b = os.path.join(src, rel), os.path.join(dst, rel)
            if not os.path.exists(b) or os.path.getmtime(a) > os.path.getmtime(b):
                os.makedirs(os.path.dirname(b), exist_ok=True)
                shutil.copy2(a, b)
for d, _, files in os.walk(dst):
    for name in files:
        rel = os.path.relpath(os.path.join(d, name), dst)
        if rel not in wanted:
            os.remove(os.path.join(dst, rel))
