/* js_ipwebcam: placeholder script */
