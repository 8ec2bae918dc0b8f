/*
 * Gson target for the version-check response, mapped by field name to JSON keys. UpdateManager
 * reads data.forced, versionNum, downloadUrl, versionName and updateContent. Absent keys keep Java
 * defaults: 0, false or null.
 */
package com.melnorel.khcloudcomputer.utils.updata;

public class UpdateResult {

    public String status;
    public int code;
    public DataBean data;

    public static class DataBean {

        public int id;
        public String downloadUrl;
        public String patchUrl;

        public String versionName;
        public String updateContent;
        public String createTime;
        public int versionNum;
        public int type;
        public int updateType;
        public String updateTime;
        public String valid;
        public String remark;
        public boolean forced;
        public String idenTitle;

    }
}
