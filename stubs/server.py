#!/usr/bin/env python3
# Stand-in for the app's news server, which cannot be had: serves every path the app calls from data.json,
# keeps users, tokens, SMS codes, uploads, feedback and logs in memory, and prints each SMS code on its console.
# Start: python3 stubs/server.py [port]   (port default 8090; the app's base URL is http://127.0.0.1:8090/)
import email.parser, email.policy, html, json, mimetypes, os, random, re, shutil, signal, sys, tempfile, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
IMAGES = os.path.join(HERE, 'images')
UPLOADS = tempfile.mkdtemp(prefix='news-stub-uploads-')
APK = bytes(range(256)) * 1024  # the file DownloadProgressActivity fetches: 262144 bytes
for kind in ('brands', 'channels', 'articles'):  # placeholder images and the articles' ids follow data.json's order
    for i, x in enumerate(DATA[kind]):
        x['image'] = 'images/%s.png' % ('red', 'blue', 'green', 'orange', 'purple')[i % 5]
        if kind == 'articles':
            x.update(id=str(i + 1), uid=str(1001 + i))
ARTICLES = {a['id']: a for a in DATA['articles']}
USERS = {u['mobile']: u for u in DATA['users']}  # mobile -> user
TOKENS, CODES, FEEDBACKS, LOGS = {}, {}, [], []  # token -> user; (mobile, type) -> code
LINKS = ('image', 'gravatar', 'url')  # reply fields that are turned into absolute URLs
LOCK = threading.Lock()


class ApiError(Exception):
    def __init__(self, msg, code=1):
        super().__init__(msg)
        self.code = code


def page(items, p):
    n, size = int(p.get('page') or 1), int(p.get('page_size') or 20)
    return items[(n - 1) * size:n * size]


def home_item(a):  # data.json leaves out what is the same for most articles
    return dict(id=a['id'], uid=a['uid'], type=a.get('type', 'news'), title=a['title'], image=a['image'],
                url='/pages/%s.html' % a['id'], jump_type=a.get('jump_type', 1))


def current_user(p):
    u = TOKENS.get(p.get('token') or '')
    if u is None:
        raise ApiError('请先登录', 401)
    return u


def user_info(u, token):
    return {'uid': u['uid'], 'token': token, 'mobile': u['mobile'], 'nickname': u['nickname'], 'gravatar': u['gravatar']}


def login(u):
    token = uuid.uuid4().hex
    TOKENS[token] = u
    return user_info(u, token)


def take_code(p, kind):
    key = (p.get('mobile', ''), kind)
    if key not in CODES or CODES[key] != p.get('code'):
        raise ApiError('验证码错误')
    del CODES[key]


def api_index(p, req):
    return [{'tag': g['tag'], 'title': g['title'],
             'items': [home_item(a) for a in DATA['articles'] if a['tag'] == g['tag']][:5]}
            for g in page(DATA['groups'], p)]


def article_list(p, req):
    tag = p.get('tag')
    return {'items': page([home_item(a) for a in DATA['articles'] if not tag or a['tag'] == tag], p)}


def comment_mine(p, req):
    comments = current_user(p)['comments']
    return page([{'content': c['content'], 'title': ARTICLES[c['article']]['title']} for c in comments], p)


def sms_sendcode(p, req):
    mobile, kind = p.get('mobile', ''), p.get('type', '')
    if not re.fullmatch('1[0-9]{10}', mobile):
        raise ApiError('手机号格式错误')
    if kind == '1' and mobile in USERS:
        raise ApiError('该手机号已注册')
    if kind == '3' and mobile not in USERS:
        raise ApiError('该手机号未注册')
    CODES[(mobile, kind)] = code = '%06d' % random.randrange(1000000)
    print('SMS', mobile, code, flush=True)


def user_register(p, req):
    take_code(p, '1')
    u = USERS[p['mobile']] = {'uid': str(len(USERS) + 1), 'mobile': p['mobile'], 'password': p.get('password', ''),
                              'nickname': '', 'gravatar': 'images/blue.png', 'comments': []}
    return login(u)


