// Stand-in for a class missing from the vendored audio-jack card-reader driver (com.b.cardreader).
package com.b.cardreader;

/**
 * Posted to the main-looper handler; it does nothing when no listener is set.
 */
final class WaitingForDeviceNotifier implements Runnable {
    private CardReader reader;

    WaitingForDeviceNotifier(CardReader reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        if (reader.listener != null) {
            reader.listener.notifyWaitingForDevice();
        }
    }
}
