/*
 * Holds one mutable privacy-policy string, set through the constructor and replaceable through the
 * setter.
 */
package com.calteto.camerafm.models;

public class ItemPrivacy {

    private String privacy_policy;

    public ItemPrivacy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }
}
