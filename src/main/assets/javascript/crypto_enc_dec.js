// Payload encryption for the store socket API. The build prepends CryptoJS 3.1.2 rollups/aes.js
// (webjar org.webjars:cryptojs:3.1.2); output is OpenSSL "Salted__" base64, passphrase-derived key.
function encrypt(text, passphrase) { return CryptoJS.AES.encrypt(text, passphrase).toString(); }

function decrypt(cipher, passphrase) { return CryptoJS.AES.decrypt(cipher, passphrase).toString(CryptoJS.enc.Utf8); }
