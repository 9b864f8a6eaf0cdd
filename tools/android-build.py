#!/usr/bin/env python3
"""AAR + resource step of the Maven build (no Gradle, no SDK); exec-maven-plugin runs it in generate-sources
after dependency:list wrote target/aars.txt. Args: basedir, path of android-all jar. It
 1. unzips every AAR to target/aar/, its classes.jar + libs/*.jar to target/classes (test scope: test-classes)
 2. copies each AAR's res/ to target/aar-res/, rewritten for aapt v1 (aapt2-only syntax, -v30+ folders)
 3. builds an 'android' extension package declaring the public attrs newer than API 29 that the libraries
    name (android:lStar...), ids read from android-all's android.R$attr
 4. runs Debian's aapt v1 against API 29 framework-res -> target/resources.ap_ and R.txt
 5. writes R.java for the app (final) and for each AAR package (its own R.txt symbols, non-final)
 6. runs Debian's aidl over stubs/aidl (the store's billing interface);  7. writes Robolectric's test_config.properties"""
import os, re, shutil, subprocess, sys, zipfile

base, android_all = sys.argv[1], sys.argv[2]
T = lambda *p: os.path.join(base, 'target', *p)
FW = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
manifest, app_res = os.path.join(base, 'src/main/AndroidManifest.xml'), os.path.join(base, 'src/main/res')
for tool in ('aapt', 'aidl'):
    if not shutil.which(tool): sys.exit(f'{tool} missing: apt-get install -y aapt aidl android-framework-res')
if not os.path.exists(FW): sys.exit(f'{FW} missing: apt-get install -y android-framework-res')

def read(p): return open(p, encoding='utf-8').read()
def write(p, t):
    os.makedirs(os.path.dirname(p), exist_ok=True); open(p, 'w', encoding='utf-8').write(t)
def pkg_of(man):
    m = re.search(r'package="([^"]+)"', read(man)) if os.path.exists(man) else None
    return m and m.group(1)
def xml_files(root):
    for r, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.xml'): yield r, os.path.join(r, f)

# 1. AARs and their classes -------------------------------------------------------------------
aars, test_aars = [], set()
os.makedirs(T('aar'), exist_ok=True)
for line in read(T('aars.txt')).splitlines():
    m = re.match(r'\s*([^:\s]+):([^:]+):aar:([^:]+):(\w+):(/\S+\.aar)', line)
    if not m: continue
    name, src = f'{m[1]}_{m[2]}-{m[3]}', m[5]
    if m[4] == 'test': test_aars.add(name)
    if not os.path.isdir(T('aar', name)) or os.path.getmtime(T('aar', name)) < os.path.getmtime(src):
        shutil.rmtree(T('aar', name), ignore_errors=True)
        with zipfile.ZipFile(src) as z: z.extractall(T('aar', name))
    aars.append(name)
aars.sort()
for d in os.listdir(T('aar')):                      # AARs of an earlier dependency set
    if d not in aars: shutil.rmtree(T('aar', d))
skip = re.compile(r'.*/$|(.*/)?module-info\.class$|META-INF/versions/|META-INF/MANIFEST\.MF$|META-INF/[^/]+\.(SF|RSA|DSA)$')
for d in aars:
    libs = T('aar', d, 'libs')
    jars = [T('aar', d, 'classes.jar')] + ([os.path.join(libs, j) for j in sorted(os.listdir(libs))
                                            if j.endswith('.jar')] if os.path.isdir(libs) else [])
    for j in filter(os.path.exists, jars):
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if not skip.match(n): z.extract(n, T('test-classes' if d in test_aars else 'classes'))

