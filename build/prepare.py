#!/usr/bin/env python3
"""Runs in Maven's generate-sources phase (exec-maven-plugin), from the project root.

1. Builds the Kotlin Android Extensions plugin for the plain compiler (build/kae) once.
2. Unpacks each AAR that maven-dependency-plugin copied to target/aars, merges their classes into
   target/libs/android-libs.jar and mends the library resource XML that aapt 10 rejects.
3. Runs Debian's aapt over src/main/res and the libraries' res: R sources and target/resources.ap_.
4. Builds the native-lib stand-in (stubs/native-lib) with gcc into target/native.
5. Writes Robolectric's test_config.properties.
6. Copies the sources that the build takes (src/main/java less build/not-built.txt, and the
   stand-ins in stubs/*/src/main/java) to target/generated-sources/built.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def run(cmd, **kw):
    print('prepare:', ' '.join(cmd) if len(' '.join(cmd)) < 300 else cmd[0] + ' ...', flush=True)
    subprocess.run(cmd, check=True, **kw)


def kae():
    out = os.path.join(T, 'kae', 'kae-plain.jar')
    if os.path.exists(out):
        return
    run(['mvn', '-q', '-f', os.path.join(ROOT, 'build', 'kae', 'pom.xml'), 'package'])
    os.makedirs(os.path.dirname(out), exist_ok=True)
    shutil.copy(os.path.join(ROOT, 'build', 'kae', 'target', 'kae-plain-1.7.21.jar'), out)


def mend_res(res):
    """Edits the unpacked library resources that aapt 10 refuses."""
    for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', text)
        new = re.sub(r'<attr [^>]*name="android:[^>]*>',
                     lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if '<declare-styleable' in new:
            def dedupe(m):
                seen, lines = set(), []
                for line in m.group(0).split('\n'):
                    a = re.search(r'<attr name="([^"]+)"', line)
                    if a and line.strip().endswith('/>'):
                        if a.group(1) in seen:
                            continue
                        seen.add(a.group(1))
                    lines.append(line)
                return '\n'.join(lines)
            new = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', dedupe, new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def aars():
    """Returns [(package, res dir)] of the unpacked AARs; writes android-libs.jar when they change."""
    libs, jars = [], []
    names = sorted(glob.glob(os.path.join(T, 'aars', '*.aar')))
    stamp = os.path.join(T, 'aar', '.stamp')
    fresh = os.path.exists(stamp) and open(stamp).read() == '\n'.join(names)
    for aar in names:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(T, 'aar', name)
        if not fresh:
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            if os.path.isdir(os.path.join(d, 'res')):
                mend_res(os.path.join(d, 'res'))
        manifest = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(d, 'res')
        libs.append((package, res if os.path.isdir(res) and os.listdir(res) else None))
        jars += [j for j in [os.path.join(d, 'classes.jar')] if os.path.exists(j)]
        jars += sorted(glob.glob(os.path.join(d, 'libs', '*.jar')))
    out = os.path.join(T, 'libs', 'android-libs.jar')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if not fresh or not os.path.exists(out):
        seen = set()
        with zipfile.ZipFile(out + '.tmp', 'w', zipfile.ZIP_DEFLATED) as merged:
            for jar in jars:
                with zipfile.ZipFile(jar) as z:
                    for entry in z.infolist():
                        if entry.filename in seen or entry.is_dir():
                            continue
                        if entry.filename.startswith('META-INF/') and not entry.filename.startswith('META-INF/services/'):
                            continue
                        seen.add(entry.filename)
                        merged.writestr(entry.filename, z.read(entry))
        os.replace(out + '.tmp', out)
        open(stamp, 'w').write('\n'.join(names))
    return libs


def aapt(libs):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted({p for p, _ in libs if p != 'com.gardemex.app'})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for _, res in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_'),
            '--extra-packages', ':'.join(packages)]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run(cmd)


def native():
    src = os.path.join(ROOT, 'stubs', 'native-lib', 'native-lib.c')
    out = os.path.join(T, 'native', 'libnative-lib.so')
    if not os.path.exists(src):
        return
    java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(
        os.path.realpath(shutil.which('javac'))))
    include = os.path.join(java_home, 'include')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    run(['gcc', '-shared', '-fPIC', '-O2', '-I', include, '-I', os.path.join(include, 'linux'),
         '-o', out, src])


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=com.gardemex.app\n')


def sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    out = os.path.join(T, 'generated-sources', 'built')
    skip = {l.split('#')[0].strip() for l in open(os.path.join(ROOT, 'build', 'not-built.txt'), encoding='utf-8')
            if l.strip() and not l.startswith('#')}
    shutil.rmtree(out, ignore_errors=True)
    for dirpath, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), ROOT)
            if rel in skip:
                continue
            dest = os.path.join(out, os.path.relpath(os.path.join(dirpath, f), src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(dirpath, f), dest)
    # stand-ins for libraries that cannot be had (stubs/<name>/src/main/java) build with the app
    for stub in sorted(glob.glob(os.path.join(ROOT, 'stubs', '*', 'src', 'main', 'java'))):
        shutil.copytree(stub, out, dirs_exist_ok=True)


if __name__ == '__main__':
    os.chdir(ROOT)
    kae()
    libs = aars()
    aapt(libs)
    native()
    test_config()
    sources()
