#!/usr/bin/env python3
"""Stand-in for the Facebook Graph API, a sign-in service that can't be reached here.

It answers the calls the server makes: the profile of `me` for a user's token, a user's picture
URL, and the friends of a user who use the application (asked with the application's token).
Users, their tokens and friends come from graph_users.json beside this file. An unknown token
gets Facebook's error answer. Usage: graph_api.py [port]  (default 18080).
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "graph_users.json")))
BY_TOKEN = {user["token"]: user for user in DATA["users"]}
BY_ID = {user["id"]: user for user in DATA["users"]}
PROFILE_FIELDS = ("id", "name", "first_name", "last_name", "gender", "locale")


def profile(user):
    return {field: user[field] for field in PROFILE_FIELDS if field in user}


class GraphApi(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        token = parse_qs(url.query).get("access_token", [""])[0]
        header = self.headers.get("Authorization", "")
        if header:
            token = header.split(" ", 1)[-1]
        path = re.sub(r"^/v\d+\.\d+", "", url.path).strip("/").split("/")
        user = BY_TOKEN.get(token)
        app = token == DATA["app_token"]
        if not user and not app:
            return self.answer(400, {"error": {"message": "Invalid OAuth access token.",
                                               "type": "OAuthException", "code": 190}})
        if path == ["me"] and user:
            return self.answer(200, profile(user))
        if len(path) == 2 and path[0] in BY_ID:
            subject = BY_ID[path[0]]
            if path[1] == "picture":
                return self.answer(200, {"data": {"url": subject["picture"], "is_silhouette": False}})
            if path[1] == "friends":
                friends = [profile(BY_ID[i]) for i in subject["friends"] if i in BY_ID]
                return self.answer(200, {"data": friends})
        self.answer(404, {"error": {"message": "Unknown path " + url.path, "type": "GraphMethodException",
                                    "code": 100}})

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 18080), GraphApi).serve_forever()
