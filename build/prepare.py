#!/usr/bin/env python3
"""Prepares what Maven compiles, at generate-sources (called by exec-maven-plugin):
1. unpacks the AARs that dependency:copy-dependencies put in BUILD/aars (main) and BUILD/aars-test (test only):
   their classes go to BUILD/classes or BUILD/test-classes;
2. runs Debian's aapt2 over src/main/res and the AARs' resources: R classes for the app's packages and the AARs' own
   into BUILD/generated-sources/r, and BUILD/resources.ap_ for Robolectric's binary resource mode;
3. copies src/main/java less the files named in build-excludes.txt into BUILD/src-filtered (what both compilers read).
Usage: prepare.py ROOT BUILD R_PACKAGES(colon-separated) FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

root, build, rpkgs, framework = sys.argv[1:5]
# R classes the first commit holds itself: compiled as they are, aapt makes no second copy
OWN_R = {"androidx.cardview", "androidx.recyclerview", "androidx.lifecycle.runtime"}


def unpack(aar_dir, classes_dir, res_dirs, packages):
    if not os.path.isdir(aar_dir):
        return
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar") or (classes_dir.endswith("test-classes") and os.path.exists(os.path.join(build, "aars", name))):
            continue
        out = os.path.join(build, "aar", name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
        marker = os.path.join(classes_dir, ".aar", name)
        if not os.path.exists(marker):
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])
            os.makedirs(os.path.dirname(marker), exist_ok=True)
            open(marker, "w").close()
        res = os.path.join(out, "res")
        rtxt = os.path.join(out, "R.txt")
        if os.path.isdir(res) and os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            res_dirs.append(res)
            m = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read())
            if m and m.group(1) not in OWN_R:
                packages.append(m.group(1))


def fix_res(res):
    """values for API 31+ name attributes that framework-res.apk (API 29) lacks, and go."""
    for d in os.listdir(res):
        if re.search(r"-v(3[0-9])$", d):
            shutil.rmtree(os.path.join(res, d))


def compile_res(res, name):
    flat = os.path.join(build, "flat", name + ".zip")
    if name == "app" or not os.path.exists(flat):
        os.makedirs(os.path.dirname(flat), exist_ok=True)
        subprocess.run(["aapt2", "compile", "--dir", res, "-o", flat], check=True)
    return flat


def sync_sources():
    src = os.path.join(root, "src", "main", "java")
    dst = os.path.join(build, "src-filtered")
    left_out = set()
    with open(os.path.join(root, "build-excludes.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("\t")[0].strip()
            if line and not line.startswith("#"):
                left_out.add(line)
    keep = set()
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in left_out or not (f.endswith(".java") or f.endswith(".kt")):
                continue
            keep.add(rel)
            a, b = os.path.join(src, rel), os.path.join(dst, rel)
            if not os.path.exists(b) or os.path.getmtime(b) != os.path.getmtime(a) or os.path.getsize(a) != os.path.getsize(b):
                os.makedirs(os.path.dirname(b), exist_ok=True)
                shutil.copy2(a, b)
    for d, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dst)
            if rel not in keep:
                os.remove(os.path.join(d, f))


res_dirs, packages = [], rpkgs.split(":")
unpack(os.path.join(build, "aars"), os.path.join(build, "classes"), res_dirs, packages)
unpack(os.path.join(build, "aars-test"), os.path.join(build, "test-classes"), [], [])
rdir = os.path.join(build, "generated-sources", "r")
os.makedirs(rdir, exist_ok=True)
os.makedirs(os.path.join(build, "tmp"), exist_ok=True)
assets = os.path.join(root, "src", "main", "assets")
cmd = ["aapt2", "link", "-I", framework, "--manifest", os.path.join(root, "src", "main", "AndroidManifest.xml"),
       "--java", rdir, "--extra-packages", ":".join(dict.fromkeys(packages)), "--auto-add-overlay",
       "-o", os.path.join(build, "resources.ap_")]
if os.path.isdir(assets):
    cmd += ["-A", assets]
# the libraries first, the app's own last: a later overlay wins
for r in res_dirs:
    cmd += ["-R", compile_res(r, os.path.basename(os.path.dirname(r)))]
cmd += ["-R", compile_res(os.path.join(root, "src", "main", "res"), "app")]
subprocess.run(cmd, check=True)
sync_sources()
props = os.path.join(build, "test-classes", "com", "android", "tools")
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.jr.cdxs.idreader\n"
            % (os.path.join(build, "resources.ap_"), os.path.join(root, "src", "main", "AndroidManifest.xml"), assets))
