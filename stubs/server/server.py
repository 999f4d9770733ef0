#!/usr/bin/env python3
# Stand-in for the app's API server (which cannot be had): answers every request the app's
# ApiService makes, from the catalogue in catalogue.json, keeping users, reports, votes, support
# messages, error logs and tokens (in memory and in a state file in a temp dir removed on exit). The media
# files that its stream answers name are made here (a few seconds of a tone), nothing is fetched.
# Usage: python3 stubs/server/server.py <port>   (listens on 127.0.0.1:<port>)
# Point the app at it with the JVM property -Dmoviehub.api.url=http://127.0.0.1:<port>/
import functools
import json
import math
import os
import re
import shutil
import signal
import struct
import sys
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))

# Hidden strings the app sends (its decoders give the key's digits here), by the call that sends them.
CONFIG_PATH = "2376415793763077147"            # SplashActivity.fetchConfig: ApiService.h(path, body)
LIST_PAGE_KEY = "2376395663251360795"          # browse/HomeFragment: page in the list body
SEARCH_QUERY_KEY = "2376472860993539099"       # NewSearchActivity: query in the search body
SEARCH_PAGE_KEY = "2376472882468375579"        # NewSearchActivity: page in the search body
ERROR_LOG_KEY = "2376415566129810459"          # SplashActivity.sendErrorReport: the package name (always sent)
REPORT_PATHS = {"2376419203967110171",         # SingleVidActivity.reportVideo: sendReport(body, path)
                "2376424890503810075"}         # Single2VidActivity: sendRequest(body, path)
VOTE_PATHS = {"2376468707760163867",           # NewSingle2VidActivity.postMovieVote: postVote(body, path)
              "2376469996250352667"}           # NewSingle2VidActivity.postMovieStatus: postVote(body, path)
STREAM_KEYS = ["2376471078582111259", "2376471052812307483", "2376471027042503707",   # fetchStreams
               "2376420239054228507"]                                                 # SingleVid fetchPlayLinks

LIST_SECTIONS = {"popular", "movies", "series", "cinema", "featured", "top", "az"}
FILTERS = {"genre": "genres", "country": "country", "star": "stars", "year": "released"}


class Store:
    """What the server keeps; written to a JSON file after every change."""

    def __init__(self, path):
        self.path = path
        self.lock = threading.Lock()
        self.data = {"users": [], "reports": [], "votes": [], "support": [], "logs": [], "tokens": []}
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                self.data.update(json.load(f))

    def add(self, kind, item):
        with self.lock:
            self.data[kind].append(item)
            self._save()

    def _save(self):
        with open(self.path, "w", encoding="utf-8") as f:
            json.dump(self.data, f, ensure_ascii=False, indent=1)


def load_catalogue():
    with open(os.path.join(HERE, "catalogue.json"), encoding="utf-8") as f:
        return json.load(f)


def fill(value, base):
    """Replaces {base} in every string of a JSON value by the server's own URL."""
    if isinstance(value, str):
        return value.replace("{base}", base)
    if isinstance(value, list):
        return [fill(v, base) for v in value]
    if isinstance(value, dict):
        return {k: fill(v, base) for k, v in value.items()}
    return value


def alaw(sample):
    """One 16-bit linear sample as a G.711 A-law byte."""
    mask = 0xD5 if sample >= 0 else 0x55
    value = (sample if sample >= 0 else -sample - 1) >> 3
    seg = next((i for i, end in enumerate((0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF)) if value <= end), 8)
    if seg == 8:
        return 0x7F ^ mask
    return ((seg << 4) | ((value >> (1 if seg < 2 else seg)) & 0xF)) ^ mask


@functools.lru_cache(maxsize=None)
def media_file(seconds=5, rate=8000):
    """A playable media file made here: a few seconds of a 440 Hz tone, G.711 A-law in a WAV file."""
    data = bytes(alaw(int(8000 * math.sin(2 * math.pi * 440 * i / rate))) for i in range(seconds * rate))
    fmt = struct.pack("<HHIIHHH", 6, 1, rate, rate, 1, 8, 0)  # A-law, mono, 8 bits a sample
    return (b"RIFF" + struct.pack("<I", 4 + 8 + len(fmt) + 8 + len(data)) + b"WAVE"
            + b"fmt " + struct.pack("<I", len(fmt)) + fmt + b"data" + struct.pack("<I", len(data)) + data)


def slug(text):
    return re.sub(r"[^a-z0-9]+", "-", str(text).lower()).strip("-")


def as_int(value, default):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


