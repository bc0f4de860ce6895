// Stand-in for the signal and packet layer of the audio-jack card-reader SDK (com.sdk.cardreader), not to be
// had: no reader is attached, so no signal is ever detected and no packet decoded.
package com.sdk.cardreader.model;

public final class KeyInfo {
}
