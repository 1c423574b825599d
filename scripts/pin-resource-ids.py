#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines, pinned to the
id that the given R class (src/main/java/com/meltalin/fame/R.java) gives it, so that aapt's ids
match the ids the code was compiled with (ids made only by a layout's @+id are declared here too). Run it after adding a resource."""
import os, re, sys
from xml.etree import ElementTree

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, "src/main/res")
r_java = open(os.path.join(root, "src/main/java/com/meltalin/fame/R.java")).read()

ids = {}
for block in re.finditer(r"static final class (\w+) \{(.*?)\n    \}", r_java, re.S):
    kind = block.group(1)
    for name, value in re.findall(r"int (\w+) = (-?\d+);", block.group(2)):
        ids[(kind, name)] = int(value)

VALUE_KINDS = {"color": "color", "string": "string", "dimen": "dimen", "style": "style",
               "integer": "integer", "array": "array", "string-array": "array",
               "integer-array": "array", "attr": "attr", "bool": "bool", "drawable": "drawable"}
found, declared = set(), set()
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for file in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, file)
        if kind == "values":
            if file == "public.xml":
                continue
            for el in ElementTree.parse(path).getroot().iter():
                name = el.get("name")
                t = el.tag if el.tag != "item" else el.get("type")
                if name and t in VALUE_KINDS:
                    found.add((VALUE_KINDS[t], name))
                if name and t == "id":
                    found.add(("id", name))
                    declared.add(name)
        else:
            found.add((kind, file.split(".")[0]))
        if file.endswith(".xml"):
            for name in re.findall(r'"@\+id/(\w+)"', open(path).read()):
                found.add(("id", name))

lines, missing = [], []
for kind, name in sorted(found):
    value = ids.get((kind, name.replace(".", "_")))
    if value is None:
        missing.append(f"{kind}/{name}")
    else:
        lines.append(f'    <public type="{kind}" name="{name}" id="0x{value:08x}" />')
        if kind == "id" and name not in declared:
            # aapt reads public.xml before the layouts: an id that only a layout's @+id makes is declared here
            lines.append(f'    <item type="id" name="{name}" />')
with open(os.path.join(res, "values/public.xml"), "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(lines) + "\n</resources>\n")
if missing:
    sys.exit("not in R.java: " + ", ".join(missing))
