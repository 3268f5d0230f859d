/*
 * Looks up a USB vendor name by scanning the USB_VID.txt asset line by line on each call,
 * returning the rest of the first line that starts with the id as four lowercase hex digits, or
 * that hex id itself when no line matches.
 */
package com.garbelio.usb;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class VendorIdDatabase
{
    private final Context context;
    BufferedReader reader;
    InputStream inputStream;
    
    public VendorIdDatabase(final Context context) {
        this.context = context;
    }
    
    public final String lookupVendorName(final int vendorId) {
        try {
            this.context.getAssets().list("");
            this.inputStream = this.context.getAssets().open("USB_VID.txt");
        }
        catch (IOException ex) {
            Log.wtf("UsbDeviceDb", "WTF: Cannot find USB_VID");
        }
        this.reader = new BufferedReader(new InputStreamReader(this.inputStream));
        String s;
        // Pads to four hex digits: vendor id 26 gives "1a", then "01a", then "001a".
        for (s = Integer.toHexString(vendorId).toLowerCase(); s.length() < 4; s = "0" + s) {}
        try {
            String line;
            while ((line = this.reader.readLine()) != null) {
                if (line.startsWith(s)) {
                    // Skips six characters, the four-digit id plus two more, and keeps the rest as
                    // the name.
                    return line.substring(6);
                }
            }
        }
        catch (IOException ex2) {}
        finally {
            // Closing in finally releases the asset stream on both the early return and the
            // no-match path.
            try { this.reader.close(); } catch (IOException ex3) {}
        }
        return s;
    }
}
