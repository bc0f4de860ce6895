// Stand-in for the audio-jack card-reader SDK (com.audiojack.cardreader.api), not to be had: the types the
// vendored driver com.b.cardreader uses.
package com.audiojack.cardreader.api;

public enum PinKey {
    KEY_UNKNOWN,
    KEY_PIN,
    KEY_BACK,
    KEY_CANCEL,
    KEY_ENTER,
    KEY_CLEAR,
    KEY_ENTER_WITHOUT_PIN
}
