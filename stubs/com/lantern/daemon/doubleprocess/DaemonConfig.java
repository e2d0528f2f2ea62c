/* Stand-in for the double-process daemon's configuration: the two processes and an optional listener. */
package com.lantern.daemon.doubleprocess;

public class DaemonConfig {
    public final ProcessConfig persistent;
    public final ProcessConfig assistant;
    public final DaemonListener listener;

    public DaemonConfig(ProcessConfig persistent, ProcessConfig assistant, DaemonListener listener) {
        this.persistent = persistent;
        this.assistant = assistant;
        this.listener = listener;
    }

    public static class ProcessConfig {
        public final String processName;
        public final String serviceName;
        public final String receiverName;

        public ProcessConfig(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }

    public interface DaemonListener {
        void onPersistentStart();
    }
}
