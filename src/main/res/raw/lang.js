/* lang: placeholder script */
