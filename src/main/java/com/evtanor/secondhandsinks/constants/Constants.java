/*
 * Holds fixed strings in nested holder classes: shared-preference key names, server base URLs, and
 * an update-manifest address derived from the main base URL.
 */
package com.evtanor.secondhandsinks.constants;

public class Constants {
    public static class SharedPreferencesKeys {
        public static final String GROUPUSERINFO = "GroupUserInfo";
        public static final String ACCESSKEYSECRET = "accessKeySecret";
        public static final String VERIFYIDCARD = "verifyIdcard";
        public static final String COMORPERSON = "ComOrPerson";//个人还是公司
        public static final String BUSCONTACTTEL = "busContactTel";//联系人电话
        public static final String BUSCONTACTPER = "busContactPer";//联系人姓名
        /**
         * Unlike its neighbours, this flag is neither final nor a String, so any code in the
         * process can change it, and every reader sees the change.
         */
        public static Boolean check = true;
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
    }
    public static class Auction{
        public final static String URL = "https://www.shop.example";//域名
        public final static String URL1 = "http://m.shop.example";
        public final static String WEATHERURL = "http://apis.baidu.com/apistore/weatherservice/recentweathers";
        public final static String IMAGE_URL = "http://image.shop.example/";
        public final static String VIDEO_URL = "http://video.shop.example/";
    }
    /**
     * UPDATE_URL is built when the class loads by appending "/App/update.xml" to Auction.URL, so
     * changing that base moves this address too.
     */
    public static class Software{
        //版本相关
        public static String UPDATE_URL = Auction.URL+"/App/update.xml";
    }
}
