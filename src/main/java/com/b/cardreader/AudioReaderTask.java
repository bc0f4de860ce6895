/*
 * Runs one command exchange with a reader attached through the audio jack, turning the command
 * into 8-bit stereo audio played on the music stream while the microphone is recorded and decoded.
 * run calls runCommand, which raises the volume, opens the recorder, builds the command audio,
 * discards a second of input in drainRecorder and starts playback with playAudio; recordAndDecode
 * then loops over read chunks until a result or failure. Samples go through SignalDetector,
 * finished packets go to PacketParser, and each step is reported to the Handler as a message whose
 * arg1 is a ReaderState ordinal. Timing is counted in read chunks, sampleScale of them per second.
 * Every terminal path goes through finishWithResult or finishWithError, which clear running,
 * release the audio objects and restore the saved volume.
 */
package com.b.cardreader;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.b.cardreader.Commands.Command;
import com.sdk.cardreader.Packet;
import com.sdk.cardreader.Packet.PacketState;
import com.sdk.cardreader.PacketParser;
import com.sdk.cardreader.PacketParser.PacketCode;
import com.sdk.cardreader.SignalDetector;
import com.sdk.cardreader.SignalDetector.BandSettings;
import com.sdk.cardreader.SignalDetector.SignalSettings;
import com.audiojack.cardreader.api.DecodeError;
import com.sdk.cardreader.model.KeyInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance carries one command from construction to one terminal message; inputs, audio
 * objects, stage timers and parsed results all live in its fields, and the recording loop reads
 * and rewrites them as stages change.
 */