# 2. library res rewritten for aapt v1 -----------------------------------------------------------
shutil.rmtree(T('aar-res'), ignore_errors=True)
lib_res = [d for d in aars if os.path.isdir(T('aar', d, 'res')) and os.listdir(T('aar', d, 'res'))]
macros = {m[1]: m[2].strip() for d in lib_res for _, p in xml_files(T('aar', d, 'res'))
          for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', read(p), re.S)}

def dedup_styleable(m):                              # aapt v1 rejects an attr named twice in one styleable
    seen, out = set(), []
    for a in re.finditer(r'\s*<attr\b[^>]*?(?:/>|>.*?</attr>)', m[2], re.S):
        n = re.search(r'name="([^"]+)"', a[0])[1]
        if n not in seen: seen.add(n); out.append(a[0])
    return m[1] + ''.join(out) + m[3]

android_attrs = set()
for d in lib_res:
    out = T('aar-res', d)
    shutil.copytree(T('aar', d, 'res'), out)
    for sub in os.listdir(out):                      # -v30+ need API 30+ attrs/colors: dropped
        m = re.search(r'-v(\d+)(-|$)', sub)
        if m and int(m[1]) > 29: shutil.rmtree(os.path.join(out, sub))
    for root, p in xml_files(out):
        t = o = read(p)
        for _ in range(5):                           # inline aapt2 <macro>s
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m[1]], t)
        if os.path.basename(root).startswith('values'):
            t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', t)
            t = re.sub(r'<dimen name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'(<declare-styleable[^>]*>)(.*?)(\s*</declare-styleable>)', dedup_styleable, t, flags=re.S)
            android_attrs.update(re.findall(r'<attr name="android:(\w+)"', t))
        else:
            t = t.replace('"@id/', '"@+id/')          # aapt2 allows @id/x before its @+id/x
        if t != o: write(p, t)

# 3. 'android' extension package: newer public attrs at their real ids ----------------------------
dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True).stdout
missing = sorted(android_attrs - set(re.findall(r'spec resource 0x0101\w{4} android:attr/(\w+):', dump)))
includes = ['-I', FW]
if missing:
    javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'], capture_output=True, text=True)
    ids = dict(re.findall(r'public static final int (\w+) = (-?\d+);', javap.stdout))
    known = [a for a in missing if a in ids]
    write(T('framework-ext/AndroidManifest.xml'), '<manifest package="android"/>\n')
    write(T('framework-ext/res/values/attrs.xml'), '<resources>\n' + ''.join(
        f'<attr name="{a}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n'
        for a in known) + '</resources>\n')
    write(T('framework-ext/res/values/public.xml'), '<resources>\n' + ''.join(
        f'<public type="attr" name="{a}" id="0x{int(ids[a]):08x}"/>\n' for a in known) + '</resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', T('framework-ext/AndroidManifest.xml'),
                    '-S', T('framework-ext/res'), '-F', T('framework-ext.apk')], check=True)
    includes += ['-I', T('framework-ext.apk')]
    print(f'[android-build] framework extension attrs: {known}')

# 4. aapt. It rejects res/navigation/: compile a copy with navigation*/ as xml*/, @navigation/ as @xml/
#    (R.navigation.* is written below as an alias of R.xml.*) ---------------------------------------
shutil.rmtree(T('app-res'), ignore_errors=True)
shutil.copytree(app_res, T('app-res'))
nav_names = []
for sub in sorted(os.listdir(T('app-res'))):
    if sub == 'navigation' or sub.startswith('navigation-'):
        for f in os.listdir(T('app-res', sub)):
            nav_names.append(os.path.splitext(f)[0])
            os.makedirs(T('app-res', 'xml' + sub[10:]), exist_ok=True)
            shutil.move(T('app-res', sub, f), T('app-res', 'xml' + sub[10:], f))
        os.rmdir(T('app-res', sub))
for root, p in xml_files(T('app-res')):
    o = read(p); t = o.replace('@navigation/', '@xml/')
    if not os.path.basename(root).startswith('values'): t = t.replace('"@id/', '"@+id/')
    if t != o: write(p, t)
