package com.belvonia.pocket;

/**
 * Encrypts the text that Pocket stores. Each character becomes one token of four lower-case
 * characters under a fixed key, on its own, so encrypt(a + b) equals encrypt(a) + encrypt(b). That
 * is what lets DbHelper.searchEntryByKeyword find an encrypted keyword inside encrypted text with
 * LIKE. A token's first character is one of 'g' to 'v', which no other position of a token uses, so
 * a match can only start on a token boundary. Null in gives null out.
 */
public class Secret {
    private static final Secret ourInstance = new Secret();

    /**
     * The key: an odd multiplier, its inverse modulo 2^16 and an offset, applied to each UTF-16
     * character.
     */
    private static final int KEY_MULTIPLIER = 0x9E37;
    private static final int KEY_INVERSE = 0x7787;
    private static final int KEY_OFFSET = 0x5A3C;
    private static final int TOKEN_LENGTH = 4;
    private static final char TOKEN_START = 'g';
    private static final String HEX = "0123456789abcdef";

    private Secret() {
    }

    public static Secret getInstance() {
        return ourInstance;
    }

    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        StringBuilder cipher = new StringBuilder(plain.length() * TOKEN_LENGTH);
        for (int i = 0; i < plain.length(); i++) {
            int code = (plain.charAt(i) * KEY_MULTIPLIER + KEY_OFFSET) & 0xFFFF;
            cipher.append((char) (TOKEN_START + (code >> 12)))
                    .append(HEX.charAt((code >> 8) & 0xF))
                    .append(HEX.charAt((code >> 4) & 0xF))
                    .append(HEX.charAt(code & 0xF));
        }
        return cipher.toString();
    }

    public String decrypt(String cipher) {
        if (cipher == null) {
            return null;
        }
        StringBuilder plain = new StringBuilder(cipher.length() / TOKEN_LENGTH);
        for (int i = 0; i + TOKEN_LENGTH <= cipher.length(); i += TOKEN_LENGTH) {
            int code = (cipher.charAt(i) - TOKEN_START) << 12
                    | Integer.parseInt(cipher.substring(i + 1, i + TOKEN_LENGTH), 16);
            plain.append((char) (((code - KEY_OFFSET) * KEY_INVERSE) & 0xFFFF));
        }
        return plain.toString();
    }
}
