// Stand-in for a class missing from the vendored audio-jack card-reader driver (com.b.cardreader).
// No reader is attached: the settings are neutral.
package com.b.cardreader;

import com.sdk.cardreader.SignalDetector.BandSettings;
import com.sdk.cardreader.SignalDetector.SignalSettings;

final class DeviceConfig {
    /** Whether every command clip is built as a first clip. */
    static boolean allFirst = false;
    /** Whether the recorded signal is kept. */
    static boolean recordEnabled = false;

    /** MediaRecorder.AudioSource.MIC */
    static int getSourceId() {
        return 1;
    }

    static BandSettings getBandSettings() {
        return new BandSettings();
    }

    static SignalSettings getSignalSettings() {
        return new SignalSettings();
    }

    static boolean isInvertSignal() {
        return false;
    }

    static int scaleVolume(int maxVolume) {
        return maxVolume;
    }
}
