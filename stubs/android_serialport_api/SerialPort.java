// Stand-in for android_serialport_api.SerialPort (the serial-port library behind the QR scanner),
// which no Maven registry serves. It sets no baud rate and opens no tty: it reads the bytes of a
// file or named pipe on this machine. The system property "shopstore.serialport", when set, replaces
// the device path. Writes go nowhere.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {

    private final RandomAccessFile mFile;
    private final FileInputStream mInputStream;
    private final OutputStream mOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        String override = System.getProperty("shopstore.serialport");
        File file = override != null && !override.isEmpty() ? new File(override) : device;
        if (!file.exists()) {
            throw new IOException("serial port stand-in: " + file + " does not exist");
        }
        if (file.canWrite()) {
            // Read-write open does not wait for a writer when the path is a named pipe.
            mFile = new RandomAccessFile(file, "rw");
            mInputStream = new FileInputStream(mFile.getFD());
        } else {
            mFile = null;
            mInputStream = new FileInputStream(file);
        }
        // Nothing written is sent back to the reader: a pipe opened read-write would echo it.
        mOutputStream = new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) {
            }
        };
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    public void close() {
        try {
            mInputStream.close();
            if (mFile != null) {
                mFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
