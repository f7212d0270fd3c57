package app.atta;

import com.tencent.bugly.common.thread.ThreadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends atta events through AttaReporter: at once on the caller's thread, or else on the monitor
 * thread. Numeric error code and cost are passed as numbers (0 when they are not numbers); the
 * events sent are kept in {@link #sent}.
 */
public class ReportDispatcher {
    public final List<AttaEvent> sent = new CopyOnWriteArrayList<>();

    public static class Holder {
        private static final ReportDispatcher INSTANCE = new ReportDispatcher();

        public static ReportDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public void dispatch(final AttaEvent event, boolean immediately) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                AttaReporter.getInstance().report(event.attaId, 0, (int) number(event.errorCode), number(event.eventCost));
                sent.add(event);
            }
        };
        if (immediately) {
            send.run();
        } else {
            ThreadManager.runInMonitorThread(send, 0);
        }
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
