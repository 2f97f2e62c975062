#!/usr/bin/env python3
"""Stand-in for the promo server behind http://promo-apps.example/: serves this folder (newapps.xml and
the images it names) whatever host the request line names, so that a JVM started with
-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT reaches it. Usage: python3 stubs/promo/server.py [PORT]"""
import http.server
import os
import sys
from urllib.parse import urlsplit


class Handler(http.server.SimpleHTTPRequestHandler):
    def translate_path(self, path):
        return super().translate_path(urlsplit(path).path)


os.chdir(os.path.dirname(os.path.abspath(__file__)))
port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
http.server.ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
