/*
 * Extends the base reply with a display name and a readable size. It returns reply format 2, so
 * list rows can tell file replies apart from text replies, which use format 1.
 */
package net.garrimex.data.model.rpa.msg.base;

import java.util.Locale;

/**
 * A file reply: its content is the local path until uploaded, then the file's address.
 */
public class FileMessage extends Message {
    private String fileName;
    private String fileSize;

    public FileMessage(int msgType, String path) {
        super(msgType, path);
    }

    public void setFileInfo(String name, long length) {
        fileName = name;
        // Below 1024 bytes the size stays in bytes. Otherwise 1536 becomes "1.5 KB" and 2621440
        // becomes "2.5 MB". Locale.US keeps the decimal separator a dot on every device.
        fileSize = length < 1024 ? length + " B" : length < 1048576 ? String.format(Locale.US, "%.1f KB", length / 1024.0)
                : String.format(Locale.US, "%.1f MB", length / 1048576.0);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    @Override
    public int getReplyFormat() {
        return 2;
    }
}
