#!/usr/bin/env python3
"""Rewrites the compiler excludes in pom.xml: every file of src/main/java that does not compile
yet, one line each, found by compiling all and leaving out the files with errors until the rest
compiles. Needs one `mvn compile` run before it (for target/classes and the class path)."""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cp_file = "target/compile.classpath"
subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file],
               check=True)
classpath = open(cp_file).read().strip() + ":target/classes"

main = sorted(os.path.join(d, f)[len("src/main/java/"):] for d, _, fs in os.walk("src/main/java")
              for f in fs if f.endswith(".java"))
stubs = [os.path.join(d, f) for d, _, fs in os.walk("stubs") for f in fs if f.endswith(".java")]
left_out = set()
with tempfile.TemporaryDirectory() as out:
    while True:
        files = ["src/main/java/" + f for f in main if f not in left_out] + stubs
        run = subprocess.run(["javac", "--release", "17", "-nowarn", "-Xmaxerrs", "100000",
                              "-encoding", "UTF-8", "-proc:none", "-d", out, "-cp", classpath] + files,
                             capture_output=True, text=True)
        bad = {m[len(root) + 1:] if m.startswith(root) else m
               for m in re.findall(r"^(\S+\.java):\d+: error", run.stderr, re.M)}
        bad_main = {b[len("src/main/java/"):] for b in bad if b.startswith("src/main/java/")}
        if run.returncode == 0:
            break
        if not bad_main:
            sys.exit("stubs/ does not compile:\n" + run.stderr[-5000:])
        left_out |= bad_main
        print(f"{len(left_out)} left out", file=sys.stderr)

pom = open("pom.xml").read()
lines = "".join(f"            <exclude>{f}</exclude>\n" for f in sorted(left_out))
pom = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + lines + m.group(2).lstrip("\n"),
             pom, count=1, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(main) - len(left_out)} of {len(main)} files compile; {len(left_out)} excluded")
