// Evaluated in every plugin's scope before its plugin.js; wraps the host object ipwebcam_native.
var ipwebcam = {
  addEventListener: function (name, fn) {
    // Java booleans (modet, adet) reach the script as JS booleans
    ipwebcam_native.addEventListener(name, function (arg) {
      fn(arg instanceof java.lang.Boolean ? arg.booleanValue() : arg);
    });
  },
  setTimeout: function (fn, ms) { return ipwebcam_native.createTimeout(fn, ms); },
  setInterval: function (fn, ms) { return ipwebcam_native.createInterval(fn, ms); },
  clearTimeout: function (t) { t.cancel(); },
  clearInterval: function (t) { t.cancel(); },
  toast: function (text) { ipwebcam_native.toast(String(text)); },
  debug: function (text) { ipwebcam_native.debug(String(text)); },
  loadConfig: function (def) { return JSON.parse(String(ipwebcam_native.loadConfig(JSON.stringify(def)))); },
  saveConfig: function (value) { ipwebcam_native.saveConfig(JSON.stringify(value)); },
  getConfigurationDesc: function (fn) {
    ipwebcam_native.getConfigurationDesc(function (desc) { fn(JSON.parse(String(desc))); });
  },
  addRequestHandler: function (path, fn) { ipwebcam_native.addRequestHandler(path, fn); },
  addResponseHandler: function (eventId, fn) { ipwebcam_native.addResponseHandler(eventId, fn); },
  appendToCache: function (code) { ipwebcam_native.appendToCache(String(code)); },
  bindFileService: function (token, fn) { return ipwebcam_native.bindFileService(token, fn); }
};
var setTimeout = ipwebcam.setTimeout, setInterval = ipwebcam.setInterval;
var clearTimeout = ipwebcam.clearTimeout, clearInterval = ipwebcam.clearInterval;
