#!/usr/bin/env python3
"""Compiles the given Java files or folders of src/main/java, pulling each class they use from src/main/java,
and prints the errors by file: what stops these files entering the build.

    python3 tools/check.py src/main/java/com/example [more files or folders] [--all-errors]

Needs target/classpath.txt and target/aars (a `mvn -q generate-sources dependency:build-classpath
-DincludeScope=compile -Dmdep.outputFile=target/classpath.txt` run makes them). R classes are made afresh from
src/main/res with aapt in a temporary folder, so that new resources count at once. Kotlin files are not checked.
"""
import collections, os, re, subprocess, sys, tempfile, shutil, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
args = [a for a in sys.argv[1:] if not a.startswith("--")]
files = []
for a in args:
    if os.path.isdir(a):
        files += [os.path.join(d, f) for d, _, fs in os.walk(a) for f in fs if f.endswith(".java")]
    elif a.endswith(".java"):
        files.append(a)
if not files:
    sys.exit(__doc__)
tmp = tempfile.mkdtemp()
try:
    r_dir = os.path.join(tmp, "r")
    os.makedirs(r_dir)
    aars = sorted(glob.glob("target/aars/*"))
    skip = [l.strip().split("/")[0] for l in open("aapt-skip.txt") if l.strip() and not l.startswith("#")]
    aars = [a for a in aars if not any(glob.fnmatch.fnmatch(os.path.basename(a), s) for s in skip)]
    pkgs = set()
    for a in aars:
        if os.path.isdir(os.path.join(a, "res")):
            m = re.search(r'package="([^"]+)"', open(os.path.join(a, "AndroidManifest.xml")).read())
            pkgs.add(m.group(1))
    pkgs |= {l.strip() for l in open("src/main/r-packages.txt") if l.strip() and not l.startswith("#")}
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--extra-packages", ":".join(sorted(pkgs)),
           "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for a in aars:
        if os.path.isdir(os.path.join(a, "res")):
            cmd += ["-S", os.path.join(a, "res")]
    cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r_dir]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        print("aapt failed:\n" + r.stderr)
        sys.exit(1)
    r_files = [os.path.join(d, f) for d, _, fs in os.walk(r_dir) for f in fs]
    cp = ":".join([open("target/classpath.txt").read().strip()] + sorted(glob.glob("target/aars/*/classes.jar")))
    with open(os.path.join(tmp, "args"), "w") as f:
        f.write("\n".join(files + r_files))
    r = subprocess.run(["javac", "-J-Xmx4g", "-J-Xss8m", "--release", "17", "-nowarn", "-Xmaxerrs", "100000",
                        "-implicit:none", "-proc:none", "-encoding", "UTF-8", "-sourcepath", "src/main/java:stubs",
                        "-cp", cp, "-d", os.path.join(tmp, "out"), "@" + os.path.join(tmp, "args")],
                       capture_output=True, text=True)
    out = r.stdout + r.stderr
    by_file = collections.OrderedDict()
    for block in re.split(r"\n(?=\S+\.java:\d+: error:)", out):
        m = re.match(r"(\S+\.java):\d+: error:", block)
        if m:
            by_file.setdefault(os.path.relpath(m.group(1)), []).append(block.strip())
    given = {os.path.relpath(f) for f in files}
    inside = [f for f in by_file if f in given]
    outside = [f for f in by_file if f not in given]
    for f in inside + outside:
        print(f"== {f}{'' if f in given else '   (pulled in, outside the given paths)'}: {len(by_file[f])} errors")
        for e in by_file[f][: (None if "--all-errors" in sys.argv else 8)]:
            print("   " + e.replace("\n", "\n   "))
    print(f"{len(files)} files given: {len(given) - len(inside)} without errors, {len(inside)} with errors; "
          f"{len(outside)} other files with errors")
    if not by_file and r.returncode:
        print(out[-3000:])
finally:
    shutil.rmtree(tmp, ignore_errors=True)
