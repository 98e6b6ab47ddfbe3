/*
 * Downloads a zip archive from the URL passed to execute into MMSD/data.zip on external storage,
 * then asks whether to install it. A horizontal dialog shows percentage progress while the
 * download runs. The AsyncTask callbacks run in order: onPreExecute shows the dialog,
 * doInBackground streams the bytes and publishes percentages, onProgressUpdate moves the bar, and
 * onPostExecute shows either an error toast or the install prompt. A null result means success,
 * and any non-null string is the failure text. Installing is handed to Gapp_install only when
 * RootTools reports that root access was granted.
 */
package mmsd.phyochan.mmmobilemarket.gapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.stericson.RootTools.RootTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import mmsd.phyochan.mmmobilemarket.R;

public class Download_file extends AsyncTask<String, Integer, String> {

    /**
     * Android release string, spliced twice into the progress dialog's message.
     */
    String version = Build.VERSION.RELEASE;
    int jellybean3 = Build.VERSION_CODES.JELLY_BEAN_MR2;
    int jellybean = Build.VERSION_CODES.JELLY_BEAN;
    int ics = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    int jellybean2 = Build.VERSION_CODES.JELLY_BEAN_MR1;
    int kitkat = Build.VERSION_CODES.KITKAT;
    int lollipop = Build.VERSION_CODES.LOLLIPOP;
    public Gapp_install gappinstall;
    private Context context;
    ProgressDialog downloadprogress;
    int progress = 0;
    private View rootView;
    FragmentActivity activity;
    /**
     * Content length reported by the server, or -1 when it is unknown. doInBackground sets it and
     * uses it as the divisor for the percentage.
     */
    int fileLength;

