/*
 * Static helpers that copy or move one file and report success as a boolean instead of throwing.
 * moveFile tries a rename first. Only when that fails, for example across filesystems, does it use
 * copyFile and then delete the source. Errors are printed and turned into false.
 */
package updatechannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * 复制文件
     *
     * @param sourceFile     源文件
     * @param destinationFile 目标文件
     * @return 复制成功则返回true
     */
    public static boolean copyFile(File sourceFile, File destinationFile) {
        // A null source, a missing source and a null destination all return false before any
        // stream is opened.
        if (sourceFile == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            if (!sourceFile.exists()) {
                return false;
            }
            if (destinationFile == null) {
                return false;
            }
            fileInputStream = new FileInputStream(sourceFile);
            // Opening the output stream creates or truncates the destination.
            fileOutputStream = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read reports end of stream.
            while ((len = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            // Closing here makes a close failure count as a failed copy; the finally block closes
            // both streams again.
            fileOutputStream.close();
            return true;
        } catch (final Throwable e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so an exception mid-copy does not leak file
            // handles; close failures are only printed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 移动文件到另一个地址或目录
     *
     * @param sourceFile     源文件
     * @param destinationFile 目标文件
     * @return 移动成功则返回true
     */
    public static boolean moveFile(File sourceFile, File destinationFile) {
        if (sourceFile == null) {
            return false;
        }
        if (destinationFile == null) {
            return false;
        }
        try {
            if (!sourceFile.exists()) {
                return false;
            }
            // The rename is tried first because on the same filesystem it moves the file without
            // copying bytes.
            if (sourceFile.renameTo(destinationFile)) {
                return true;
            }
            // The result of delete is not checked, so true here means the copy succeeded even if
            // the source still exists.
            if (copyFile(sourceFile, destinationFile)) {
                try {
                    sourceFile.delete();
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
