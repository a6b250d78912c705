#!/usr/bin/env python3
"""Copies the res/ folders of the unpacked AARs into a form Debian's aapt (v1) reads.

aapt v1 predates a few things that AARs built with aapt2 carry; each is turned into its
aapt v1 equivalent, nothing else is changed:
  - <id name="x"/> in values files becomes <item type="id" name="x"/>, and @id/x
    elsewhere @+id/x (aapt v1 wants an id declared before it is referred to);
  - <macro> values are inlined where @macro/name is used, then dropped (aapt2 inlines them too);
  - a fraction <dimen> becomes <item type="dimen">, the form aapt v1 takes a fraction in;
  - a format given to an android: attribute inside a declare-styleable is dropped
    (the framework already defines it);
  - resources that name framework attributes newer than the framework-res.apk linked
    against are left out, as aapt2 would leave out a -v31 folder on an older device.
Usage: aar_res.py AAR_DIR OUT_DIR FRAMEWORK_RES_APK, then, after aapt,
       aar_res.py patch-r R_DIR OUT_DIR/styleable-aliases.txt
"""
import os
import re
import shutil
import subprocess
import sys

aar_dir, out_dir, framework = sys.argv[1:4]


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", framework],
                          capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", dump))


known = framework_attrs() if sys.argv[1] != "patch-r" else set()


def unknown_attr(text):
    return any(name not in known for name in set(re.findall(r'(?:name="|\?|@)android:(?:attr/)?(\w+)', text)))


aliases = []


def drop_newer_styleable_attrs(match):
    """Drops styleable entries naming newer framework attributes; the library's code still reads
    Styleable_android_attr, so that field is later made an alias of Styleable_attr, the
    library's own attribute of the same name, where there is one."""
    name, body = match.group(1), match.group(2)
    for attr in re.findall(r'<attr name="android:(\w+)"\s*/>', body):
        if attr not in known:
            aliases.append("%s %s" % (name.replace(".", "_"), attr))
    body = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                  lambda m: "" if m.group(1) not in known else m.group(0), body)
    return '<declare-styleable name="%s">%s</declare-styleable>' % (name, body)


def patch_r(r_dir, alias_file):
    pairs = [line.split() for line in open(alias_file).read().splitlines() if line]
    for root, _, files in os.walk(r_dir):
        for f in files:
            if f != "R.java":
                continue
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            for styleable, attr in pairs:
                own = re.search(r"public static final int %s_%s = (\d+);" % (styleable, attr), text)
                alias = "%s_android_%s" % (styleable, attr)
                if own and alias not in text:
                    text = text.replace(own.group(0), own.group(0) +
                                        " public static final int %s = %s;" % (alias, own.group(1)))
            open(path, "w", encoding="utf-8").write(text)


if sys.argv[1] == "patch-r":
    patch_r(sys.argv[2], sys.argv[3])
    sys.exit(0)

shutil.rmtree(out_dir, ignore_errors=True)
for lib in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, lib, "res")
    if not os.path.isdir(res):
        continue
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                text = open(os.path.join(root, f), encoding="utf-8").read()
                macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', text))
    for root, _, files in os.walk(res):
        rel = os.path.relpath(root, res)
        m = re.search(r"-v(\d+)", rel)
        if m and int(m.group(1)) > 29:
            continue
        for f in files:
            src = os.path.join(root, f)
            dst = os.path.join(out_dir, lib, "res", rel, f)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding="utf-8").read()
            text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
            if rel.startswith("values"):
                text = re.sub(r'<macro name="\w+">[^<]*</macro>', "", text)
                text = re.sub(r'<id name="', '<item type="id" name="', text)
                text = re.sub(r'<dimen name="(\w+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr name="(android:\w+)" format="[^"]*"', r'<attr name="\1"', text)
                # Drop single items and attr references that name framework attributes
                # newer than the framework linked against.
                text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                              lambda m: "" if m.group(1) not in known else m.group(0), text)
                text = re.sub(r'<declare-styleable name="(\w+)">(.*?)</declare-styleable>',
                              drop_newer_styleable_attrs, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            if not rel.startswith("values") and unknown_attr(text):
                text = re.sub(r'\s+android:(\w+)="[^"]*"',
                              lambda m: "" if m.group(1) not in known else m.group(0), text)
            open(dst, "w", encoding="utf-8").write(text)
open(os.path.join(out_dir, "styleable-aliases.txt"), "w").write("\n".join(aliases) + "\n")