    /**
     * Builds the dialog in the constructor so it already exists when onPreExecute shows it. The
     * context must be able to host dialogs, such as an activity.
     */
    public Download_file(Context context) {
        this.context=context;
        downloadprogress = new ProgressDialog(context);
        downloadprogress.setTitle("Google Service \u1011\u100a\u1039\u1037\u101e\u103c\u1004\u1039\u1038\u101b\u1014\u1039");
        downloadprogress.setMessage("\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u101e\u100a\u1039 Android Version " + version + " \u103b\u1016\u1005\u1039\u1015\u102b\u101e\u100a\u1039\u104b" +
                " \u1011\u102f\u102d\u1031\u107e\u1000\u102c\u1004\u1039\u1037 " + version + " \u1014\u103d\u1004\u1039\u1037\u101e\u1000\u1039\u1006\u102f\u102d\u1004\u1039\u1031\u101e\u102c Google Service \u1000\u102f\u102d Download \u1006\u103c\u1032\u103b\u1015\u102e\u1038\u1011\u100a\u1039\u1037\u101e\u103c\u1004\u1039\u1038\u1031\u1015\u1038\u101e\u103c\u102c\u1038\u1015\u102b\u1019\u100a\u1039\u104b \u101e\u1004\u1039\u1031\u1012\u102b\u1004\u1039\u1038\u101b\u1019\u100a\u1039\u1037 \u1016\u102f\u102d\u1004\u1039\u1021\u101b\u103c\u101a\u1039\u1021\u1005\u102c\u1038\u101e\u100a\u1039 24MB \u101b\u103d\u102d\u101e\u100a\u1039\u104b\u1031\u1001\u1010\u1071\u1031\u1005\u102c\u1004\u1039\u1037\u1031\u1015\u1038\u1015\u102b\u104b");
        downloadprogress.setIndeterminate(false);
        // A maximum of 100 matches the 0 to 100 percentages published by doInBackground.
        downloadprogress.setMax(100);
        downloadprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadprogress.setCancelable(true);
        // Cancel deletes the partial archive and then requests cancellation. The background loop
        // sees isCancelled on its next chunk and stops. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so no install prompt appears.
        downloadprogress.setButton(DialogInterface.BUTTON2, "Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String tempfolder ="/MMSD";
                String extStorageDirectory=Environment.getExternalStorageDirectory().toString();
                File temp=new File(extStorageDirectory + tempfolder);
                File file=new File(temp+"/" + "data.zip");
                file.delete();
                Download_file.this.cancel(true);
                dialog.dismiss();
            }
        });}
        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            downloadprogress.show();
        }
        @Override
        protected String doInBackground (String...Url){
            InputStream input=null;
            OutputStream output=null;
            try{
                // Only the first argument is read. The URL is opened twice: once through the
                // connection to read the length, and again through openStream to read the body.
                URL url=new URL(Url[0]);
                URLConnection connection=url.openConnection();
                connection.connect();
                fileLength=connection.getContentLength();
                input=new BufferedInputStream(url.openStream());
                String tempfolder ="/MMSD";
                String extStorageDirectory=Environment.getExternalStorageDirectory().toString();
                File temp=new File(extStorageDirectory + tempfolder);
                temp.mkdir();
                output=new FileOutputStream(temp + "/" + "data.zip");
                byte data[]=new byte[1024];
                long total=0;
                int count;
                // Example: with fileLength 2,000,000 and total 500,000, 500000*100/2000000
                // publishes 25. total is a long, so total*100 does not overflow for large files.
                // When the length is unknown (-1 or 0), nothing is published and the bar stays at
                // 0.
                while((count=input.read(data)) != -1){
                    total=total + count;
                    // This check comes before the write, so a cancelled task throws into the catch
                    // block, which deletes the partial file and returns an error string.
                    if(isCancelled()) throw new InterruptedIOException("Cancelled");
                    if(fileLength>0) publishProgress((int)(total*100/fileLength));
                    output.write(data,0,count);
                }
                output.flush();
                output.close();
                input.close();
            }catch(Exception e){
                Log.e("Error",e.getMessage());
                String tempfolder ="/MMSD";
                String extStorageDirectory=Environment.getExternalStorageDirectory().toString();
                File temp=new File(extStorageDirectory + tempfolder);
                File file=new File(temp+"/" + "data.zip");
                file.delete();
                e.printStackTrace();
                return e.toString();
            }finally{
                try{
                    if(output!=null) output.close();
                    if(input!=null) input.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
            // A null result tells onPostExecute the download finished.
            return null;
        }
        @Override
        protected void onProgressUpdate (Integer...progress){
            super.onProgressUpdate(progress);
            downloadprogress.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute (String result){
            super.onPostExecute(result);
            downloadprogress.dismiss();
            // A non-null result is the exception text from doInBackground, so only the toast is
            // shown.
            if(result!=null){
                Toast.makeText(context, R.string.conerror, Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog.Builder gappdownload = new AlertDialog.Builder(context);
            gappdownload.setTitle("Google Service \u101e\u103c\u1004\u1039\u1038\u101b\u1014\u1039");
            gappdownload.setMessage("Google Play Service \u1011\u100a\u1039\u1037\u101e\u103c\u1004\u1039\u1038\u101b\u1014\u1039 Data \u1016\u102f\u102d\u1004\u1039 Download \u101c\u102f\u1015\u1039\u103b\u1015\u102e\u1038\u1015\u102b\u103b\u1015\u102e\u104b Google Play Service \u1011\u100a\u1039\u1037\u101e\u103c\u1004\u1039\u1038\u103b\u1001\u1004\u1039\u1038\u101e\u100a\u1039 \u1019\u102d\u1019\u102d\u101e\u1031\u1018\u102c\u101e\u102c\u103b\u1016\u1005\u1039\u101e\u100a\u1039\u104b \u1016\u102f\u1014\u1039\u1038\u1011\u102d\u1001\u102f\u102d\u1000\u1039\u1015\u102b\u1000 \u1010\u102c\u1040\u1014\u1039\u1019\u101a\u1030\u1015\u102b\u104b");
            gappdownload.setNegativeButton("\u1019\u101e\u103c\u1004\u1039\u1038\u1015\u102b\u104b",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            gappdownload.setPositiveButton("\u101e\u103c\u1004\u1039\u1038\u1019\u100a\u1039\u104b",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The install task starts only when root is granted. It reads the same
                    // MMSD/data.zip written above.
                    if (RootTools.isAccessGiven()){
                        gappinstall = new Gapp_install(context);
                        gappinstall.execute();

                    }
                    else{
                        AlertDialog.Builder noroot = new AlertDialog.Builder(context);
                        noroot.setTitle("Root Access Error!");
                        noroot.setMessage("\n\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1010\u103c\u1004\u1039 Root Access \u1019\u101b\u103d\u102d\u1015\u102b\u104b\n");
                        noroot.setNegativeButton("\u1011\u103c\u1000\u1039\u1019\u101a\u1039\u104b",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        noroot.show();
                    }

                }
            });
            gappdownload.show();

        }
    }
