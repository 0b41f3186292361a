/*
 * Plain bean whose field names match the agreement JSON keys, underscores included. Every field
 * starts as an empty string or an empty list, so a key the source omits still reads as non-null
 * unless a setter is given null. The nested PrivacyAgreement holds one id and url pair from the
 * privacy_agreement array.
 */
package com.fenletix.agreement.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy agreement as assets/agreement.json and the agreement server give it.
 */
public class Agreement {
    private String privacy_version = "";
    private String privacy_area = "";
    private String privacy_request_url = "";
    private String privacy_popup = "";
    private List<PrivacyAgreement> privacy_agreement = new ArrayList<>();
    private String server_version = "";

    public String getPrivacy_version() {
        return privacy_version;
    }

    public void setPrivacy_version(String privacy_version) {
        this.privacy_version = privacy_version;
    }

    public String getPrivacy_area() {
        return privacy_area;
    }

    public void setPrivacy_area(String privacy_area) {
        this.privacy_area = privacy_area;
    }

    public String getPrivacy_request_url() {
        return privacy_request_url;
    }

    public void setPrivacy_request_url(String privacy_request_url) {
        this.privacy_request_url = privacy_request_url;
    }

    public String getPrivacy_popup() {
        return privacy_popup;
    }

    public void setPrivacy_popup(String privacy_popup) {
        this.privacy_popup = privacy_popup;
    }

    public List<PrivacyAgreement> getPrivacy_agreement() {
        return privacy_agreement;
    }

    /**
     * Replaces the list reference; passing null here makes getPrivacy_agreement return null.
     */
    public void setPrivacy_agreement(List<PrivacyAgreement> privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public String getServer_version() {
        return server_version;
    }

    public void setServer_version(String server_version) {
        this.server_version = server_version;
    }

    /** One link: id user_url, privacy_url, child_url or third_url. */
    public static class PrivacyAgreement {
        private String id = "";
        private String url = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
