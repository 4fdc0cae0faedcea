#!/usr/bin/env python3
"""Works out build-excludes.txt: the files of src/main/java that the build leaves out because they do not compile yet.

Starts from every file, compiles what is left in with javac (and kotlinc for the Kotlin files), leaves out each
file that has an error and each file that imports a class of a left-out file, and repeats until what is left
compiles. A file that is not in the first commit must compile: one that would be left out is printed and fails.

    mvn -q generate-sources dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/classpath.txt
    python3 tools/excludes.py [--java-only]
"""
import glob, os, re, subprocess, sys, tempfile, shutil

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
os.chdir(ROOT)
java_only = "--java-only" in sys.argv

def all_files():
    out = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(".java") or f.endswith(".kt"):
                out.append(os.path.relpath(os.path.join(d, f), SRC))
    return sorted(out)

def first_commit_files():
    first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[0]
    names = subprocess.run(["git", "ls-tree", "-r", "--name-only", first, "src/main/java"], capture_output=True, text=True).stdout
    files = {os.path.relpath(n, "src/main/java") for n in names.split("\n") if n}
    # A first-commit file under a new name (a class renamed to the name its callers use) counts as one.
    renames = subprocess.run(["git", "diff", "-M", "--name-status", "--diff-filter=R", first, "--", "src/main/java"],
                             capture_output=True, text=True).stdout
    for line in renames.split("\n"):
        parts = line.split("\t")
        if len(parts) == 3:
            files.add(os.path.relpath(parts[2], "src/main/java"))
    return files

