/*
 * Drives FastShareApp's start-up under Robolectric and checks what it leaves behind: singletons,
 * locale, managers, the scheduled job, the splash handover and the analytics events. setUp points
 * HTTP traffic at the collecting server and clears the config registry, so each test starts fresh.
 * Events are checked in three steps: count the events with an id, trigger the code, then wait for
 * that count plus one, so events from earlier tests are not mistaken for new ones. startProcess
 * runs the application start again under a chosen process name, so the main process can be
 * compared with the others.
 */
package com.zennora.fastshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import app.core.base.config.ConfigManager;
import app.res.drawable.ShareApplication;
import com.share.config.InviteConfig;
import com.share.masterkey.android.main.NewMainActivity;
import com.share.config.TransferConfig;
import com.zennora.connect.service.MsgService;
import com.zennora.daemon.R;
import com.zennora.daemon.job.SystemJobService;
import lib.app.core.AppHolder;
import lib.app.core.ReferrerPrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Process start and the start-up jobs around it. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The application the runner booted from the manifest; it is cast to FastShareApp below.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any code posts events, so that they reach the collecting server through
        // the proxy.
        Events.collect();
        app = RuntimeEnvironment.getApplication();
        forgetConfigRegistry();
    }

    /** The config registry is a process-wide singleton: each test's app gets its own, as each process would. */
    public static void forgetConfigRegistry() throws Exception {
        Field instance = ConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static field is set with a null target, so the next getInstance builds a new
        // registry.
        instance.set(null, null);
    }

    /** A second process start, as the system would run it in a process of the given name. */
    private FastShareApp startProcess(String processName) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.pid = Process.myPid();
        // The process list holds one entry with this pid, so code that looks up the current
        // process by pid gets the given name.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        FastShareApp started = new FastShareApp();
        // The new application shares the booted app's base context, so it sees the same
        // preferences and system services.
        started.attachBaseContext(app.getBaseContext());
        started.onCreate();
        return started;
    }

    /**
     * Only fields declared in FastShareApp itself are found; an inherited field would throw
     * NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = FastShareApp.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void processStartRunsWholeAndKeepsAlive() throws Exception {
        // Stored before the start, so the start applies French to the new app's resources.
        app.getSharedPreferences("language_settings", 0).edit().putString("language", "fr").commit();
        FastShareApp started = startProcess(app.getPackageName());

        assertSame(started, AppHolder.getInstance());
        assertSame(started, ShareApplication.getAppContext());
        assertEquals("fr", started.getResources().getConfiguration().locale.getLanguage());
        assertNotNull(field(started, "cacheManager"));
        assertNotNull(field(started, "sessionManager"));
        // Right after the start, the fresh registry holds no invite config.
        assertNull(ConfigManager.getInstance(started).getConfig(InviteConfig.class));
        assertFalse(TransferConfig.getInstance().isUpgradeDialogEnabled());

        // Looks up the job with id 101 among the scheduler's pending jobs; if it is missing, the
        // next line fails on null.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(101);
        assertEquals(new ComponentName(app, SystemJobService.class), job.getService());
        assertTrue(job.isPeriodic());
        assertTrue(job.isPersisted());
        Events.await("firebase_job_failed");

        // Counted before the job runs, so the awaited keepalive event is the new one and not an
        // earlier one.
        int keepalive = Events.count("hw_keepalive");
        // the scheduled job starts the sticky service with its source, which is reported
        Robolectric.setupService(SystemJobService.class).onStartJob(null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("wifi.intent.action.STICKY_SERVICE", start.getAction());
        // The service is created from the intent the job started, then given one start command
        // with flags 0 and start id 1.
        MsgService service = Robolectric.buildService(MsgService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The event's source parameter names the job as the trigger.
        assertEquals("systemjob", Events.await("hw_keepalive", keepalive + 1).getString("source"));
    }

    @Test
    public void splashHandsOverToTheHomeScreenAfterTwoSeconds() throws Exception {
        int in = Events.count("splash_in");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).create();
        long created = SystemClock.uptimeMillis();
        splash.start().resume().visible();
        // Advances the clock to 1 ms before two seconds after creation. For example, if creation
        // was at 100 ms and the clock now reads 150, it idles 1949 ms to 2099, and nothing may
        // have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // One more millisecond reaches the two-second mark, and the home screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertEquals(R.anim.framework_slide_right_enter, shadowOf(splash.get()).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.framework_slide_left_exit, shadowOf(splash.get()).getPendingTransitionExitAnimationResourceId());
        // Awaiting in + 1 confirms the splash reported one new entry event.
        Events.await("splash_in", in + 1);
        int out = Events.count("splash_out");
        splash.pause();
        // Pausing the splash reports its exit event.
        Events.await("splash_out", out + 1);
    }

    @Test
    public void recreatedSplashOpensTheHomeScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreating destroys the first splash and makes a new one, while the first one's delayed
        // handover may still be queued.
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(NewMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second start here would mean both the old and the new instance handed over.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void otherProcessesSkipMainProcessSetup() throws Exception {
        // A name with a suffix after the package is a secondary process, which starts without the
        // main-process managers.
        FastShareApp started = startProcess(app.getPackageName() + ":persistent");
        assertNull(field(started, "cacheManager"));
        assertNull(field(started, "sessionManager"));
    }

    @Test
    public void firstOpenIsReportedOncePerInstall() throws Exception {
        int before = Events.count("hw_gp_appsflyer");
        new AdIdReporter(app).startUpload();
        JSONObject event = Events.await("hw_gp_appsflyer", before + 1);
        assertEquals("first_open", event.getString("appEventType"));
        assertEquals("1.0", event.getString("appVersion"));
        assertFalse(event.getString("rdid").isEmpty());
        // Polls up to 100 times every 50 ms (5 s in all) until the reporter has stored that the
        // first-open event was sent.
        for (int i = 0; i < 100 && !app.getSharedPreferences("FastShareAdwordsSettings", 0).getBoolean("info_uploaded", false); i++) {
            Thread.sleep(50);
        }
        new AdIdReporter(app).startUpload();
        // Gives a second send time to arrive before counting, and none may arrive.
        Thread.sleep(300);
        assertEquals(before + 1, Events.count("hw_gp_appsflyer"));
    }

    private void referrer(String value) {
        // Idling the main looper runs the broadcast receivers before the test reads the results.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsReportedOncePerNewReferrer() throws Exception {
        int before = Events.count("hw_gp_adanalytics");
        // The referrer is percent-encoded. Once it is decoded, only utm_source and utm_medium
        // reach the event; the pair without a value and "a=b=c" do not.
        referrer("utm_source%3Dads%26utm_medium%3Dcpc%26bad%26a%3Db%3Dc");
        JSONObject event = Events.await("hw_gp_adanalytics", before + 1);
        assertEquals("ads", event.getString("utm_source"));
        assertEquals("cpc", event.getString("utm_medium"));
        assertEquals(2, event.length());
        // The stored referrer is the whole decoded string, dropped pairs included, and it is
        // stored with a nonzero time.
        assertEquals("utm_source=ads&utm_medium=cpc&bad&a=b=c", ReferrerPrefs.getReferrer(app));
        assertTrue(ReferrerPrefs.getReferrerTime(app) > 0);

        // Differs from the stored referrer only in letter case, and sends no new event.
        referrer("UTM_SOURCE%3DADS%26utm_medium%3Dcpc%26bad%26a%3Db%3Dc");
        assertEquals(before + 1, Events.count("hw_gp_adanalytics"));
        // A different referrer sends a second event.
        referrer("utm_source=mail");
        assertEquals("mail", Events.await("hw_gp_adanalytics", before + 2).getString("utm_source"));
    }

    @Test
    public void conversionDataIsReportedUnlessEmpty() throws Exception {
        int before = Events.count("hw_gp_appsflyer");
        AttributionListener listener = new AttributionListener((FastShareApp) app);
        // An empty map sends nothing, so only the organic data adds an event.
        listener.onInstallConversionDataLoaded(new HashMap<String, String>());
        Map<String, String> data = new HashMap<>();
        data.put("media_source", "organic");
        listener.onInstallConversionDataLoaded(data);
        assertEquals("organic", Events.await("hw_gp_appsflyer", before + 1).getString("media_source"));
        assertEquals(before + 1, Events.count("hw_gp_appsflyer"));
    }

    @Test
    public void chosenLanguageComesBackAfterLocaleChange() {
        app.getSharedPreferences("language_settings", 0).edit().putString("language", "zh_CN").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After the locale change the saved "zh_CN" language is applied again; Locale's toString
        // gives language and country joined by an underscore.
        assertEquals("zh_CN", app.getResources().getConfiguration().locale.toString());
    }
}
