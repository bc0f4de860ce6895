// Stand-in for the signal and packet layer of the audio-jack card-reader SDK (com.sdk.cardreader), not to be
// had: no reader is attached, so no signal is ever detected and no packet decoded.
package com.sdk.cardreader;

public final class Packet {

    public enum PacketState {
        IDLE,
        DATA
    }

    public PacketState state = PacketState.IDLE;
    public boolean complete;
    public boolean ready;
    public byte currentByte;
    public byte[] data = new byte[0];
    public int length;
}
