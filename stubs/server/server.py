#!/usr/bin/env python3
"""Stand-in for the company's three servers, for running the app on this machine:
the SVP sign-in server (/svp/login), the EMS server (/ems/update_token, /ems/log) and
the scan server (/ems/update, /ems/scan). Answers are computed from the request and
users.json / signatures.json next to this file; EMS calls are appended to a record file.

    python3 stubs/server/server.py --port 8089 [--record FILE]
(or env EMS_STUB_PORT / EMS_STUB_RECORD)
"""
import argparse
import json
import os
import secrets
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
    with open(os.path.join(HERE, name)) as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    record = os.path.join(HERE, "received.log")

    def reply(self, obj):
        body = json.dumps(obj).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.reply({"status": "OK"})

    def do_POST(self):
        req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        routes = {
            "/svp/login": self.login,
            "/ems/update_token": self.ems,
            "/ems/log": self.ems,
            "/ems/update": self.update,
            "/ems/scan": self.scan,
        }
        if self.path not in routes:
            self.send_error(404)
            return
        self.reply(routes[self.path](req))

    def login(self, req):
        payload = json.loads(req.get("Payload") or "{}")
        for user in load("users.json"):
            if user["username"] == payload.get("UserName") and user["password"] == payload.get("Password"):
                return {"ErrorCode": 0, "Message": "Success", "Data": {"Token": secrets.token_hex(16)}}
        return {"ErrorCode": 401, "Message": "Wrong user name or password"}

    def ems(self, req):
        with open(self.record, "a") as f:
            f.write(json.dumps({"time": time.strftime("%Y-%m-%d %H:%M:%S"), "path": self.path, "body": req}) + "\n")
        return {"code": 2000}

    def update(self, req):
        sigs = load("signatures.json")
        last = int(req.get("id", 0))
        if req.get("type") == "whiteList":
            items = [w for w in sigs["whitelist"] if w["_id"] > last]
            return {"status": "SUCCESS", "data": json.dumps({"WhiteList": json.dumps(items)})}
        if req.get("type") == "pattern":
            return {"status": "SUCCESS", "data": {"pattern": [p for p in sigs["patterns"] if p["_id"] > last]}}
        return {"status": "FAIL"}

    def scan(self, req):
        sigs = load("signatures.json")
        malware = {m["md5"].lower(): m["virus_name"] for m in sigs["malware"]}
        clean = {c.lower() for c in sigs["clean"]}
        data = []
        for md5 in req.get("hash", []):
            if md5.lower() in malware:
                data.append({"md5": md5, "is_virus": "True", "virus_name": malware[md5.lower()]})
            else:
                data.append({"md5": md5, "is_virus": "False" if md5.lower() in clean else "NoInfo", "virus_name": ""})
        return {"status": "SUCCESS", "data": data}


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=int(os.environ.get("EMS_STUB_PORT", 8089)))
    parser.add_argument("--record", default=os.environ.get("EMS_STUB_RECORD", Handler.record))
    args = parser.parse_args()
    Handler.record = args.record
    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    print("stand-in servers on http://localhost:%d/ (svp/, ems/), recording to %s" % (args.port, args.record), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
