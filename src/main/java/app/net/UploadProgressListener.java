/*
 * Turns the byte totals reported by ProgressOutputStream into a whole percentage of the task's
 * content length and publishes it to the task's dialog.
 */
package app.net;

public class UploadProgressListener implements ProgressMultipartEntity.ProgressListener {
	public final ImageUploadTask task;

	public UploadProgressListener(ImageUploadTask pTask) {
		task = pTask;
	}

	public void onProgress(long pProgress) {
		// Float division avoids integer truncation; for example, 5120 of 20480 bytes gives 25.
		int percent = (int) ((float) pProgress / ImageUploadTask.getContentLength(task) * 100.0F);
		ImageUploadTask.reportProgress(task, new Integer[] { percent });
		
		String progress = pProgress + " - " + ImageUploadTask.getContentLength(task);
	}
}
