#!/usr/bin/env python3
"""Stand-in for the app's web service (NOT the real server).

A small local replacement that answers every URL in com.evtazo.LinksAndKeys with the JSON
shapes the app's parsers read (see the web service contract). It loads a seed store from a
JSON data file at start and keeps everything the app sends (sign-ups, favourites,
subscriptions, reviews, likes, comments, feedback) in memory while it runs; every answer is
computed from the request and that store. It also serves /images/<name> from stubs/images/.
Sign-up and the two logins take their fields, the password among them, as a POST form body,
never in the address; the other URLs are GET requests with query parameters.

Usage: python3 stubs/webservice.py [--port 8765] [--data stubs/data.json]
Listens on 127.0.0.1 only. Standard library only.
"""
import argparse
import json
import math
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, "images")
DB = {}                      # the store, loaded from the data file
LOCK = threading.Lock()      # one request touches the store at a time


# ---------- helpers ----------

def ok(**kw):
    return dict(success="true", **kw)


def fail(message, **kw):
    return dict(success="false", message=message, **kw)


def ids(text):
    """'(0),(1),(3)' or '1,3' -> ['1', '3'] (0 and blanks dropped)."""
    out = [t.strip().strip("()").strip() for t in (text or "").split(",")]
    return [t for t in out if t and t != "0"]


def choices(text):
    """Comma list of filter values, lower-cased; empty set (or 'All') = any."""
    vals = {t.strip().lower() for t in (text or "").split(",") if t.strip()}
    return set() if "all" in vals else vals


def paren(lst):
    return ",".join("(%s)" % i for i in lst)


def find(table, key, value):
    return next((r for r in DB[table] if r[key] == value), None)


def user(uid):
    return find("users", "GoUserId", uid)


def school(sid):
    return find("schools", "id", sid)


def news(nid):
    return find("news", "GoNewsID", nid)


def haversine(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2)
    return 2 * 6371.0 * math.asin(math.sqrt(a))


def user_row(u):
    keys = ("Name", "Email", "Phone", "GoUserId", "GoSchoolid", "Password", "PLogin", "PPassword", "isverified")
    row = {k: u.get(k, "") for k in keys}
    row.update(fav=paren(u["fav"]), subscription=paren(u["subscription"]))
    return row


def school_row(s):
    keys = ("id", "SchoolName", "Address", "PhoneNumber", "Email", "Website", "Board", "FromClass",
            "ToClass", "Established", "HostelAvailable", "AboutUs", "OurVision", "OurMission")
    row = {k: s.get(k, "") for k in keys}
    ratings = [float(r["Rating"]) for r in DB["reviews"] if r["GoSchoolID"] == s["id"]]
    row["NumberOfReviews"] = str(len(ratings))
    row["NumberOfRating"] = "%.1f" % (sum(ratings) / len(ratings) if ratings else 0)
    row["Image"] = [{"image": p} for p in s.get("Images", [])]
    return row


def news_row(n):
    return {"GoNewsID": n["GoNewsID"], "title": n["title"], "Likes": str(len(n["likes"])),
            "Comments": str(len(n["comments"])), "Description": n["Description"], "Image": n["Image"]}


def own_comment(n, uid):
    return next((c for c in n["comments"] if c["GoUserID"] == uid), None)


def user_and(q, table, key, getter):
    """Look up the user of GoUserID and the row named by q[key]; None, error when one is missing."""
    u, thing = user(q.get("GoUserID", "")), getter(q.get(key, ""))
    if not u:
        return None, None, fail("Unknown user")
    if not thing:
        return None, None, fail("Unknown " + table)
    return u, thing, None


# ---------- users ----------

def signup(q):
    name, email, phone, pw = (q.get(k, "").strip() for k in ("name", "email", "phone", "password"))
    if not (name and email and phone and pw):
        return fail("Please fill name, email, phone and password")
    if any(u["Email"].lower() == email.lower() for u in DB["users"]):
        return fail("This email is already registered")
    uid = str(max((int(u["GoUserId"]) for u in DB["users"]), default=0) + 1)
    DB["users"].append({"GoUserId": uid, "Name": name, "Email": email, "Phone": phone, "Password": pw,
                        "GoSchoolid": "", "PLogin": "", "PPassword": "", "isverified": "",
                        "fav": [], "subscription": []})
    return ok(GoUserId=uid)


def login(q):
    email, pw = q.get("email", "").strip().lower(), q.get("password", "")
    u = next((u for u in DB["users"] if u["Email"].lower() == email and u["Password"] == pw), None)
    return ok(Data=[user_row(u)]) if u else fail("Invalid email or password")


def parentlogin(q):
    name, pw = q.get("user", "").strip(), q.get("password", "")
    u = next((u for u in DB["users"] if u["PLogin"] and u["PLogin"] == name and u["PPassword"] == pw), None)
    return ok(Data=[user_row(u)]) if u else fail("Invalid username or password")


