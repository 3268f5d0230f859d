package com.garbelio.webcam.utils;

public final class LicenseDecoder {
	private static final String lineSeparator = System.getProperty("line.separator");
	private static char[] alphabet = new char[64];
	private static byte[] decodeTable = new byte[128];
	static {
		// Populate the alphabet array.
		int h = 0;
		for ( char ch = 'A';  ch <= 'Z';  ++ch) alphabet[h++] = ch; // [A-Z] --> 0-25
		for (char ch = 'a';  ch <= 'z';  ++ch) alphabet[h++] = ch; // [a-z] --> 26-51
		for ( char ch = '0';  ch <= '9';  ++ch) alphabet[h++] = ch; // [0-9] --> 52-61
		alphabet[h++] = '+'; // 62
		alphabet[h++] = '/'; // 63

		// Populate the decodeTable array.
		for (h = 0;  h < decodeTable.length;  ++h)
			decodeTable[h] = -1;
		// Characters outside the alphabet, '=' included, map to -1 and are rejected below.
		for (h = 0;  h < alphabet.length;  ++h)
			decodeTable[alphabet[h]] = (byte) h;
	}
	/**
	 * Standard Base64 decoding. The input length must be a multiple of 4 before padding is
	 * stripped.
	 */
	public static byte[] decode(String seq)
	{
		char[] encoded = seq.toCharArray();
		int offset = 0;
		int len = encoded.length;

		// Check special case.
		if ( len % 4 != 0 )
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");

		// Length of data not including any '=' padding.
		while ( len > 0  &&  encoded[offset+len-1] == '=' ) {
			--len;
		}
		// For example, 8 characters with one '=' leave len 7, so 3*7/4 = 5 bytes.
		final int out_len = 3*len/4;
		final byte[] out = new byte[out_len];

		byte sixBit0; // Four 6-bit values to be converted to three output bytes.
		byte sixBit1;
		byte sixBit2;
		byte sixBit3;

		char chunk0, chunk1, chunk2, chunk3; // Four input chunks.
		int outIndex = 0;  // Index into output array.

		for ( int i = offset, end = offset+len;  i < end; )  {
			// The first two chunks are always read; missing trailing chunks use 'A', which decodes to zero.
			chunk0 = encoded[i++];
			chunk1 = encoded[i++];
			chunk2 = i  <  end ? encoded[i++] : 'A';
			chunk3 = i  <  end ? encoded[i++] : 'A';

			// Checked before indexing, because decodeTable only covers 0-127.
			if ( chunk0 > 127 || chunk1 > 127 || chunk2 > 127 || chunk3 > 127 )
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

			// Translate each "chunk" to its numerical equivalent.
			sixBit0 = decodeTable[chunk0];
			sixBit1 = decodeTable[chunk1];
			sixBit2 = decodeTable[chunk2];
			sixBit3 = decodeTable[chunk3];

			if ( sixBit0 < 0  ||  sixBit1 < 0  ||  sixBit2 < 0  ||  sixBit3 < 0 )
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");

			out[outIndex++] = (byte) ((sixBit0 << 2) | (sixBit1 >>> 4) );

			// These guards drop bytes that would come only from padding.
			if ( outIndex < out_len )
				out[outIndex++] = (byte) ( ((sixBit1 & 0x0f) << 4) | (sixBit2 >>> 2) );

			if ( outIndex < out_len )
				out[outIndex++] = (byte) ( ((sixBit2 & 0x03) << 6) | sixBit3 );
		}
		return out;
	}
	/**
	 * Encodes exactly 128 bytes into 172 Base64 characters.
	 */
	public static char[] encode(byte[] data)
	{
		// 128 bytes form 42 full groups plus 2 leftover bytes, and 43 groups of 4 give 172
		// characters. Input shorter than 128 bytes throws; any bytes beyond 128 are ignored.
		char[] out = new char[172];
		int i = 0;
		int count = 0;
		while (i < 128) {
			int byte1;
			int byte2;
			int byte3;

			byte1 = data[i++] & 0xff;
			byte2 = i < 128 ? data[i++] & 0xff : 0;
			byte3 = i < 128 ? data[i++] & 0xff : 0;

			out[count++] = alphabet[byte1 >>> 2];
			out[count++] = alphabet[((byte1 & 0x3) << 4) | byte2 >>> 4];
			out[count] = count < 171 ? alphabet[((byte2 & 0x0f) << 2)
					| byte3 >>> 6] : '=';
			count++;
			// Only index 171 becomes '='; the 2 leftover bytes need one padding character.
			out[count] = count < 171 ? alphabet[byte3 & 0x3f] : '=';
			count++;
		}
		return out;
	}
}
