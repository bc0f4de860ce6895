// Stand-in for the audio-jack card-reader SDK (com.audiojack.cardreader.api), not to be had: the types the
// vendored driver com.b.cardreader uses.
package com.audiojack.cardreader.api;

public enum DecodeError {
    DECODE_SUCCESS,
    DECODE_SWIPE_FAIL,
    DECODE_COMM_ERROR,
    DECODE_UNKNOWN_ERROR
}
