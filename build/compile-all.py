#!/usr/bin/env python3
"""Compiles the whole tree at once (every file of src/main/java, built or not) with the same
compiler, plugins and class path as the Maven build, and prints each file's own errors.

  python3 build/compile-all.py            errors into target/compile-all/errors.txt, a count a file
  python3 build/compile-all.py --bring-in also moves every file that compiles with the built files
                                          out of build/not-built.txt
Run `mvn -q compile` once first (it writes R, the class path and android-libs.jar).
"""
import collections, glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
OUT = os.environ.get('COMPILE_ALL_OUT', os.path.join(T, 'compile-all'))
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
KV = '1.7.21'


def compiler_classpath():
    jars = [f'{M2}/kotlin/kotlin-compiler/{KV}/kotlin-compiler-{KV}.jar',
            f'{M2}/kotlin/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar',
            f'{M2}/kotlin/kotlin-script-runtime/{KV}/kotlin-script-runtime-{KV}.jar',
            f'{M2}/kotlin/kotlin-reflect/{KV}/kotlin-reflect-{KV}.jar',
            f'{M2}/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
            f'{M2}/annotations/13.0/annotations-13.0.jar']
    return ':'.join(j for j in jars if os.path.exists(j))


def app_classpath():
    cp = open(os.path.join(T, 'classpath.txt')).read().strip()
    return cp + ':' + os.path.join(T, 'libs', 'android-libs.jar')


def kotlinc(files, dest):
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    args = os.path.join(OUT, 'args.txt')
    res = os.path.join(ROOT, 'src', 'main', 'res')
    with open(args, 'w') as f:
        for a in ['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-Xskip-metadata-version-check',
                  '-Xnullability-annotations=@android.annotation:ignore',
                  '-Xplugin=' + os.path.join(T, 'kae', 'kae-plain.jar'),
                  '-P', 'plugin:org.jetbrains.kotlin.android:package=com.gardemex.app',
                  '-P', 'plugin:org.jetbrains.kotlin.android:variant=main;' + res,
                  '-P', 'plugin:org.jetbrains.kotlin.android:experimental=true',
                  '-cp', app_classpath(), '-d', dest] + files:
            f.write('"%s"\n' % a.replace('\\', '\\\\').replace('"', '\\"'))
    p = subprocess.run(['java', '-Xmx6g', '-cp', compiler_classpath(),
                        'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + args],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, cwd=ROOT)
    return p.stdout


def javac(files, kotlin_out, dest):
    java = [f for f in files if f.endswith('.java')]
    if not java:
        return ''
    os.makedirs(dest, exist_ok=True)
    p = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-d', dest,
                        '-cp', kotlin_out + ':' + app_classpath()] + java,
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, cwd=ROOT)
    return p.stdout


def errors(output):
    """{file: [error lines]} from kotlinc's `file:l:c: error: msg` and javac's `file:l: error: msg`."""
    found = collections.defaultdict(list)
    for line in output.splitlines():
        m = re.match(r'(\S+\.(?:kt|java)):\d+(?::\d+)?: error: ', line)
        if m:
            found[os.path.join(ROOT, m.group(1))].append(line)
    return found


def rel(path):
    path = os.path.abspath(path)
    r = os.path.join(T, 'generated-sources', 'built')
    if path.startswith(r):
        path = os.path.join(ROOT, 'src', 'main', 'java', os.path.relpath(path, r))
    return os.path.relpath(path, ROOT)


def cannot_build():
    """Files that build/not-built.txt marks with a reason (`path  # why`): left out of every compile."""
    listing = os.path.join(ROOT, 'build', 'not-built.txt')
    return {os.path.join(ROOT, l.split('#')[0].strip()) for l in open(listing, encoding='utf-8')
            if not l.startswith('#') and '#' in l}


def tree_files():
    skip = cannot_build()
    roots = [os.path.join(ROOT, 'src', 'main', 'java')] + \
        sorted(glob.glob(os.path.join(ROOT, 'stubs', '*', 'src', 'main', 'java')))
    return sorted(os.path.join(d, f) for src in roots for d, _, fs in os.walk(src) for f in fs
                  if f.endswith(('.kt', '.java')) and os.path.join(d, f) not in skip)


def r_files():
    return glob.glob(os.path.join(T, 'generated-sources', 'r', '**', '*.java'), recursive=True)


def compile_set(files, tag):
    out = kotlinc(files + r_files(), os.path.join(OUT, tag))
    open(os.path.join(OUT, tag + '-kotlinc.log'), 'w').write(out)
    found = errors(out)
    if not found and 'error:' not in out.lower():
        found = errors(javac(files + r_files(), os.path.join(OUT, tag), os.path.join(OUT, tag + '-java')))
    elif not found:
        print(out[-3000:])
    return found


def main():
    os.makedirs(OUT, exist_ok=True)
    files = tree_files()
    found = compile_set(files, 'all')
    if '--errors-only' in sys.argv:
        files = []
    with open(os.path.join(OUT, 'errors.txt'), 'w') as f:
        for path in sorted(found, key=rel):
            f.write('\n'.join(found[path]) + '\n')
    counts = collections.Counter({rel(p): len(e) for p, e in found.items()})
    for path, n in sorted(counts.items()):
        print(f'{n:5d} {path}')
    print(f'{len(counts)} files with errors of their own, of {len(files)}; see {OUT}/errors.txt')
    if '--bring-in' not in sys.argv:
        return
    listing = os.path.join(ROOT, 'build', 'not-built.txt')
    lines = open(listing, encoding='utf-8').read().splitlines()
    waiting = {l.split('#')[0].strip() for l in lines if l and not l.startswith('#')}
    take = [f for f in files if rel(f) not in waiting or rel(f) not in counts]
    while True:
        bad = compile_set(take, 'bring-in')
        if not bad:
            break
        drop = {os.path.abspath(p) for p in bad}
        built_bad = [rel(p) for p in drop if rel(p) not in waiting]
        if built_bad:
            print('files already built fail (they stay in the build):', built_bad)
        take = [f for f in take if os.path.abspath(f) not in drop]
        print(f'retry without {len(drop)} files')
    taken = {rel(f) for f in take}
    kept = [l for l in lines if l.startswith('#') or not l or l.split('#')[0].strip() not in taken]
    open(listing, 'w', encoding='utf-8').write('\n'.join(kept) + '\n')
    print(f'{len(waiting & taken)} files brought into the build; {len(kept) - 1} still wait')


if __name__ == '__main__':
    main()
