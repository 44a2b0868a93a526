package cn.briroza.mdl.api;

/**
 * Addresses on the app's API server.
 */
public class ApiUrls {
    /** The server's base address: runs and tests point it at the stand-in on this machine. */
    public static String baseUrl = "http://localhost:8080";

    public static String getCouponUrl() {
        return baseUrl + "/coupons.json";
    }

    public static String getBannerUrl() {
        return baseUrl + "/banners.json";
    }

    public static String getShopUrl() {
        return baseUrl + "/shop.html";
    }

    public static String getBonusUrl(String bonusId) {
        return baseUrl + "/bonus/" + bonusId;
    }
}
