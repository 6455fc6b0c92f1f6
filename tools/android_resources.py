#!/usr/bin/env python3
"""The Android part of the Maven build, run at generate-sources.

Maven puts no AAR on a class path and has no aapt step, so this script:
1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (androidx.test AARs, which
   Robolectric needs, into target/test-classes);
2. links src/main/res with every AAR's res through Debian's aapt (aapt 1, against
   framework-res.apk of API 29) into target/android/resources.apk, after rewriting copies of the
   AAR resources that aapt 1 cannot read;
3. writes the R classes: cn.jalrolix.app.R with every symbol, and one R per library package with
   that AAR's own symbols (the packages with a hand-written R in src/main/java are left out);
4. writes com/android/tools/test_config.properties, through which Robolectric finds the app's
   resources, manifest and assets.
Usage: android_resources.py <project dir> <build dir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = 'cn.jalrolix.app'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
LSTAR_ID = 0x01010647  # android:lStar, which framework-res of API 29 lacks
MAX_API = 29

base, target = sys.argv[1], sys.argv[2]
work = os.path.join(target, 'android')
aars = sorted(glob.glob(os.path.join(target, 'aars', '*.aar')))
app_res = os.path.join(base, 'src', 'main', 'res')
manifest_src = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
hand_written_r = {'.'.join(os.path.relpath(os.path.dirname(p), os.path.join(base, 'src/main/java')).split(os.sep))
                  for p in glob.glob(os.path.join(base, 'src/main/java/androidx/**/R.java'), recursive=True)}


def newest(paths):
    t = 0
    for p in paths:
        for root, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(root, f)))
    return t


def unpack_classes():
    for aar in aars:
        name = os.path.basename(aar)
        dest = os.path.join(target, 'test-classes' if name.startswith('androidx.test') else 'classes')
        os.makedirs(dest, exist_ok=True)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                        for member in inner.namelist():
                            if not member.endswith('/') and member != 'META-INF/MANIFEST.MF':
                                inner.extract(member, dest)


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return m is not None and int(m.group(1)) > MAX_API


def copy_aar_res():
    """Extracts each AAR's res, R.txt and package; returns [(package, R.txt names, res dir)]."""
    libs, macros = [], {}
    res_root = os.path.join(work, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            symbols = z.read('R.txt').decode() if 'R.txt' in names else ''
            res_dir = os.path.join(res_root, name)
            has_res = False
            for entry in names:
                parts = entry.split('/')
                if len(parts) == 3 and parts[0] == 'res' and parts[2] and not qualifier_too_new(parts[1]):
                    z.extract(entry, res_root + '.tmp')
                    has_res = True
            if has_res:
                shutil.move(os.path.join(res_root + '.tmp', 'res'), res_dir)
        libs.append((pkg, symbols, res_dir if has_res else None))
        if has_res:
            for f in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
                    macros[m.group(1)] = m.group(2).strip()
    shutil.rmtree(res_root + '.tmp', ignore_errors=True)

    def inline(text):
        for _ in range(5):
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        return text

    for _, _, res_dir in libs:
        if not res_dir:
            continue
        for f in glob.glob(os.path.join(res_dir, '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            original = text
            text = inline(text)
            text = re.sub(r'android:lStar="[^"]*"', '', text)
            if os.path.basename(os.path.dirname(f)).startswith('values'):
                text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
                text = re.sub(r'<declare-styleable.*?</declare-styleable>', drop_duplicate_attrs, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != original:
                open(f, 'w', encoding='utf-8').write(text)
    return libs


def drop_duplicate_attrs(m):
    seen, out = set(), []
    for line in re.split(r'(?=<attr )', m.group(0)):
        n = re.match(r'<attr name="([^"]+)"', line)
        if n and n.group(1) in seen:
            # keep what follows the duplicate attr (e.g. the closing tag)
            line = re.sub(r'^<attr [^>]*/>|^<attr [^>]*>.*?</attr>', '', line, flags=re.S)
        elif n:
            seen.add(n.group(1))
        out.append(line)
    return ''.join(out)


def link(libs):
    manifest = os.path.join(work, 'AndroidManifest.xml')
    text = open(manifest_src, encoding='utf-8').read().replace('${applicationId}', APP_PACKAGE)
    open(manifest, 'w', encoding='utf-8').write(text)
    os.makedirs(os.path.join(work, 'assets'), exist_ok=True)
    os.makedirs(os.path.join(work, 'gen'), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-S', app_res]
    for _, _, res_dir in libs:
        if res_dir:
            cmd += ['-S', res_dir]
    cmd += ['-J', os.path.join(work, 'gen'), '--output-text-symbols', work,
            '-F', os.path.join(work, 'resources.apk')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')


def parse_symbols(text):
    """R.txt lines -> {(type, name): value}, value an int or a list of ints (styleable arrays)."""
    table = {}
    for line in text.splitlines():
        m = re.match(r'int(\[\])? (\w+) (\w+) (.*)$', line.strip())
        if not m:
            continue
        if m.group(1):
            table[(m.group(2), m.group(3))] = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(4))]
        else:
            table[(m.group(2), m.group(3))] = int(m.group(4), 0)
    return table


def put_back_lstar(table):
    """Adds android:lStar to the styleables that declare it, keeping the arrays sorted."""
    for (typ, name), value in list(table.items()):
        if typ != 'styleable' or not isinstance(value, list):
            continue
        for lib_pkg, symbols, _ in LIBS:
            if f'int styleable {name}_android_lStar ' in symbols:
                break
        else:
            continue
        children = {k[1]: v for k, v in table.items()
                    if k[0] == 'styleable' and isinstance(v, int) and k[1].startswith(name + '_')
                    and v < len(value) and re.fullmatch(name + r'_\w+', k[1])}
        ids = {child: value[index] for child, index in children.items()}
        ids[name + '_android_lStar'] = LSTAR_ID
        ordered = sorted(ids, key=lambda c: ids[c] & 0xffffffff)
        table[(typ, name)] = [ids[c] for c in ordered]
        for index, child in enumerate(ordered):
            table[(typ, child)] = index


def write_r(pkg, entries, final):
    mod = 'public static final' if final else 'public static'
    by_type = {}
    for (typ, name), value in entries.items():
        by_type.setdefault(typ, []).append((name, value))
    lines = [f'package {pkg};', '', '/** Generated by tools/android_resources.py from aapt\'s symbols. */',
             'public final class R {', '  private R() {}']
    for typ in sorted(by_type):
        lines.append(f'  public static final class {typ} {{')
        lines.append(f'    private {typ}() {{}}')
        for name, value in sorted(by_type[typ]):
            if isinstance(value, list):
                lines.append(f'    {mod} int[] {name} = {{ ' + ', '.join('0x%08x' % v for v in value) + ' };')
            else:
                lines.append(f'    {mod} int {name} = 0x{value & 0xffffffff:x};')
        lines.append('  }')
    lines.append('}')
    out = os.path.join(target, 'generated-sources', 'r', *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def write_test_config():
    conf = os.path.join(target, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(conf), exist_ok=True)
    open(conf, 'w').write('\n'.join([
        'android_resource_apk=' + os.path.join(work, 'resources.apk'),
        'android_merged_manifest=' + os.path.join(work, 'AndroidManifest.xml'),
        'android_merged_assets=' + os.path.join(work, 'assets'),
        'android_custom_package=' + APP_PACKAGE, '']))


os.makedirs(work, exist_ok=True)
stamp = os.path.join(work, 'stamp')
inputs = [app_res, manifest_src, os.path.abspath(__file__)] + aars
if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest(inputs) \
        and os.path.isdir(os.path.join(target, 'classes', 'androidx')):
    write_test_config()
    sys.exit(0)
unpack_classes()
LIBS = copy_aar_res()
link(LIBS)
TABLE = parse_symbols(open(os.path.join(work, 'R.txt')).read())
put_back_lstar(TABLE)
shutil.rmtree(os.path.join(target, 'generated-sources', 'r'), ignore_errors=True)
write_r(APP_PACKAGE, TABLE, True)
done = {APP_PACKAGE} | hand_written_r
for lib_pkg, symbols, _ in LIBS:
    if lib_pkg in done or not symbols:
        continue
    done.add(lib_pkg)
    wanted = set(parse_symbols(symbols))
    write_r(lib_pkg, {k: v for k, v in TABLE.items() if k in wanted}, False)
write_test_config()
open(stamp, 'w').close()
