/*
 * A named TaskExecutor task that refreshes AppStatManager stats and swallows any Throwable, Errors
 * included, without logging or rethrowing it.
 */
package app.res.drawable;

import app.icon.AppStatManager;
import app.util2.TaskExecutor;

final class ShareInitTask extends TaskExecutor.NamedTask {
    ShareInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            AppStatManager.refreshStats();
        } catch (Throwable unused) {
            // failures during background init are ignored
        }
    }
}
