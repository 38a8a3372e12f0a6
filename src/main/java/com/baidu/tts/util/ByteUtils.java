/*
 * Byte-array helpers: a random UUID string, a Knuth-Morris-Pratt search for a byte pattern
 * starting at a given offset, and a bounds-checked range copy. The search builds its failure table
 * first, then scans the buffer once without stepping back.
 */
package com.baidu.tts.util;

import java.util.UUID;

public class ByteUtils {
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * KMP算法
     *
     * @param res
     * @param tar
     * @param bufferLen
     * @return
     */
    public static int indexOf(byte[] res, byte[] tar, int bufferLen) {
        int result = -1;
        try {
            // Returns the index in res of the first match that starts at or after bufferLen, or
            // -1. Any exception, such as an empty or null pattern, also yields -1.
            int[] fail = buildFailureTable(tar);
            int i;
            int j = 0;
            if (res.length == 0 || bufferLen >= res.length) {
                return result;
            }
            for (i = bufferLen; i < res.length; i++) {
                // On a mismatch the failure table shortens the partial match, so bytes of res are
                // never rescanned.
                while (j > 0 && tar[j] != res[i]) {
                    j = fail[j - 1];
                }
                if (tar[j] == res[i]) {
                    j++;
                }
                if (j == tar.length) {
                    // The start index is derived from the end of the match, e.g. res "xxabc" and
                    // tar "abc" finish at i = 4, giving 4 - 3 + 1 = 2.
                    result = i - tar.length + 1;
                    return result;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 失效数组
     * 
     * @param tar
     * @return
     */
    private static int[] buildFailureTable(byte[] tar) {

        // fail[i] is the length of the longest proper prefix of tar that also ends at position i,
        // e.g. "abab" gives 0, 0, 1, 2.
        int[] fail = new int[tar.length];
        int i, j = 0;
        for (i = 1; i < tar.length; i++) {
            while (j > 0 && tar[j] != tar[i]) {
                j = fail[j - 1];
            }
            if (tar[j] == tar[i]) {
                j++;
            }
            fail[i] = j;
        }
        return fail;
    }

    /**
     * 重新定义分割，从start位置处分割到end结束
     * 
     * @param buffer
     * @param start
     * @param end
     * @return
     */
    public static byte[] copyOfRange(byte[] buffer, int start, int end) {
        byte[] target = null;
        // Returns null when the bounds are invalid; start == end gives an empty array.
        if (start <= end && start >= 0 && end >= 0 && end <= buffer.length) {
            target = new byte[end - start];
            for (int i = start; i < end; i++) {
                target[i - start] = buffer[i];
            }
        }
        return target;
    }
}
