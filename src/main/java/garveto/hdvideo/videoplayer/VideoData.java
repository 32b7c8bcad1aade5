/*
 * Holds one listed video: its path, its pixel width and height, and the date, size and duration
 * already formatted as strings by MainActivity. Each field is set once in the constructor and only
 * read through getters, since the class has no setters.
 */
package garveto.hdvideo.videoplayer;

public class VideoData {


    private String videoPath;
    private int width;
    private int height;
    private String mediaDate;
    private String fileSize;
    private String fileDuration;

    public VideoData(String videoPath, int width, int height, String mediaDate, String fileSize, String fileDuration) {
        this.videoPath = videoPath;
        this.width = width;
        this.height = height;
        this.mediaDate = mediaDate;
        this.fileSize = fileSize;
        this.fileDuration = fileDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMediaDate() {
        return mediaDate;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileDuration() {
        return fileDuration;
    }


}
