/* common: placeholder script */
