// Stand-in for the signal and packet layer of the audio-jack card-reader SDK (com.sdk.cardreader), not to be
// had: no reader is attached, so no signal is ever detected and no packet decoded.
package com.sdk.cardreader;

public final class SignalDetector {

    public static final class BandSettings {
    }

    public static final class SignalSettings {
    }

    public Packet currentPacket = new Packet();

    public SignalDetector(BandSettings bandSettings, SignalSettings signalSettings, int sourceId) {
    }

    /** Feeds one sample; true when a packet is complete: never, no reader is attached. */
    public boolean accept(short sample) {
        return false;
    }
}