def feedback(q):
    text = q.get("Feedback", "").strip()
    if not text:
        return fail("Please write your feedback")
    DB.setdefault("feedback", []).append({"GoUserID": q.get("GoUserID", ""), "Feedback": text})
    return ok(message="Thank you for your feedback.")


# ---------- schools ----------

def search(q):
    name = q.get("name", "").strip().lower()
    city = q.get("city", "").strip().lower()
    board = q.get("board", "").strip().lower()
    near = all(q.get(k, "").strip() for k in ("lat", "lng", "km"))
    found = []
    for s in DB["schools"]:
        if name not in s["SchoolName"].lower() or board not in ("", "all", s["Board"].lower()):
            continue
        if near:
            d = haversine(float(q["lat"]), float(q["lng"]), s["lat"], s["lng"])
            if d <= float(q["km"]):
                found.append((d, s))
        elif city in ("", s["City"].lower()):
            found.append((0, s))
    found.sort(key=lambda ds: ds[0])          # nearest first; a stable no-op otherwise
    rows = [school_row(s) for _, s in found]
    return ok(Data=rows) if rows else fail("No schools found", Data=[])


def byid(q):
    return ok(Data=[school_row(s) for s in map(school, ids(q.get("favid"))) if s])


def make_toggle(field, add):
    def handler(q):
        u, s, err = user_and(q, "school", "GoSchoolID", school)
        if err:
            return err
        if add and s["id"] not in u[field]:
            u[field].append(s["id"])
        if not add and s["id"] in u[field]:
            u[field].remove(s["id"])
        return ok()
    return handler


def fav_ids(q):
    u = user(q.get("GoUserID", ""))
    return ok(GoSchoolFavID=paren(u["fav"])) if u else fail("Unknown user")


def sub_ids(q):
    u = user(q.get("GoUserID", ""))
    return ok(GoSchoolsubscriptionID=paren(u["subscription"])) if u else fail("Unknown user")


def reviews(q):
    sid = q.get("GoSchoolID", "")
    return ok(Data=[{"Title": r["Title"], "Post": r["Post"], "Rating": r["Rating"],
                     "name": (user(r["GoUserID"]) or {}).get("Name", "")}
                    for r in DB["reviews"] if r["GoSchoolID"] == sid])


def review_add(q):
    u, s, err = user_and(q, "school", "GoSchoolID", school)
    if err:
        return err
    title, post = q.get("Title", "").strip(), q.get("Post", "").strip()
    try:
        rating = float(q.get("Rating", ""))
    except ValueError:
        rating = 0
    if not title or not post:
        return fail("Please give a title and a comment")
    if not 0.5 <= rating <= 5:
        return fail("Please give a rating between 0.5 and 5")
    DB["reviews"].append({"GoSchoolID": s["id"], "GoUserID": u["GoUserId"], "Title": title,
                          "Post": post, "Rating": "%.1f" % rating})
    return ok()


# ---------- whats happening ----------

def news_all(q):
    return ok(Data=[news_row(n) for n in DB["news"]])


def news_subscribed(q):
    wanted = set(ids(q.get("Subsid")))
    return ok(Data=[news_row(n) for n in DB["news"] if n["GoSchoolID"] in wanted])


def news_status(q):
    n, uid = news(q.get("GoNewsID", "")), q.get("GoUserID", "")
    c = own_comment(n, uid) if n else None
    return {"Data": [{"islikes": "1" if n and uid in n["likes"] else "0",
                      "iscomment": c["Comment"] if c else None}]}


def make_like(add):
    def handler(q):
        u, n, err = user_and(q, "post", "GoNewsID", news)
        if err:
            return err
        uid = u["GoUserId"]
        if add and uid not in n["likes"]:
            n["likes"].append(uid)
        if not add and uid in n["likes"]:
            n["likes"].remove(uid)
        return ok(Data=[{"Nooflikes": str(len(n["likes"]))}])
    return handler


def likes(q):
    n = news(q.get("GoNewsID", ""))
    return ok(Data=[{"name": (user(uid) or {}).get("Name", "")} for uid in (n["likes"] if n else [])])


def comment_add(q):
    # One comment per user and post: al_Comment=Yes edits it, and so does a second plain one.
    u, n, err = user_and(q, "post", "GoNewsID", news)
    if err:
        return err
    text = q.get("Comment", "").strip()
    if not text:
        return fail("Please write a comment")
    c = own_comment(n, u["GoUserId"])
    if c:
        c["Comment"] = text
    else:
        n["comments"].append({"GoUserID": u["GoUserId"], "Comment": text})
    return ok(Data=[{"Noofcomments": str(len(n["comments"]))}])


