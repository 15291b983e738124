/*
 * Wraps the stream a MultipartEntity writes into, so each write adds its size to a running byte
 * count and reports the new total. Each write casts the listener to UploadProgressListener before
 * calling onProgress, so the listener passed in must be of that type.
 */
package app.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
	public final ProgressListener listener;

	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}

	public static interface ProgressListener {
	}

	public static class ProgressOutputStream extends FilterOutputStream {
		public final ProgressListener listener;
		public long bytesWritten;

		public ProgressOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			bytesWritten = 0;
		}

		@Override
		public void write(byte[] bts, int st, int end) throws IOException {
			// The third argument is a byte count, not an end index, so adding it gives the running
			// total; for example, writes of 4096 and then 1024 bytes report 4096 and then 5120.
			out.write(bts, st, end);
			bytesWritten += end;
			((UploadProgressListener) listener).onProgress(bytesWritten);
		}

		@Override
		public void write(int idx) throws IOException {
			out.write(idx);
			bytesWritten++;
			((UploadProgressListener) listener).onProgress(bytesWritten);
		}
	}
}
