#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do here.

1. Copies src/main/java to target/src-main, less the files that README's "Left out" section names.
2. Unpacks each AAR (lists written by maven-dependency-plugin) under target/aar/ and puts its classes.jar
   and libs/*.jar into target/classes (test AARs: target/test-classes).
3. Rewrites what aapt v1 rejects in the AARs' resources (the copies under target/aar, never the app's).
4. Runs Debian's aapt: R.java for the app package and target/app-resources.ap_ for Robolectric.
5. Writes one R class per library package, with the symbols of its R.txt and the app's values.
usage: android_prep.py <basedir> <targetdir> <android-all.jar>
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, android_all = sys.argv[1:4]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'


def left_out():
    """The paths listed in README's "Left out" section, as `path` at the start of a list item."""
    names, inside = set(), False
    with open(os.path.join(base, 'README.md'), encoding='utf-8') as f:
        for line in f:
            if line.startswith('#'):
                inside = line.strip().lstrip('#').strip().lower().startswith('left out')
            elif inside:
                m = re.match(r'\s*[-*] `([^`]+)`', line)
                if m:
                    names.add(m.group(1))
    return names


def copy_sources():
    src = os.path.join(base, 'src/main/java')
    dst = os.path.join(target, 'src-main')
    skip = left_out()
    wanted = set()
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if rel in skip:
                continue
            wanted.add(rel)
            s, d = os.path.join(src, rel), os.path.join(dst, rel)
            if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s):
                os.makedirs(os.path.dirname(d), exist_ok=True)
                shutil.copy2(s, d)
    for root, _, files in os.walk(dst):
        for name in files:
            p = os.path.join(root, name)
            if os.path.relpath(p, dst) not in wanted:
                os.remove(p)


def aar_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, classes_dir, kept):
    name = os.path.basename(aar)[:-4]
    group = os.path.basename(os.path.dirname(os.path.dirname(os.path.dirname(aar))))
    out = os.path.join(target, 'aar', group + '.' + name)
    marker = os.path.join(out, '.unpacked')
    if not os.path.exists(marker):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fresh = True
    else:
        fresh = False
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if (entry.endswith('.class') and not entry.startswith('META-INF/')) or entry.endswith('.kotlin_module'):
                        kept.add(entry)
                        dest = os.path.join(classes_dir, entry)
                        if not os.path.exists(dest):
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            with z.open(entry) as i, open(dest, 'wb') as o:
                                shutil.copyfileobj(i, o)
    if fresh:
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            fix_resources(res)
        open(marker, 'w').close()
    return out


# ---- resource fix-ups for aapt v1 ----

_framework_attrs = None


def framework_attrs():
    global _framework_attrs
    if _framework_attrs is None:
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        _framework_attrs = set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump))
    return _framework_attrs


def removed_attrs_file():
    return os.path.join(target, 'aar', 'removed-attrs.txt')


def fix_resources(res):
    for d in os.listdir(res):
        if re.search(r'-v(3[0-9]|[4-9][0-9])(-|$)', d):
            shutil.rmtree(os.path.join(res, d))
    values = [os.path.join(res, d) for d in os.listdir(res) if d.startswith('values')]
    macros = {}
    for vd in values:
        for f in os.listdir(vd):
            text = open(os.path.join(vd, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[m.group(1)] = m.group(2).strip()

    def expand(value):
        for _ in range(10):
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], value)
            if new == value:
                break
            value = new
        return value

    removed = []
    for d in os.listdir(res):
        full = os.path.join(res, d)
        for f in os.listdir(full):
            if not f.endswith('.xml'):
                continue
            p = os.path.join(full, f)
            text = open(p, encoding='utf-8').read()
            orig = text
            if macros and '@macro/' in text:
                text = expand(text)
            if d.startswith('values'):
                text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">(\s*-?[\d.]+%p?\s*)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = fix_styleables(text, removed)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != orig:
                open(p, 'w', encoding='utf-8').write(text)
    if removed:
        with open(removed_attrs_file(), 'a') as o:
            for styleable, attr in removed:
                o.write(f'{styleable} {attr}\n')


def fix_styleables(text, removed):
    known = framework_attrs()

    def fix(m):
        name, body = m.group(1), m.group(2)
        seen, out = set(), []
        for am in re.finditer(r'<attr\b[^>]*?(/>|>.*?</attr>)', body, re.S):
            tag = am.group(0)
            an = re.search(r'name="([^"]+)"', tag).group(1)
            if an.startswith('android:'):
                if an in seen:
                    continue
                seen.add(an)
                if an[8:] not in known:
                    removed.append((name, an[8:]))
                    continue
                out.append(f'<attr name="{an}"/>')
            else:
                out.append(tag)
        return f'<declare-styleable name="{name}">' + ''.join(out) + '</declare-styleable>'

    return re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', fix, text, flags=re.S)


# ---- aapt and R classes ----

def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def parse_r(path):
    """Values of the app's R.java: {(type, name): literal}."""
    values, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+) \{', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final (int(?:\[\])?) (\w+)\s*=\s*(.*?);?\s*$', line)
        if m and kind:
            literal = m.group(3)
            values[(kind, m.group(2))] = (m.group(1), literal)
        elif kind and values and line.strip().startswith(('0x', '}')):
            pass
    return values


def read_r_arrays(path):
    """Styleable arrays span several lines in aapt's output: {name: 'int-literal-list'}."""
    text = open(path, encoding='utf-8').read()
    return {m.group(1): m.group(2) for m in
            re.finditer(r'public static final int\[\] (\w+)\s*=\s*\{(.*?)\};', text, re.S)}


def patch_removed_attrs(r_java):
    """Puts the API 30+ android attrs taken out of styleables back into the app's R (sorted, indices shifted)."""
    path = removed_attrs_file()
    if not os.path.exists(path):
        return
    pairs = sorted({tuple(l.split()) for l in open(path) if l.strip()})
    if not pairs:
        return
    consts = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'],
                            capture_output=True, text=True).stdout
    ids = {m.group(1): int(m.group(2)) for m in
           re.finditer(r'public static final int (\w+) = (-?\d+);', consts)}
    text = open(r_java, encoding='utf-8').read()
    for styleable, attr in pairs:
        if attr not in ids:
            continue
        m = re.search(r'(public static final int\[\] ' + styleable + r'\s*=\s*\{)(.*?)(\};)', text, re.S)
        if not m or f'{styleable}_android_{attr} ' in text:
            continue
        vals = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        new = ids[attr]
        vals.append(new)
        vals.sort()
        index = vals.index(new)
        text = text[:m.start()] + m.group(1) + ', '.join('0x%08x' % v for v in vals) + m.group(3) + text[m.end():]

        def shift(im):
            i = int(im.group(2))
            return f'{im.group(1)}{i + 1 if i >= index else i};'
        text = re.sub(r'(public static final int ' + styleable + r'_\w+\s*=\s*)(\d+);', shift, text)
        text = text.replace(f'public static final int[] {styleable}', f'public static final int {styleable}_android_{attr} = {index};\n        public static final int[] {styleable}', 1)
    open(r_java, 'w', encoding='utf-8').write(text)


def write_library_r(aar_dirs, app_r, gen):
    values = parse_r(app_r)
    arrays = read_r_arrays(app_r)
    done = set()
    for d in aar_dirs:
        rtxt = os.path.join(d, 'R.txt')
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.exists(manifest):
            continue
        pkg = package_of(manifest)
        if not pkg or pkg in done:
            continue
        done.add(pkg)
        by_kind = {}
        for line in open(rtxt, encoding='utf-8'):
            parts = line.split()
            if len(parts) < 3:
                continue
            jtype, kind, name = parts[0], parts[1], parts[2]
            if jtype == 'int[]':
                if name in arrays:
                    by_kind.setdefault(kind, []).append(f'public static final int[] {name} = {{{arrays[name]}}};')
            elif (kind, name) in values:
                by_kind.setdefault(kind, []).append(f'public static final int {name} = {values[(kind, name)][1]};')
        out_dir = os.path.join(gen, *pkg.split('.'))
        os.makedirs(out_dir, exist_ok=True)
        with open(os.path.join(out_dir, 'R.java'), 'w', encoding='utf-8') as o:
            o.write(f'package {pkg};\n\npublic final class R {{\n')
            for kind, lines in by_kind.items():
                o.write(f'    public static final class {kind} {{\n')
                for l in lines:
                    o.write('        ' + l + '\n')
                o.write('    }\n')
            o.write('}\n')


def main():
    copy_sources()
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    kept, test_kept = set(), set()
    main_dirs = [unpack(a, classes, kept) for a in aar_list('aar-main.txt')]
    for a in aar_list('aar-test.txt'):
        unpack(a, test_classes, test_kept)
    # Classes of an earlier compile would let a file compile against a class that is now left out.
    for folder, library in ((classes, kept), (test_classes, test_kept)):
        for root, _, files in os.walk(folder):
            for name in files:
                path = os.path.join(root, name)
                if name.endswith('.class') and os.path.relpath(path, folder) not in library:
                    os.remove(path)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for d in main_dirs:
        if os.path.isdir(os.path.join(d, 'res')):
            cmd += ['-S', os.path.join(d, 'res')]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'app-resources.ap_')]
    subprocess.run(cmd, check=True)
    app_pkg = package_of(os.path.join(base, 'src/main/AndroidManifest.xml'))
    app_r = os.path.join(gen, *app_pkg.split('.'), 'R.java')
    patch_removed_attrs(app_r)
    write_library_r(main_dirs, app_r, gen)


main()