def comment_remove(q):
    u, n, err = user_and(q, "post", "GoNewsID", news)
    if err:
        return err
    n["comments"] = [c for c in n["comments"] if c["GoUserID"] != u["GoUserId"]]
    return ok(Data=[{"Noofcomment": str(len(n["comments"]))}])


def comments(q):
    n = news(q.get("GoNewsID", ""))
    return ok(Data=[{"name": (user(c["GoUserID"]) or {}).get("Name", ""), "Comment": c["Comment"]}
                    for c in (n["comments"] if n else [])])


# ---------- my school ----------

def make_filtered(table, keys):
    def handler(q):
        sid, subjects, classes = q.get("id", ""), choices(q.get("Subject")), choices(q.get("Class"))
        rows = [{k: r[k] for k in keys} for r in DB[table]
                if r["school"] == sid
                and (not subjects or r["subject"].lower() in subjects)
                and (not classes or classes & choices(r["class"]))]
        return ok(Data=rows) if rows else fail("Nothing found")
    return handler


def students(q):
    uid = q.get("GoUserID", "")
    return ok(Data=[{k: s[k] for k in ("StudentName", "Rollno", "Class", "Section")}
                    for s in DB["students"] if s["GoUserID"] == uid])


def attendance(q):
    roll = q.get("Rollno", "")
    return ok(Data=[{"Date": a["Date"], "Status": a["Status"]} for a in DB["attendance"] if a["Rollno"] == roll])


def results(q):
    roll = q.get("Rollno", "")
    st = find("students", "Rollno", roll) or {}
    exams = {}                                  # exam name -> its rows, in seed order
    for r in DB["results"]:
        if r["Rollno"] == roll:
            exams.setdefault(r["ExamName"], []).append({
                "StudentRollNo": roll, "StudentName": st.get("StudentName", ""),
                "Class": st.get("Class", ""), "Section": st.get("Section", ""),
                "ExamName": r["ExamName"], "ExamDate": r["ExamDate"], "ResultDate": r["ResultDate"],
                "subject": r["subject"], "marks": r["marks"]})
    return {"results": [{"results1": rows} for rows in exams.values()]}


POST_ROUTES = {
    "/api/signup": signup,
    "/api/login": login,
    "/api/parentlogin": parentlogin,
}

ROUTES = {
    "/api/feedback": feedback,
    "/api/schools/search": search,
    "/api/schools/byid": byid,
    "/api/favorite/add": make_toggle("fav", True),
    "/api/favorite/remove": make_toggle("fav", False),
    "/api/favorite/ids": fav_ids,
    "/api/subscription/add": make_toggle("subscription", True),
    "/api/subscription/remove": make_toggle("subscription", False),
    "/api/subscription/ids": sub_ids,
    "/api/reviews": reviews,
    "/api/reviews/add": review_add,
    "/api/news": news_all,
    "/api/news/subscribed": news_subscribed,
    "/api/news/status": news_status,
    "/api/likes/add": make_like(True),
    "/api/likes/remove": make_like(False),
    "/api/likes": likes,
    "/api/comments/add": comment_add,
    "/api/comments/remove": comment_remove,
    "/api/comments": comments,
    "/api/teachers": make_filtered("teachers", ("id", "board", "class", "subject", "teachername", "descrip")),
    "/api/studyguides": make_filtered("studyguides", ("id", "chapter", "broad", "class", "subject", "link", "duration")),
    "/api/students": students,
    "/api/attendance": attendance,
    "/api/results": results,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path.rstrip("/") or "/"
        if path.startswith("/images/"):
            return self.send_image(os.path.basename(path))
        self.answer(ROUTES.get(path), url.query)

    def do_POST(self):
        path = urlsplit(self.path).path.rstrip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        self.answer(POST_ROUTES.get(path), body.decode("utf-8"))

    def answer(self, handler, form):
        if handler is None:
            return self.send_json(404, fail("Unknown request"))
        q = {k: v[0] for k, v in parse_qs(form, keep_blank_values=True).items()}
        try:
            with LOCK:
                answer = handler(q)
        except (ValueError, KeyError) as e:
            return self.send_json(400, fail("Bad request: %s" % e))
        self.send_json(200, answer)

    def send_image(self, name):
        file = os.path.join(IMAGES, name)
        if not (name.endswith(".png") and os.path.isfile(file)):
            return self.send_json(404, fail("No such image"))
        with open(file, "rb") as f:
            self.send_body(200, "image/png", f.read())

    def send_json(self, status, obj):
        self.send_body(status, "application/json; charset=utf-8", json.dumps(obj).encode("utf-8"))

    def send_body(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's web service (not the real server).")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DB.update(json.load(f))
    try:
        server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    except OSError as e:
        raise SystemExit("cannot listen on port %d: %s" % (args.port, e))
    print("listening on http://localhost:%d" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
