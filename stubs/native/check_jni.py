#!/usr/bin/env python3
"""Checks the stand-in libraries against the Java tree: every `native` method has exactly one JNI
function, named and typed as JNI expects (overloaded natives use the long name), placed in a
library the class itself loads when it loads any. With a library folder it also checks that each
lib<Name>.so exports its functions.
Usage: check_jni.py <java source root> [<library folder>]"""
import glob, os, re, subprocess, sys

HERE = os.path.dirname(os.path.abspath(__file__))
PRIM = {'boolean': 'Z', 'byte': 'B', 'char': 'C', 'short': 'S', 'int': 'I', 'long': 'J',
        'float': 'F', 'double': 'D', 'void': 'V'}
CTYPE = {'String': 'jstring', 'java.lang.String': 'jstring', 'Class': 'jclass'}
TOKENS = re.compile(r'(?P<cls>\b(?:class|interface|enum)\s+(?P<cname>[\w$]+))|(?P<open>\{)|(?P<close>\})'
                    r'|(?P<nat>\bnative\s+(?:(?:public|private|protected|static|final|synchronized)\s+)*'
                    r'(?P<ret>[\w.$]+(?:\s*\[\s*\])*)\s+(?P<name>\w+)\s*\((?P<params>[^)]*)\))')


def strip(src):
    return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"|\'(?:\\.|[^\'\\])*\'',
                  lambda m: ' ' if m.group(0)[0] == '/' else '""', src, flags=re.S)


def mangle(s):
    out = []
    for ch in s:
        if ch.isascii() and ch.isalnum():
            out.append(ch)
        else:
            out.append({'/': '_', '_': '_1', ';': '_2', '[': '_3', '$': '_00024'}.get(ch, '_0%04x' % ord(ch)))
    return ''.join(out)


