/*
 * Static endpoint addresses; each page URL is BaseUrl plus a page name, joined once at class load,
 * so reassigning BaseUrl later leaves them unchanged.
 */
package com.solrano.ads.config;

public class UrlConfig {
    
    public static String BaseUrl = "http://client.vendor.example/cpic/";
    
    public static String AdListUrl = BaseUrl +  "adlist.aspx";
    
    public static String AdDetailUrl = BaseUrl +  "content.aspx";
    
    public static String DownLoadCount = BaseUrl +  "downstat.aspx";
    
    public static String InitUrl = BaseUrl +  "init.aspx";
}
