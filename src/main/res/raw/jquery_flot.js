/* jquery_flot: placeholder script */
