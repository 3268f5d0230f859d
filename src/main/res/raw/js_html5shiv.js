/* js_html5shiv: placeholder script */