def java_natives(root):
    natives, loads = [], {}
    for path in glob.glob(os.path.join(root, '**', '*.java'), recursive=True):
        raw = open(path, encoding='utf-8', errors='replace').read()
        src = strip(raw)
        pkg = re.search(r'^\s*package\s+([\w.]+)\s*;', src, re.M)
        pkg = pkg.group(1) if pkg else ''
        imports = dict((i.split('.')[-1], i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;', src, re.M))
        stack, pending = [], None
        for m in TOKENS.finditer(src):
            if m.group('cls'):
                pending = m.group('cname')
            elif m.group('open'):
                stack.append(pending)
                pending = None
            elif m.group('close'):
                stack and stack.pop()
            else:
                cls = '$'.join(c for c in stack if c)
                head = src[max(src.rfind(';', 0, m.start()), src.rfind('{', 0, m.start()),
                               src.rfind('}', 0, m.start())) + 1:m.start()]
                natives.append(dict(pkg=pkg, cls=cls, name=m.group('name'), ret=m.group('ret'),
                                    params=[p.strip() for p in m.group('params').split(',') if p.strip()],
                                    static='static' in head.split(), imports=imports, file=path))
        top = re.search(r'\b(?:class|interface|enum)\s+([\w$]+)', src)
        if top:
            loads[pkg + '.' + top.group(1)] = re.findall(r'System\.loadLibrary\(\s*"(\w+)"', raw)
    return natives, loads


def param_type(p):
    p = re.sub(r'\bfinal\s+', '', p)
    p = re.sub(r'\s*\[\s*\]', '[]', p)
    parts = p.split()
    return parts[0] + ('[]' * parts[1].count('[]') if len(parts) > 1 else '')


def descriptor(t, n):
    dims = t.count('[]')
    base = t.replace('[]', '')
    if base in PRIM:
        d = PRIM[base]
    elif '.' in base:
        d = 'L' + base.replace('.', '/') + ';'
    elif base == 'String':
        d = 'Ljava/lang/String;'
    elif base in n['imports']:
        d = 'L' + n['imports'][base].replace('.', '/') + ';'
    else:
        d = 'L' + (n['pkg'] + '.' + base).replace('.', '/') + ';'
    return '[' * dims + d


def ctype(t):
    dims = t.count('[]')
    base = t.replace('[]', '')
    if dims == 1 and base in PRIM and base != 'void':
        return 'j%sArray' % base
    if dims:
        return 'jobjectArray'
    if base in PRIM:
        return 'void' if base == 'void' else 'j' + base
    return CTYPE.get(base, 'jobject')


def c_functions():
    funcs = {}
    java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(
        os.path.realpath(subprocess.check_output(['sh', '-c', 'command -v javac']).decode().strip())))
    inc = os.path.join(java_home, 'include')
    for path in sorted(glob.glob(os.path.join(HERE, '*.c'))):
        lib = os.path.basename(path)[:-2]
        src = subprocess.check_output(['gcc', '-E', '-P', '-I' + inc, '-I' + os.path.join(inc, 'linux'),
                                       '-I' + HERE, path]).decode()
        for m in re.finditer(r'(\w+)\s+(Java_\w+)\s*\(([^)]*)\)\s*\{', src):
            params = [p.strip().split()[0] for p in m.group(3).split(',')]
            funcs.setdefault(m.group(2), []).append(dict(lib=lib, ret=m.group(1), params=params))
    return funcs


def main():
    root = sys.argv[1]
    libdir = sys.argv[2] if len(sys.argv) > 2 else None
    natives, loads = java_natives(root)
    funcs = c_functions()
    errors, used, placement = [], set(), {}
    count = {}
    for n in natives:
        count[(n['pkg'], n['cls'], n['name'])] = count.get((n['pkg'], n['cls'], n['name']), 0) + 1
    for n in natives:
        types = [param_type(p) for p in n['params']]
        cls = (n['pkg'] + '.' + n['cls']).replace('.', '/')
        sym = 'Java_' + mangle(cls) + '_' + mangle(n['name'])
        if count[(n['pkg'], n['cls'], n['name'])] > 1:
            sym += '__' + mangle(''.join(descriptor(t, n) for t in types))
        where = '%s.%s.%s' % (n['pkg'], n['cls'], n['name'])
        defs = funcs.get(sym, [])
        used.add(sym)
        if len(defs) != 1:
            errors.append('%s: %d definitions of %s' % (where, len(defs), sym))
            continue
        d = defs[0]
        want = ['JNIEnv', 'jclass' if n['static'] else 'jobject'] + [ctype(t) for t in types]
        if d['params'] != want or d['ret'] != ctype(re.sub(r'\s+', '', n['ret'])):
            errors.append('%s: %s %s(%s) in %s.c, Java wants %s (%s)' % (
                where, d['ret'], sym, ', '.join(d['params']), d['lib'], ctype(re.sub(r'\s+', '', n['ret'])), ', '.join(want)))
        own = loads.get(n['pkg'] + '.' + n['cls'].split('$')[0], [])
        if own and d['lib'] not in own:
            errors.append('%s: in lib%s, but the class loads only %s' % (where, d['lib'], ', '.join(own)))
        placement.setdefault(d['lib'], set()).add(n['pkg'] + '.' + n['cls'])
        if libdir:
            so = os.path.join(libdir, 'lib%s.so' % d['lib'])
            if not os.path.exists(so) or sym not in subprocess.check_output(['nm', '-D', '--defined-only', so]).decode():
                errors.append('%s: %s not exported by %s' % (where, sym, so))
    for sym in sorted(set(funcs) - used):
        print('warning: %s has no native method in the Java tree' % sym)
    for lib in sorted(placement):
        print('lib%s: %s' % (lib, ', '.join(sorted(placement[lib]))))
    print('%d native methods checked' % len(natives))
    for e in errors:
        print('error: ' + e, file=sys.stderr)
    return 1 if errors else 0


if __name__ == '__main__':
    sys.exit(main())
