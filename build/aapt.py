"""Build step: unpacks the AARs and their classes into the output folder (Maven puts no AAR on a
class path), rewrites copies of their resources for Debian's aapt, links the
app's and the libraries' resources into one package with every R class, and writes Robolectric's
test_config.properties.  Usage: aapt.py <aar dir> <target dir> <classes dir>"""
import os, re, shutil, subprocess, sys, zipfile

aar_dir, target, classes = (os.path.abspath(a) for a in sys.argv[1:4])
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
lib_res = os.path.join(target, 'lib-res')
gen = os.path.join(target, 'generated-sources/r')
apk = os.path.join(target, 'app.ap_')


def too_new(folder):
    m = re.search(r'-v(\d+)', folder)
    return m is not None and int(m.group(1)) >= 31


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\b[^>]*?(/>|>.*?</macro>)', '', text, flags=re.S)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            line = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', line)
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


packages, res_dirs = [], []
for name in sorted(f[:-4] for f in os.listdir(aar_dir) if f.endswith('.aar')):
    src = os.path.join(aar_dir, name + '.aar')
    out = os.path.join(aar_dir, name)
    if not os.path.exists(os.path.join(out, 'classes.jar')) or os.path.getmtime(src) > os.path.getmtime(out):
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(src).extractall(out)
    zipfile.ZipFile(os.path.join(out, 'classes.jar')).extractall(classes)
    packages.append(re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1))
    res = os.path.join(out, 'res')
    if not os.path.isdir(res) or name == 'monitor':
        continue
    dest = os.path.join(lib_res, name)
    shutil.rmtree(dest, ignore_errors=True)
    for folder in os.listdir(res):
        if too_new(folder):
            continue
        os.makedirs(os.path.join(dest, folder))
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if folder.startswith('values'):
                text = rewrite_values(open(path, encoding='utf-8').read())
            elif folder.startswith('layout') and f.endswith('.xml'):
                text = open(path, encoding='utf-8').read().replace('"@id/', '"@+id/')
            else:
                shutil.copy(path, os.path.join(dest, folder, f))
                continue
            open(os.path.join(dest, folder, f), 'w', encoding='utf-8').write(text)
    if os.path.isdir(dest):
        res_dirs.append(dest)

os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-S', os.path.join(base, 'src/main/res')]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['--auto-add-overlay', '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk,
        '--extra-packages', ':'.join(sorted(set(packages)))]
subprocess.run(cmd, check=True)

# This aapt knows no android:lStar (API 31); the libraries' code reads its styleable index, so
# it gets the index of their own lStar attribute.
for root, _, files in os.walk(gen):
    for f in files:
        path = os.path.join(root, f)
        text = open(path).read()
        alias = re.sub(r'(\s+public static final int (\w+)_lStar = \d+;)',
                       r'\1\n        public static final int \2_android_lStar = \2_lStar;', text)
        if alias != text:
            open(path, 'w').write(alias)

config = os.path.join(target, 'test-config/com/android/tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.melvavik.bubbleshooter\n'
            % (apk, manifest))
