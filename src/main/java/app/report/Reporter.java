/*
 * Collects device and session fields once, picks an analytics back end by reflection, and forwards
 * events and files to it. init must run first: it fills the shared public fields that report
 * reads, and it sets tdmAvailable or beaconAvailable along with the cached Method objects that
 * report and upload invoke. report merges the common fields with the caller's params and sends
 * them to one back end, the tdm class first and the beacon class only when tdm is not available.
 * upload sends a file either through the tdm binary method or by an HTTP PUT to a checked storage
 * host, and returns an ErrorCode value.
 */
package app.report;

import app.build.Transceiver;
import app.result.ErrorCode;
import app.util.EnvChecker;
import app.util.FileUtils;
import app.util.HttpClient;
import app.util.Logger2;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Reporter {
    /**
     * Created when the class loads; getInstance returns this same object, and EnvChecker reads its
     * model through that accessor.
     */
    public static final Reporter instance = new Reporter();


    /**
     * Common event fields that init fills and report copies into every payload; they are null
     * until init runs.
     */
    public String appId;
    public String openId;
    public String xid;
    public String executeScene;
    public String isRoot;
    public String mobileType;
    public String osType;
    public String model;
    public String osVersion;
    public String manufacturer;
    public String sdkVersion;


    /**
     * Reflection handles for the tdm back end, set in init once its class loads; report and upload
     * check them for null before invoking.
     */
    public Object tdmInstance;
    public Method tdmReportEventMethod;
    public Method tdmReportBinaryMethod;

    /**
     * True only when the beacon class loaded and its QIMEI id is longer than three characters;
     * report uses beacon only when tdm is unavailable.
     */
    public boolean beaconAvailable=false;
    public Method beaconReportMethod;

    /**
     * Set in init when the tdm UID is longer than three characters; when it is true, init returns
     * before the beacon probe runs.
     */
    public boolean tdmAvailable=false;

    public static Reporter getInstance() {
       return instance;
    }

    /**
     * Read by EnvChecker.isEmulator; after init it is empty unless the tdm back end supplied a
     * device model.
     */
    public String getModel(){
        return this.model;
    }

    public void init(){
        appId=Transceiver.getInstance().packageName;
        openId=Transceiver.getInstance().openId;
        xid=Transceiver.getInstance().xid;
        executeScene=Transceiver.getInstance().scene;
        // isEmulator reads getModel(), and model is only assigned two lines below, so this check
        // sees whatever model held before this init call (null on the first call).
        mobileType = String.valueOf(EnvChecker.isEmulator());
        osType="android";
        model="";
        osVersion= android.os.Build.VERSION.RELEASE;
        manufacturer= android.os.Build.MANUFACTURER;
        sdkVersion ="1.3.0";
        isRoot=String.valueOf(EnvChecker.isRooted());
        Logger2.info("ENQSDK", "ENQ code version is 1.3.0");
        Logger2.info("ENQSDK", "ENQ build feature is false");
        Logger2.info("ENQSDK", "ENQ build oversea is false");

        // Tries the class name from the host config first, then a fixed fallback name; a failed
        // lookup only prints the stack trace and leaves tdmClass null.
        Class<?> tdmClass=null;
        try {
            tdmClass=Class.forName(Transceiver.getInstance().getHostConfig().getTdmPackage());
        }catch (Exception e){
            e.printStackTrace();
        }

        if(tdmClass==null){
            try {
                tdmClass=Class.forName("com.tencent.tdm.TDataMaster");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(tdmClass!=null){
            try {
                // getInstance is static, hence the null receiver; both report methods are looked
                // up now so that report and upload can invoke them later.
                tdmInstance=tdmClass.getMethod("getInstance").invoke(null);
                tdmReportEventMethod=tdmClass.getMethod("reportEvent", int.class, String.class, java.util.Map.class);
                tdmReportBinaryMethod=tdmClass.getMethod("reportBinary", int.class, String.class, byte[].class, int.class);
                String tdmUid=(String)tdmClass.getMethod("getTDMUID").invoke(tdmInstance);
                Logger2.debug("ENQSDK", "tdmUid is "+tdmUid);
                // A UID of three characters or fewer counts as not ready; for example an empty or
                // null UID leaves tdmAvailable false and falls through to the beacon probe.
                if(tdmUid!=null&&tdmUid.length()>3){
                    Logger2.debug("ENQSDK","tdm is avaiable.");
                    tdmAvailable=true;
                    //get model
                    Object deviceInfo=tdmClass.getMethod("getStringDeviceInfo", String.class).invoke(tdmInstance,"Model");
                    // Reads the public field named value of the returned device-info object; the
                    // return that follows skips the beacon probe, so beaconAvailable stays false.
                    model=(String)deviceInfo.getClass().getField("value").get(deviceInfo);//get field
                    return;
                }else {
                    Logger2.debug("ENQSDK","tdm is not available.");
                }

            }catch (Throwable e){
                e.printStackTrace();
                Logger2.error("ENQSDK", "check tdm exception. ");
            }

        }


        try{
            Class<?> beaconClass=Class.forName("com.tencent.beacon.event.UserAction");
            String beaconUid=(String)beaconClass.getMethod("getQIMEI").invoke(null);
            Logger2.debug("ENQSDK","beaconUid is "+beaconUid);
            // The handle is kept even when the QIMEI check fails, but report only uses it when
            // beaconAvailable is true.
            beaconReportMethod=beaconClass.getMethod("onUserAction", String.class, boolean.class, long.class, long.class, Map.class, boolean.class, boolean.class);
            if(beaconUid!=null&&beaconUid.length()>3){
                Logger2.debug("ENQSDK","beacon is avaiable.");
                beaconAvailable=true;
            }else {
                Logger2.debug("ENQSDK","beacon is not available.");
            }
        }catch (Throwable e){
            Logger2.debug("ENQSDK", "check beacon exception. "+e.toString());
        }

    }



    /**
     * Builds the payload in a fresh map and sends it to one back end; when neither is available
     * the event is only logged. Caller params are merged last, so a key such as model in params
     * overrides the common value.
     */
    public void report(final String eventName, final HashMap<String, String> params){
        Map<String,String> finalParams=new HashMap<>();
        // Fourteen digits: year, month, day, 24-hour hour, minute and second, in the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String report_time=format.format(new Date());
        finalParams.put("report_time",report_time);
        finalParams.put("sdk_version", sdkVersion);
        finalParams.put("appid", appId);
        finalParams.put("manufacturer", manufacturer);
        finalParams.put("model", model);
        finalParams.put("mobile_type",mobileType);
        finalParams.put("open_id",openId);
        finalParams.put("xid",xid);
        finalParams.put("executeScene", executeScene);
        finalParams.put("os_type", osType);
        finalParams.put("os_version", osVersion);
        finalParams.put("is_root", isRoot);
        finalParams.put("netprottype", Transceiver.getInstance().deviceId);
        finalParams.put("netaccesstype", Transceiver.getInstance().networkType);

        finalParams.putAll(params);

        //先上报TDM，如果能上报，就不再上报到beacon
        boolean reportSuccess=false;
        // Both outcomes return, so a failed tdm call is not retried through beacon.
        if(tdmAvailable&&tdmInstance!=null&&tdmReportEventMethod!=null){
            try {
                tdmReportEventMethod.invoke(tdmInstance,20014,"ENQ_"+eventName,finalParams);
                Logger2.info("ENQSDK",String.format("[tdm][%s]%s",eventName,finalParams.toString()));
                return;
            }catch (Exception e){
                Logger2.debug("ENQSDK","ReportBase:report2Tdm: exception.");
                return;
            }

        }

        if(beaconAvailable&&beaconReportMethod!=null){

            try {
                // Both paths prefix the event name with ENQ_; the returned boolean is only logged,
                // and the call is not retried.
                reportSuccess=(boolean)beaconReportMethod.invoke(null, "ENQ_"+eventName, true, -1L, -1L, finalParams, true, true);
                Logger2.info("ENQSDK", String.format("[beacon][%s]%s %s",eventName,reportSuccess, finalParams.toString()));
                return;
            }catch (Exception e){
                Logger2.info("ENQSDK", String.format("[beacon]%s %s",reportSuccess, e.toString()));
                return;
            }
        }
        Logger2.debug("ENQSDK", "tdm reportEvent is not Available");

    }

    /**
     * Dispatches on toolId, ignoring case: tdm-binary and cos-put each have a path, and any other
     * value returns ERROR_REPORTER_METHOD_UNSUPPORT. For cos-put, cosAppId carries the storage
     * host name and authSign is passed to HttpClient.putFile; the tdm path uses neither.
     */
    public int upload(String fileName,String fileId,String cosAppId,String authSign,String toolId){
        int result=ErrorCode.SUCCESS.getCode();
        if(toolId.compareToIgnoreCase("tdm-binary")==0){
            if(tdmAvailable&&tdmInstance!=null&&tdmReportBinaryMethod!=null){

                try {
                    // Reads the whole file into memory. The file is deleted only after a
                    // successful send, so on an exception it stays on disk and
                    // ERROR_REPORTER_EXE_FAIL is returned.
                    byte[] fileData= FileUtils.readBytes(fileName);
                    tdmReportBinaryMethod.invoke(tdmInstance,20014,fileId,fileData,fileData.length);
                    Logger2.debug("ENQSDK", "upload file by tdm, ok ");
                    FileUtils.deleteFile(fileName);
                    return result;
                }catch (Exception e){
                    Logger2.error("ENQSDK", String.format("upload file by tdm, exception:%s",e.toString()));
                    return ErrorCode.ERROR_REPORTER_EXE_FAIL.getCode();
                }
            }else {
                Logger2.debug("ENQSDK", "upload file by tdm, reporter unAvail ");
                return ErrorCode.ERROR_REPORTER_UNAVAIL.getCode();
            }
        }else if(toolId.compareToIgnoreCase("cos-put")==0){
            // Rejects null or short hosts before the prefix and suffix checks below.
            if(cosAppId==null||cosAppId.length()<10){
                Logger2.error("ENQSDK", "uplod file by cos-put, host==null||host.length()<10");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            }
            // the host must have five dot-separated parts, the second one being "cos"
            if(!cosAppId.startsWith("transceivertool")||!cosAppId.endsWith(Transceiver.getInstance().getHostConfig().getCosDefaultDomain())){
                Logger2.error("ENQSDK", "uplod file by cos-put, parse COS_DEFAULT_BUCKET or COS_DEFAULT_DOMAIN failed");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            }else {
                // For example, a host of the form transceivertool<appid>.cos.a.b.c splits into
                // five parts; it passes when <appid> ends with the configured qcloud app id and
                // the second part equals cos, ignoring case.
                String[] hostArray=cosAppId.split("\\.");
                if(hostArray!=null&&hostArray.length==5){
                    if(hostArray[0].endsWith(Transceiver.getInstance().getHostConfig().getQcloudAppid())&&hostArray[1].compareToIgnoreCase("cos")==0){
                        // fileId becomes the object path on the host, and the PUT gets 3-second
                        // connect and read timeouts.
                        String cosOriginFile=String.format("https://%s/%s",cosAppId,fileId);
                        HttpClient httpCall=new HttpClient();
                        httpCall.setReadTimeout(3000);
                        httpCall.setConnectTimeout(3000);
                        int cosResponseCode=httpCall.putFile(cosOriginFile,authSign,fileName);
                        // The local file is deleted whatever the response, so a failed PUT cannot
                        // be retried from it.
                        FileUtils.deleteFile(fileName);
                        // A putFile result of 0 is treated as no HTTP response; every other code
                        // except 200, such as 404 or 500, is reported as ERROR_AUTH_COS.
                        if(cosResponseCode==0){
                            Logger2.debug("ENQSDK", "upload file by cos-put, http resp is null ");
                            return ErrorCode.ERROR_HTTP_RESP_NULL.getCode();

                        }
                        if(cosResponseCode!=200){
                            Logger2.error("ENQSDK", "upload file by cos-put, Remote cosServer response:cos auth fail");
                            return ErrorCode.ERROR_AUTH_COS.getCode();
                        }else {
                            Logger2.debug("ENQSDK", "upload file by cos-put, ok ");
                            return ErrorCode.SUCCESS.getCode();
                        }
                    }else {
                        Logger2.error("ENQSDK", "uplod file by cos-put, parse COS_DEFAULT_APPID or cos failed");
                        return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                    }
                }else {
                    Logger2.error("ENQSDK", "uplod file by cos-put, parse hostArray length failed:"+hostArray.length);
                    return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                }
            }

        }else {
            Logger2.error("ENQSDK", String.format("unSupport uploadMethod:%s",toolId));
            return ErrorCode.ERROR_REPORTER_METHOD_UNSUPPORT.getCode();
        }
    }




}
