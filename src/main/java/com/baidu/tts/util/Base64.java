/*
 * Encodes bytes as standard Base64 text, inserting a newline after every 76 output characters.
 * Decodes such text back, skipping whitespace and returning null on any character outside the
 * alphabet. Both directions pack 6-bit values through an integer accumulator.
 */
package com.baidu.tts.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码/解码
 *
 */
public final class Base64 {

    /**
     * 解码
     *
     * @param data
     * @return
     */
    public static byte[] decode(byte[] data) {
        // Decodes the whole array; an empty array gives an empty result.
        return decode(data, data.length);
    }

    /**
     * Maps each 6-bit index to its output character; decode reverses the mapping arithmetically
     * instead of through a table.
     */
    static private final byte[] ENCODE_ALPHABET =
    {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
        'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
    };

    /**
     * 解码
     *
     * @param data
     * @param nb
     * @return
     */
    public static byte[] decode(byte[] data, int nb) {

        // Upper bound on output size, since every 4 input characters give at most 3 bytes, e.g. nb
        // = 8 gives 6. Input shorter than 4 bytes decodes to an empty array.
        int bi3 = (nb / 4) * 3;
        if (bi3 == 0) {
            return new byte[0];
        }
        // Estimate the worst case length of the decoded content. Then at the end the correct length is calculated and a
        // correctly sized
        // byte array is returned.
        byte[] bytes = new byte[bi3];

        int nb3 = 0;

        // Check for padding at the end of the input.
        int padding = 0;
        while (true) {
            // Scans back from the end past whitespace and '=' signs, counting the '=' signs, and
            // shortens nb so the main loop never sees them.
            byte b = data[nb - 1];
            if (b != '\n' && b != '\r' && b != ' ' && b != '\t') {
                if (b != '=') {
                    break;
                }
                padding++;
            }
            nb--;
        }

        // Start decoding the bytes.
        int accum = 0;
        int bits = 0;
        for (int i = 0; i < nb; i++) {
            int b = data[i];
            if (b == '\n' || b == '\r' || b == ' ' || b == '\t') {
                // Ignore whitespace.
                continue;
            } else if (b >= 'A' && b <= 'Z') {
                // Letters and digits are shifted to their alphabet index: 'a' - 'G' = 97 - 71 =
                // 26, and '0' + 4 = 48 + 4 = 52.
                b = (byte) (b - 'A');
            } else if (b >= 'a' && b <= 'z') {
                b = (byte) (b - 'G');
            } else if (b >= '0' && b <= '9') {
                b = (byte) (b + 4);
            } else if (b == '+') {
                b = 62;
            } else if (b == '/') {
                b = 63;
            } else {
                // Unexpected char.
                return null;
            }
            // Only the low 24 bits are read. After every fourth character, three bytes are
            // emitted: "TWFu" gives 19, 22, 5, 46, i.e. 0x4D616E, which is "Man".
            accum = (accum << 6) | (byte) b;
            if (bits % 4 == 3) {
                bytes[nb3++] = (byte) ((accum & 0x00FF0000) >> 16);
                bytes[nb3++] = (byte) ((accum & 0x0000FF00) >> 8);
                bytes[nb3++] = (byte) (accum & 0x000000FF);
            }
            bits++;
        }
        // Shifts the leftover characters as if the missing ones were zero. One '=' leaves three
        // characters and yields 2 bytes; two '=' yield 1. E.g. "TWE=" becomes 0x4D6100, which is
        // "Ma".
        if (padding > 0) {
            accum = accum << (6 * padding);
            bytes[nb3++] = (byte) ((accum & 0x00FF0000) >> 16);
            if (padding == 1) {
                bytes[nb3++] = (byte) ((accum & 0x0000FF00) >> 8);
            }
        }
        // Trims the worst-case buffer to the bytes actually written.
        byte[] decoded = new byte[nb3];
        System.arraycopy(bytes, 0, decoded, 0, nb3);
        return decoded;
    }

    /**
     * 编码并转成字符串
     *
     * @param data
     * @param encode
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String encode(byte[] data, String encode) throws UnsupportedEncodingException {

        // Size estimate: 4/3 of the input, plus one per newline, plus 3 for the final padded
        // group. E.g. 5 bytes give a 9-byte buffer for 8 characters.
        int bi3 = data.length * 4 / 3;
        byte[] encoded = new byte[bi3 + (bi3 / 76) + 3]; // Worst case estimate of the encoded length.

        // ei3 is the largest multiple of 3 in the input; the switch below handles the 1 or 2
        // leftover bytes with '=' padding.
        int ei3 = data.length - data.length % 3;
        int nb = 0;
        int ei4 = 0;
        int i = 0;

        for (i = 0; i < ei3; i += 3) {
            // Each 3 bytes split into four 6-bit indexes; masking with 0xFF keeps negative bytes
            // from sign-extending into the index.
            encoded[ei4++] = ENCODE_ALPHABET[(data[i] & 0xFF) >> 2];
            encoded[ei4++] = ENCODE_ALPHABET[((data[i] & 3) << 4) | ((data[i + 1] & 0xFF) >> 4)];
            encoded[ei4++] = ENCODE_ALPHABET[((data[i + 1] & 0xf) << 2) | ((data[i + 2] & 0xFF) >> 6)];
            encoded[ei4++] = ENCODE_ALPHABET[data[i + 2] & 0x3f];

            // nb counts the newlines already inserted, so ei4 - nb is the number of Base64
            // characters, and a newline follows every 76 of them (19 groups).
            if ((ei4 - nb) % 76 == 0 && ei4 != 0) {
                encoded[ei4++] = '\n';
                nb++;
            }
        }

        switch (data.length % 3) {
            case 0:
                // Nothing to do.
                break;
            case 1:
                encoded[ei4++] = ENCODE_ALPHABET[(data[i] & 0xFF) >> 2];
                // One leftover byte keeps its low 2 bits at the top of the second index, e.g. 'M'
                // (77) gives indexes 19 and 16, which is "TQ==".
                encoded[ei4++] = ENCODE_ALPHABET[(data[i] & 3) << 4];
                encoded[ei4++] = '=';
                encoded[ei4++] = '=';
                break;
            case 2:
                encoded[ei4++] = ENCODE_ALPHABET[(data[i] & 0xFF) >> 2];
                encoded[ei4++] = ENCODE_ALPHABET[((data[i] & 3) << 4) | ((data[i + 1] & 0xFF) >> 4)];
                encoded[ei4++] = ENCODE_ALPHABET[(data[i + 1] & 0xf) << 2];
                encoded[ei4++] = '=';
                break;
        }

        // Only the first ei4 bytes are used; an unknown charset name throws
        // UnsupportedEncodingException.
        return new String(encoded, 0, ei4, encode);
    }

}
