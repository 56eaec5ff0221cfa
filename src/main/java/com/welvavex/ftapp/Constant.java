/*
 * Holds the server host name and the two service URLs built from it as shared string constants.
 */
package com.welvavex.ftapp;

public interface  Constant {

    public static final String TMSI_IP = "ws.fleetportal.example";
    public static final String GET_APP_VERSION = "http://" + TMSI_IP + "/SRPortalServices/get/json/getAppVersion?appCode=";
    public static final String GET_LAST_UPDATE = "http://" + TMSI_IP + "/SSJS/service/user/text/lastUpdateV2";

}
