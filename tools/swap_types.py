#!/usr/bin/env python3
"""Gives the types anim and attr the ids the code numbers them with (anim 0x7f01, attr 0x7f04), which
Debian's aapt refuses: it requires attr to be the package's first type.
  swap_types.py ROOT res  copies src/main/res to target/res with the type byte of <public> ids 01 <-> 04
  swap_types.py ROOT out  swaps package 0x7f's type ids 01 <-> 04 in target/resources.ap_ (resources.arsc
                          and the compiled XML files) and in the R files under target/generated-sources/r"""
import os, re, shutil, struct, sys, zipfile

root, step = sys.argv[1], sys.argv[2]
target = os.path.join(root, "target")
SWAP = {0x7f01: 0x7f04, 0x7f04: 0x7f01}
REFERENCES = {1, 2, 7, 8}  # TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE


def swap_id(b, at):
    v = struct.unpack_from("<I", b, at)[0]
    if v >> 16 in SWAP:
        struct.pack_into("<I", b, at, SWAP[v >> 16] << 16 | v & 0xffff)


def swap_value(b, at):  # a Res_value: size u16, res0 u8, dataType u8, data u32
    if b[at + 3] in REFERENCES:
        swap_id(b, at + 4)


def chunks(b, start, end):
    while start < end:
        kind, header, size = struct.unpack_from("<HHI", b, start)
        yield kind, header, start, size
        start += size


def swap_package(b, p, header, size):
    type_strings = p + struct.unpack_from("<I", b, p + 268)[0]
    if struct.unpack_from("<I", b, type_strings + 8)[0] >= 4:  # type id N is typeStrings[N-1]
        index = type_strings + struct.unpack_from("<H", b, type_strings + 2)[0]
        first, fourth = struct.unpack_from("<I", b, index)[0], struct.unpack_from("<I", b, index + 12)[0]
        struct.pack_into("<I", b, index, fourth)
        struct.pack_into("<I", b, index + 12, first)
    for kind, h, c, _ in chunks(b, p + header, p + size):
        if kind in (0x0201, 0x0202) and b[c + 8] in (1, 4):  # RES_TABLE_TYPE_TYPE, RES_TABLE_TYPE_SPEC_TYPE
            b[c + 8] = 5 - b[c + 8]
        if kind != 0x0201:
            continue
        count, entries = struct.unpack_from("<II", b, c + 12)
        for offset in struct.unpack_from("<%dI" % count, b, c + h):
            if offset == 0xffffffff:
                continue
            e = c + entries + offset
            esize, flags = struct.unpack_from("<HH", b, e)
            if flags & 1:  # a bag: parent, count, then ResTable_map (name, Res_value) items
                swap_id(b, e + 8)
                for i in range(struct.unpack_from("<I", b, e + 12)[0]):
                    swap_id(b, e + esize + 12 * i)
                    swap_value(b, e + esize + 12 * i + 4)
            else:
                swap_value(b, e + esize)


def swap_table(b):
    for kind, header, p, size in chunks(b, 12, len(b)):
        if kind == 0x0200 and struct.unpack_from("<I", b, p + 8)[0] == 0x7f:
            swap_package(b, p, header, size)


def swap_xml(b):
    for kind, header, c, size in chunks(b, 8, len(b)):
        if kind == 0x0180:  # RES_XML_RESOURCE_MAP_TYPE
            for at in range(c + header, c + size, 4):
                swap_id(b, at)
        elif kind == 0x0102:  # RES_XML_START_ELEMENT_TYPE
            ext = c + header
            start, each, count = struct.unpack_from("<HHH", b, ext + 8)
            for i in range(count):
                swap_value(b, ext + start + each * i + 12)
        elif kind == 0x0104:  # RES_XML_CDATA_TYPE
            swap_value(b, c + header + 4)


if step == "res":
    res = os.path.join(target, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(root, "src/main/res"), res)
    public = re.compile(r'(<public\b[^>]*\bid="0x7f0)([14])(?=[0-9a-fA-F]{4}")')
    for d in os.listdir(res):
        if d.startswith("values"):
            for name in os.listdir(os.path.join(res, d)):
                path = os.path.join(res, d, name)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                swapped = public.sub(lambda m: m.group(1) + str(5 - int(m.group(2))), text)
                if swapped != text:
                    with open(path, "w", encoding="utf-8") as f:
                        f.write(swapped)
elif step == "out":
    apk = os.path.join(target, "resources.ap_")
    with zipfile.ZipFile(apk) as z, zipfile.ZipFile(apk + ".tmp", "w") as out:
        for info in z.infolist():
            b = bytearray(z.read(info))
            if info.filename == "resources.arsc":
                swap_table(b)
            elif b[:4] == b"\x03\x00\x08\x00":  # RES_XML_TYPE
                swap_xml(b)
            entry = zipfile.ZipInfo(info.filename, info.date_time)
            entry.compress_type, entry.external_attr = info.compress_type, info.external_attr
            out.writestr(entry, bytes(b))
    os.replace(apk + ".tmp", apk)
    literal = re.compile(r"\b0x7f0([14])(?=[0-9a-f]{4}\b)")
    for d, _, files in os.walk(os.path.join(target, "generated-sources/r")):
        for name in files:
            path = os.path.join(d, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            swapped = literal.sub(lambda m: "0x7f0" + str(5 - int(m.group(1))), text)
            if swapped != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(swapped)