app_pkg = pkg_of(manifest)
for d in ('r-txt', 'aapt-java'): os.makedirs(T(d), exist_ok=True)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
       '--min-sdk-version', os.environ.get('MIN_SDK', '24'), '--target-sdk-version', os.environ.get('TARGET_SDK', '34'),
       '-M', manifest, '-S', T('app-res')] + sum((['-S', T('aar-res', d)] for d in lib_res), []) + includes + \
      (['-A', os.path.join(base, 'src/main/assets')] if os.path.isdir(os.path.join(base, 'src/main/assets')) else []) + \
      ['-F', T('resources.ap_'), '-m', '-J', T('aapt-java'), '--output-text-symbols', T('r-txt')]
p = subprocess.run(cmd, capture_output=True, text=True)
errs = [l for l in p.stderr.splitlines() if l.strip() and 'ResourceType W' not in l]
if errs: print('\n'.join(errs[:50]), file=sys.stderr)
if p.returncode: sys.exit('aapt failed: ' + ' '.join(cmd))

# 5. R.java ---------------------------------------------------------------------------------------
vals, order = {}, []
for line in read(T('r-txt/R.txt')).splitlines():
    m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)$', line)
    if m: vals[(m[2], m[3])] = m[4] if m[1] == 'int' else '{ ' + m[4].strip('{} ') + ' }'; order.append((m[1], m[2], m[3]))
for n in sorted(set(nav_names)):
    vals[('navigation', n)] = vals[('xml', n)]; order.append(('int', 'navigation', n))

def r_java(pkg, keys, mod):
    types = sorted({k[1] for k in keys})
    body = ''.join(f'    public static final class {t} {{\n' + ''.join(
        f'        {mod} {k} {n} = {vals[(t, n)]};\n' for k, tt, n in keys if tt == t) + '    }\n' for t in types)
    write(os.path.join(T('generated-sources/r'), *pkg.split('.'), 'R.java'),
          f'package {pkg};\n\npublic final class R {{\n{body}}}\n')

shutil.rmtree(T('generated-sources/r'), ignore_errors=True)
r_java(app_pkg, order, 'public static final')
lib_syms = {}
for d in aars:
    pkg = pkg_of(T('aar', d, 'AndroidManifest.xml'))
    if pkg and pkg != app_pkg and os.path.exists(T('aar', d, 'R.txt')):
        lib_syms.setdefault(pkg, set()).update(
            (m[1], m[2], m[3]) for m in re.finditer(r'^(int\[\]|int) (\w+) (\w+) ', read(T('aar', d, 'R.txt')), re.M))
dropped, written = 0, 0
for pkg, syms in sorted(lib_syms.items()):
    have = [k for k in order if k in syms]
    dropped += len(syms) - len(have)
    if have: r_java(pkg, have, 'public static'); written += 1
print(f'[android-build] {len(aars)} AARs, {len(lib_res)} with res; R for {app_pkg} + {written} library '
      f'packages ({dropped} library symbols not in the final table, e.g. from dropped -v30+ folders)')

# 6. aidl (Debian ships no framework.aidl: declare the framework parcelables it may need) -----------
aidl_src = os.path.join(base, 'stubs/aidl')
shutil.rmtree(T('generated-sources/aidl'), ignore_errors=True)
if os.path.isdir(aidl_src):
    for cls in ('android.os.Bundle', 'android.content.Intent', 'android.app.PendingIntent', 'android.net.Uri'):
        pk, _, n = cls.rpartition('.')
        write(T('aidl-framework', *pk.split('.'), n + '.aidl'), f'package {pk};\nparcelable {n};\n')
    for r, _, fs in os.walk(aidl_src):
        for f in fs:
            if f.endswith('.aidl'):
                subprocess.run(['aidl', '--lang=java', '-I' + aidl_src, '-I' + T('aidl-framework'),
                                '-o', T('generated-sources/aidl'), os.path.join(r, f)], check=True)

# 7. Robolectric 4.18.1 reads these three keys -----------------------------------------------------
write(T('test-classes/com/android/tools/test_config.properties'),
      f'android_merged_manifest={manifest}\nandroid_resource_apk={T("resources.ap_")}\nandroid_custom_package={app_pkg}\n')
