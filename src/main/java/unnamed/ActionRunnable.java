/*
 * Runs one unit of work for the InstallationManager it holds, chosen by the action byte given at
 * construction. Action 1 reads the stored entry under locks, then registers or refreshes it,
 * persists and reports the result, and ends by calling fail or complete. Every other action value
 * only calls processPending.
 */
package unnamed;

import java.io.IOException;

public final class ActionRunnable implements Runnable {

    public final byte action;

    public final InstallationManager manager;

    public ActionRunnable(InstallationManager installationManager, byte b) {
        this.action = b;
        this.manager = installationManager;
    }

    @Override
    public final void run() {
        InstallationManager installationManager = this.manager;
        switch (this.action) {
            case 0:
                installationManager.processPending();
                return;
            case 1: {
                InstallationEntry current;
                // Reading holds both the static InstallationManager.lock and a ProcessLock on the
                // store's target. The process lock is released in finally even when read throws,
                // and a null from acquire skips the release.
                synchronized (InstallationManager.lock) {
                    StoreHandle store = installationManager.store;
                    store.prepare();
                    ProcessLock processLock = ProcessLock.acquire(store.target);
                    try {
                        current = installationManager.storage.read();
                    } finally {
                        if (processLock != null) {
                            processLock.release();
                        }
                    }
                }
                InstallationEntry installationEntry;
                try {
                    int status = current.status;
                    // Status 5 or 3 goes to register. Any other status is refreshed only if
                    // refreshPolicy asks for it; otherwise the run ends with no write and no
                    // callback.
                    if (status != 5 && status != 3) {
                        if (!installationManager.refreshPolicy.needsRefresh(current)) {
                            return;
                        }
                        installationEntry = installationManager.refresh(current);
                    } else {
                        installationEntry = installationManager.register(current);
                    }
                } catch (InstallationException e) {
                    installationManager.fail(e);
                    return;
                }
                installationManager.persist(installationEntry);
                installationManager.notifyChanged(current, installationEntry);
                if (installationEntry.status == 4) {
                    installationManager.updateId(installationEntry.id);
                }
                int status = installationEntry.status;
                // Status 5 fails with InstallationException and 1 or 2 fail with an IOException.
                // Any other status completes with the new entry.
                if (status == 5) {
                    installationManager.fail(new InstallationException());
                } else if (status != 2 && status != 1) {
                    installationManager.complete(installationEntry);
                } else {
                    installationManager.fail(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                }
                return;
            }
            default:
                installationManager.processPending();
                return;
        }
    }
}
