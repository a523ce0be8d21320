/*
 * Plain public-field holder for a version-check response: e carries a code and a desc, data
 * carries a count and a list of release records, and VERSION_NO and VERSION_URL sit at the top
 * level. It holds no logic, and each field starts at its Java default.
 */
package com.evtanor.secondhandsinks.utility;

import java.util.List;

public class VersionDataBean {

    public EBean e;
    public DataBean data;
    public int VERSION_NO;
    public String VERSION_URL;

    public static class EBean {

        public int code;
        public String desc;
    }

    public static class DataBean {

        public int count;
        public List<SendDataBean> sendData;

        public static class SendDataBean {

            public String publishStatuse;
            public String remark;
            public String id;
            public String appTypeCode;
            public String appVersion;
            public String appRealName;
            public String appRealType;
            public String appLocaltion;
            public String appLocaltionUrl;
            public String appDescription;
            public String shareUrl;
            public String appName;
            public String forceUpdateFlag;
            public long planPublishTime;
        }
    }
}
