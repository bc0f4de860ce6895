/*
 * Drives an audio-jack card reader. startCommand moves the state from idle to waiting and checks
 * the sticky headset broadcast for a plugged-in headset with a microphone, then hands an
 * AudioReaderTask to runTask. runTask either runs the task on the calling thread and returns a
 * value read from it, or starts a worker thread. The worker reports what == 2 messages to
 * MessageHandler, which runs on the main looper, resets state and turns each task state into a
 * ReaderListener call, mostly by reflection. HeadsetReceiver follows plug and noisy broadcasts and
 * stops the running task when audio output is lost or the headset is unplugged.
 */
package com.b.cardreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.audiojack.cardreader.api.DecodeError;
import com.audiojack.cardreader.api.PinKey;
import com.audiojack.cardreader.api.ReaderListener;
import com.audiojack.cardreader.api.ReaderState;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

// 카드 리더기를 작동시키기 위한 Class
final class CardReader {
    /**
     * Read only through isMode; it starts at MODE_NONE, which is 0.
     */
    private static int currentMode = 0;
    private static int MODE_NONE = 0;
    static int MODE_SWIPE = 1;
    static int MODE_PIN = 2;
    static int MODE_FAST = 3;
    static int MODE_SLOW = 4;
    private static int MODE_TIMEOUT = 5;
    // 난수 포함 카드 긁기 명령에 사용하는 타임아웃 값.
    private static final double timeoutSeconds =
            isMode(CardReader.MODE_SLOW) ? 30
                    : isMode(CardReader.MODE_FAST) ? 15
                    : 17;
    // 카드 리더기의 상태를 알려주기 위한 핸들러.
    MessageHandler handler = new MessageHandler(this);
    /**
     * Used to register the headset receiver and the sticky plug query, and passed to every task;
     * it must be usable for registerReceiver before the constructor ends.
     */
    Context context;
    /**
     * May be null; the direct notify calls in this class check for null before calling it.
     */
    ReaderListener listener;
    // headsetReceiver 는 AUDIO_BECOMING_NOISY, HEADSET_PLUG 이벤트를 수신한다.
    HeadsetReceiver headsetReceiver;
    // 헤드셋 연결/해제 알림을 리스너에 전달할지 여부.
    boolean notificationsEnabled = false;
    // 마이크가 있는 헤드셋이 연결되었는지의 여부.
    boolean headsetPlugged = false;
    // AUDIO_BECOMING_NOISY 를 수신한 뒤 다시 연결되기 전까지 true.
    private boolean audioNoisy = false;
    private boolean stopRequested = false;
    private boolean readerBusy = false;
    private int lastError = -1;
    private boolean awaitingAck = false;
    // true 이면 KSN 을 동기적으로 반환하고 onGetKsnCompleted 콜백은 호출하지 않는다.
    private boolean ksnDisabled = false;
    // 카드 리더기의 상태를 알려주는 객체.
    ReaderState state = ReaderState.STATE_IDLE;
    // 현재 실행 중인 작업.
    private AudioReaderTask currentTask;
    // AudioReaderTask 객체를 수행하는 스레드 객체.
    private Thread workerThread;

    /**
     * Resets the flags and registers the headset receiver at once, so plug and noisy broadcasts
     * are tracked from construction on.
     */
    public CardReader(Context context, ReaderListener listener) {
        this.context = context;
        this.listener = listener;
        notificationsEnabled = false;
        headsetPlugged = false;
        audioNoisy = false;
        ksnDisabled = false;
        registerHeadsetReceiver();
    }

