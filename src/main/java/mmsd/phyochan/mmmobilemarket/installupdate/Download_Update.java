/*
 * Downloads an app update from the URL passed to execute into MMSD/mit.apk on external storage. A
 * horizontal progress dialog shows the percentage, and its Cancel button is the only way to close
 * it. On success it opens the saved file with the package-archive MIME type through ACTION_VIEW.
 * On failure it shows the conerror toast. A null result from doInBackground means success, and a
 * string means failure.
 */
package mmsd.phyochan.mmmobilemarket.installupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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

public class Download_Update extends AsyncTask<String, Integer, String> {

    private Context context;
    ProgressDialog downloadprogress;
    int progress = 0;
    private View rootView;

    /**
     * Length reported by the server, or -1 when it is unknown. It divides the bytes read so far to
     * give the percentage.
     */
    int fileLength;

    public Download_Update(Context context) {

        this.context=context;
        downloadprogress = new ProgressDialog(context);
        downloadprogress.setTitle("Downloading Update!");
        downloadprogress.setIndeterminate(false);
        downloadprogress.setMax(100);
        downloadprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside touches cannot dismiss the dialog, so the Cancel button is the
        // only way to stop the download from it.
        downloadprogress.setCancelable(false);
        // Deletes the partial apk and cancels the task. The loop sees isCancelled on its next
        // chunk, and a cancelled task skips onPostExecute, so the installer never opens.
        downloadprogress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String tempfolder ="/MMSD";
                String extStorageDirectory=Environment.getExternalStorageDirectory().toString();
                File temp=new File(extStorageDirectory + tempfolder);
                File file=new File(temp+"/" + "mit.apk");
                file.delete();
                Download_Update.this.cancel(true);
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
            // Only the first URL is used. The connection supplies the length, then openStream
            // opens a second request for the body.
            URL url=new URL(Url[0]);
            URLConnection connection=url.openConnection();
            connection.connect();
            fileLength=connection.getContentLength();
            input=new BufferedInputStream(url.openStream());
            String tempfolder ="/MMSD";
            String extStorageDirectory=Environment.getExternalStorageDirectory().toString();
            File temp=new File(extStorageDirectory + tempfolder);
            temp.mkdir();
            output=new FileOutputStream(temp + "/" + "mit.apk");
            byte data[]=new byte[1024];
            long total=0;
            int count;
            // Example: for a 4,000,000 byte update, after 1,000,000 bytes it publishes
            // 1000000*100/4000000 = 25. total is a long, so the multiply by 100 cannot overflow.
            // Nothing is published when the length is unknown.
            while((count=input.read(data)) != -1){
                total=total + count;
                // This check comes before the write, so a cancelled download throws into the catch
                // block instead of finishing the file.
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
            File file=new File(temp+"/" + "mit.apk");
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
        // A null result tells onPostExecute that mit.apk is complete.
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
        if(result!=null){
            Toast.makeText(context, R.string.conerror, Toast.LENGTH_LONG).show();
            return;
        }
        // Hands the downloaded file to whichever app handles package archives. The path must match
        // the one written in doInBackground.
        Intent apk = new Intent(Intent.ACTION_VIEW);
        apk.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/MMSD/mit.apk")),"application/vnd.android.package-archive");
        context.startActivity(apk);

    }
}