class Handler(BaseHTTPRequestHandler):
    server_version = "MovieHubStandIn/1.0"

    # ---- plumbing -------------------------------------------------------------------------
    @property
    def base(self):
        return "http://%s:%d/" % self.server.server_address[:2]

    def reply(self, status, obj=None, text=None, ctype="application/json; charset=utf-8"):
        body = text if isinstance(text, bytes) else (
            json.dumps(obj, ensure_ascii=False) if obj is not None else (text or "")).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        if not raw:
            return {}
        try:
            data = json.loads(raw.decode("utf-8"))
            return data if isinstance(data, dict) else {}
        except ValueError:
            return {}

    def log_message(self, fmt, *args):
        if os.environ.get("MOVIEHUB_STUB_VERBOSE"):
            super().log_message(fmt, *args)

    # ---- catalogue views ------------------------------------------------------------------
    @property
    def titles(self):
        return self.server.catalogue["titles"]

    def card(self, t):
        """A title as a list item (model Episode)."""
        first = t["episodes"][0]
        return {"name": t["name"], "alias": t["alias"], "cover": self.base + "img/" + t["alias"] + ".png",
                "play_id": first["play_id"], "episode": str(len(t["episodes"])) if t["type"] == "series" else "Full",
                "type_sub": t["quality"], "last_episode": t["episodes"][-1]["episode"],
                "episode_alias": t["alias"], "detail_id": t["detail_id"]}

    def page(self, items, page):
        size = self.server.catalogue.get("page_size", 6)
        total = max(1, (len(items) + size - 1) // size)
        page = min(max(1, page), total)
        return {"status_code": 200, "message": "ok",
                "paginator": {"current": page, "total": total},
                "movies": [self.card(t) for t in items[(page - 1) * size: page * size]]}

    def find(self, key):
        """A title and episode by detail id, alias, episode alias or play id."""
        key = unquote(key or "").strip("/")
        for t in self.titles:
            if key in (t["detail_id"], t["alias"]):
                return t, t["episodes"][0]
            for e in t["episodes"]:
                if key in (e["alias"], e["play_id"]):
                    return t, e
        return None, None

    def detail(self, t):
        """A title as MovieResponse.movies (model MovieDetail2)."""
        ep = t["episodes"][0]
        return {"name": t["name"], "alias": t["alias"], "cover": self.base + "img/" + t["alias"] + ".png",
                "released": t["released"], "genres": ", ".join(t["genres"]), "country": t["country"],
                "country_name": t["country"], "summary": t["summary"], "trailer": fill(t["trailer"], self.base),
                "duration": t["duration"], "quality": t["quality"], "director": t["director"], "rate": t["rate"],
                "stars": json.dumps({slug(n): n for n in t["stars"]}), "episode_name": ep["name"], "episode_alias": ep["alias"],
                "episode": ep["episode"], "link_watch": self.base + "watch/" + t["alias"],
                "list-episode": [{"name": e["name"], "alias": e["alias"], "cover": self.base + "img/" + t["alias"] + ".png",
                                  "play_id": e["play_id"], "episode": e["episode"], "episode_alias": e["alias"],
                                  "detail_id": t["detail_id"]} for e in t["episodes"]],
                "related-videos": [self.card(o) for o in self.titles
                                   if o is not t and set(o["genres"]) & set(t["genres"])]}

    def streams(self, t, e):
        """Stream links with subtitles (model PlaybackResponse / SourceResponse)."""
        if t is None:
            return {"resCode": 404, "source": [], "source_bk": []}
        media = self.base + "media/" + e["alias"] + "/"
        q = t["qualities"]
        return {"resCode": 200, "linkiframe": self.base + "embed/" + e["play_id"],
                "source": [{"file": media + q[0] + ".mp4", "label": q[0] + "p", "type": "video/mp4"}],
                "source_bk": [{"file": media + x + ".mp4", "label": x + "p", "type": "video/mp4"} for x in q[1:]],
                "track": {"tracks": [{"file": self.base + "subs/" + t["alias"] + "." + s["lang"] + ".vtt",
                                      "label": s["label"], "type": s["lang"], "default": i == 0}
                                     for i, s in enumerate(t["subtitles"])]}}

    def user_reply(self, status, message, user=None):
        data = {"status_code": status, "message": message}
        if user:
            data["user_data"] = {"name": user["name"], "email": user["email"], "token": user["token"]}
        return data

    # ---- requests -------------------------------------------------------------------------
    def do_GET(self):
        path = urlparse(self.path).path.lstrip("/")
        if path == "_state":
            with self.server.store.lock:
                return self.reply(200, self.server.store.data)
        if path in ("config", CONFIG_PATH):
            return self.reply(200, fill(self.server.catalogue["config"], self.base))
        m = re.match(r"subs/([^/]+)\.([a-z]+)\.vtt$", path)
        if m:
            t, _ = self.find(m.group(1))
            sub = next((s for s in (t or {}).get("subtitles", []) if s["lang"] == m.group(2)), None)
            if sub is None:
                return self.reply(404, {"status_code": 404, "message": "no such subtitle"})
            cues = ["WEBVTT", ""]
            for i, line in enumerate(sub["lines"]):
                cues += ["00:00:%02d.000 --> 00:00:%02d.000" % (i * 4, i * 4 + 4), line, ""]
            return self.reply(200, text="\n".join(cues), ctype="text/vtt; charset=utf-8")
        m = re.match(r"media/([^/]+)/([0-9]+)\.mp4$", path)
        if m:
            t, _ = self.find(m.group(1))
            if t is None or m.group(2) not in t["qualities"]:
                return self.reply(404, {"status_code": 404, "message": "no such media"})
            return self.reply(200, text=media_file(), ctype="audio/wav")
        if path.startswith("img/"):
            # A 1x1 grey PNG for every cover.
            png = bytes.fromhex("89504e470d0a1a0a0000000d4948445200000001000000010806000000"
                                "1f15c4890000000d49444154789c6360606060000000050001a5f645400000000049454e44ae426082")
            return self.reply(200, text=png, ctype="image/png")
        if path.startswith("watch/"):
            return self.reply(200, self.streams(*self.find(path[len("watch/"):])))
        if path.startswith("embed/"):
            rest = path[len("embed/"):]
            for t in self.titles:
                for e in t["episodes"]:
                    if e["play_id"] in rest:
                        return self.reply(200, self.streams(t, e))
            return self.reply(200, self.streams(None, None))
        return self.reply(404, {"status_code": 404, "message": "not found: " + path})

    def do_POST(self):
        path = urlparse(self.path).path.lstrip("/")
        body = self.body()
        store = self.server.store
        if path == CONFIG_PATH:
            return self.reply(200, fill(self.server.catalogue["config"], self.base))

        m = re.match(r"api/list/([a-z]+)$", path)
        if m and m.group(1) in LIST_SECTIONS:
            sec = m.group(1)
            items = sorted(self.titles, key=lambda t: t["name"]) if sec == "az" else \
                [t for t in self.titles if sec in t["sections"]]
            return self.reply(200, self.page(items, as_int(body.get(LIST_PAGE_KEY), 1)))
        m = re.match(r"api/(genre|country|star|year)/(.+)$", path)
        if m:
            field, want = FILTERS[m.group(1)], slug(unquote(m.group(2)))
            items = [t for t in self.titles
                     if want in [slug(v) for v in (t[field] if isinstance(t[field], list) else [t[field]])]]
            return self.reply(200, self.page(items, as_int(body.get(LIST_PAGE_KEY), 1)))
        if path == "api/search":
            query = str(body.get(SEARCH_QUERY_KEY) or "").strip().lower()
            items = [t for t in self.titles if query and
                     (query in t["name"].lower() or query in t["alias"].replace("-", " "))]
            return self.reply(200, self.page(items, as_int(body.get(SEARCH_PAGE_KEY), 1)))
        m = re.match(r"api/(title|info)/(.+)$", path)
        if m:
            t, _ = self.find(m.group(2))
            if t is None:
                return self.reply(404, {"status_code": 404, "message": "no such title"})
            return self.reply(200, {"status_code": 200, "message": "ok", "movies": self.detail(t)})
        if path in ("api/streams", "links"):
            value = next((body[k] for k in STREAM_KEYS if body.get(k)), None)
            return self.reply(200, self.streams(*self.find(str(value))))

        if path == "api/login":
            email, password = str(body.get("email", "")).lower(), str(body.get("password", ""))
            with store.lock:
                user = next((u for u in store.data["users"]
                             if u["email"] == email and u["password"] == password), None)
            if user is None:
                return self.reply(200, self.user_reply(401, "Wrong email or password"))
            return self.reply(200, self.user_reply(200, "Welcome back", user))
        if path == "api/signup":
            email, password = str(body.get("email", "")).lower(), str(body.get("password", ""))
            if not email or not password:
                return self.reply(200, self.user_reply(400, "Email and password are required"))
            with store.lock:
                taken = any(u["email"] == email for u in store.data["users"])
            if taken:
                return self.reply(200, self.user_reply(409, "This email is already registered"))
            user = {"name": str(body.get("name", "")), "email": email, "password": password,
                    "token": os.urandom(12).hex()}
            store.add("users", user)
            return self.reply(200, self.user_reply(200, "Account created", user))
        if path == "api/support":
            store.add("support", body)
            return self.reply(200, {"status_code": 200, "message": "Thank you, your message was received"})
        if path == "api/report":
            kind = "logs" if ERROR_LOG_KEY in body else "reports"
            store.add(kind, body)
            return self.reply(200, {"status_code": 200, "message": "Thank you, the report was received"})
        if path == "api/token":
            store.add("tokens", body)
            return self.reply(200, {"status_code": 200, "message": "ok"})
        if path in REPORT_PATHS:
            store.add("reports", dict(body, path=path))
            return self.reply(200, {"status_code": 200, "message": "reported"})
        if path in VOTE_PATHS:
            store.add("votes", dict(body, path=path))
            return self.reply(200, {"status_code": 200, "message": "voted"})
        return self.reply(404, {"status_code": 404, "message": "not found: " + path})


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    state_dir = tempfile.mkdtemp(prefix="moviehub-stub-%d-" % port)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    server.catalogue = load_catalogue()
    server.store = Store(os.path.join(state_dir, "state.json"))
    print("stand-in API on http://127.0.0.1:%d/ (state in %s)" % (port, state_dir), flush=True)
    signal.signal(signal.SIGTERM, lambda *_: (_ for _ in ()).throw(KeyboardInterrupt()))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        shutil.rmtree(state_dir, ignore_errors=True)


if __name__ == "__main__":
    main()