final class AudioReaderTask implements Runnable {
    /**
     * Number of read chunks per second: 25 on the devices matched here and 100 elsewhere. Every
     * "Units" value below counts chunks, so sampleScale units make one second.
     */
    private static final int sampleScale = (Build.VERSION.SDK_INT == 7 || Build.MODEL.equalsIgnoreCase("XT702") || Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson")) ? 25 : 100;
    /**
     * Samples per read at 44100 Hz: 441 samples (10 ms) when sampleScale is 100, 1764 samples (40
     * ms) when it is 25.
     */
    private static final int readChunkSize = 44100 / sampleScale;
    /**
     * One second of chunks. It is read and discarded before the first playback, and it is added to
     * the computed timeout of non-swipe, non-exchange commands.
     */
    private static final int warmupUnits = (int) (1.0d * ((double) sampleScale));
    /**
     * 120 seconds; used as the timeout for PIN_ENTRY_BY_COMMAND and for the PIN stage that follows
     * a card swipe.
     */
    private static final int defaultTimeoutUnits = 120 * sampleScale;
    /**
     * 5 seconds; the wait for the EPB packet after a PIN result of 13.
     */
    private static final int epbTimeoutUnits = (int) (((double) sampleScale) * 5.0d);
    /**
     * One extra second that must pass after a playback ends before the unacknowledged command is
     * played again.
     */
    private static final int retryGapUnits = (int) (((double) sampleScale) * 1.0d);
    /**
     * Deadline for a swipe-without-PIN command to get its acknowledgement: 15 seconds in slow
     * mode, otherwise 3 seconds. Being static, the mode is read once, when the class is loaded.
     */
    private static final int pinTimeoutUnits = (int) (((double) sampleScale) * (CardReader.isMode(CardReader.MODE_SLOW) ? 15.0d : 3.0d));
    /**
     * Outcome of the latest decode; it is the result object of finishWithResult on most failure
     * paths.
     */
    private DecodeError decodeResult;
    /**
     * Prebuilt audio for each batch entry, in the iteration order of batchCommands' keys, so that
     * index batchIndex matches keySet().toArray()[batchIndex].
     */
    private ArrayList<byte[]> commandBlocks;
    /**
     * Package-visible; holds the parsed device info after DECODE_DEVICE_INFO_SUCCESS, because that
     * state is posted with an empty string rather than the map.
     */
    HashMap<String, String> deviceInfo;
    private AudioTrack audioTrack;
    private AudioRecord audioRecord;
    private final int sourceId = DeviceConfig.getSourceId();
    private final BandSettings bandSettings;
    private final SignalSettings signalSettings;
    private SignalDetector signalDetector;
    /**
     * Passed to every Commands builder so the generated audio matches the configured polarity.
     */
    private boolean invertSignal;
    /**
     * Audio that is currently played and, for acknowledgement waits, replayed. Its byte length
     * divided by 88200 gives its playback time in seconds, which enters the timeouts.
     */
    private byte[] commandAudio;
    /**
     * Second-stage audio for swipe-with-PIN commands; played once the card has decoded.
     */
    private byte[] pinAudio;
    private String workingKeyInput;
    private int keyOffset;
    private int keyLength;
    private String[] keyArrayA;
    private String[] keyArrayB;
    /**
     * Package-visible text results: the battery voltage after DECODE_BATTERY_VOLTAGE_SUCCESS and
     * the KSN after a KSN or encryption command.
     */
    String batteryVoltageText;
    String ksnText;
    /**
     * Filled by PacketParser from card and EPB packets and sent as the result object when those
     * stages finish.
     */
    private HashMap<String, String> responseMap;
    /**
     * PIN result code from the last PIN packet; sent as arg2 of DECODE_PIN_SUCCESS and then
     * chooses the next step.
     */
    private int pinResult;
    /**
     * Set from PacketParser.getPinStatus when a status packet arrives during RECORDING_PIN; reset
     * to false at the start of PIN_ENTRY_BY_COMMAND.
     */
    private boolean pinEnabled;
    private KeyInfo pinKeyInfo;
    private String apduResponse;
    private String exchangeData;
    private int exchangeFlags;
    private String encWorkingKey;
    private String encData;
    /**
     * Set to -1 by the exchange constructor and passed only to Commands.buildExchangeDataCommand.
     */
    private int exchangeMode;
    private HashMap<String, Object> exchangeResponseMap;
    /**
     * Position of the batch entry now in flight; it indexes both commandBlocks and the key array
     * of batchCommands.
     */
    private int batchIndex;
    /**
     * False while a swipe-without-PIN command still waits for the reader's acknowledgement, true
     * once it has one, and true from the start for all other commands. It also gates the early
     * CARD_SWIPE_DETECTED and EPB_DETECTED notices.
     */
    private boolean awaitingCard;
    /**
     * True once the first data byte of a packet has completed in the current stage. While set, the
     * overall timeout is suspended, and the detector dropping back to IDLE without a packet counts
     * as a lost response.
     */
    private boolean packetSeen;
    private Handler handler;
    private Context context;
    private Command commandType;
    /**
     * Set from the constructor's seconds argument; recordAndDecode uses it only for swipe and
     * exchange commands.
     */
    private int responseTimeoutUnits;
    /**
     * Loop flag of recordAndDecode and drainRecorder. The finish methods clear it; it is
     * package-visible, and if it turns false otherwise the loop ends with INTERRUPTED.
     */
    boolean running;
    /**
     * Last state sent to the Handler. Decoding also reads it to know the stage, such as
     * RECORDING_CARD, RECORDING_PIN or RECORDING_EPB.
     */
    ReaderState state;
    /**
     * Command-class flags, computed once in the constructor from commandType.
     */
    private boolean isInfoCommand;
    private boolean isExchangeCommand;
    private boolean isKsnCommand;
    private boolean isSwipeCommand;
    private boolean isSwipeWithoutPin;
    private boolean isPinCommand;
    private AudioManager audioManager;
    /**
     * Music stream volume before runCommand raised it; releaseAudio puts it back.
     */
    private int savedVolume;
    /**
     * DeviceConfig-scaled maximum of the music stream, the level runCommand sets for playback.
     */
    private int maxVolume;
    /**
     * Batch entries keyed by the caller's ids; every value must hold at least three strings, since
     * prepareBatchCommands reads indexes 0 to 2.
     */
    private HashMap<Integer, String[]> batchCommands;
    /**
     * Response per batch key, an empty string for entries that timed out; sent as the result of
     * BATCH_EXCHANGE_APDU.
     */
    private HashMap<Integer, String> batchResults;

    /**
     * States reported to the Handler by ordinal in arg1, so reordering the constants changes the
     * numbers receivers see.
     */
    enum ReaderState {
        IDLE,
        FAIL_TO_START,
        ERROR,
        INTERRUPTED,
        TIMEOUT,
        NO_DEVICES_DETECTED,
        NO_DEVICE_INFO_DETECTED,
        NO_BATTERY_VOLTAGE_DETECTED,
        NO_KSN_DETECTED,
        NO_ACK_DETECTED,
        NO_EXCHANGE_DATA_RESPONSE_DETECTED,
        NO_APDU_RESPONSE_DETECTED,
        NO_ENCRYPTED_DATA_DETECTED,
        RECORDING_INFO,
        RECORDING_KSN,
        RECORDING_CARD,
        RECORDING_ACK,
        RECORDING_PIN,
        RECORDING_EPB,
        CARD_SWIPE_ENABLED,
        INVALID_INPUT_DATA,
        FAIL_TO_START_CARD_SWIPE,
        INVALID_WORKING_KEYS,
        WORKING_KEYS_RECEIVE_FAILED,
        PIN_ENTRY_ENABLED,
        FAIL_TO_ENTER_PIN_ENTRY,
        SET_MASTER_KEY_SUCC,
        SET_MASTER_KEY_FAIL,
        CARD_SWIPE_DETECTED,
        PIN_ENTER_WITHOUT_PIN,
        PIN_ENTRY_CANCEL,
        EPB_DETECTED,
        DECODING_INFO,
        DECODING_KSN,
        DECODING_CARD,
        DECODING_PIN,
        DECODING_EPB,
        DECODE_DEVICE_INFO_SUCCESS,
        DECODE_BATTERY_VOLTAGE_SUCCESS,
        DECODE_KSN_SUCCESS,
        DECODE_CARD_SUCCESS,
        DECODE_PIN_SUCCESS,
        DECODE_EPB_SUCCESS,
        DECODE_DEVICE_INFO_FAIL,
        DECODE_BATTERY_VOLTAGE_FAIL,
        DECODE_KSN_FAIL,
        DECODE_CARD_FAIL,
        DECODE_PIN_FAIL,
        DECODE_EPB_FAIL,
        DECODE_ACK_FAIL,
        DECODE_CARD_WITH_PIN_ENTRY_REQUIRED,
        DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED,
        DECODE_EXCHANGE_DATA_RESPONSE_SUCC,
        DECODE_EXCHANGE_DATA_RESPONSE_FAIL,
        DECODE_APDU_RESPONSE_SUCC,
        DECODE_APDU_RESPONSE_FAIL,
        BATCH_EXCHANGE_APDU,
        DECODE_ENCRYPTED_DATA_SUCCESS,
        DECODE_ENCRYPTED_DATA_FAIL
    }

    /**
     * Shared setup for the public constructors; d is the response time in seconds used by swipe
     * and exchange commands. With d = 2.0 and sampleScale 100, responseTimeoutUnits is (0.5 + 2.0)
     * * 100 = 250 reads.
     */
    private AudioReaderTask(Handler handler, Context context, Command commandType, double d) {
        this.bandSettings = DeviceConfig.getBandSettings();
        this.signalSettings = DeviceConfig.getSignalSettings();
        // The detector is built from the same band and signal settings and source id that
        // DeviceConfig supplies to the rest of the reader.
        this.signalDetector = new SignalDetector(this.bandSettings, this.signalSettings, this.sourceId);
        this.invertSignal = DeviceConfig.isInvertSignal();
        this.commandAudio = null;
        this.pinAudio = null;
        this.workingKeyInput = null;
        this.keyOffset = 0;
        this.keyLength = 0;
        this.keyArrayA = null;
        this.keyArrayB = null;
        this.batteryVoltageText = "";
        this.ksnText = "";
        this.responseMap = new HashMap();
        this.pinResult = 0;
        this.pinEnabled = false;
        this.pinKeyInfo = null;
        this.apduResponse = "";
        this.exchangeData = null;
        this.exchangeFlags = 0;
        this.encWorkingKey = "";
        this.encData = "";
        this.exchangeMode = 0;
        this.exchangeResponseMap = null;
        this.batchIndex = 0;
        this.awaitingCard = false;
        this.packetSeen = false;
        this.handler = handler;
        this.context = context;
        this.commandType = commandType;
        // Response timeout in read units: the requested seconds plus half a second
        this.responseTimeoutUnits = (int) ((0.5d + d) * ((double) sampleScale));
        this.running = false;
        this.state = ReaderState.IDLE;
        if (this.commandType != Command.ENABLE_SWIPE && this.commandType != Command.PIN_ENTRY && this.commandType != Command.ENABLE_SWIPE_WITH_PIN) {
            Command unusedCommand = Command.GET_KSN;
        }
        // Command classes that pick the recording state, the timeout and the result handling in
        // recordAndDecode.
        this.isInfoCommand = this.commandType == Command.GET_DEVICE_INFO || this.commandType == Command.GET_BATTERY_VOLTAGE;
        this.isExchangeCommand = this.commandType == Command.EXCHANGE_DATA || this.commandType == Command.EXCHANGE_APDU || this.commandType == Command.SET_KEY || this.commandType == Command.SET_ALLINPAY_MASTER_KEY || this.commandType == Command.ENCRYPT_EXTERNAL_DATA;
        this.isKsnCommand = this.commandType == Command.GET_KSN || this.commandType == Command.GET_KSN_BY_COMMAND;
        this.isSwipeCommand = this.commandType == Command.ENABLE_SWIPE || this.commandType == Command.ENABLE_SWIPE_WITH_WK || this.commandType == Command.ENABLE_SWIPE_WITH_PIN || this.commandType == Command.ENABLE_SWIPE_WITH_PIN_BY_COMMAND || this.commandType == Command.ENABLE_SWIPE_WITH_WK_AND_AMOUNT || this.commandType == Command.ENABLE_SWIPE_WITH_RANDOM_NUMBER;
        // Commands whose first exchange is an acknowledgement that is awaited, and replayed while
        // missing; PIN_ENTRY_BY_COMMAND belongs here although it is not a swipe.
        this.isSwipeWithoutPin = this.commandType == Command.ENABLE_SWIPE_WITH_WK || this.commandType == Command.ENABLE_SWIPE_WITH_PIN_BY_COMMAND || this.commandType == Command.ENABLE_SWIPE_WITH_WK_AND_AMOUNT || this.commandType == Command.ENABLE_SWIPE_WITH_RANDOM_NUMBER || this.commandType == Command.PIN_ENTRY_BY_COMMAND;
        boolean z2;
        // isPinCommand is true for ENABLE_SWIPE_WITH_PIN, ENABLE_SWIPE_WITH_PIN_BY_COMMAND and
        // PIN_ENTRY_BY_COMMAND; both branches then read the same volume values.
        if (this.commandType != Command.ENABLE_SWIPE_WITH_PIN && this.commandType != Command.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
            if (this.commandType != Command.PIN_ENTRY_BY_COMMAND) {
                z2 = false;
                this.isPinCommand = z2;
                this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // Stream 3 is AudioManager.STREAM_MUSIC, the stream the AudioTrack plays on.
                this.savedVolume = this.audioManager.getStreamVolume(3);
                this.maxVolume = DeviceConfig.scaleVolume(this.audioManager.getStreamMaxVolume(3));
                return;
            }
        }
        z2 = true;
        this.isPinCommand = z2;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.savedVolume = this.audioManager.getStreamVolume(3);
        this.maxVolume = DeviceConfig.scaleVolume(this.audioManager.getStreamMaxVolume(3));
    }

    /**
     * Batch APDU task. The fixed 2.0 seconds only sets responseTimeoutUnits, which is not
     * consulted for BATCH_EXCHANGE_APDU, since that command is in neither the swipe nor the
     * exchange set; its timeout comes from PacketCode.timeoutFor.
     */
    public AudioReaderTask(Handler handler, Context context, Command command, HashMap<Integer, String[]> hashMap) {
        this(handler, context, command, 2.0d);
        this.batchCommands = hashMap;
        this.batchResults = new HashMap();
        this.batchIndex = 0;
    }

    /**
     * Single-payload task: str and i are the data and flags handed to the command builders in
     * runCommand, and d is the response time in seconds.
     */
    public AudioReaderTask(Handler handler, Context context, Command command, double d, String str, int i) {
        this(handler, context, command, d);
        this.exchangeData = str;
        this.exchangeFlags = i;
        this.exchangeMode = -1;
    }

    /**
     * Terminal success path: stops the loop, frees recorder and track, restores the volume, then
     * posts the state with arg2 -1 and obj as the result.
     */
    private void finishWithResult(ReaderState readerState, Object obj) {
        this.running = false;
        releaseAudio();
        sendState(readerState, -1, obj);
    }

    /**
     * Every message uses what 2 with the state ordinal in arg1; arg2 carries an extra code, such
     * as 1, 0 or -1 for RECORDING_PIN or the PIN result for DECODE_PIN_SUCCESS.
     */
    private void sendState(ReaderState readerState, int i, Object obj) {
        this.state = readerState;
        Message obtainMessage = this.handler.obtainMessage(2, this.state.ordinal(), i, obj);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Terminal path that posts through postState, so arg2 is the command ordinal and obj a text;
     * it also carries the device-info and battery success states.
     */
    private void finishWithError(ReaderState readerState, String str) {
        this.running = false;
        releaseAudio();
        postState(readerState, str);
    }

    /**
     * Replaces any previous track so only one exists, then plays data in static mode, where the
     * whole buffer is written before play. Returns true only when the track reports it is playing.
     */
    private boolean playAudio(byte[] bArr) {
        if (this.audioTrack != null) {
            this.audioTrack.pause();
            this.audioTrack.flush();
            this.audioTrack.release();
            this.audioTrack = null;
        }
        // Arguments: STREAM_MUSIC, 44100 Hz, CHANNEL_OUT_STEREO, ENCODING_PCM_8BIT, a buffer
        // exactly the data size, MODE_STATIC; hence 88200 bytes per second of sound.
        this.audioTrack = new AudioTrack(3, 44100, 12, 3, bArr.length, 0);
        this.audioTrack.write(bArr, 0, bArr.length);
        this.audioTrack.setStereoVolume(1.0f, 1.0f);
        if (this.audioTrack == null) {
            return false;
        }
        // 0 is AudioTrack.STATE_UNINITIALIZED; such a track cannot play, so it is released right
        // away.
        if (this.audioTrack.getState() == 0) {
            this.audioTrack.release();
            this.audioTrack = null;
            return false;
        }
        this.audioTrack.play();
        // 3 is AudioTrack.PLAYSTATE_PLAYING.
        return this.audioTrack.getPlayState() == 3;
    }

    /**
     * Builds the audio of every batch entry up front. The first entry's flag is true; later ones
     * get false unless DeviceConfig.allFirst makes every flag true. Example: three entries with
     * allFirst off give flags true, false, false.
     */
    private void prepareBatchCommands() {
        this.commandBlocks = new ArrayList();
        boolean z2 = true;
        for (Object obj : this.batchCommands.keySet().toArray()) {
            boolean z3;
            String[] strArr = this.batchCommands.get(obj);
            if (DeviceConfig.allFirst) {
                z3 = true;
            } else if (z2) {
                z3 = true;
                z2 = false;
            } else {
                z3 = false;
            }
            // The last argument is half the length of the third string, so a 10-character string
            // gives 5.
            this.commandBlocks.add(Commands.buildBatchCommand(this.commandType, this.invertSignal, z3, strArr[0], strArr[1], strArr[2], strArr[2].length() / 2));
        }
        // Starts with the entry at batchIndex, which is 0 after the batch constructor.
        this.commandAudio = this.commandBlocks.get(this.batchIndex);
    }

    /**
     * Posts without ending the task; used for progress states, with the command ordinal as arg2.
     */
    private void postState(ReaderState readerState, String str) {
        this.state = readerState;
        this.handler.sendMessage(this.handler.obtainMessage(2, this.state.ordinal(), this.commandType.ordinal(), str));
    }

    /**
     * Moves to the next batch entry and loads its audio; returns false once past the end. With
     * three entries, calls from index 0 and 1 return true and the call from index 2 returns false.
     */
    private boolean advanceBatch() {
        this.batchIndex++;
        if (this.batchIndex == this.batchCommands.keySet().toArray().length) {
            return false;
        }
        this.commandAudio = this.commandBlocks.get(this.batchIndex);
        return true;
    }

    /**
     * When DeviceConfig.recordEnabled is set, reads and discards warmupUnits chunks (one second)
     * before the first playback. A failed read ends the task with ERROR and returns false;
     * clearing running stops early with true.
     */
    private boolean drainRecorder() {
        if (DeviceConfig.recordEnabled) {
            short[] readBuffer = new short[readChunkSize];
            int warmup = warmupUnits;
            while (this.running) {
                if (warmup <= 0) {
                    break;
                } else if (this.audioRecord.read(readBuffer, 0, readBuffer.length) <= 0) {
                    finishWithError(ReaderState.ERROR, "Record failed");
                    return false;
                } else {
                    warmup--;
                }
            }
        }
        return true;
    }

    /**
     * Main loop: one chunk read per pass feeds the detector. i is the stage timeout, i2 counts
     * reads since the stage began and i3 reads since the last playback. A decoded packet either
     * ends the task or moves it to the next stage, such as waiting for the card after an
     * acknowledgement, PIN after a card, EPB after PIN, or the next batch entry.
     */
    private void recordAndDecode() {
        short[] readBuffer = new short[readChunkSize];
        // Playback length in seconds of the command audio (8-bit stereo at 44.1 kHz)
        double length = ((double) this.commandAudio.length) / 88200.0d;
        int warmup = warmupUnits;
        int i;
        int i2 = 0;
        // Timeout choice: 120 s for PIN_ENTRY_BY_COMMAND, responseTimeoutUnits for swipe and
        // exchange commands, else playback time plus PacketCode.timeoutFor plus the warmup.
        // Example at sampleScale 100 with 44100 bytes of audio (0.5 s) and a timeoutFor of 2: (0.5
        // + 2) * 100 + 100 = 350 reads.
        if (this.commandType == Command.PIN_ENTRY_BY_COMMAND) {
            this.pinEnabled = false;
            i = defaultTimeoutUnits;
        } else if (!(this.isSwipeCommand || this.isExchangeCommand)) {
            i = ((int) ((length + PacketCode.timeoutFor(this.commandType.ordinal())) * ((double) sampleScale))) + warmup;
        } else {
            i = this.responseTimeoutUnits;
        }
        // Mode overrides: swipe mode fixes 30 seconds (3000 reads at sampleScale 100); PIN mode
        // doubles whatever was chosen above.
        if (CardReader.isMode(CardReader.MODE_SWIPE)) {
            i = (int) (((double) sampleScale) * 30.0d);
        } else if (CardReader.isMode(CardReader.MODE_PIN)) {
            i *= 2;
        }
        // First state: RECORDING_INFO for info and exchange commands, RECORDING_KSN for KSN,
        // RECORDING_PIN for PIN_ENTRY_BY_COMMAND, RECORDING_CARD for ENABLE_SWIPE and
        // ENABLE_SWIPE_WITH_PIN, and RECORDING_ACK for the rest.
        if (!this.isInfoCommand && !this.isExchangeCommand) {
            if (this.isKsnCommand) {
                postState(ReaderState.RECORDING_KSN, "");
            } else if (!this.isSwipeCommand || this.isSwipeWithoutPin) {
                if (this.commandType == Command.PIN_ENTRY_BY_COMMAND) {
                    postState(ReaderState.RECORDING_PIN, "");
                } else {
                    postState(ReaderState.RECORDING_ACK, "");
                }
            } else {
                postState(ReaderState.RECORDING_CARD, "");
            }
        } else {
            postState(ReaderState.RECORDING_INFO, "");
        }
        // Swipe-without-PIN commands start by waiting for an acknowledgement; every other command
        // starts as if already acknowledged.
        this.awaitingCard = !this.isSwipeWithoutPin;
        this.packetSeen = false;
        int i3 = 0;
        while (this.running) {
            // A read of zero or fewer samples counts as a recorder failure and ends the task.
            int read = this.audioRecord.read(readBuffer, 0, readBuffer.length);
            if (read <= 0) {
                finishWithError(ReaderState.ERROR, "Record failed");
                return;
            }
            i3++;
            i2++;
            int length2 = readBuffer.length;
            int i4 = 0;
            byte[] bArr;
            // Feeds samples until the detector finishes a packet; bArr stays empty when the whole
            // chunk passes without one.
            while (true) {
                if (i4 >= length2) {
                    bArr = new byte[0];
                    break;
                }
                // accept returns false while no packet is finished.
                if (!this.signalDetector.accept(readBuffer[i4])) {
                    // On the first completed data byte, which precedes the full packet, the byte
                    // is checked to give early notice: a byte from FORMAT_ID_34 to FORMAT_ID_55
                    // signals a swipe while recording a card, and COMMAND_GET_EPB signals an EPB
                    // while recording it.
                    if (!this.packetSeen && this.signalDetector.currentPacket.state == PacketState.DATA && this.signalDetector.currentPacket.complete) {
                        byte b = this.signalDetector.currentPacket.currentByte;
                        if (b >= PacketCode.FORMAT_ID_34.code && b <= PacketCode.FORMAT_ID_55.code) {
                            if (this.isSwipeCommand && this.awaitingCard && this.state == ReaderState.RECORDING_CARD) {
                                postState(ReaderState.CARD_SWIPE_DETECTED, "");
                            }
                        } else if (b == PacketCode.COMMAND_GET_EPB.code && this.isPinCommand && this.awaitingCard && this.state == ReaderState.RECORDING_EPB) {
                            postState(ReaderState.EPB_DETECTED, "");
                        }
                        this.packetSeen = true;
                    }
                    i4++;
                    continue;
                }
                // The packet bytes are copied out and the packet flags reset so the next packet
                // starts fresh. The break drops the rest of this chunk's samples, which never
                // reach the detector.
                Packet packet = this.signalDetector.currentPacket;
                bArr = new byte[packet.length];
                System.arraycopy(packet.data, 0, bArr, 0, packet.length);
                packet.ready = false;
                packet.complete = false;
                packet.currentByte = (byte) 0;
                break;
            }
            // End of response without data: a packet had begun but the detector returned to IDLE
            // with nothing finished.
            boolean z = this.packetSeen && bArr.length == 0 && this.signalDetector.currentPacket.state == PacketState.IDLE;
            // The stage timeout only applies while no packet has begun in this stage.
            if (!this.packetSeen && i2 >= i) {
                z = true;
            }
            if (z) {
                ReaderState readerState;
                // Maps the lost or late response to a command-specific "no ... detected" state;
                // other commands get TIMEOUT.
                if (this.commandType == Command.GET_DEVICE_INFO) {
                    readerState = ReaderState.NO_DEVICE_INFO_DETECTED;
                } else if (this.commandType == Command.GET_BATTERY_VOLTAGE) {
                    readerState = ReaderState.NO_BATTERY_VOLTAGE_DETECTED;
                } else if (this.commandType == Command.SET_ALLINPAY_MASTER_KEY || this.commandType == Command.SET_KEY) {
                    readerState = ReaderState.NO_ACK_DETECTED;
                } else if (this.commandType == Command.ENCRYPT_EXTERNAL_DATA) {
                    readerState = ReaderState.NO_ENCRYPTED_DATA_DETECTED;
                } else if (this.commandType == Command.EXCHANGE_DATA) {
                    readerState = ReaderState.NO_EXCHANGE_DATA_RESPONSE_DETECTED;
                } else if (this.commandType == Command.EXCHANGE_APDU) {
                    readerState = ReaderState.NO_APDU_RESPONSE_DETECTED;
                } else if (this.isKsnCommand) {
                    readerState = ReaderState.NO_KSN_DETECTED;
                } else {
                    readerState = ReaderState.TIMEOUT;
                }
                // Every command but a batch ends here.
                if (this.commandType != Command.BATCH_EXCHANGE_APDU) {
                    finishWithError(readerState, "");
                    return;
                }
                // A timed-out batch entry gets an empty response and the next one is sent
                Integer key = (Integer) this.batchCommands.keySet().toArray()[this.batchIndex];
                this.batchResults.put(key, "");
                if (!advanceBatch()) {
                    finishWithResult(ReaderState.BATCH_EXCHANGE_APDU, this.batchResults);
                    return;
                }
                // Before the next batch entry plays: the stage counter i2 restarts only if
                // playback starts.
                if (this.commandAudio == null || this.commandAudio.length == 0) {
                    finishWithError(ReaderState.FAIL_TO_START, "Failed to start command");
                    return;
                }
                this.packetSeen = false;
                this.apduResponse = "";
                if (playAudio(this.commandAudio)) {
                    i2 = 0;
                } else {
                    finishWithError(ReaderState.FAIL_TO_START, "Failed to start command");
                    return;
                }
            }
            // Acknowledgement wait, active only while awaitingCard is false and no packet has
            // begun in this stage. i2 is not reset by a replay, so the deadline counts from the
            // start of the stage.
            if ((this.isSwipeWithoutPin || this.commandType == Command.GET_DEVICE_INFO) && !this.awaitingCard && !this.packetSeen) {
                // Deadline failure: FAIL_TO_ENTER_PIN_ENTRY during RECORDING_PIN,
                // WORKING_KEYS_RECEIVE_FAILED for ENABLE_SWIPE_WITH_WK, else
                // FAIL_TO_START_CARD_SWIPE.
                if (i2 >= pinTimeoutUnits) {
                    if (this.isPinCommand && this.state == ReaderState.RECORDING_PIN) {
                        finishWithError(ReaderState.FAIL_TO_ENTER_PIN_ENTRY, "");
                        return;
                    } else if (this.commandType == Command.ENABLE_SWIPE_WITH_WK) {
                        finishWithError(ReaderState.WORKING_KEYS_RECEIVE_FAILED, "");
                        return;
                    } else {
                        finishWithError(ReaderState.FAIL_TO_START_CARD_SWIPE, "");
                        return;
                    }
                } else if (!(this.state == ReaderState.RECORDING_PIN || i3 < ((int) (((double) sampleScale) * (((double) this.commandAudio.length) / 88200.0d))) + retryGapUnits || ((int) (((double) sampleScale) * (((double) this.commandAudio.length) / 88200.0d))) + retryGapUnits + i2 >= pinTimeoutUnits)) {
                    // No acknowledgement yet: replay the command while there is time left
                    this.packetSeen = false;
                    if (playAudio(this.commandAudio)) {
                        i3 = 0;
                    } else {
                        finishWithError(ReaderState.FAIL_TO_START, "Failed to start command");
                        return;
                    }
                }
            }
            // A finished packet: decode it, choose a ReaderState, then act on that state below.
            if (bArr.length > 0) {
                ReaderState readerState;
                byte[] decodePacket = PacketParser.decodePacket(bArr);
                // A null result or one of at most one byte is a failure. The stage in state is
                // checked before the command, so PIN and EPB failures are reported as such
                // whatever the command.
                if (decodePacket == null || decodePacket.length <= 1) {
                    this.decodeResult = PacketParser.getDecodeError(decodePacket);
                    if (this.state == ReaderState.RECORDING_PIN) {
                        readerState = ReaderState.DECODE_PIN_FAIL;
                    } else if (this.state == ReaderState.RECORDING_EPB) {
                        readerState = ReaderState.DECODE_EPB_FAIL;
                    } else {
                        // Outside the PIN and EPB stages a swipe failure is reported as a
                        // communication error, so the DECODE_SWIPE_FAIL branch further down only
                        // sees PIN and EPB failures.
                        if (this.decodeResult == DecodeError.DECODE_SWIPE_FAIL) {
                            this.decodeResult = DecodeError.DECODE_COMM_ERROR;
                        }
                        if (this.commandType == Command.GET_DEVICE_INFO) {
                            readerState = ReaderState.DECODE_DEVICE_INFO_FAIL;
                        } else if (this.commandType == Command.GET_BATTERY_VOLTAGE) {
                            readerState = ReaderState.DECODE_BATTERY_VOLTAGE_FAIL;
                        } else if (this.commandType == Command.SET_ALLINPAY_MASTER_KEY || this.commandType == Command.SET_KEY) {
                            readerState = ReaderState.DECODE_ACK_FAIL;
                        } else if (this.commandType == Command.ENCRYPT_EXTERNAL_DATA) {
                            this.ksnText = "";
                            this.encWorkingKey = "";
                            this.encData = "";
                            readerState = ReaderState.DECODE_ENCRYPTED_DATA_FAIL;
                        } else if (this.commandType == Command.EXCHANGE_DATA) {
                            this.exchangeResponseMap = null;
                            readerState = ReaderState.DECODE_EXCHANGE_DATA_RESPONSE_FAIL;
                        } else if (this.commandType == Command.EXCHANGE_DATA || this.commandType == Command.EXCHANGE_APDU || this.commandType == Command.BATCH_EXCHANGE_APDU) {
                            this.apduResponse = "";
                            readerState = ReaderState.DECODE_APDU_RESPONSE_FAIL;
                        } else if (this.isKsnCommand) {
                            readerState = ReaderState.DECODE_KSN_FAIL;
                        } else if (decodePacket == null || decodePacket.length <= 0 || !PacketParser.isTimeoutPacket(decodePacket)) {
                            this.decodeResult = PacketParser.getDecodeError(decodePacket);
                            readerState = ReaderState.DECODE_CARD_FAIL;
                        } else {
                            readerState = ReaderState.TIMEOUT;
                            this.decodeResult = DecodeError.DECODE_SUCCESS;
                        }
                    }
                } else {
                    // Success parsing: command-specific parsers first; a null or -1 from a parser
                    // is turned into the matching failure with DECODE_UNKNOWN_ERROR.
                    this.decodeResult = DecodeError.DECODE_SUCCESS;
                    if (this.commandType == Command.GET_DEVICE_INFO) {
                        this.deviceInfo = PacketParser.parseDeviceInfo(decodePacket);
                        if (this.deviceInfo == null) {
                            readerState = ReaderState.DECODE_DEVICE_INFO_FAIL;
                            this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                        } else {
                            readerState = ReaderState.DECODE_DEVICE_INFO_SUCCESS;
                        }
                    } else if (this.commandType == Command.GET_BATTERY_VOLTAGE) {
                        double parseBatteryVoltage = PacketParser.parseBatteryVoltage(decodePacket);
                        if (parseBatteryVoltage == -1.0d) {
                            readerState = ReaderState.DECODE_BATTERY_VOLTAGE_FAIL;
                            this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                        } else {
                            this.batteryVoltageText = Double.toString(parseBatteryVoltage);
                            readerState = ReaderState.DECODE_BATTERY_VOLTAGE_SUCCESS;
                        }
                    } else if (this.isKsnCommand) {
                        this.ksnText = PacketParser.parseKsn(decodePacket);
                        if (this.ksnText == null) {
                            readerState = ReaderState.DECODE_KSN_FAIL;
                            this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                        } else {
                            readerState = ReaderState.DECODE_KSN_SUCCESS;
                        }
                    } else if (this.commandType == Command.ENCRYPT_EXTERNAL_DATA) {
                        this.ksnText = PacketParser.parseKsn(decodePacket);
                        this.encWorkingKey = PacketParser.parseEncWorkingKey(decodePacket);
                        this.encData = PacketParser.parseEncData(decodePacket);
                        if (this.ksnText == null || this.encWorkingKey == null || this.encData == null) {
                            readerState = ReaderState.DECODE_ENCRYPTED_DATA_FAIL;
                            this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                        } else {
                            readerState = ReaderState.DECODE_ENCRYPTED_DATA_SUCCESS;
                        }
                    } else {
                        // Status or error packets are acknowledgements. Only a status code of 1
                        // counts as success, and a packet with only an error code gets status 0,
                        // so it fails.
                        boolean hasStatusCode = PacketParser.hasStatusCode(decodePacket);
                        boolean hasErrorCode = PacketParser.hasErrorCode(decodePacket);
                        if (hasStatusCode || hasErrorCode) {
                            int statusCode = hasStatusCode ? PacketParser.getStatusCode(decodePacket) : 0;
                            if (this.commandType == Command.SET_ALLINPAY_MASTER_KEY || this.commandType == Command.SET_KEY) {
                                readerState = statusCode == 1 ? ReaderState.SET_MASTER_KEY_SUCC : ReaderState.SET_MASTER_KEY_FAIL;
                            } else if (this.state == ReaderState.RECORDING_PIN) {
                                // z is reused here only as a temporary for pinEnabled; the
                                // end-of-response check has already run for this pass.
                                if (PacketParser.getPinStatus(decodePacket) == 1) {
                                    z = true;
                                } else {
                                    z = false;
                                }
                                this.pinEnabled = z;
                                if (statusCode == 1) {
                                    readerState = ReaderState.PIN_ENTRY_ENABLED;
                                } else {
                                    readerState = ReaderState.FAIL_TO_ENTER_PIN_ENTRY;
                                }
                            } else if (this.commandType == Command.ENCRYPT_EXTERNAL_DATA) {
                                this.ksnText = "";
                                this.encWorkingKey = "";
                                this.encData = "";
                                readerState = ReaderState.DECODE_ENCRYPTED_DATA_FAIL;
                            } else if (this.commandType == Command.EXCHANGE_DATA) {
                                this.exchangeResponseMap = null;
                                readerState = ReaderState.DECODE_EXCHANGE_DATA_RESPONSE_FAIL;
                            } else if (this.commandType == Command.EXCHANGE_APDU || this.commandType == Command.BATCH_EXCHANGE_APDU) {
                                this.apduResponse = "";
                                readerState = ReaderState.DECODE_APDU_RESPONSE_FAIL;
                            } else if (statusCode == 1) {
                                readerState = ReaderState.CARD_SWIPE_ENABLED;
                            } else {
                                readerState = ReaderState.INVALID_INPUT_DATA;
                            }
                        } else if (PacketParser.isPinResult(decodePacket)) {
                            this.pinResult = PacketParser.getPinResult(decodePacket);
                            readerState = ReaderState.DECODE_PIN_SUCCESS;
                        } else if (PacketParser.isEpbResponse(decodePacket)) {
                            PacketParser.fillEpbFields(decodePacket, this.responseMap);
                            if (PacketParser.isEpbValid(this.responseMap)) {
                                readerState = ReaderState.DECODE_EPB_SUCCESS;
                            } else {
                                readerState = ReaderState.DECODE_EPB_FAIL;
                                this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            }
                        } else if (PacketParser.isExchangeDataResponse(decodePacket)) {
                            this.exchangeResponseMap = PacketParser.parseExchangeData(decodePacket);
                            if (this.exchangeResponseMap == null) {
                                readerState = ReaderState.DECODE_EXCHANGE_DATA_RESPONSE_FAIL;
                                this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            } else {
                                readerState = ReaderState.DECODE_EXCHANGE_DATA_RESPONSE_SUCC;
                            }
                        } else if (PacketParser.isApduResponse(decodePacket)) {
                            this.apduResponse = PacketParser.parseApduResponse(decodePacket);
                            if (this.apduResponse == null) {
                                readerState = ReaderState.DECODE_APDU_RESPONSE_FAIL;
                                this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            } else {
                                readerState = ReaderState.DECODE_APDU_RESPONSE_SUCC;
                            }
                        } else {
                            PacketParser.fillCardFields(decodePacket, this.responseMap);
                            if (PacketParser.isCardValid(decodePacket, this.responseMap)) {
                                if (this.commandType == Command.ENABLE_SWIPE_WITH_PIN || this.commandType == Command.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
                                    // When the card packet has no PIN flag, PIN entry is treated
                                    // as required.
                                    if (PacketParser.hasPinFlag(decodePacket)) {
                                        if (PacketParser.isPinRequired(decodePacket)) {
                                            readerState = ReaderState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED;
                                        } else {
                                            readerState = ReaderState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED;
                                        }
                                    } else {
                                        readerState = ReaderState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED;
                                    }
                                } else {
                                    readerState = ReaderState.DECODE_CARD_SUCCESS;
                                }
                            } else {
                                readerState = ReaderState.DECODE_CARD_FAIL;
                                this.decodeResult = DecodeError.DECODE_UNKNOWN_ERROR;
                            }
                        }
                    }
                }
                // An INTERRUPTED state takes precedence over the decoded result.
                if (this.state == ReaderState.INTERRUPTED) {
                    finishWithError(ReaderState.INTERRUPTED, "");
                    return;
                } else if (readerState == ReaderState.TIMEOUT) {
                    finishWithError(ReaderState.TIMEOUT, "");
                    return;
                } else if (this.decodeResult == DecodeError.DECODE_SWIPE_FAIL) {
                    finishWithResult(readerState, this.decodeResult);
                    return;
                } else if (readerState == ReaderState.PIN_ENTRY_ENABLED || readerState == ReaderState.FAIL_TO_ENTER_PIN_ENTRY || readerState == ReaderState.CARD_SWIPE_ENABLED || readerState == ReaderState.INVALID_INPUT_DATA || readerState == ReaderState.INVALID_WORKING_KEYS) {
                    if (!this.awaitingCard) {
                        if (readerState == ReaderState.INVALID_INPUT_DATA || readerState == ReaderState.INVALID_WORKING_KEYS) {
                            if (this.commandType == Command.ENABLE_SWIPE_WITH_WK) {
                                finishWithError(ReaderState.INVALID_WORKING_KEYS, "");
                                return;
                            } else {
                                finishWithError(ReaderState.INVALID_INPUT_DATA, "");
                                return;
                            }
                        } else if (readerState == ReaderState.CARD_SWIPE_ENABLED || readerState == ReaderState.PIN_ENTRY_ENABLED) {
                            this.awaitingCard = true;
                            i2 = 0;
                        } else if (readerState == ReaderState.FAIL_TO_ENTER_PIN_ENTRY) {
                            finishWithError(ReaderState.FAIL_TO_ENTER_PIN_ENTRY, "");
                            return;
                        } else if (!this.awaitingCard) {
                            if (this.commandType == Command.ENABLE_SWIPE_WITH_WK) {
                                finishWithError(ReaderState.WORKING_KEYS_RECEIVE_FAILED, "");
                                return;
                            } else {
                                finishWithError(ReaderState.FAIL_TO_START_CARD_SWIPE, "");
                                return;
                            }
                        }
                    }
                    if (this.awaitingCard) {
                        if (readerState == ReaderState.CARD_SWIPE_ENABLED) {
                            postState(ReaderState.RECORDING_CARD, "");
                            this.packetSeen = false;
                        } else if (readerState == ReaderState.PIN_ENTRY_ENABLED) {
                            // arg2 of 1 with RECORDING_PIN goes with PIN_ENTRY_ENABLED here and
                            // with ENABLE_SWIPE_WITH_PIN below.
                            sendState(ReaderState.RECORDING_PIN, 1, null);
                            this.packetSeen = false;
                        }
                    }
                } else if (this.commandType == Command.EXCHANGE_DATA || this.commandType == Command.EXCHANGE_APDU) {
                    if (readerState == ReaderState.DECODE_EXCHANGE_DATA_RESPONSE_SUCC) {
                        finishWithResult(readerState, this.exchangeResponseMap);
                        return;
                    } else if (readerState == ReaderState.DECODE_APDU_RESPONSE_SUCC) {
                        finishWithResult(readerState, this.apduResponse);
                        return;
                    } else {
                        finishWithResult(readerState, this.decodeResult);
                        return;
                    }
                } else if (this.commandType == Command.BATCH_EXCHANGE_APDU) {
                    // A batch stops at an APDU failure that carries a real error. An APDU failure
                    // with DECODE_SUCCESS, which comes from a status packet, stores the empty
                    // apduResponse and the batch goes on.
                    if (readerState == ReaderState.DECODE_APDU_RESPONSE_FAIL && this.decodeResult != DecodeError.DECODE_SUCCESS) {
                        finishWithResult(readerState, this.decodeResult);
                        return;
                    } else if (this.batchCommands == null) {
                        finishWithResult(ReaderState.BATCH_EXCHANGE_APDU, this.batchResults);
                        return;
                    } else {
                        // The response is stored under the key at the same index as the entry just
                        // played, then the next entry is played and i2 restarts.
                        this.batchResults.put((Integer) this.batchCommands.keySet().toArray()[this.batchIndex], this.apduResponse);
                        if (!advanceBatch()) {
                            finishWithResult(ReaderState.BATCH_EXCHANGE_APDU, this.batchResults);
                            return;
                        }
                        if (this.commandAudio == null || this.commandAudio.length == 0) {
                            finishWithError(ReaderState.ERROR, "Recorder error -753");
                            return;
                        }
                        this.packetSeen = false;
                        if (playAudio(this.commandAudio)) {
                            i2 = 0;
                        } else {
                            finishWithError(ReaderState.ERROR, "Recorder error -763");
                            return;
                        }
                    }
                } else if (readerState == ReaderState.DECODE_DEVICE_INFO_SUCCESS || readerState == ReaderState.DECODE_BATTERY_VOLTAGE_SUCCESS) {
                    finishWithError(readerState, "");
                    return;
                } else if (readerState == ReaderState.DECODE_KSN_SUCCESS) {
                    finishWithResult(readerState, this.ksnText);
                    return;
                } else if (readerState == ReaderState.DECODE_ENCRYPTED_DATA_SUCCESS) {
                    // Encrypted results are sent as a map with the keys ksn, encWorkingKey and
                    // encData.
                    HashMap hashMap = new HashMap();
                    hashMap.put("ksn", this.ksnText);
                    hashMap.put("encWorkingKey", this.encWorkingKey);
                    hashMap.put("encData", this.encData);
                    finishWithResult(readerState, hashMap);
                    return;
                } else if (readerState == ReaderState.DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED || readerState == ReaderState.DECODE_EPB_SUCCESS) {
                    PacketParser.clearFields(this.responseMap);
                    finishWithResult(readerState, this.responseMap);
                    return;
                } else if (readerState == ReaderState.DECODE_CARD_SUCCESS || readerState == ReaderState.DECODE_CARD_WITH_PIN_ENTRY_REQUIRED) {
                    // Swipe-with-PIN commands go on to PIN entry after the card, with a 120-second
                    // timeout. ENABLE_SWIPE_WITH_PIN sets awaitingCard, while the by-command
                    // variant clears it, so its PIN reply goes through the acknowledgement logic
                    // again.
                    if (this.commandType == Command.ENABLE_SWIPE_WITH_PIN || this.commandType == Command.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
                        // Card read; go on to PIN entry
                        i = defaultTimeoutUnits;
                        if (this.isSwipeWithoutPin) {
                            z = false;
                        } else {
                            z = true;
                        }
                        this.awaitingCard = z;
                        this.packetSeen = false;
                        // arg2 tells receivers which variant started the PIN stage: 1 for
                        // ENABLE_SWIPE_WITH_PIN, 0 for the by-command variant.
                        if (this.commandType == Command.ENABLE_SWIPE_WITH_PIN) {
                            sendState(ReaderState.RECORDING_PIN, 1, null);
                        } else {
                            sendState(ReaderState.RECORDING_PIN, 0, null);
                        }
                        // The PIN stage plays pinAudio, yet any replay in the acknowledgement wait
                        // would use commandAudio; that replay is skipped because state is
                        // RECORDING_PIN.
                        if (playAudio(this.pinAudio)) {
                            i2 = 0;
                        } else {
                            finishWithError(ReaderState.FAIL_TO_START, "Failed to start recording.");
                            return;
                        }
                    } else {
                        PacketParser.clearFields(this.responseMap);
                        finishWithResult(readerState, this.responseMap);
                        return;
                    }
                } else if (readerState == ReaderState.DECODE_PIN_SUCCESS) {
                    // The PIN result is reported first, then acted on: 16 ends with responseMap,
                    // 13 moves to the 5-second EPB wait, 14 ends as TIMEOUT, 12 ends as
                    // PIN_ENTRY_CANCEL, and any other value keeps recording PIN with arg2 -1.
                    sendState(ReaderState.DECODE_PIN_SUCCESS, this.pinResult, null);
                    if (this.pinResult == 16) {
                        PacketParser.clearFields(this.responseMap);
                        finishWithResult(ReaderState.PIN_ENTER_WITHOUT_PIN, this.responseMap);
                        return;
                    } else if (this.pinResult == 13) {
                        i = epbTimeoutUnits;
                        postState(ReaderState.RECORDING_EPB, "");
                        this.packetSeen = false;
                        i2 = 0;
                    } else if (this.pinResult == 14) {
                        finishWithError(ReaderState.TIMEOUT, "");
                        return;
                    } else if (this.pinResult == 12) {
                        finishWithError(ReaderState.PIN_ENTRY_CANCEL, "");
                        return;
                    } else {
                        sendState(ReaderState.RECORDING_PIN, -1, null);
                        this.packetSeen = false;
                    }
                } else {
                    finishWithResult(readerState, this.decodeResult);
                    return;
                }
            }
        }
        // Reached only when running was cleared without a finish method returning first.
        finishWithError(ReaderState.INTERRUPTED, "Interrupted.");
    }

    /**
     * Stops and frees the recorder and the track when present, then restores the saved music
     * volume; both finish methods call it, so the volume is restored on every terminal path.
     */
    private void releaseAudio() {
        if (this.audioRecord != null) {
            // getState() 0 means uninitialized; stop() is skipped for such objects, but they are
            // still released.
            if (this.audioRecord.getState() != 0) {
                this.audioRecord.stop();
            }
            this.audioRecord.release();
            this.audioRecord = null;
        }
        if (this.audioTrack != null) {
            if (this.audioTrack.getState() != 0) {
                this.audioTrack.pause();
                this.audioTrack.flush();
            }
            this.audioTrack.release();
            this.audioTrack = null;
        }
        if (this.audioManager.getStreamVolume(3) != this.savedVolume) {
            this.audioManager.setStreamVolume(3, this.savedVolume, 16);
        }
    }

    /**
     * Setup and start. Raises the volume, replaces the recorder, checks it twice, starts
     * recording, builds the command audio, discards the warmup and plays; any failure ends the
     * task with FAIL_TO_START or ERROR before recordAndDecode runs.
     */
    final void runCommand() {
        boolean z;
        boolean z2 = true;
        this.running = true;
        // -19 is Process.THREAD_PRIORITY_URGENT_AUDIO, so chunk reads keep pace with the incoming
        // audio.
        android.os.Process.setThreadPriority(-19);
        if (this.audioManager.getStreamVolume(3) != this.maxVolume) {
            this.audioManager.setStreamVolume(3, this.maxVolume, 16);
        }
        // Any recorder left from before is stopped and released before a new one is created.
        if (this.audioRecord != null) {
            this.audioRecord.stop();
            this.audioRecord.release();
        }
        // MIC source, 44100 Hz, mono, 16-bit PCM (matching the short[] reads), with a 220500-byte
        // buffer, which is 2.5 seconds of audio.
        this.audioRecord = new AudioRecord(1, 44100, 2, 2, 220500);
        if (this.audioRecord == null) {
            z = false;
        } else if (this.audioRecord.getState() == 0) {
            this.audioRecord.release();
            this.audioRecord = null;
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            finishWithError(ReaderState.FAIL_TO_START, "Failed to start recording");
            return;
        } else if (this.audioRecord == null) {
            z2 = false;
        } else if (this.audioRecord.getState() == 0) {
            z2 = false;
        } else {
            this.audioRecord.startRecording();
        }
        if (!z2) {
            finishWithError(ReaderState.FAIL_TO_START, "Failed to start recording");
            return;
        }
        // Each command family has its own builder. ENABLE_SWIPE_WITH_PIN and
        // ENABLE_SWIPE_WITH_PIN_BY_COMMAND build two audio buffers, the swipe part now and the PIN
        // part for after the card, and a batch prebuilds all of its entries.
        if (this.commandType == Command.GET_KSN || this.commandType == Command.ENABLE_SWIPE || this.commandType == Command.PIN_ENTRY) {
            this.commandAudio = Commands.buildCommand(this.commandType, this.invertSignal);
        } else if (this.commandType == Command.ENABLE_SWIPE_WITH_WK || this.commandType == Command.ENABLE_SWIPE_WITH_WK_AND_AMOUNT) {
            this.commandAudio = Commands.buildSwipeWithKeysCommand(this.commandType, this.invertSignal, this.workingKeyInput, this.keyOffset, this.keyLength, this.keyArrayA, this.keyArrayB);
        } else if (this.commandType == Command.EXCHANGE_DATA) {
            this.commandAudio = Commands.buildExchangeDataCommand(this.commandType, this.invertSignal, this.exchangeMode, this.exchangeData, this.exchangeFlags);
        } else if (this.commandType == Command.EXCHANGE_APDU || this.commandType == Command.SET_KEY || this.commandType == Command.SET_ALLINPAY_MASTER_KEY || this.commandType == Command.ENABLE_SWIPE_WITH_RANDOM_NUMBER || this.commandType == Command.ENCRYPT_EXTERNAL_DATA) {
            this.commandAudio = Commands.buildExchangeCommand(this.commandType, this.invertSignal, this.exchangeData, this.exchangeFlags);
        } else if (this.commandType == Command.ENABLE_SWIPE_WITH_PIN) {
            this.commandAudio = Commands.buildCommand(Command.ENABLE_SWIPE, this.invertSignal);
            this.pinAudio = Commands.buildCommand(Command.PIN_ENTRY, this.invertSignal);
        } else if (this.commandType == Command.ENABLE_SWIPE_WITH_PIN_BY_COMMAND) {
            this.commandAudio = Commands.buildSwipeWithKeysCommand(this.commandType, this.invertSignal, this.workingKeyInput, this.keyOffset, this.keyLength, this.keyArrayA, this.keyArrayB);
            this.pinAudio = Commands.buildAltCommand(Command.PIN_ENTRY_BY_COMMAND, this.invertSignal);
        } else if (this.commandType == Command.PIN_ENTRY_BY_COMMAND) {
            this.commandAudio = Commands.buildKeyCommand(this.commandType, this.invertSignal, this.pinKeyInfo);
        } else if (this.commandType == Command.BATCH_EXCHANGE_APDU) {
            prepareBatchCommands();
        } else {
            this.commandAudio = Commands.buildAltCommand(this.commandType, this.invertSignal);
        }
        // Empty audio means the builder produced nothing to send, so the task fails without
        // playing.
        if (this.commandAudio == null || this.commandAudio.length == 0) {
            finishWithError(ReaderState.FAIL_TO_START, "Failed to start command");
        } else if (!drainRecorder()) {
            // drainRecorder has already reported ERROR and released audio.
            return;
        } else if (playAudio(this.commandAudio)) {
            recordAndDecode();
        } else {
            finishWithError(ReaderState.FAIL_TO_START, "Failed to start command");
        }
    }

    /**
     * Runnable entry point; the whole exchange runs synchronously on the calling thread until a
     * finish method or an interruption ends it, and results arrive only through the Handler.
     */
    @Override
    public final void run() {
        runCommand();
    }
}
