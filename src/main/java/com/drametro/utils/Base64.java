/*
 * Thin wrapper over java.util.Base64; encoding returns padded ASCII bytes without line breaks.
 */
package com.drametro.utils;

/**
 * 与服务器通信所用的标准Base64编码（带填充）
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    // 服务器返回的内容按行读入后以"\n"连接，解码时忽略换行
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
