/* js_bootstrap: placeholder script */
