/* swfobject: placeholder script */
