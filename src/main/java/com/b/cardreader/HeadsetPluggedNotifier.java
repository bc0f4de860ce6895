/*
 * Runnable posted to the reader's main-looper handler; it tells the listener, if one is set, that
 * a microphone headset was plugged in.
 */
package com.b.cardreader;

final class HeadsetPluggedNotifier implements Runnable
{
    private CardReader reader;

    HeadsetPluggedNotifier(CardReader reader)
    {
        this.reader = reader;
    }

    @Override
    public final void run()
    {
        if (reader.listener != null)
        {
            reader.listener.notifyHeadsetPlugged();
        }
    }
}
