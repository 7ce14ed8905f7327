/*
 * Version-check reply. checkUpdate shows the update dialog only when code is 1, data is present,
 * and version_code is above BuildConfig.VERSION_CODE.
 */
package com.qf.thdwj.entitys;

public class UpdateEntity {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int version_code;
        private String version_name, url, content;

        public int getVersion_code() { return version_code; }
        public String getVersion_name() { return version_name; }
        public String getUrl() { return url; }
        public String getContent() { return content; }
    }
}
