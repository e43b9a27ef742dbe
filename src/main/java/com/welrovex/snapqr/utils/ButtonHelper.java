/*
 * Seven independent flags, all false when new; each GenericDataType setter returns a fresh
 * instance with the flags for its payload, so more than one can be true, e.g. a MeCard turns on
 * both add-contact and dial, while plain text leaves every flag false.
 */
package com.welrovex.snapqr.utils;

/**
 * Which optional action buttons ShowDetectedActivity shows; all are off when new.
 */
public class ButtonHelper {

    /**
     * Set only for a MeCard.
     */
    private boolean addContactButton;
    /**
     * Set for a MeCard and for a plain phone code.
     */
    private boolean dialNumberButton;
    /**
     * Set for both email forms, MATMSG and mailto.
     */
    private boolean sendEmailButton;
    /**
     * Set only for a website.
     */
    private boolean openWebsiteButton;
    private boolean sendSMSButton;
    private boolean showMapButton;
    private boolean connectWifiButton;

    public boolean isAddContactButton() {
        return addContactButton;
    }

    public void setAddContactButton(boolean addContactButton) {
        this.addContactButton = addContactButton;
    }

    public boolean isDialNumberButton() {
        return dialNumberButton;
    }

    public void setDialNumberButton(boolean dialNumberButton) {
        this.dialNumberButton = dialNumberButton;
    }

    public boolean isSendEmailButton() {
        return sendEmailButton;
    }

    public void setSendEmailButton(boolean sendEmailButton) {
        this.sendEmailButton = sendEmailButton;
    }

    public boolean isOpenWebsiteButton() {
        return openWebsiteButton;
    }

    public void setOpenWebsiteButton(boolean openWebsiteButton) {
        this.openWebsiteButton = openWebsiteButton;
    }

    public boolean isSendSMSButton() {
        return sendSMSButton;
    }

    public void setSendSMSButton(boolean sendSMSButton) {
        this.sendSMSButton = sendSMSButton;
    }

    public boolean isShowMapButton() {
        return showMapButton;
    }

    public void setShowMapButton(boolean showMapButton) {
        this.showMapButton = showMapButton;
    }

    public boolean isConnectWifiButton() {
        return connectWifiButton;
    }

    public void setConnectWifiButton(boolean connectWifiButton) {
        this.connectWifiButton = connectWifiButton;
    }
}
