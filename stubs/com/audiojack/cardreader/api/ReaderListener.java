// Stand-in for the audio-jack card-reader SDK (com.audiojack.cardreader.api), not to be had: the types the
// vendored driver com.b.cardreader uses.
package com.audiojack.cardreader.api;

import java.util.HashMap;

/** Callbacks of the reader; the driver calls the on... ones by name. */
public interface ReaderListener {

    void notifyError(int errorCode);

    void notifyInterrupted();

    void notifyTimeout();

    void notifyHeadsetPlugged();

    void notifyHeadsetUnplugged();

    void notifyWaitingForDevice();

    void notifyNoDeviceDetected();

    void onCardSwipeDetected();

    void onEPBDetected();

    void onWaitingForCardSwipe();

    void onWaitingForPinEntry();

    void onSetMasterKeyCompleted(boolean success);

    void onDecodeCompleted(HashMap decodeData);

    void onGetKsnCompleted(String ksn);

    void onPinEntryDetected(PinKey key);

    void onDecodeError(DecodeError error);

    void onExchangeDataReceived(byte[] data);

    void onReturnPinPadMappingFromViPOS(String mapping);

    void onReturnEPBFromViPOS(String epb);

    void onApduResponseReceived(String response);

    void onBatchApduResponseReceived(HashMap responses);
}
