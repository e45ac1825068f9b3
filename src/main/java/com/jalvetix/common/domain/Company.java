package com.jalvetix.common.domain;

import java.io.Serializable;

/**
 * <pre>
 * 对应人力资源系统企业机构的简化模型
 * </pre>
 */
public class Company implements Serializable {

    /**
     * Keep this value unchanged, or data serialized earlier stops deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String address;

    /**
     * Held as a string rather than a boolean, so any check on it compares text.
     */
    private String isPrivacyProtection;

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the isPrivacyProtection
     */
    public String getIsPrivacyProtection() {
        return isPrivacyProtection;
    }

    /**
     * @param address
     *            the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @param isPrivacyProtection
     *            the isPrivacyProtection to set
     */
    public void setIsPrivacyProtection(String isPrivacyProtection) {
        this.isPrivacyProtection = isPrivacyProtection;
    }

}
