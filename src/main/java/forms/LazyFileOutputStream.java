package forms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream on a file that is created only at the first write, so a log that receives nothing
 * leaves no empty file behind.
 */
public class LazyFileOutputStream extends OutputStream {

	private File file;
	private FileOutputStream out = null;

	public LazyFileOutputStream(File file) {
		this.file = file;
	}

	private OutputStream apri() throws IOException {
		if (out == null)
			out = new FileOutputStream(file, true);
		return out;
	}

	@Override
	public void write(int b) throws IOException {
		apri().write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		apri().write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		// Before the first write there is no file, and flush does nothing.
		if (out != null)
			out.flush();
	}

	@Override
	public void close() throws IOException {
		// Closing a stream that was never written to creates no file.
		if (out != null)
			out.close();
	}
}
