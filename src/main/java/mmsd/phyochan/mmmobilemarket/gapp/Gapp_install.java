/*
 * Extracts MMSD/data.zip on external storage into the same folder, then runs shell commands
 * through Runme. The commands remount the system partition writable, copy the extracted packages,
 * library and permission file into system directories, set their modes to 644, install two
 * packages with pm, empty the MMSD folder and reboot. A non-cancelable dialog with a spinning
 * ProgressWheel stays up from onPreExecute until onPostExecute. If extraction throws, the task
 * returns early and no command is run.
 */
package mmsd.phyochan.mmmobilemarket.gapp;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import java.io.File;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.mobile.ProgressWheel;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

class Gapp_install extends AsyncTask<Void, Integer, Void> {
    String su = new String();
    Dialog dbgapp;
    int progressgappstatus = 0;
    ProgressWheel cusprogress;
    private Context context;
    FragmentActivity activity;
    /**
     * The dialog layout must contain a ProgressWheel with id cusprogress. Otherwise cusprogress is
     * null and the spin call in onPreExecute fails.
     */
    public Gapp_install(Context context) {
        this.context=context;
        dbgapp = new Dialog(context);
        dbgapp.setContentView(R.layout.gapp_shell_progress);
        dbgapp.setCancelable(false);
        cusprogress=(ProgressWheel)dbgapp.findViewById(R.id.cusprogress);
        dbgapp.setTitle("\u1031\u1001\u1010\u1071\u1031\u1005\u102c\u1004\u1039\u1037\u1031\u1015\u1038\u1015\u102b\u104b");
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dbgapp.show();
        cusprogress.spin();
    }
    @Override
    protected Void doInBackground(Void... params) {
        cusprogress.setText("Installing!");
        String filename = Environment.getExternalStorageDirectory() + "/MMSD/data.zip";
        String filepath = Environment.getExternalStorageDirectory() + "/MMSD/";
        try {
            // zip4j extracts every entry into filepath. The dd and pm commands below then read
            // those files from /sdcard/MMSD.
            ZipFile filezip = new ZipFile(filename);
            filezip.extractAll(filepath);
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
        // Both su locations give the same prefix. If neither exists, the commands run through
        // plain sh.
        if (new File("/system/bin/su").exists()) {
            su = "su ";
        } else if (new File("/system/xbin/su").exists()) {
            su = "su ";
        } else {
            su = "sh ";
        }
        Runme.Cmd(su, "mount -o remount,rw mount system");
        Runme.Cmd(su, "dd if=/sdcard/MMSD/GoogleLoginService.apk of=/system/app/GoogleLoginService.apk");
        Runme.Cmd(su, "dd if=/sdcard/MMSD/GoogleServicesFramework.apk of=/system/app/GoogleServicesFramework.apk");
        Runme.Cmd(su, "dd if=/sdcard/MMSD/NetworkLocation.apk of=/system/app/NetworkLocation.apk");
        Runme.Cmd(su, "dd if=/sdcard/MMSD/com.google.android.maps.jar of=/system/framework/com.google.android.maps.jar");
        Runme.Cmd(su, "dd if=/sdcard/MMSD/com.google.android.maps.xml of=/system/etc/permissions/com.google.android.maps.xml");
        Runme.Cmd(su, "chmod 644 system/app/GoogleLoginService.apk");
        Runme.Cmd(su, "chmod 644 system/app/GoogleServicesFramework.apk");
        Runme.Cmd(su, "chmod 644 system/framework/com.google.android.maps.jar");
        Runme.Cmd(su, "chmod 644 system/etc/permissions/com.google.android.maps.xml");
        Runme.Cmd(su, "pm install -r /sdcard/MMSD/com.google.android.gms.apk");
        Runme.Cmd(su, "pm install -r /sdcard/MMSD/Googleplaystore.apk");
        String tempfolder = "/MMSD";
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File datafile = new File(extStorageDirectory + tempfolder);
        // Deletes each direct entry of MMSD, data.zip included. Subdirectories that are not empty
        // stay, because File.delete fails on them.
        if (datafile.isDirectory()) {
            String[] sourcefile = datafile.list();
            for (int i = 0; i < sourcefile.length; i++) {
                new File(datafile, sourcefile[i]).delete();
            }
        }
        // Reboot is the last command and is issued after cleanup, so the extracted files are
        // already gone by then.
        Runme.Cmd(su, "reboot");
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dbgapp.dismiss();
    }
}
