/*
 * Uploads one image file to the server as a multipart POST and shows a horizontal progress dialog
 * while the bytes are sent. onPreExecute runs first on the UI thread: it builds the HTTP client
 * with 10-second connect and read timeouts and opens the dialog, so doInBackground depends on that
 * order to find a client. doInBackground sends the file as part "photos" with MIME type image/jpeg
 * and the stored user id as part "id". The entity's stream reports byte counts to an
 * UploadProgressListener, which turns them into a percentage and comes back through
 * reportProgress, publishProgress and onProgressUpdate to move the dialog. The response body goes
 * to the caller's Handler, and onPostExecute closes the dialog.
 */
package app.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welritia.spades.PreferenceManager;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ImageUploadTask extends AsyncTask<Void, Integer, Void> {
	public Context context;
	public String filePath;
	public Handler h;
	public HttpClient client;
	public ProgressDialog progressDialog;
	/**
	 * Total size of the multipart body; UploadProgressListener divides by it, so it must be set
	 * before the first byte is written.
	 */
	public long contentLength;

	public ImageUploadTask(Context context, String filePath,
			Handler handler) {
		super();
		this.context = context;
		this.filePath = filePath;
		this.h = handler;
	}

	/**
	 * Static accessor that UploadProgressListener uses to read the divisor for its percentage.
	 */
	public static long getContentLength(ImageUploadTask task) {
		return task.contentLength;
	}

	@Override
	protected Void doInBackground(Void... v) {
		try {
			File f = new File(filePath);

			// POST URL

			String URL = SocketMessageHandler.getInstance().token + "/upload";

			String uploadOn = "IMAGE UPLOAD ON : " + URL;
			String uploadFile = "IMAGE UPLOAD FILE : " + f;

			HttpPost post = new HttpPost(URL);

			ProgressMultipartEntity entity = new ProgressMultipartEntity(
					new UploadProgressListener(this));
			entity.addPart("photos",
					new FileBody(f, "image/jpeg"));
			entity.addPart("id", new StringBody(PreferenceManager.getId()));
			// Read before execute so the percentage divisor is in place when writing starts.
			contentLength = entity.getContentLength();
			post.setEntity(entity);
			HttpResponse response = client.execute(post);

			final String strResponse = EntityUtils.toString(response
					.getEntity());

			String uploaded = "IMAGE TO UPLOAD : " + strResponse;

			// Only reached when the request completes and the body is read; on a
			// ClientProtocolException or IOException no 1070 message is sent, and the caller is
			// not notified.
			Message msg = new Message();
			msg.what = 1070;
			msg.obj = strResponse;
			h.sendMessage(msg);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, shutting down the connection manager of the client
			// made in this task's onPreExecute.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The context is cast to Activity, so it must be one; the dialog is dismissed only while
		// that activity is not finishing and the dialog is still showing.
		if (context != null && !((Activity) context).isFinishing()
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 10 * 1000; // 10 seconds
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 10 * 1000; // 10 seconds
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		client = new DefaultHttpClient(httpParameters);
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("Uploading Picture...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the whole percentage from UploadProgressListener, for example 25 after a
		// quarter of the body is written.
		progressDialog.setProgress(values[0]);
	}

	/**
	 * Static bridge so the listener can reach the protected publishProgress; the values then
	 * arrive on the UI thread in onProgressUpdate.
	 */
	public static void reportProgress(ImageUploadTask task, Integer[] values) {
		task.publishProgress(values);
	}
}
