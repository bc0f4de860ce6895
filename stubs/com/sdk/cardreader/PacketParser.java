// Stand-in for the signal and packet layer of the audio-jack card-reader SDK (com.sdk.cardreader), not to be
// had: no reader is attached, so no signal is ever detected and no packet decoded.
package com.sdk.cardreader;

import com.audiojack.cardreader.api.DecodeError;

import java.util.HashMap;

/**
 * Packet decoding and parsing that ignore the packet given: decodePacket and the string and map
 * parsers return null, every boolean test returns false, status and PIN codes return 0, battery
 * voltage returns -1, the decode error is always DECODE_UNKNOWN_ERROR and every command timeout is
 * 2.0 seconds. Only clearFields changes anything, by emptying a non-null map.
 */
public final class PacketParser {

    public enum PacketCode {
        FORMAT_ID_34(0x34),
        FORMAT_ID_55(0x55),
        COMMAND_GET_EPB(0x60);

        public final byte code;

        PacketCode(int code) {
            this.code = (byte) code;
        }

        /** Seconds a command's reply may take, by command ordinal. */
        public static double timeoutFor(int commandOrdinal) {
            return 2.0d;
        }
    }

    public static byte[] decodePacket(byte[] raw) {
        return null;
    }

    public static DecodeError getDecodeError(byte[] packet) {
        return DecodeError.DECODE_UNKNOWN_ERROR;
    }

    public static boolean isTimeoutPacket(byte[] packet) {
        return false;
    }

    public static HashMap<String, String> parseDeviceInfo(byte[] packet) {
        return null;
    }

    public static double parseBatteryVoltage(byte[] packet) {
        return -1d;
    }

    public static String parseKsn(byte[] packet) {
        return null;
    }

    public static String parseEncWorkingKey(byte[] packet) {
        return null;
    }

    public static String parseEncData(byte[] packet) {
        return null;
    }

    public static boolean hasStatusCode(byte[] packet) {
        return false;
    }

    public static boolean hasErrorCode(byte[] packet) {
        return false;
    }

    public static int getStatusCode(byte[] packet) {
        return 0;
    }

    public static int getPinStatus(byte[] packet) {
        return 0;
    }

    public static boolean isPinResult(byte[] packet) {
        return false;
    }

    public static int getPinResult(byte[] packet) {
        return 0;
    }

    public static boolean isEpbResponse(byte[] packet) {
        return false;
    }

    public static void fillEpbFields(byte[] packet, HashMap<String, String> fields) {
    }

    public static boolean isEpbValid(HashMap<String, String> fields) {
        return false;
    }

    public static boolean isExchangeDataResponse(byte[] packet) {
        return false;
    }

    public static HashMap<String, Object> parseExchangeData(byte[] packet) {
        return null;
    }

    public static boolean isApduResponse(byte[] packet) {
        return false;
    }

    public static String parseApduResponse(byte[] packet) {
        return null;
    }

    public static void fillCardFields(byte[] packet, HashMap<String, String> fields) {
    }

    public static boolean isCardValid(byte[] packet, HashMap<String, String> fields) {
        return false;
    }

    public static boolean hasPinFlag(byte[] packet) {
        return false;
    }

    public static boolean isPinRequired(byte[] packet) {
        return false;
    }

    public static void clearFields(HashMap<String, String> fields) {
        if (fields != null) {
            fields.clear();
        }
    }
}
