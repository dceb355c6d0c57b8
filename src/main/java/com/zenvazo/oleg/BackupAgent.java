package com.zenvazo.oleg;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class BackupAgent extends BackupAgentHelper {
    @Override
    public void onCreate() {
        // FileBackupHelper resolves names against the files directory, so "../databases/" reaches
        // the app's database folder next to it.
        addHelper("Payroll.db", new FileBackupHelper(this, "../databases/Payroll.db"));
        addHelper("prefs", new SharedPreferencesBackupHelper(this, "settings_payroll", this.getPackageName() + "_preferences"));
    }

    public static void requestBackup(Context context){
        // This only flags that data changed; the system decides when the backup actually runs.
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }
}
