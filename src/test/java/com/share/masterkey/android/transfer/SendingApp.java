package com.share.masterkey.android.transfer;

import android.content.Intent;

import com.share.masterkey.android.select.model.FileInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import app.files.FileTypes;
import app.util2.BroadcastHelper;
import core.share.base.app.tools.RecordStore;

/**
 * The sending app of {@link TwoAppsTest}, run by it in a second JVM (surefire does not pick this
 * class: its name does not end in Test). It joins the receiver, hands over the files named in
 * "two.apps.files" as the main screen does, and ends when its history lists them as sent.
 */
public class SendingApp extends PeerTestBase {

    @Test
    public void sendFiles() throws Exception {
        SocketService service = Robolectric.setupService(SocketService.class);
        // This connects to the receiving app in the other JVM on loopback.
        service.connectToServer(service.getPort(), "127.0.0.1");
        // The wait is 60 seconds, because the receiving JVM may still be starting.
        waitFor(() -> actions.contains("action.socket.online"), 60000);
        open(service, 0);
        ArrayList<FileInfoBean> files = new ArrayList<>();
        for (String path : System.getProperty("two.apps.files").split(File.pathSeparator))
            files.add(FileInfoBean.fromFile(new File(path), FileTypes.getFileType(new File(path))));
        BroadcastHelper.sendBroadcast(new Intent("action_send_wait_file_list").putParcelableArrayListExtra("send_file_list", files));
        // The run ends once the sent history holds one record per handed-over file. It fails if
        // that takes more than 60 seconds.
        waitFor(() -> RecordStore.getSentRecords(context).size() == files.size(), 60000);
    }
}
