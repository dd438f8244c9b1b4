#!/usr/bin/env python3
"""Pins in res/values/public.xml the string, view and drawable ids that the numeric tables in unnamed/
(StringResources, ViewIds, ResourceIds, DrawableIds) hold, for each one that compiled code reads through
a table and that R.txt defines. Run from the checkout after a build (needs target/r-symbols/R.txt)."""
import re,os,glob
src='src/main/java/'
excl=set(l.split('\t')[0] for l in open('build/excluded.txt') if not l.startswith('#'))
included=[p for p in glob.glob(src+'**/*.java',recursive=True) if p[len(src):] not in excl]
code='\n'.join(open(p,encoding='utf-8',errors='replace').read() for p in included)
rtxt={}
for l in open('target/r-symbols/R.txt'):
    p=l.split()
    if p[0]=='int': rtxt[(p[1],p[2])]=int(p[3],16)
pub=open('src/main/res/values/public.xml').read()
pinned=set(re.findall(r'type="([^"]+)" name="([^"]+)"',pub)); used_ids=set(int(x,16) for x in re.findall(r'id="(0x[0-9a-f]+)"',pub))
typebyte={'string':0x11,'id':0x09,'drawable':0x08}
add=[]
for table in ['StringResources','ViewIds','ResourceIds','DrawableIds']:
    t=open(src+'unnamed/'+table+'.java').read()
    fields=dict((n,int(v)) for n,v in re.findall(r'\b(\w+)\s*=\s*(\d{9,10})\s*;',t))
    for n,v in fields.items():
        if not re.search(r'\b'+table+r'\.'+n+r'\b',code): continue
        tb=(v>>16)&0xff
        typ=[k for k,b in typebyte.items() if b==tb]
        if not typ: continue
        typ=typ[0]
        if (typ,n) in pinned or (typ,n) not in rtxt or v in used_ids: continue
        add.append((typ,n,v)); used_ids.add(v); pinned.add((typ,n))
print(add)
if add:
    lines=''.join(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>\n' for t,n,v in add)
    pub=pub.replace('</resources>',lines+'</resources>')
    open('src/main/res/values/public.xml','w').write(pub)