def user_login(p, req):
    u = USERS.get(p.get('username', ''))
    if u is None:
        raise ApiError('用户不存在')
    if u['password'] != p.get('password'):
        raise ApiError('密码错误')
    return login(u)


def user_password(p, req):
    take_code(p, '3')
    USERS[p['mobile']]['password'] = p.get('password', '')


def user_update(p, req):
    u = current_user(p)
    for k in ('nickname', 'gravatar'):
        if k in p:
            u[k] = p[k]
    return user_info(u, p['token'])


def common_upload(p, req):
    if 'file' not in req.files:
        raise ApiError('请选择文件')
    filename, body = req.files['file']
    name = uuid.uuid4().hex + os.path.splitext(filename)[1]
    with open(os.path.join(UPLOADS, name), 'wb') as out:
        out.write(body)
    return req.base + 'uploads/' + name


def record(kind, store):
    def handler(p, req):
        store.append(p)
        print(kind, json.dumps(p, ensure_ascii=False), flush=True)
    return handler


ROUTES = {
    'api/index': api_index,
    'article/list': article_list,
    'category/list': lambda p, req: {'items': page(DATA['brands'], p)},
    'talking/channels': lambda p, req: {'items': page(DATA['channels'], p)},
    'message/one': lambda p, req: DATA['message'],
    'comment/mine': comment_mine,
    'sms/sendcode': sms_sendcode,
    'user/register': user_register,
    'user/login': user_login,
    'user/password': user_password,
    'user/info': lambda p, req: user_info(current_user(p), p['token']),
    'user/update': user_update,
    'common/upload': common_upload,
    'common/feedback': record('FEEDBACK', FEEDBACKS),
    'common/log': record('LOG', LOGS),
}


def absolute(v, base):
    if isinstance(v, list):
        return [absolute(x, base) for x in v]
    if isinstance(v, dict):
        return {k: (base + x.lstrip('/') if k in LINKS and isinstance(x, str) and x and '://' not in x
                    else absolute(x, base)) for k, x in v.items()}
    return v


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        path = unquote(url.path).lstrip('/')
        self.base = 'http://%s/' % self.headers.get('Host', '127.0.0.1')
        top, _, name = path.partition('/')
        if top in ('images', 'uploads') and name:
            file = os.path.join(IMAGES if top == 'images' else UPLOADS, os.path.basename(name))
            if os.path.isfile(file):
                with open(file, 'rb') as f:
                    return self.send(200, mimetypes.guess_type(file)[0] or 'application/octet-stream', f.read())
        elif path == 'files/news.apk':
            return self.send(200, 'application/vnd.android.package-archive', APK)
        elif top == 'pages' and name.endswith('.html') and name[:-5] in ARTICLES:
            title = html.escape(ARTICLES[name[:-5]]['title'])
            page_html = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1></body></html>'
            return self.send(200, 'text/html; charset=utf-8', (page_html % (title, title)).encode())
        elif path in ROUTES:
            return self.api(ROUTES[path], url.query)
        self.send_error(404)

    do_POST = do_GET

    def api(self, handler, query):
        p, self.files = dict(parse_qsl(query, keep_blank_values=True)), {}
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/form-data'):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                if part.get_filename() is not None:
                    self.files[name] = (part.get_filename(), part.get_payload(decode=True))
                else:
                    p[name] = part.get_payload(decode=True).decode('utf-8')
        elif body:
            p.update(parse_qsl(body.decode('utf-8'), keep_blank_values=True))
        try:
            with LOCK:
                reply = {'code': 0, 'msg': 'ok', 'data': absolute(handler(p, self), self.base)}
        except ApiError as e:
            reply = {'code': e.code, 'msg': str(e), 'data': None}
        self.send(200, 'application/json; charset=utf-8', json.dumps(reply, ensure_ascii=False).encode('utf-8'))

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    print('news stand-in serving http://127.0.0.1:%d/' % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        shutil.rmtree(UPLOADS)
