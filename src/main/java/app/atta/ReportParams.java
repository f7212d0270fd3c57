/*
 * Holds the field names used in atta reports as interface constants, which are implicitly public,
 * static and final.
 */
package app.atta;

/**
 * Atta上报字段名
 */
public interface ReportParams {

    String appBundleId = "app_bundle_id";

    String appKey = "app_key";

    String appName = "app_name";

    String appVersion = "app_version";

    String debug = "debug";

    String deviceId = "device_id";

    String errorCode = "error_code";

    String eventCode = "event_code";

    String eventCost = "event_cost";

    String eventResult = "event_result";

    String eventTime = "event_time";

    String sdkVersion = "sdk_version";

    String uploadTime = "upload_time";

    String userId = "user_id";

    /**
     * This key is spelled "attaid" with no underscore, unlike most keys here.
     */
    String attaId = "attaid";

    String token = "token";

    String clientType = "client_type";

    /**
     * The key is "_dc", not the constant's name.
     */
    String cacheBuster = "_dc";

    String paramPrefix = "param_";

    String model = "model";

    String manufacturer = "manufacturer";

    String osVersion = "os_version";

  String productId = "product_id";

  String fullOsVersion = "full_os_version";
}
