/*
 * Runs a real two-process transfer. The service here starts its server, and a child JVM runs
 * SendingApp with both file paths. Once the online action is seen, the test opens the connection
 * and waits for two received records. Each record is matched to its source file and compared by
 * name and bytes, and the child must exit with code zero.
 */
package com.share.masterkey.android.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import core.share.base.app.tools.RecordStore;

/**
 * The whole transfer: this JVM is the receiving app, a second JVM ({@link SendingApp}) the
 * sending one, both on 127.0.0.1; two files of different types arrive byte for byte and both
 * histories list them.
 */
public class TwoAppsTest extends PeerTestBase {

    @Test
    public void twoAppsMoveTwoFilesByteForByte() throws Exception {
        File photo = writeFile("beach.jpg", 250000), doc = writeFile("report.txt", 12000);
        SocketService service = Robolectric.setupService(SocketService.class);
        service.startServer(service.getPort());
        File log = new File("target/sending-app.log");
        // The child uses this JVM's java binary and Surefire's test class path, falling back to
        // java.class.path when that property is absent; both file paths travel in one property
        // joined by the path separator.
        Process sender = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "-Dtwo.apps.files=" + photo + File.pathSeparator + doc,
                "org.junit.runner.JUnitCore", SendingApp.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        try {
            waitFor(() -> actions.contains("action.socket.online"), 120000);
            open(service, 1);
            waitFor(() -> RecordStore.getReceivedRecords(context).size() == 2, 120000);
            List<MessageRecord> got = RecordStore.getReceivedRecords(context);
            for (File sent : new File[]{photo, doc}) {
                // The sizes differ (250000 vs 12000 bytes), so the record whose length equals the
                // sent file's is its match, otherwise the other one is.
                MessageRecord r = got.get(got.get(0).getLength() == sent.length() ? 0 : 1);
                assertEquals(sent.getName(), new File(r.getFilePath()).getName());
                assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(r.getFilePath()).toPath()));
            }
            assertEquals("sending app: see " + log, 0, sender.waitFor());
        } finally {
            // Runs even when an assertion fails, so a failed check does not leave the child JVM
            // running.
            sender.destroy();
        }
    }
}
