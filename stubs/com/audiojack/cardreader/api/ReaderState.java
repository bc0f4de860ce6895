// Stand-in for the audio-jack card-reader SDK (com.audiojack.cardreader.api), not to be had: the types the
// vendored driver com.b.cardreader uses.
package com.audiojack.cardreader.api;

public enum ReaderState {
    STATE_IDLE,
    STATE_WAITING_FOR_DEVICE,
    STATE_RECORDING
}
