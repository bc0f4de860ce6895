// Stand-in for a class missing from the vendored audio-jack card-reader driver (com.b.cardreader): the command
// set; no reader is attached, so the command clips are empty.
package com.b.cardreader;

import com.sdk.cardreader.model.KeyInfo;

/**
 * Lists the card reader's commands, and every builder method ignores its arguments and returns the
 * same shared zero-length byte array, whatever command it is given.
 */
final class Commands {

    enum Command {
        GET_DEVICE_INFO,
        GET_BATTERY_VOLTAGE,
        GET_KSN,
        GET_KSN_BY_COMMAND,
        ENABLE_SWIPE,
        ENABLE_SWIPE_WITH_RANDOM_NUMBER,
        ENABLE_SWIPE_WITH_WK,
        ENABLE_SWIPE_WITH_WK_AND_AMOUNT,
        ENABLE_SWIPE_WITH_PIN,
        ENABLE_SWIPE_WITH_PIN_BY_COMMAND,
        PIN_ENTRY,
        PIN_ENTRY_BY_COMMAND,
        SET_KEY,
        SET_ALLINPAY_MASTER_KEY,
        ENCRYPT_EXTERNAL_DATA,
        EXCHANGE_DATA,
        EXCHANGE_APDU,
        BATCH_EXCHANGE_APDU
    }

    private static final byte[] NO_AUDIO = new byte[0];

    static byte[] buildCommand(Command command, boolean invert) {
        return NO_AUDIO;
    }

    static byte[] buildAltCommand(Command command, boolean invert) {
        return NO_AUDIO;
    }

    static byte[] buildBatchCommand(Command command, boolean invert, boolean first, String a, String b, String data, int length) {
        return NO_AUDIO;
    }

    static byte[] buildSwipeWithKeysCommand(Command command, boolean invert, String workingKey, int offset, int length, String[] keysA, String[] keysB) {
        return NO_AUDIO;
    }

    static byte[] buildExchangeDataCommand(Command command, boolean invert, int mode, String data, int flags) {
        return NO_AUDIO;
    }

    static byte[] buildExchangeCommand(Command command, boolean invert, String data, int flags) {
        return NO_AUDIO;
    }

    static byte[] buildKeyCommand(Command command, boolean invert, KeyInfo keyInfo) {
        return NO_AUDIO;
    }
}
