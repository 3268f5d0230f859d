/* js_jquery: placeholder script */
