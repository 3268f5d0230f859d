/* js_jquerymin: placeholder script */