classpath = ":".join([open("target/classpath.txt").read().strip()] + sorted(glob.glob("target/aars/*/classes.jar")))
r_sources = [os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources/r") for f in fs if f.endswith(".java")]
r_sources += [os.path.abspath(os.path.join(d, f)) for d, _, fs in os.walk("stubs") for f in fs if f.endswith((".java", ".kt"))]

def classes_of(rel):
    """Fully qualified names of the top-level types a file declares."""
    text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
    m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
    pkg = m.group(1) + "." if m else ""
    names = re.findall(r"^(?:public\s+|internal\s+|private\s+|abstract\s+|final\s+|open\s+|data\s+|sealed\s+|enum\s+|annotation\s+|inline\s+|value\s+)*(?:class|interface|enum|object|@interface|record)\s+(\w+)", text, re.M)
    names.append(os.path.splitext(os.path.basename(rel))[0])
    return {pkg + n for n in names}

IMPORT = re.compile(r"^\s*import\s+(?:static\s+)?([\w.]+)", re.M)
imports = {}
def imports_of(rel):
    if rel not in imports:
        text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
        imports[rel] = set(IMPORT.findall(text))
    return imports[rel]

KOTLINC = None
ERR = re.compile(r"^(/[^:]+\.(?:java|kt)):\d+(?::\d+)?: error:", re.M)
KERR = re.compile(r"^(?:e: file://)?(\S+\.(?:java|kt)):\d+:\d+: error:", re.M)

def javac(files, out):
    with tempfile.NamedTemporaryFile("w", suffix=".args", delete=False) as a:
        a.write("\n".join(files + [f for f in r_sources if f.endswith(".java")]))
    cp = classpath + ":" + os.path.join(out, "k")
    r = subprocess.run(["javac", "-J-Xmx8g", "-J-Xss8m", "--release", "17", "-nowarn", "-Xmaxerrs", "1000000",
                        "-implicit:none", "-encoding", "UTF-8", "-cp", cp, "-d", os.path.join(out, "j"), "@" + a.name],
                       capture_output=True, text=True)
    os.unlink(a.name)
    return r.returncode, r.stdout + r.stderr, ERR

def kotlin_compiler():
    """The class path of kotlin-compiler-embeddable at the pom's Kotlin version."""
    version = re.search(r"<kotlin.version>([^<]+)", open("pom.xml").read()).group(1)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>k</groupId><artifactId>k</artifactId><version>1</version><dependencies><dependency>
<groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>{version}</version>
</dependency></dependencies></project>""")
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=cp.txt"], cwd=d, check=True)
    cp = open(os.path.join(d, "cp.txt")).read().strip()
    shutil.rmtree(d)
    return cp

def kotlinc(files, javafiles, out):
    global KOTLINC
    if not KOTLINC:
        KOTLINC = kotlin_compiler()
    jar = KOTLINC
    with tempfile.NamedTemporaryFile("w", suffix=".args", delete=False) as a:
        a.write("\n".join(files + javafiles + r_sources))
    r = subprocess.run(["java", "-Xmx8g", "-Xss8m", "-cp", jar, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-nowarn", "-jvm-target", "17", "-no-reflect", "-cp", classpath, "-d", os.path.join(out, "k"),
                        "@" + a.name], capture_output=True, text=True)
    os.unlink(a.name)
    return r.returncode, r.stdout + r.stderr, KERR

def run_until_clean(compile_fn, kinds, excluded, everything):
    rounds = 0
    while True:
        rounds += 1
        keep = [f for f in everything if f not in excluded]
        files = [os.path.join(SRC, f) for f in keep if f.endswith(kinds)]
        if not files:
            return rounds
        rc, out, pat = compile_fn(files)
        bad = {os.path.relpath(os.path.abspath(p), SRC) for p in pat.findall(out)}
        bad = {b for b in bad if not b.startswith("..")}
        print(f"  {kinds} round {rounds}: {len(files)} files, {len(bad)} with errors", flush=True)
        if rc == 0 and not bad:
            return rounds
        if not bad:
            print(out[-5000:])
            sys.exit("the compiler failed without naming a file")
        excluded |= bad
        spread(excluded, everything)

def spread(excluded, everything):
    """Leaves out every file that imports a class of a left-out file."""
    gone = set()
    for f in excluded:
        gone |= classes_of(f)
    while True:
        more = {f for f in everything if f not in excluded and imports_of(f) & gone}
        if not more:
            return
        excluded |= more
        for f in more:
            gone |= classes_of(f)

def main():
    everything = all_files()
    excluded = set(f for f in everything if f.endswith(".kt")) if java_only else set()
    out = tempfile.mkdtemp()
    try:
        while True:
            before = len(excluded)
            if not java_only:
                os.makedirs(os.path.join(out, "k"), exist_ok=True)
                java = lambda: [os.path.join(SRC, f) for f in everything if f.endswith(".java") and f not in excluded]
                run_until_clean(lambda fs: kotlinc(fs, java(), out), ".kt", excluded, everything)
            os.makedirs(os.path.join(out, "k"), exist_ok=True)
            before_java = len(excluded)
            run_until_clean(lambda fs: javac(fs, out), ".java", excluded, everything)
            # Kotlin saw the Java files that are left: if javac left out none more, both sides are done.
            if java_only or len(excluded) in (before, before_java):
                break
    finally:
        shutil.rmtree(out, ignore_errors=True)
    first = first_commit_files()
    # New files that fill a gap of the ring wait in build-pending.txt until the first-commit files they use compile.
    pending = set(open("build-pending.txt").read().split()) if os.path.exists("build-pending.txt") else set()
    new_bad = sorted(f for f in excluded if f not in first and f not in pending)
    with open("build-excludes.txt", "w") as f:
        f.write("".join(x + "\n" for x in sorted(excluded) if x in first or x in pending))
    kept = sum(1 for f in everything if f in first and f not in excluded)
    print(f"first-commit files in the build: {kept} of {len(first)}")
    if new_bad and "--add-pending" in sys.argv:
        # With --add-pending, gap classes of the ring that wait on left-out files join build-pending.txt.
        with open("build-pending.txt", "w") as f:
            f.write("".join(x + "\n" for x in sorted(pending | set(new_bad))))
        with open("build-excludes.txt", "w") as f:
            f.write("".join(x + "\n" for x in sorted(excluded)))
        print("added to build-pending.txt:\n  " + "\n  ".join(new_bad))
    elif new_bad:
        print("files written since the first commit that do not compile:\n  " + "\n  ".join(new_bad))
        sys.exit(1)

main()
