/* Stand-in for the double-process daemon's configuration: the two processes and an optional listener; the daemon
   stand-in runs neither, so nothing is kept. */
package com.lantern.daemon.doubleprocess;

public class DaemonConfig {
    public DaemonConfig(ProcessConfig persistent, ProcessConfig assistant, DaemonListener listener) {
    }

    public static class ProcessConfig {
        public ProcessConfig(String processName, String serviceName, String receiverName) {
        }
    }

    public interface DaemonListener {
    }
}
