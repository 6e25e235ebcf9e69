"""Stand-in for the company's server, which can't be had here. Answers getinfo, gettheme and getversion
from companies.json (read on each request) and serves the package files it names. Run: server.py [port]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with open(os.path.join(HERE, "companies.json"), encoding="utf-8") as f:
            companies = json.load(f)
        company = companies.get(query.get("code")) or {}
        action = query.get("action")
        if url.path != "/api/company.php":
            if url.path[1:] not in [c["package"] for c in companies.values()]:
                return self.send_error(404)
            with open(os.path.join(HERE, url.path[1:]), "rb") as f:
                return self.send(f.read(), "application/vnd.android.package-archive")
        if action in ("getinfo", "gettheme"):
            key = "companyinfo" if action == "getinfo" else "themeinfo"
            answer = {key: company[key]} if company else {}
        elif action == "getversion" and company:
            answer = {"result": 1, "version": company["version"],
                      "packageurl": "http://%s/%s" % (self.headers["Host"], company["package"])}
        elif action == "getversion":
            answer = {"result": 0, "error": "unknown company code: %s" % query.get("code")}
        else:
            return self.send_error(404)
        self.send(json.dumps(answer, ensure_ascii=False).encode("utf-8"), "application/json")

    def send(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("company server stand-in on http://localhost:%d" % port, flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
