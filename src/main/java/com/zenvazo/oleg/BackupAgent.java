/*
 * Enrolls the app's database file and two shared-preference files in the platform's key/value
 * backup, and lets other code call requestBackup after changing data.
 */
package com.zenvazo.oleg;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

import com.zenvazo.oleg.globals.LocalStorageHandler;
import com.zenvazo.oleg.globals.SettingRepository;

public class BackupAgent extends BackupAgentHelper {
    @Override
    public void onCreate() {
        // FileBackupHelper paths are relative to the files directory, so "../databases/" reaches
        // the database folder.
        addHelper(LocalStorageHandler.DATABASE_NAME, new FileBackupHelper(this, "../databases/" + LocalStorageHandler.DATABASE_NAME));
        addHelper("prefs", new SharedPreferencesBackupHelper(this, SettingRepository.APP_PREFERENCES, this.getPackageName() + "_preferences"));
    }

    /**
     * dataChanged only schedules a backup, and the system picks the time.
     */
    public static void requestBackup(Context context){
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }
}
