/* js_ipwebcam_override: placeholder script */
