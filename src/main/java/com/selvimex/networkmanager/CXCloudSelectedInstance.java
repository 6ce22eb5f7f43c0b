/*
 * Holds the cloud environment the user picked in a single object for the whole process. Each of
 * the six fields is a plain string with a getter and a setter and no checks. Every field starts as
 * null until its setter runs. Callers reach the values only through getInstance.
 */
package com.selvimex.networkmanager;

/**
 * The cloud instance (environment) the user picked: its name, base URL, SSO and token URLs, login
 * type and installation code. When a base URL is set, requests go there instead of the one in
 * baseurl.properties.
 */
public class CXCloudSelectedInstance {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CXCloudSelectedInstance instance = new CXCloudSelectedInstance();

    /**
     * All fields start as null; each getter returns null until its setter has run.
     */
    private String selectedInstanceName;
    private String selectedInstanceBaseURL;
    private String selectedInstanceSSOURL;
    private String selectedInstanceTokenURL;
    private String selectedInstanceLoginType;
    private String selectedInstallationCode;

    /**
     * Private, so getInstance is the only way to reach the values.
     */
    private CXCloudSelectedInstance() {
    }

    public static CXCloudSelectedInstance getInstance() {
        return instance;
    }

    public String getSelectedInstanceName() {
        return selectedInstanceName;
    }

    public void setSelectedInstanceName(String selectedInstanceName) {
        this.selectedInstanceName = selectedInstanceName;
    }

    public String getSelectedInstanceBaseURL() {
        return selectedInstanceBaseURL;
    }

    public void setSelectedInstanceBaseURL(String selectedInstanceBaseURL) {
        // The value is stored as given, with no trimming or URL validation.
        this.selectedInstanceBaseURL = selectedInstanceBaseURL;
    }

    public String getSelectedInstanceSSOURL() {
        return selectedInstanceSSOURL;
    }

    public void setSelectedInstanceSSOURL(String selectedInstanceSSOURL) {
        this.selectedInstanceSSOURL = selectedInstanceSSOURL;
    }

    public String getSelectedInstanceTokenURL() {
        return selectedInstanceTokenURL;
    }

    public void setSelectedInstanceTokenURL(String selectedInstanceTokenURL) {
        this.selectedInstanceTokenURL = selectedInstanceTokenURL;
    }

    public String getSelectedInstanceLoginType() {
        return selectedInstanceLoginType;
    }

    public void setSelectedInstanceLoginType(String selectedInstanceLoginType) {
        this.selectedInstanceLoginType = selectedInstanceLoginType;
    }

    public String getSelectedInstallationCode() {
        return selectedInstallationCode;
    }

    public void setSelectedInstallationCode(String selectedInstallationCode) {
        this.selectedInstallationCode = selectedInstallationCode;
    }
}
