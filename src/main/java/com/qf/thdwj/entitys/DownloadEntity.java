/*
 * Reply for a trial-play download, giving a code plus the link, game name and package name;
 * NetWorkUtil.getDownloadInfo stores it in Constants.sDownloadEntity only when code is 1 and data
 * is present, and the hadDownload and hadInstall flags change only through their setters.
 */
package com.qf.thdwj.entitys;

public class DownloadEntity {
    private int code;
    private DataBean data;
    // 客户端状态
    private boolean hadDownload, hadInstall;

    public int getCode() { return code; }
    public DataBean getData() { return data; }
    public boolean isHadDownload() { return hadDownload; }
    public void setHadDownload(boolean hadDownload) { this.hadDownload = hadDownload; }
    public boolean isHadInstall() { return hadInstall; }
    public void setHadInstall(boolean hadInstall) { this.hadInstall = hadInstall; }

    public static class DataBean {
        private String link, game_name, package_name;

        public String getLink() { return link; }
        public String getGame_name() { return game_name; }
        public String getPackage_name() { return package_name; }
    }
}
