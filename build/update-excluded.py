#!/usr/bin/env python3
"""Rewrites build/excluded.txt with the files of src/main/java that don't compile yet.

Run from the checkout: python3 build/update-excluded.py
It runs `mvn generate-sources` (AARs unpacked, R written), then javac over every file, drops the
files with errors and compiles again until the rest compiles. Each listed file keeps the first
error that kept it out. The Kotlin files stay listed while the Java classes they use are left out.
"""
import os
import re
import subprocess
import sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(base, 'src/main/java')
target = os.path.join(base, 'target')
os.chdir(base)

subprocess.run(['mvn', '-B', '-q', 'generate-sources', 'dependency:build-classpath',
                '-Dmdep.outputFile=target/jar-classpath.txt'], check=True, stdout=subprocess.DEVNULL)
jars = [p for p in open(os.path.join(target, 'jar-classpath.txt')).read().strip().split(':')
        if not p.endswith('.aar')]
aar = os.path.join(target, 'aar')
for name in sorted(os.listdir(aar)):
    raw = os.path.join(aar, name, 'raw')
    jars += [os.path.join(raw, 'classes.jar')] if os.path.exists(os.path.join(raw, 'classes.jar')) else []
    libs = os.path.join(raw, 'libs')
    jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
lombok = next(j for j in jars if 'lombok' in j)

sources = sorted(os.path.relpath(os.path.join(d, f), src)
                 for d, _, fs in os.walk(src) for f in fs if f.endswith('.java'))
stubs = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(base, 'stubs/java')) for f in fs
         if f.endswith('.java')]
generated = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(target, 'generated-sources/r'))
             for f in fs if f.endswith('.java')]
kotlin = sorted(os.path.relpath(os.path.join(d, f), src)
                for d, _, fs in os.walk(src) for f in fs if f.endswith('.kt'))

old = {}
for line in open('build/excluded.txt'):
    parts = line.rstrip('\n').split('\t')
    if not line.startswith('#') and len(parts) > 1:
        old[parts[0]] = parts[1]

out = os.path.join(target, 'excluded-check')
excluded = {}
while True:
    files = [os.path.join(src, f) for f in sources if f not in excluded] + stubs + generated
    with open(out + '.txt', 'w') as f:
        f.write('\n'.join(files) + '\n')
    os.makedirs(out, exist_ok=True)
    r = subprocess.run(['javac', '-d', out, '-cp', ':'.join(jars), '-processorpath', lombok,
                        '-implicit:none', '-Xmaxerrs', '100000', '-nowarn', '-encoding', 'UTF-8',
                        '@' + out + '.txt'], capture_output=True, text=True)
    bad = {}
    for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error: (.*)$', r.stderr, re.M):
        if m.group(1).startswith(src + '/'):
            bad.setdefault(os.path.relpath(m.group(1), src), m.group(2))
        else:
            sys.exit('error outside src/main/java: ' + m.group(0))
    print('%d files compile, %d more left out' % (len(files) - len(stubs) - len(generated) - len(bad), len(bad)))
    if not bad:
        if r.returncode != 0:
            sys.exit(r.stderr[-3000:])
        break
    excluded.update(bad)

with open('build/excluded.txt', 'w') as f:
    f.write('# Files of src/main/java (paths under it) that javac leaves out for now, each with the first error\n'
            '# that kept it out. README names each, with what it is and why it stays out.\n'
            '# Written by build/update-excluded.py.\n')
    for path in sorted(excluded):
        f.write(path + '\t' + excluded[path] + '\n')
    for path in kotlin:
        f.write(path + '\t' + old.get(path, 'Unresolved references to classes that are left out') + '\n')