    /**
     * Looks up a no-argument ReaderListener method by name and calls it on listener. Every lookup
     * or invocation failure is reported as notifyError(-1), and so is an exception thrown by the
     * listener method itself, after its stack trace is printed. A misspelt name therefore shows up
     * as that error rather than as an exception.
     */
    private void invokeListener(String name) {
        boolean notified = false;
        Method listenerMethod = null;
        try {
            listenerMethod = ReaderListener.class.getMethod(name);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        if (listenerMethod != null) {
            try {
                listenerMethod.invoke(listener);
                notified = true;
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getTargetException();
                targetException.printStackTrace();
            }
        }
        if (!notified) {
            // 콜백함수 에러 시 에러 상태를 나타낸다.
            if (listener != null) {
                listener.notifyError(-1);
            }
        }
    }

    /**
     * Plain equality against currentMode; for example, isMode(MODE_PIN) is true only while
     * currentMode is 2.
     */
    static boolean isMode(int mode) {
        return currentMode == mode;
    }

    /**
     * The null check keeps this reader to at most one registered HeadsetReceiver, so the repeat
     * call from runTask does nothing once a receiver exists.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            context.registerReceiver(headsetReceiver, filter);
        }
    }

    // 장치 대기 상태이면 작업을 실행한다. 일부 명령은 동기적으로 실행하여 결과를 바로 반환한다.
    final Object runTask(Commands.Command command, AudioReaderTask autoReaderTask) {
        // Acts only after beginWaiting has set STATE_WAITING_FOR_DEVICE; in any other state
        // nothing runs and null is returned.
        if (state == ReaderState.STATE_WAITING_FOR_DEVICE) {
            registerHeadsetReceiver();
            // Stored before anything runs, so MessageHandler finds a current task and stopTask can
            // reach it.
            currentTask = autoReaderTask;
            state = ReaderState.STATE_RECORDING;
            // These three commands run on the caller's thread and return a field of the finished
            // task. GET_KSN_BY_COMMAND does so only when ksnDisabled is set; otherwise it goes to
            // the worker thread and its result comes through onGetKsnCompleted.
            if ((command == Commands.Command.GET_KSN_BY_COMMAND) && (ksnDisabled)) {
                currentTask.runCommand();
                return currentTask.ksnText;
            } else if (command == Commands.Command.GET_DEVICE_INFO) {
                currentTask.runCommand();
                return currentTask.deviceInfo;
            } else if (command == Commands.Command.GET_BATTERY_VOLTAGE) {
                currentTask.runCommand();
                return currentTask.batteryVoltageText;
            }
            // Every other command runs on a new worker thread, which stopTask later joins. The
            // method then returns null, and results come later through handler messages.
            workerThread = new Thread(currentTask);
            workerThread.start();
        }
        return null;
    }

    /**
     * Entry point for a command. It does nothing unless state is STATE_IDLE, so a command sent
     * while another is waiting or running is ignored.
     */
    final void startCommand(Commands.Command command, String keyText, int commandValue) {
        if (state == ReaderState.STATE_IDLE) {
            // The waiting state is set before the headset check because runTask only accepts a
            // task in that state. A waiting notification is posted even when the check then fails.
            beginWaiting();
            if (!isHeadsetConnected()) {
                // Without a microphone headset the state returns to idle, and a no-device
                // notification follows the waiting one on the main thread.
                cancelWaiting();
                return;
            }
            // Timeout in seconds given to the task: 2.0 for most commands and timeoutSeconds for
            // the random-number swipe. timeoutSeconds is fixed when the class is initialised,
            // while currentMode is still 0, so neither 30 for MODE_SLOW nor 15 for MODE_FAST
            // applies and it is 17.
            double timeout = 2.0;
            if (command == Commands.Command.ENABLE_SWIPE_WITH_RANDOM_NUMBER) {
                timeout = timeoutSeconds;
            }
            AudioReaderTask task = new AudioReaderTask(handler, context, command, timeout, keyText, commandValue);
            runTask(command, task);
        }
    }

    /**
     * Same reflective dispatch as invokeListener, but for a one-argument method. paramTypes must
     * match the declared parameter exactly: a boolean parameter needs Boolean.TYPE, because
     * looking it up with Boolean.class finds nothing and ends in notifyError(-1).
     */
    final void invokeListenerWithArg(String name, Object arg, Class<?>[] paramTypes) {
        boolean notified = false;
        Method listenerMethod = null;
        try {
            listenerMethod = ReaderListener.class.getMethod(name, paramTypes);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
        if (listenerMethod != null) {
            try {
                listenerMethod.invoke(listener, arg);
                notified = true;
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
                Throwable targetException = e.getTargetException();
                targetException.printStackTrace();
            }
        }
        if (notified != true) {
            if (listener != null) {
                listener.notifyError(-1);
            }
        }
    }

    /**
     * True only when no noisy broadcast is pending and the last HEADSET_PLUG broadcast reported
     * state 1 and microphone 1. Headphones without a microphone (microphone 0) count as not
     * connected.
     */
    final boolean isHeadsetConnected() {
        boolean connected = false;
        if (!audioNoisy) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            Context appContext = context;
            BroadcastReceiver noReceiver = null;
            // 리시버 없이 등록하면 마지막 sticky HEADSET_PLUG 인텐트를 돌려받는다.
            Intent stickyIntent = appContext.registerReceiver(noReceiver, filter);
            if (stickyIntent != null) {
                // Bundle.getInt returns 0 for a missing key, which counts here as unplugged or
                // without a microphone.
                int plugState = stickyIntent.getExtras().getInt("state");
                int microphone = stickyIntent.getExtras().getInt("microphone");
                if (plugState == 1) {
                    if (microphone == 1) {
                        connected = true;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * Signals the task through its running flag and INTERRUPTED state, then blocks the calling
     * thread until the worker thread ends. An InterruptedException during the join is ignored, and
     * state becomes idle either way.
     */
    final void stopTask() {
        if (currentTask != null) {
            currentTask.running = false;
            currentTask.state = AudioReaderTask.ReaderState.INTERRUPTED;
        }
        try {
            if ((workerThread != null) && (workerThread.isAlive())) {
                workerThread.join();
            }
        } catch (InterruptedException e) {
        }
        // Set only after the join, so a new command started from idle does not overlap a worker
        // that is still ending normally.
        state = ReaderState.STATE_IDLE;
    }

    /**
     * Posting to the main-looper handler delivers the waiting callback on the main thread, not on
     * the caller's stack inside startCommand.
     */
    final void beginWaiting() {
        state = ReaderState.STATE_WAITING_FOR_DEVICE;
        handler.post(new WaitingForDeviceNotifier(this));
    }

    /**
     * Resets to idle at once, while the no-device callback is posted to run later on the main
     * thread.
     */
    final void cancelWaiting() {
        state = ReaderState.STATE_IDLE;
        handler.post(new NoDeviceDetectedNotifier(this));
    }

    /**
     * Bound to the main looper, so every listener callback from here runs on the main thread. The
     * reader is held weakly, so pending messages do not keep a discarded CardReader reachable.
     */
    static final class MessageHandler extends Handler {
        private WeakReference<CardReader> readerRef;

        MessageHandler(CardReader reader) {
            super(Looper.getMainLooper());
            readerRef = new WeakReference<CardReader>(reader);
        }

        @Override
        public final void handleMessage(Message message) {
            // 작업 스레드가 보낸 상태 메시지(what == 2)를 리스너 콜백으로 전달한다.
            CardReader reader = readerRef.get();
            // Only what == 2 carries a task state. arg1 is an ordinal of
            // AudioReaderTask.ReaderState, so reordering that enum changes which case runs.
            // Messages that arrive before any task has been started are dropped.
            if (message.what == 2) {
                if (reader.currentTask == null) {
                    return;
                }
                AudioReaderTask.ReaderState readerState = AudioReaderTask.ReaderState.values()[message.arg1];
                switch (readerState) {
                    // Terminal states set STATE_IDLE before notifying, so a listener can start the
                    // next command from inside its callback.
                    case ERROR: {
                        reader.state = ReaderState.STATE_IDLE;
                        int errorcode = -1;
                        if (reader.listener != null) {
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    }
                    case INTERRUPTED: {
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            reader.listener.notifyInterrupted();
                        }
                        break;
                    }
                    case TIMEOUT: {
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            reader.listener.notifyTimeout();
                        }
                        break;
                    }
                    // Goes through cancelWaiting, which sets idle and posts the no-device
                    // notification instead of calling notifyError.
                    case NO_DEVICES_DETECTED:
                        reader.cancelWaiting();
                        break;
                    // KSN failures map to -3, ACK failures to -9, missing exchange-data or APDU
                    // responses to -10, and missing encrypted data to -11.
                    case NO_KSN_DETECTED:
                    case DECODE_KSN_FAIL:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -3;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case NO_ACK_DETECTED:
                    case DECODE_ACK_FAIL:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -9;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case NO_EXCHANGE_DATA_RESPONSE_DETECTED:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -10;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case NO_APDU_RESPONSE_DETECTED:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -10;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case NO_ENCRYPTED_DATA_DETECTED:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -11;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    // Progress states such as this one, CARD_SWIPE_DETECTED and EPB_DETECTED leave
                    // state unchanged because the task is still running.
                    case RECORDING_CARD:
                        reader.invokeListener("onWaitingForCardSwipe");
                        break;
                    case RECORDING_PIN: {
                        // Only arg2 == 1 is forwarded; any other value for this state produces no
                        // callback.
                        int recordingValue = message.arg2;
                        if (recordingValue == 1) {
                            reader.invokeListener("onWaitingForPinEntry");
                        }
                        break;
                    }
                    // Invalid input and invalid working keys both report -6. Failure to start a
                    // swipe and failure to receive working keys both report -7. Failure to start
                    // reports -2, and failure to enter PIN entry reports -8.
                    case INVALID_INPUT_DATA:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -6;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case FAIL_TO_START: {
                        reader.state = ReaderState.STATE_IDLE;

                        int errorcode = -2;
                        if (reader.listener != null) {
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    }
                    case FAIL_TO_START_CARD_SWIPE:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -7;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case INVALID_WORKING_KEYS:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -6;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case WORKING_KEYS_RECEIVE_FAILED:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -7;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    case FAIL_TO_ENTER_PIN_ENTRY:
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -8;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    // The result is boxed to Boolean for invoke, and the lookup uses Boolean.TYPE
                    // so getMethod matches a boolean parameter.
                    case SET_MASTER_KEY_SUCC: {
                        reader.state = ReaderState.STATE_IDLE;
                        boolean succeeded = true;
                        Object arg = succeeded;
                        Class[] argTypes = new Class[1];
                        Class argType = Boolean.TYPE;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onSetMasterKeyCompleted", arg, argTypes);
                        break;
                    }
                    case SET_MASTER_KEY_FAIL: {
                        reader.state = ReaderState.STATE_IDLE;
                        boolean succeeded = false;
                        Object arg = succeeded;

                        Class[] argTypes = new Class[1];
                        Class argType = Boolean.TYPE;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onSetMasterKeyCompleted", arg, argTypes);
                        break;
                    }
                    case CARD_SWIPE_DETECTED:
                        reader.invokeListener("onCardSwipeDetected");
                        break;
                    // Both states pass the task's HashMap to onDecodeCompleted, the same callback
                    // a card decode uses.
                    case PIN_ENTER_WITHOUT_PIN:
                    case DECODE_EPB_SUCCESS: {
                        reader.state = ReaderState.STATE_IDLE;
                        Object arg = (HashMap) message.obj;
                        Class[] argTypes = new Class[1];
                        Class argType = HashMap.class;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onDecodeCompleted", arg, argTypes);
                        break;
                    }
                    // Ends the operation without any callback.
                    case PIN_ENTRY_CANCEL:
                        reader.state = ReaderState.STATE_IDLE;
                        break;
                    case EPB_DETECTED:
                        reader.invokeListener("onEPBDetected");
                        break;
                    // No callback is made: runTask runs these commands synchronously and returns
                    // their values straight from the task.
                    case DECODE_DEVICE_INFO_SUCCESS:
                    case DECODE_BATTERY_VOLTAGE_SUCCESS:
                        reader.state = ReaderState.STATE_IDLE;
                        break;
                    // When ksnDisabled is set, runTask has already returned the KSN synchronously,
                    // so only the state is reset.
                    case DECODE_KSN_SUCCESS: {
                        reader.state = ReaderState.STATE_IDLE;
                        if (!reader.ksnDisabled) {
                            Object arg = (String) message.obj;
                            Class[] argTypes = new Class[1];
                            Class argType = String.class;
                            argTypes[0] = argType;
                            reader.invokeListenerWithArg("onGetKsnCompleted", arg, argTypes);
                        }
                        break;
                    }
                    case DECODE_CARD_SUCCESS:
                    case DECODE_CARD_WITH_PIN_ENTRY_NOT_REQUIRED: {
                        reader.state = ReaderState.STATE_IDLE;
                        Object arg = (HashMap) message.obj;

                        Class[] argTypes = new Class[1];
                        Class argType = HashMap.class;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onDecodeCompleted", arg, argTypes);
                        break;
                    }
                    case DECODE_PIN_SUCCESS: {
                        // arg2 holds the key code. 10, 11, 12, 13, 15 and 16 map to named keys,
                        // and any other value except 14 is sent as KEY_UNKNOWN; for example, 7
                        // becomes KEY_UNKNOWN. State stays unchanged because PIN entry continues.
                        int pinKey = message.arg2;
                        // 14 는 리스너에 알리지 않는다.
                        if (pinKey != 14) {
                            PinKey key = PinKey.KEY_UNKNOWN;
                            int keyCode = message.arg2;
                            switch (keyCode) {
                                case 10:
                                    key = PinKey.KEY_PIN;
                                    break;
                                case 11:
                                    key = PinKey.KEY_BACK;
                                    break;
                                case 12:
                                    key = PinKey.KEY_CANCEL;
                                    break;
                                case 13:
                                    key = PinKey.KEY_ENTER;
                                    break;
                                case 15:
                                    key = PinKey.KEY_CLEAR;
                                    break;
                                case 16:
                                    key = PinKey.KEY_ENTER_WITHOUT_PIN;
                                    break;
                            }
                            Object arg = key;
                            Class[] argTypes = new Class[1];
                            Class argType = PinKey.class;
                            argTypes[0] = argType;
                            reader.invokeListenerWithArg("onPinEntryDetected", arg, argTypes);
                            break;
                        }
                        break;
                    }
                    // All three decode failures pass the task's DecodeError object to
                    // onDecodeError.
                    case DECODE_CARD_FAIL:
                    case DECODE_PIN_FAIL:
                    case DECODE_EPB_FAIL: {
                        reader.state = ReaderState.STATE_IDLE;
                        Object arg = (DecodeError) message.obj;
                        Class[] argTypes = new Class[1];
                        Class argType = DecodeError.class;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onDecodeError", arg, argTypes);
                        break;
                    }
                    // Reply to an exchange-data command: the map holds an Integer cmdSetID and a
                    // data string. A missing map or a missing data string reports -10.
                    case DECODE_EXCHANGE_DATA_RESPONSE_SUCC: {
                        HashMap response = (HashMap) message.obj;
                        reader.state = ReaderState.STATE_IDLE;
                        if (response == null) {
                            if (reader.listener != null) {
                                int errorcode = -10;
                                reader.listener.notifyError(errorcode);
                            }
                            break;
                        }
                        int integer = (Integer) response.get("cmdSetID");
                        String string = (String) response.get("data");
                        if (string == null) {
                            if (reader.listener != null) {
                                int errorcode = -10;
                                reader.listener.notifyError(errorcode);
                            }
                            break;
                        }
                        // cmdSetID 0 sends raw bytes. For example, data "0A 1F" loses its space,
                        // becomes "0A1F" and yields {0x0A, 0x1F}. An odd digit count, or a
                        // character for which HexUtil.hexDigitValue returns a negative value,
                        // sends null to onExchangeDataReceived instead.
                        if (integer == 0) {
                            // 16진수 문자열을 바이트 배열로 변환한다. 형식이 잘못되면 null 을 전달한다.
                            byte[] data;
                            if (string == null) {
                                data = null;
                            } else {
                                String hex = string.replaceAll(" ", "");
                                if (hex.length() % 2 != 0) {
                                    data = null;
                                } else {
                                    data = new byte[hex.length() / 2];
                                    int index = 0;
                                    while (index < hex.length() / 2) {
                                        char highChar = hex.charAt(index * 2);
                                        char lowChar = hex.charAt(index * 2 + 1);
                                        byte highValue = HexUtil.hexDigitValue(highChar);
                                        byte lowValue = HexUtil.hexDigitValue(lowChar);
                                        if (highValue < 0 || lowValue < 0) {
                                            data = null;
                                            break;
                                        }
                                        data[index] = (byte) ((highValue << 4) + lowValue);
                                        ++index;
                                    }
                                }
                            }
                            Object arg = data;
                            Class[] argTypes = new Class[1];
                            Class argType = byte[].class;
                            argTypes[0] = argType;
                            reader.invokeListenerWithArg("onExchangeDataReceived", arg, argTypes);
                        } else if (integer == 1) {
                            if (string.length() < 4) {
                                if (reader.listener != null) {
                                    int errorcode = -10;
                                    reader.listener.notifyError(errorcode);
                                }
                                break;
                            }
                            int status;
                            int responseType;
                            try {
                                status = Integer.parseInt(string.substring(2, 4));
                                responseType = Integer.parseInt(string.substring(0, 2));
                            } catch (NumberFormatException e) {
                                if (reader.listener != null) {
                                    int errorcode = -10;
                                    reader.listener.notifyError(errorcode);
                                }
                                break;
                            }
                            if (status != 1) {
                                if (reader.listener != null) {
                                    int errorcode = -10;
                                    reader.listener.notifyError(errorcode);
                                }
                                break;
                            }
                            Object arg;
                            Class[] argTypes;
                            Class argType;
                            // Type 1 needs at least 24 characters and passes characters 4 through
                            // 23, 20 in all, to onReturnPinPadMappingFromViPOS.
                            if (responseType == 1) {
                                if (string.length() < 24) {
                                    if (reader.listener != null) {
                                        int errorcode = -10;
                                        reader.listener.notifyError(errorcode);
                                    }
                                    break;
                                }
                                String mapping = string.substring(4, 24);
                                arg = mapping;
                                argTypes = new Class[1];
                                argType = String.class;
                                argTypes[0] = argType;
                                reader.invokeListenerWithArg("onReturnPinPadMappingFromViPOS", arg, argTypes);
                            } else {
                                // Type 2 needs at least 20 characters and passes the 16 characters
                                // from index 4 to onReturnEPBFromViPOS. Any other type ends with
                                // no callback, though state is already idle.
                                if (responseType == 2) {
                                    if (string.length() < 20) {
                                        if (reader.listener != null) {
                                            int errorcode = -10;
                                            reader.listener.notifyError(errorcode);
                                        }
                                        break;
                                    }
                                    String epb = string.substring(4, 20);
                                    arg = epb;
                                    argTypes = new Class[1];
                                    argType = String.class;
                                    argTypes[0] = argType;
                                    reader.invokeListenerWithArg("onReturnEPBFromViPOS", arg, argTypes);
                                }
                            }
                        }
                        break;
                    }
                    case DECODE_EXCHANGE_DATA_RESPONSE_FAIL:
                    case DECODE_APDU_RESPONSE_FAIL: {
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -10;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    }
                    // The APDU response string from the task is forwarded unchanged.
                    case DECODE_APDU_RESPONSE_SUCC: {
                        String apduResponse = (String) message.obj;
                        reader.state = ReaderState.STATE_IDLE;
                        Object arg = apduResponse;
                        Class[] argTypes = new Class[1];
                        Class argType = String.class;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onApduResponseReceived", arg, argTypes);
                        break;
                    }
                    // The whole batch result map goes to onBatchApduResponseReceived in one call.
                    case BATCH_EXCHANGE_APDU: {
                        HashMap map = (HashMap) message.obj;
                        reader.state = ReaderState.STATE_IDLE;

                        Object arg = map;
                        Class[] argTypes = new Class[1];
                        Class argType = HashMap.class;
                        argTypes[0] = argType;
                        reader.invokeListenerWithArg("onBatchApduResponseReceived", arg, argTypes);
                        break;
                    }
                    case DECODE_ENCRYPTED_DATA_SUCCESS: {
                        // 암호화 결과(ksn, encWorkingKey, encData)를 세 개의 인자로 전달한다.
                        HashMap args = (HashMap) message.obj;
                        reader.state = ReaderState.STATE_IDLE;
                        // A missing key leaves a null entry, which is still passed on as that
                        // argument.
                        String[] data = new String[3];

                        String ksn = (String) args.get("ksn");
                        data[0] = ksn;

                        String encWorkingKey = (String) args.get("encWorkingKey");
                        data[1] = encWorkingKey;

                        String encData = (String) args.get("encData");
                        data[2] = encData;
                        Class[] argTypes = new Class[3];
                        argTypes[0] = String.class;
                        argTypes[1] = String.class;
                        argTypes[2] = String.class;
                        boolean notified = false;
                        Method listenerMethod = null;
                        try {
                            listenerMethod = ReaderListener.class.getMethod("onEncryptDataCompleted", argTypes);
                        } catch (SecurityException e) {
                        } catch (NoSuchMethodException e) {
                        }
                        if (listenerMethod != null) {
                            try {
                                // The cast to Object[] makes invoke spread the array into three
                                // String arguments instead of passing it as a single argument.
                                listenerMethod.invoke(reader.listener, (Object[]) data);
                                notified = true;
                            } catch (IllegalArgumentException e) {
                            } catch (IllegalAccessException e) {
                            } catch (InvocationTargetException e) {
                                Throwable targetException = e.getTargetException();
                                targetException.printStackTrace();
                            }
                        }
                        // Lookup or invocation failure is reported as -1, the same rule as
                        // invokeListenerWithArg.
                        if (notified != true) {
                            if (reader.listener != null) {
                                int errorcode = -1;
                                reader.listener.notifyError(errorcode);
                            }
                        }
                        break;
                    }
                    case DECODE_ENCRYPTED_DATA_FAIL: {
                        reader.state = ReaderState.STATE_IDLE;
                        if (reader.listener != null) {
                            int errorcode = -11;
                            reader.listener.notifyError(errorcode);
                        }
                        break;
                    }
                }
            }
            // Runs for every message after the switch, including messages with other what values.
            super.handleMessage(message);
        }
    }

    /**
     * Keeps audioNoisy and headsetPlugged up to date from broadcasts and stops the running task
     * when audio output is lost; reader is the enclosing CardReader.
     */
    final class HeadsetReceiver extends BroadcastReceiver {
        private CardReader reader;

        private HeadsetReceiver() {
            super();
            reader = CardReader.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A constant true, used only as the comparison value in the checks below.
            boolean plugged = true;
            // A noisy broadcast makes isHeadsetConnected return false until the next HEADSET_PLUG
            // clears the flag, and it stops the current task at once.
            if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                reader.audioNoisy = true;
                reader.stopTask();
            }
            boolean isHeadsetPlug = intent.getAction().equals("android.intent.action.HEADSET_PLUG");
            if (isHeadsetPlug) {
                // 마이크가 있는 헤드셋이 꽂혀 있을 때만 연결된 것으로 본다.
                reader.audioNoisy = false;
                int plugState = intent.getExtras().getInt("state");
                int microphone = intent.getExtras().getInt("microphone");

                boolean connected;
                if (plugState != 1) {
                    connected = false;
                } else {
                    int present = 1;

                    if (microphone != present) {
                        connected = false;
                    } else {
                        connected = true;
                    }
                }
                // Acts only on a change, so repeated plug broadcasts with the same result post
                // nothing; for example, plugging in headphones without a microphone while
                // headsetPlugged is false changes nothing.
                if (connected != reader.headsetPlugged) {
                    reader.headsetPlugged = connected;
                    if (connected == plugged) {
                        // 알림이 켜져 있으면 연결 상태 변화를 리스너에 전달한다.
                        if (reader.notificationsEnabled == plugged) {
                            reader.handler.post(new HeadsetPluggedNotifier(reader));
                        }
                    } else {
                        if (reader.notificationsEnabled == plugged) {
                            reader.handler.post(new HeadsetUnpluggedNotifier(reader));
                        }
                        // Unplugging stops the task whether or not notifications are enabled.
                        reader.stopTask();
                    }
                }
            }
        }
    }
}
