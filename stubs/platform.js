// Stand-in for the platform: a login for any user, and a faye streaming endpoint.
const http = require('http'), faye = require('faye');
const bayeux = new faye.NodeAdapter({mount: '/cometd'});
const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', chunk => body += chunk).on('end', () => {
    if (req.url.startsWith('/services/Soap')) {
      return res.end(`<serverUrl>http://localhost:8090/</serverUrl><sessionId>${Math.random()}</sessionId>`);
    }
    bayeux.getClient().publish(req.url, JSON.parse(body));
    res.end();
  });
});
bayeux.attach(server);
server.listen(8090);
